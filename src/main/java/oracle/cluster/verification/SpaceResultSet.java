package oracle.cluster.verification;

import java.util.HashMap;
import java.util.Map;

/* Available space of a path, by node */
public class SpaceResultSet
{
  private final Map<String, Space> m_spaces = new HashMap<String, Space>();

  void add(String node, long bytes)
  {
    m_spaces.put(node, new Space(bytes));
  }

  /* The node's result, or null when it was not checked */
  public Space getAvailbleSpace(String node)
  {
    return m_spaces.get(node);
  }

  public static class Space
  {
    private final long m_bytes;

    Space(long bytes)
    {
      m_bytes = bytes;
    }

    public double getAvailableSpace(StorageUnit unit)
    {
      return (double) m_bytes / unit.m_bytes;
    }
  }
}
