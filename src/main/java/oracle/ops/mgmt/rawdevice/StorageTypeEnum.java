/*
 * Storage kind of the OCR; each constant has a readable label from getValue.
 */
package oracle.ops.mgmt.rawdevice;

/* Where the OCR is stored */
public enum StorageTypeEnum
{
  ASM("ASM"), FS("file system");

  private final String m_value;

  StorageTypeEnum(String value)
  {
    m_value = value;
  }

  public String getValue()
  {
    return m_value;
  }
}
