package oracle.cluster.verification;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.ops.util.Utils;

/* Checks of paths and space, run on this node */
public class ClusterVerification
{
  private static final ClusterVerification s_instance = new ClusterVerification();

  public static ClusterVerification getInstance()
  {
    return s_instance;
  }

  /* The type of the file system that holds the path */
  public StorageType getStorageType(String path) throws VerificationException,
      InvalidPathException
  {
    try
    {
      String type = Files.getFileStore(existing(path)).type();
      if (type.startsWith("nfs"))
        return StorageType.NFS;
      return type.equals("acfs") ? StorageType.ACFS : StorageType.FILESYSTEM;
    }
    catch (IOException ex)
    {
      throw new VerificationException(ex);
    }
  }

  /* Usable space of the file system holding the path; only this node can be checked */
  public SpaceResultSet getAvailableSpace(String[] nodes, String path, boolean flag)
      throws VerificationException, InvalidPathException
  {
    try
    {
      SpaceResultSet result = new SpaceResultSet();
      String localNode = Utils.getLocalNodeName();
      for (String node : nodes)
      {
        if (node.equals(localNode))
          result.add(node, Files.getFileStore(existing(path)).getUsableSpace());
      }
      return result;
    }
    catch (IOException ex)
    {
      throw new VerificationException(ex);
    }
  }

  private static Path existing(String path) throws InvalidPathException
  {
    Path file = Paths.get(path);
    if (!Files.exists(file))
      throw new InvalidPathException(path);
    return file;
  }
}
