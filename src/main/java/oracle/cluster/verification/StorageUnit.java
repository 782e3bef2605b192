/*
 * Bytes per unit, by which SpaceResultSet.Space divides its byte count.
 */
package oracle.cluster.verification;

public enum StorageUnit
{
  MBYTE(1024 * 1024);

  final long m_bytes;

  StorageUnit(long bytes)
  {
    m_bytes = bytes;
  }
}
