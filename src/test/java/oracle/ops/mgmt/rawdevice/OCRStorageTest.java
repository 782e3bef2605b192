/*
 * Tests OCRStorage against a throwaway cluster: each test writes ocr.loc and olr.loc into a
 * temporary folder named by oracle.config.dir, and builds a cluster home whose bin links crsctl,
 * asmcmd and ocrdump to scripts under stubs/bin, with a cluster.state file beside them. It then
 * checks the storage type and paths, required MB, expected locations and free space.
 */
package oracle.ops.mgmt.rawdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

import oracle.cluster.install.InstallException;
import oracle.ops.mgmt.cluster.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OCRStorageTest
{
  /**
   * One hub, one auto and one rim node, and disk groups DATA and FRA; testFreeSpace expects the
   * 4096 of FRA back as free MB.
   */
  private static final String ROLES = "NODE_ROLES='n1:hub n2:auto n3:rim'\n"
      + "DISKGROUPS='DATA:20480 FRA:4096'\n";

  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();
  private File m_home;

  // Points oracle.config.dir at a new ocr.loc and olr.loc, and makes a cluster home with the tools
  private void cluster(String state, String... ocrLocations) throws IOException
  {
    File etc = m_tmp.newFolder();
    m_home = m_tmp.newFolder();
    new File(m_home, "bin").mkdir();
    for (String tool : new String[] { "crsctl", "asmcmd", "ocrdump" })
      Files.createSymbolicLink(m_home.toPath().resolve("bin/" + tool),
          Paths.get("stubs/bin", tool).toAbsolutePath());
    write(m_home, "cluster.state", state);
    String ocrLoc = "";
    for (int i = 0; i < ocrLocations.length; i++)
      ocrLoc += "ocrconfig_loc" + (i + 3) + "=" + ocrLocations[i] + "\n";
    write(etc, "ocr.loc", ocrLoc);
    write(etc, "olr.loc", "crs_home=" + m_home);
    // Each call points the property at a new folder and makes a new home, so a later call replaces
    // the whole cluster.
    System.setProperty("oracle.config.dir", etc.getPath());
  }

  private static void write(File dir, String name, String text) throws IOException
  {
    Files.write(new File(dir, name).toPath(), text.getBytes());
  }

  @Test
  public void testOcrOnAsm() throws Exception
  {
    cluster(ROLES, "+DATA/clu/OCRFILE/registry.255.1", "+DATA", "+FRA");
    OCRStorage storage = new OCRStorage();
    assertEquals(StorageTypeEnum.ASM, storage.getStorageType());
    // Expects the first path cut to its disk group, so it and +DATA make one set entry.
    assertEquals(Set.of("+DATA", "+FRA"), storage.getStoragePath());
    assertEquals(StorageTypeEnum.ASM, storage.getExpectedMgmtDBStorageType());
  }

  @Test
  public void testOcrOnFileSystem() throws Exception
  {
    File ocr = m_tmp.newFile();
    cluster(ROLES, ocr.getPath());
    OCRStorage storage = new OCRStorage();
    assertEquals(StorageTypeEnum.FS, storage.getStorageType());
    assertEquals(Set.of(ocr.getParent()), storage.getStoragePath());
    assertEquals(StorageTypeEnum.FS, storage.getExpectedMgmtDBStorageType());
  }

  @Test(expected = OCRException.class)
  public void testNoOcrLocation() throws Exception
  {
    cluster(ROLES);
    new OCRStorage();
  }

  @Test
  public void testRequiredSpace() throws Exception
  {
    cluster("CLUSTER_CLASS='Standalone Cluster'\n" + ROLES, "+DATA");
    File seed = new File(m_home, Constants.MGMT_SEED_FILE_LOCATION_SC);
    seed.getParentFile().mkdirs();
    try (RandomAccessFile file = new RandomAccessFile(seed, "rw"))
    {
      // A 3 GiB file, so the seed counts 3072 MB.
      file.setLength(3L << 30);
    }
    // seed 3072 + 1 PDB of 2048 + 1024 for each of 2 hub or auto nodes + 256 for the rim node
    assertEquals(3072 + 4352, new OCRStorage().getMgmtDBRequiredSpace());
    cluster("CLUSTER_CLASS='Domain Services Cluster'\n" + ROLES, "+DATA");
    // The new home made by cluster() has no seed file, so the expected sum has no seed term: 5 ×
    // 4352 + 4096 = 25856.
    assertEquals(5 * 4352 + 4096, new OCRStorage().getMgmtDBRequiredSpace());
  }

  @Test
  public void testExpectedLocation() throws Exception
  {
    cluster(ROLES, "+DATA");
    OCRStorage storage = new OCRStorage();
    assertEquals(Set.of("+DATA"), storage.getExpectedMgmtDBStorageLocation(null));
    assertEquals(Set.of("+FRA"), storage.getExpectedMgmtDBStorageLocation("+FRA"));
    // An unknown disk group, and a folder while the OCR is on ASM, are both expected to be
    // refused.
    assertFails(storage, "+NONE");
    assertFails(storage, m_tmp.getRoot().getPath());
    // The same OCRStorage is reused, so a GIMR location added to the state must take over the
    // default on the next call.
    write(m_home, "cluster.state", ROLES + "GIMR_LOC='+FRA'\n");
    assertEquals(Set.of("+FRA"), storage.getExpectedMgmtDBStorageLocation(null));

    cluster(ROLES, m_tmp.newFile().getPath());
    // With the OCR on a file system, a folder that does not exist is expected to be refused.
    assertFails(new OCRStorage(), new File(m_tmp.getRoot(), "missing").getPath());
  }

  private static void assertFails(OCRStorage storage, String path)
  {
    try
    {
      storage.getExpectedMgmtDBStorageLocation(path);
      fail("accepted " + path);
    }
    catch (InstallException expected)
    {
    }
  }

  @Test
  public void testFreeSpace() throws Exception
  {
    cluster(ROLES, "+DATA");
    OCRStorage storage = new OCRStorage();
    assertEquals(4096, storage.getFreeSpace("+FRA", StorageTypeEnum.ASM), 0);
    File dir = m_tmp.getRoot();
    // Usable bytes over 1048576, allowing 64 MB because free space can change between the two
    // reads.
    assertEquals(dir.getUsableSpace() / 1048576.0, storage.getFreeSpace(dir.getPath(),
        StorageTypeEnum.FS), 64);
  }
}
