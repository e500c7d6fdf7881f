/*
 * Sorts a string's first character into types 1 to 5 from the unsigned values of its first two
 * bytes in the platform default encoding. isDoubleByte tests for type 2.
 */
package emo.wp.action;

public class CharUtil {
   /**
    * Widens a signed byte to 0..255: for example, -94 & 255 gives 162, while 0 and positive values
    * pass through unchanged.
    */
   public static int toUnsigned(byte value) {
      return value > 0?value:value & 255;
   }

   // Classifies the first character of text by its lead and trail bytes in the platform encoding.
   public static int getCharType(String text) {
      byte trail = 0;
      if(text != null && text.length() > 0) {
         byte[] bytes = text.getBytes();
         byte lead = bytes[0];
         if(bytes.length > 1) {
            trail = bytes[1];
         }

         // Below 128, the listed punctuation is type 1 and any other single byte is type 3. Null,
         // empty or unmatched input falls through to 5.
         if(toUnsigned(lead) < 128) {
            return "\"!,.?()[]{}+=".indexOf((char)lead) != -1?1:3;
         }

         if(toUnsigned(lead) == 162) {
            return 3;
         }

         if(toUnsigned(lead) == 163 && toUnsigned(trail) > 175 && toUnsigned(trail) < 186) {
            return 4;
         }

         if(toUnsigned(lead) == 163 && (toUnsigned(trail) >= 193 && toUnsigned(trail) <= 218 || toUnsigned(trail) >= 225 && toUnsigned(trail) <= 250)) {
            return 3;
         }

         if(toUnsigned(lead) == 161 || toUnsigned(lead) == 163) {
            return 1;
         }

         if(toUnsigned(lead) >= 176 && toUnsigned(lead) <= 247) {
            return 2;
         }
      }

      return 5;
   }

   public static boolean isDoubleByte(String text) {
      return getCharType(text) == 2;
   }
}
