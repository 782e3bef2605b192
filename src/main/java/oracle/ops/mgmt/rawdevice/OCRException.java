package oracle.ops.mgmt.rawdevice;

/* Failure to read the OCR locations */
public class OCRException extends Exception
{
  public OCRException(Throwable cause)
  {
    super(cause);
  }

  public OCRException(String message)
  {
    super(message);
  }
}
