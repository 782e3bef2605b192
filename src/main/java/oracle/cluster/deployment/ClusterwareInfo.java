package oracle.cluster.deployment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.DiskSpaceFlags;
import oracle.cluster.common.NodeRole;
import oracle.cluster.install.InstallException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.util.Utils;

/* Asks the running cluster about itself through its command-line tools */
public class ClusterwareInfo
{
  // Management database sizing, in MB
  private static final int MGMTDB_PDB_BASE_MB = 2048;
  private static final int MGMTDB_HUB_OR_AUTO_NODE_MB = 1024;
  private static final int MGMTDB_LEAF_NODE_MB = 256;
  private static final int MGMTDB_DSC_EXTRA_MB = 4096;

  public boolean isPathOnASM(String path)
  {
    return path.startsWith("+");
  }

  /* "+DATA/clu/OCRFILE/registry.255.1" gives "+DATA" */
  public String getDiskGroupName(String path)
  {
    return path.split("[/\\\\]")[0];
  }

  /* The cluster home, crs_home of olr.loc */
  public String getCRSHome(Version version) throws InstallException
  {
    try
    {
      return Utils.readConfig("olr.loc").getProperty("crs_home");
    }
    catch (IOException ex)
    {
      throw new InstallException(ex);
    }
  }

  public ClusterClassification getClusterClassification() throws InstallException
  {
    String answer = run(getCRSHome(new Version()), "crsctl", "get", "cluster", "class")[0];
    for (ClusterClassification classification : ClusterClassification.values())
    {
      if (answer.endsWith("'" + classification.getClassName() + "'"))
        return classification;
    }
    throw new InstallException(new IOException("Unknown cluster class: " + answer));
  }

  /* The configured role of each node; roles of other kinds are left out */
  public HashMap<String, NodeRole> getClusterNodeRoles(String crsHome) throws InstallException
  {
    HashMap<String, NodeRole> nodeRoles = new HashMap<String, NodeRole>();
    for (String line : run(crsHome, "crsctl", "get", "node", "role", "config", "-all"))
    {
      String[] parts = line.split("'");
      for (NodeRole role : NodeRole.values())
      {
        if (parts.length > 3 && parts[3].equals(role.getRoleStr()))
          nodeRoles.put(parts[1], role);
      }
    }
    return nodeRoles;
  }

  /* The disk groups that asmcmd lists, found by the columns of its header */
  public List<ASMDGInfo> getASMDiskGroups() throws InstallException
  {
    String[] lines = run(getCRSHome(new Version()), "asmcmd", "lsdg");
    List<String> header = Arrays.asList(lines[0].trim().split("\\s+"));
    int nameColumn = header.indexOf("Name");
    int usableColumn = header.indexOf("Usable_file_MB");
    List<ASMDGInfo> diskGroups = new ArrayList<ASMDGInfo>();
    for (int i = 1; i < lines.length; i++)
    {
      String[] row = lines[i].trim().split("\\s+");
      diskGroups.add(new ASMDGInfo(row[nameColumn].replaceAll("/$", ""),
          Long.parseLong(row[usableColumn])));
    }
    return diskGroups;
  }

  /* The value of the OCR key gimr.loc, or null when it is not set */
  public String getGIMRLocationFromOCR() throws InstallException
  {
    for (String line : run(getCRSHome(new Version()), "ocrdump", "-stdout", "-keyname", "gimr.loc"))
    {
      if (line.startsWith("ORATEXT :"))
        return line.substring("ORATEXT :".length()).trim();
    }
    return null;
  }

  /* The disk group of that name, given without '+', or null */
  public ASMDGInfo findASMDiskGroup(List<ASMDGInfo> diskGroups, String name)
  {
    for (ASMDGInfo diskGroup : diskGroups)
    {
      if (diskGroup.getName().equalsIgnoreCase(name))
        return diskGroup;
    }
    return null;
  }

  /* MB that the management database needs */
  public int getGIMRDiskGroupSize(int pdbs, int hubOrAutoNodes, int leafNodes, int seedMB,
      boolean isDSC, EnumSet<DiskSpaceFlags> flags)
  {
    int size = seedMB + pdbs * (MGMTDB_PDB_BASE_MB + MGMTDB_HUB_OR_AUTO_NODE_MB * hubOrAutoNodes
        + MGMTDB_LEAF_NODE_MB * leafNodes);
    return isDSC ? size + MGMTDB_DSC_EXTRA_MB : size;
  }

  /* Runs a tool of the cluster home's bin folder and returns the lines it prints */
  private String[] run(String crsHome, String... command) throws InstallException
  {
    command[0] = new File(new File(crsHome, "bin"), command[0]).getPath();
    try
    {
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      String output = new String(process.getInputStream().readAllBytes());
      if (process.waitFor() != 0)
        throw new IOException(String.join(" ", command) + " failed: " + output);
      return output.split("\n");
    }
    catch (IOException | InterruptedException ex)
    {
      throw new InstallException(ex);
    }
  }
}
