/*
 * Message texts that InstallException formats with MessageFormat, filling placeholders from its
 * arguments in order.
 */
package oracle.cluster.resources;

/* Install messages: {0} is the path, {1} the storage type */
public enum PrCiMsgID
{
  /**
   * Has no placeholders, so MessageFormat ignores any arguments passed with it.
   */
  SPECIFIED_DISKGROUP_NOT_EXISTS("The specified disk group does not exist."),
  INVALID_SHARED_PATH_GIMR_CREATION("{0} is not an existing directory for the management database."),
  INVALID_PATH_GIMR_CREATION("{0} cannot hold the management database: the OCR is on {1}.");

  private final String m_message;

  PrCiMsgID(String message)
  {
    m_message = message;
  }

  public String getMessage()
  {
    return m_message;
  }
}
