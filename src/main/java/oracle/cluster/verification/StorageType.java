package oracle.cluster.verification;

/* The kind of file system that holds a path */
public enum StorageType
{
  FILESYSTEM, NFS, ACFS
}
