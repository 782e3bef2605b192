package oracle.cluster.common;

/* The class of a cluster, as the cluster reports it */
public enum ClusterClassification
{
  STANDALONE_CLUSTER("Standalone Cluster"), DOMAIN_CLUSTER("Domain Services Cluster"),
  MEMBER_CLUSTER("Member Cluster");

  private final String m_className;

  ClusterClassification(String className)
  {
    m_className = className;
  }

  public String getClassName()
  {
    return m_className;
  }
}
