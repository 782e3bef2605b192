package oracle.cluster.verification;

/* A path that does not exist */
public class InvalidPathException extends Exception
{
  public InvalidPathException(String path)
  {
    super("Path does not exist: " + path);
  }
}
