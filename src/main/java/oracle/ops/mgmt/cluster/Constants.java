package oracle.ops.mgmt.cluster;

import java.io.File;

public class Constants
{
  public static final String FILE_SEPARATOR = File.separator;
  // Seed database files of the management database, under the cluster home
  public static final String MGMT_SEED_FILE_LOCATION_SC = "mgmtdb/seed/standalone.dbf";
  public static final String MGMT_SEED_FILE_LOCATION_DSC = "mgmtdb/seed/domain.dbf";
}
