/*
 * Formats a byte count as a short size string using powers of 1024.
 */
package app.chat.attachments;

import java.text.DecimalFormat;

public final class FileSizeFormatter {

   public static final FileSizeFormatter INSTANCE = null;
   private static final String[] units = {"B", "kB", "MB", "GB", "TB"};
   private static final long base = 1024L;

   public static final String formatBytes(long bytes) {
      String formatted;
      // Zero and negative counts print as "0" with no unit.
      if(bytes <= 0L) {
         formatted = "0";
      } else {
         // Exponent is the floor of log base 1024. For example, 1536 bytes gives about 1.06, so
         // the exponent is 1 and the output is 1536/1024 = "1.5 kB".
         int exponent = (int)(Math.log10(bytes) / Math.log10(base));
         DecimalFormat format = new DecimalFormat("#,##0.#");
         double divisor = Math.pow(base, exponent);
         formatted = format.format(bytes / divisor) + " " + units[exponent];
      }

      return formatted;
   }
}
