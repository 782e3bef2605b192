/*
 * Builds an OCRStorage, then prints the OCR's storage type and paths, the MB the management
 * database needs, its expected storage type, and the free MB at each expected location.
 */
import oracle.ops.mgmt.rawdevice.OCRStorage;
import oracle.ops.mgmt.rawdevice.StorageTypeEnum;

/* Prints where the OCR is stored and the plan for the management database beside it */
public class OCRStorageExample
{
  public static void main(String[] args) throws Exception
  {
    OCRStorage storage = new OCRStorage();
    System.out.println("OCR storage: " + storage.getStorageType() + " " + storage.getStoragePath());
    System.out.println("MGMTDB required MB: " + storage.getMgmtDBRequiredSpace());
    StorageTypeEnum type = storage.getExpectedMgmtDBStorageType();
    System.out.println("MGMTDB storage type: " + type);
    // The first argument, if given, is the requested location; otherwise null is passed.
    for (String location : storage.getExpectedMgmtDBStorageLocation(args.length > 0 ? args[0] : null))
    {
      System.out.println("MGMTDB location " + location + ": " + storage.getFreeSpace(location, type)
          + " MB free");
    }
  }
}
