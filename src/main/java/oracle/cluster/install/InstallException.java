/*
 * Install failure carrying either a PrCiMsgID text filled in by MessageFormat, or a wrapped cause.
 */
package oracle.cluster.install;

import java.text.MessageFormat;

import oracle.cluster.resources.PrCiMsgID;

public class InstallException extends Exception
{
  public InstallException(PrCiMsgID id, Object... args)
  {
    super(MessageFormat.format(id.getMessage(), args));
  }

  public InstallException(Throwable cause)
  {
    super(cause);
  }
}
