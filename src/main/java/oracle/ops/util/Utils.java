/*
 * Helpers for the local host's short name and for loading the key=value files that OCR and
 * ClusterwareInfo read.
 */
package oracle.ops.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

public class Utils
{
  /* This host's short name */
  public static String getLocalNodeName() throws UnknownHostException
  {
    // The name is cut at the first dot, so a host name a.b.c gives a.
    return InetAddress.getLocalHost().getHostName().split("\\.")[0];
  }

  /* Reads a key=value file of the folder named by oracle.config.dir */
  public static Properties readConfig(String name) throws IOException
  {
    // Defaults to /etc/oracle when the property is unset; a missing file raises an IOException.
    File dir = new File(System.getProperty("oracle.config.dir", "/etc/oracle"));
    try (Reader reader = new FileReader(new File(dir, name)))
    {
      Properties config = new Properties();
      config.load(reader);
      return config;
    }
  }
}
