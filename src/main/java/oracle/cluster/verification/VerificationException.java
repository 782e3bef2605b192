/*
 * Wraps the IOException that a ClusterVerification file-store check throws.
 */
package oracle.cluster.verification;

public class VerificationException extends Exception
{
  public VerificationException(Throwable cause)
  {
    super(cause);
  }
}
