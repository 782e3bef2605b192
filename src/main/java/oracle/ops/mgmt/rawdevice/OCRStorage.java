/*
 * Works out where the OCR (the cluster registry whose locations come from OCR.getOCRLocations) is
 * stored, and uses that to plan the management database (MGMTDB/GIMR). The constructor sorts the
 * OCR into ASM or file-system storage and records its disk groups or directory in shared fields.
 * The query methods then use those fields to check or choose a location for the management
 * database, size it, and read the free space there. An instance reflects the OCR layout at the
 * moment it was built.
 */
package oracle.ops.mgmt.rawdevice;

import java.io.File;
import java.net.UnknownHostException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.DiskSpaceFlags;
import oracle.cluster.common.NodeRole;
import oracle.cluster.deployment.ASMDGInfo;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.install.InstallException;
import oracle.cluster.resources.PrCiMsgID;
import oracle.cluster.verification.ClusterVerification;
import oracle.cluster.verification.InvalidPathException;
import oracle.cluster.verification.SpaceResultSet;
import oracle.cluster.verification.StorageType;
import oracle.cluster.verification.StorageUnit;
import oracle.cluster.verification.VerificationException;
import oracle.ops.mgmt.cluster.Constants;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.Utils;

/**
 * 
 * The class represents the storage details of OCR
 * 
 * 
 */

public class OCRStorage
{

  /**
   * Stays null when the first OCR location is neither on ASM nor of FILESYSTEM, NFS or ACFS
   * storage type; the storage path set is then left empty.
   */
  private StorageTypeEnum m_storageType = null;
  private Set<String> m_storagePath = new HashSet<String>();
  /**
   * Used as a divisor of 1024, applied twice to turn bytes into MB.
   */
  private final int ONE_MB = 1024;
  private final String DISKGROUP_IDENTIFIER = "+";

  /**
   * Constructor call to construct OCRStorage class object
   * 
   * @throws OCRException
   */
  public OCRStorage() throws OCRException
  {

    try
    {
      // Determine whether OCR is on ASM or a FS
      ClusterwareInfo clusterInfo = new ClusterwareInfo();
      ClusterVerification clusterVerification = ClusterVerification.getInstance();
      // The first entry decides the storage type for every location, so at least one location must
      // be returned.
      String[] ocrLocations = OCR.getOCRLocations();

      if (clusterInfo.isPathOnASM(ocrLocations[0])) // OCR is on ASM
      {

        Trace.out("storage type ASM");
        String diskGroup = null;
        m_storageType = StorageTypeEnum.ASM;

        for (String ocrLoc : ocrLocations)
        {

          // A location with neither kind of separator, such as "+DATA", is used as given; a path
          // such as "+DATA/cluster/ocr" is resolved to its disk group.
          if (!ocrLoc.contains("/") && !ocrLoc.contains(Constants.FILE_SEPARATOR))
          {
            // location without a path separator is taken as the disk group itself
            diskGroup = ocrLoc;
          }
          else
          // otherwise derive the disk group from the path

          {
            diskGroup = clusterInfo.getDiskGroupName(ocrLoc);
          }
          // Being a set, several OCR copies in the same disk group give a single entry.
          this.m_storagePath.add(diskGroup);
        }

      }
      else
      {
        // OCR is on FileSystem
        if (clusterVerification.getStorageType(ocrLocations[0]).equals(StorageType.FILESYSTEM)
            | clusterVerification.getStorageType(ocrLocations[0]).equals(StorageType.NFS)
            | clusterVerification.getStorageType(ocrLocations[0]).equals(StorageType.ACFS)) // For ACFS
        {

          Trace.out("storage type FS");
          m_storageType = StorageTypeEnum.FS;
          // Only the parent directory of the first location is recorded, even when there are more
          // locations.
          String ocrPath = new File(ocrLocations[0]).getParent();
          this.m_storagePath.add(ocrPath);
        }

      }

      Trace.out("storageType= " + m_storageType + " storagePath=" + m_storagePath.toString());

    }
    catch (OCRException | VerificationException | InvalidPathException ex)
    {
      // All three failure types reach callers as one checked OCRException.
      throw new OCRException(ex);
    }
  }

  /**
   * API returns the storage type of the OCR
   * 
   * @return StorageTypeEnum which is the storage type of the ocr
   */
  public StorageTypeEnum getStorageType()
  {
    return m_storageType;
  }

  /**
   * API returns the storage path of the OCR
   * 
   * @return Set<String> which contains the list of all storage paths
   */
  public Set<String> getStoragePath()
  {
    // Returns the live internal set, not a copy, so changes made by a caller change this object's
    // state.
    return m_storagePath;
  }

  /**
   * API returns the required space for MGMTDB
   * 
   * @return int which is size required for mgmtdb in MB
   * @throws InstallException
   */

  public int getMgmtDBRequiredSpace() throws InstallException
  {

    // gimrReqdSpace is in MB
    int noOfHuborAutoNodes = 0, noOfLeafNodes = 0, gimrReqdSpace = 0, noOfPDBs = 0, seedDBSize = 0;
    boolean isDSC = false;
    File mgmtSeedFile = null;
    EnumSet<DiskSpaceFlags> diskSpaceFlagEnumSet = EnumSet.of(DiskSpaceFlags.MGMTDB_DISKSPACE_FLAGS_NONE);

    ClusterwareInfo clusterInfo = new ClusterwareInfo();
    String oracleHome = clusterInfo.getCRSHome(new Version());
    ClusterClassification clusterClassification = clusterInfo.getClusterClassification();

    // Only HUB and AUTO nodes count as hub-or-auto, and only RIM nodes as leaf; any other role is
    // counted in neither. A null map leaves both counts at zero.
    HashMap<String, NodeRole> nodeRoles = clusterInfo
        .getClusterNodeRoles(clusterInfo.getCRSHome(new Version()));

    if (nodeRoles != null)
    {

      for (String key : nodeRoles.keySet())
      {

        Trace.out("key: " + key + " = " + nodeRoles.get(key).getRoleStr());
        String nodeRoleStr = nodeRoles.get(key).getRoleStr();

        if (nodeRoleStr.equals(NodeRole.HUB.getRoleStr())
            || nodeRoleStr.equals(NodeRole.AUTO.getRoleStr()))
        {
          noOfHuborAutoNodes++;

        }
        else if (nodeRoleStr.equals(NodeRole.RIM.getRoleStr()))
        {
          noOfLeafNodes++;
        }
      }

    }

    // Standalone clusters size for 1 PDB and domain clusters for 5 PDBs with the DSC flag. Any
    // other classification keeps 0 PDBs and no seed file, so the seed size also stays 0.
    switch (clusterClassification)
    {

      case STANDALONE_CLUSTER:
        noOfPDBs = 1;
        mgmtSeedFile = new File(oracleHome, Constants.MGMT_SEED_FILE_LOCATION_SC);
        break;

      case DOMAIN_CLUSTER:
        isDSC = true;
        noOfPDBs = 5;
        mgmtSeedFile = new File(oracleHome, Constants.MGMT_SEED_FILE_LOCATION_DSC);
        break;

      default:
        break;

    }

    // Integer division truncates to whole MB, e.g. 3,221,225,472 bytes / 1024 / 1024 = 3072; a
    // missing or unreadable seed file counts as 0.
    if (mgmtSeedFile != null && mgmtSeedFile.exists() && mgmtSeedFile.canRead())
      seedDBSize = (int) ((mgmtSeedFile.length()/ONE_MB)/ONE_MB);
    
    // The sizing is left entirely to ClusterwareInfo; only the MGMTDB_DISKSPACE_FLAGS_NONE flag is
    // passed.
    gimrReqdSpace = clusterInfo.getGIMRDiskGroupSize(noOfPDBs, noOfHuborAutoNodes, noOfLeafNodes,
        seedDBSize, isDSC, diskSpaceFlagEnumSet);

    Trace.out("noOfPDBs=" + noOfPDBs + "noOfHuborAutoNodes= " + noOfHuborAutoNodes
        + "noOfLeafNodes=" + noOfLeafNodes + "seedDBSize=" + seedDBSize + "gimrReqdSpace in MB= "
        + gimrReqdSpace);

    return gimrReqdSpace;

  }

  /**
   * Get the expected storage location for MGMTDB
   * 
   * @return Set<String> returns all possible valid storage locations where
   *         management DB can be created.
   */
  public Set<String> getExpectedMgmtDBStorageLocation(String userSpecifiedPath) throws InstallException
  {

    int index = 0;
    Set<String> storagePath = new HashSet<String>();

    ClusterwareInfo clusterInfo = new ClusterwareInfo();
    // With no user choice, the location recorded in the OCR under gimr.loc wins only if it is set
    // and differs from every OCR storage path; otherwise the OCR storage paths themselves are
    // offered.
    if (userSpecifiedPath == null)
    {

      String gimrDG = clusterInfo.getGIMRLocationFromOCR();

      Trace.out("reading DG value from key  gimr.loc = " + gimrDG);

      if ((gimrDG != null) && !m_storagePath.contains(gimrDG))
      {
        storagePath.add(gimrDG);
      }
      else

      {

        // This hands back the object's own set, not a copy.
        storagePath = m_storagePath;
      }

      Trace.out("GIMR storage path = " + storagePath);

    }
    else
    {

      Trace.out("user specified disk group" + userSpecifiedPath);
      // An ASM path is accepted only when the OCR is on ASM too; an ASM path with file-system OCR
      // falls through to the error below.
      if (clusterInfo.isPathOnASM(userSpecifiedPath) && m_storageType == StorageTypeEnum.ASM)
      {

        List<ASMDGInfo> asmDisks = clusterInfo.getASMDiskGroups();

        // index becomes 1 for "+DATA", so the lookup uses "DATA"; without a leading '+' the whole
        // string is used. The value added on success is still the original, '+' included.
        if (userSpecifiedPath.startsWith(DISKGROUP_IDENTIFIER))
        {
          index = userSpecifiedPath.indexOf(DISKGROUP_IDENTIFIER);
          index++;
        }

        ASMDGInfo asmDGInfo = clusterInfo.findASMDiskGroup(asmDisks,
            userSpecifiedPath.substring(index));

        // Validate that disk group exists
        if (asmDGInfo == null)
          throw new InstallException(PrCiMsgID.SPECIFIED_DISKGROUP_NOT_EXISTS);
        else
          storagePath.add(userSpecifiedPath);

      }
      else if (m_storageType == StorageTypeEnum.FS)
      {
        // For file-system OCR, the path must already exist as a directory; nothing here checks
        // that it is shared.
        File dir = new File(userSpecifiedPath);

        if (dir.exists() && dir.isDirectory())
        {
          storagePath.add(userSpecifiedPath);
        }
        else
        {
          throw new InstallException(PrCiMsgID.INVALID_SHARED_PATH_GIMR_CREATION,
              userSpecifiedPath);
        }

      }
      else
        throw new InstallException(PrCiMsgID.INVALID_PATH_GIMR_CREATION, userSpecifiedPath,
            (m_storageType == null) ? null : m_storageType.getValue());
    }

    Trace.out("Storage path for MGMT creation" + storagePath);

    return storagePath;
  }

  /**
   * Get the expected storage type for MGMTDB
   * 
   * @return StorageTypeEnum which is the storage type where the
   *         management DB can be created.
   */
  public StorageTypeEnum getExpectedMgmtDBStorageType() throws InstallException
  {

    // The management database always goes on the same storage type as the OCR.
    return getStorageType();
  }

  /*
   * Gets free space in MB depending upon storage type.
   */
  public double getFreeSpace(String storagePath, StorageTypeEnum storageType)
      throws InstallException
  {
    double availableSpace = 0;
    // Remove the '+' prefix from disk group
    if (storagePath.trim().startsWith(DISKGROUP_IDENTIFIER))
      storagePath = storagePath.substring(1, storagePath.length());

    ClusterwareInfo clusterInfo = new ClusterwareInfo();
    try
    {
      if (storageType.equals(StorageTypeEnum.ASM))
      {
        List<ASMDGInfo> asmDisks = clusterInfo.getASMDiskGroups();
        ASMDGInfo asmDGInfo = clusterInfo.findASMDiskGroup(asmDisks, storagePath);
        if (asmDGInfo == null)
          throw new InstallException(PrCiMsgID.SPECIFIED_DISKGROUP_NOT_EXISTS);
        // ASM free space is the disk group's usable file MB, not its raw free MB.
        availableSpace = asmDGInfo.getUsableFileMB();
      }
      else if (storageType.equals(StorageTypeEnum.FS))
      {
        // File-system space is checked on the local node only, via a one-element node list.
        String localNode = Utils.getLocalNodeName();
        ClusterVerification clusterVerification = ClusterVerification.getInstance();
        String[] nodeList = new String[1];
        nodeList[0] = localNode;
        SpaceResultSet spaceRS = clusterVerification.getAvailableSpace(nodeList, storagePath,
            true);
        // A storage type other than ASM or FS skips both branches, and 0 is returned.
        availableSpace = spaceRS.getAvailbleSpace(localNode).getAvailableSpace(StorageUnit.MBYTE);
      }
    }
    catch (UnknownHostException | VerificationException | InvalidPathException ex)
    {
      // Host lookup and verification failures reach callers as one InstallException.
      throw new InstallException(ex);
    }
    Trace.out("available space in given storagre path in MB " + availableSpace);
    // returns free space in MB
    return availableSpace;
  }
}
