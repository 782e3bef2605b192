package oracle.cluster.common;

/* The configured role of a cluster node */
public enum NodeRole
{
  HUB("hub"), AUTO("auto"), RIM("rim");

  private final String m_roleStr;

  NodeRole(String roleStr)
  {
    m_roleStr = roleStr;
  }

  public String getRoleStr()
  {
    return m_roleStr;
  }
}
