package oracle.cluster.common;

/* Options of the management database sizing */
public enum DiskSpaceFlags
{
  MGMTDB_DISKSPACE_FLAGS_NONE
}
