/*
 * Reads ocr.loc through Utils.readConfig and returns its non-blank location values, failing with
 * OCRException when none is set or the file cannot be read.
 */
package oracle.ops.mgmt.rawdevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.ops.util.Utils;

/* The cluster registry's configuration */
public class OCR
{
  /**
   * The result follows this array's order, not the file's; other keys of ocr.loc are ignored.
   */
  private static final String[] LOCATION_KEYS = { "ocrconfig_loc", "ocrmirrorconfig_loc",
      "ocrconfig_loc3", "ocrconfig_loc4", "ocrconfig_loc5" };

  /* The OCR locations of ocr.loc, in order */
  public static String[] getOCRLocations() throws OCRException
  {
    try
    {
      Properties ocrLoc = Utils.readConfig("ocr.loc");
      List<String> locations = new ArrayList<String>();
      for (String key : LOCATION_KEYS)
      {
        // A missing key defaults to empty, so unset and blank keys are both skipped.
        String location = ocrLoc.getProperty(key, "").trim();
        if (!location.isEmpty())
          locations.add(location);
      }
      if (locations.isEmpty())
        throw new OCRException("ocr.loc names no OCR location");
      return locations.toArray(new String[0]);
    }
    catch (IOException ex)
    {
      throw new OCRException(ex);
    }
  }
}
