package oracle.ops.mgmt.trace;

public class Trace
{
  /* Writes to standard error when the system property oracle.trace is true */
  public static void out(String message)
  {
    if (Boolean.getBoolean("oracle.trace"))
      System.err.println(message);
  }
}
