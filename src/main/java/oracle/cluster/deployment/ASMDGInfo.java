/*
 * Immutable pair of a disk group's name and usable MB, as ClusterwareInfo parses it from asmcmd
 * lsdg.
 */
package oracle.cluster.deployment;

/* An ASM disk group */
public class ASMDGInfo
{
  private final String m_name;
  private final long m_usableFileMB;

  public ASMDGInfo(String name, long usableFileMB)
  {
    m_name = name;
    m_usableFileMB = usableFileMB;
  }

  public String getName()
  {
    return m_name;
  }

  public long getUsableFileMB()
  {
    return m_usableFileMB;
  }
}
