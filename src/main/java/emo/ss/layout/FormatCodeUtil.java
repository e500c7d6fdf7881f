/*
 * Reads properties out of number format code strings: parser type, count of zeros after the
 * decimal point, presence of RED_ARRAY entries, ')' or '-', comma grouping, and '$' or yen symbols
 * with formatSym entries. Each method is a standalone check over its argument; some delegate to
 * NumberFormatParser, others scan the string or the SSResourceObjectCons arrays.
 */
package emo.ss.layout;

import emo.resource.object.ss.SSResourceObjectCons;
import emo.ss.formula2.NumberFormatParser;

public class FormatCodeUtil {
  /**
   * A scratch buffer the cell text builders share (reset before each use; callers keep only the
   * String they take from it).
   */
  public static final StringBuffer sharedBuffer = new StringBuffer();

  public static boolean isSpecialFormat(String formatCode) {
    // Only parser types 3 and 4 count; any other type gives false.
    int c = NumberFormatParser.getFormatType(formatCode);
    return c == 3 || c == 4;
  }
  
  public static int countDecimalZeros(String formatCode) {
    int i = 0;
    // Counts the run of '0' right after the first ".0", so "0.00%" gives 2 and "#,##0", which has
    // no ".0", gives 0; later sections are not scanned.
    int index = formatCode.indexOf(".0");
    if (index != -1) {
      index++;
      while (index < formatCode.length() && formatCode.charAt(index) == '0') {
        i++;
        index++;
      } 
    } 
    return i;
  }
  
  /**
   * True when the code colours its negatives: a RED_ARRAY entry occurs in it, matched without
   * case as getNegativeColorType does.
   */
  public static boolean isNegativeColor(String formatCode) {
    String code = formatCode.toUpperCase();
    for (int j = 0; j < SSResourceObjectCons.RED_ARRAY.length; j++) {
      if (code.indexOf(SSResourceObjectCons.RED_ARRAY[j]) != -1) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when the code groups thousands (it holds the ',' that NumberFormatParser measures).
   */
  public static boolean isThousand(String formatCode) {
    return NumberFormatParser.computeCommaSpacing(formatCode) != -1;
  }

  public static int getCurrencyFormatType(String formatCode) {
    int formatIndex=1;
    char semicolon = ';';
    // Quoted text before the first ';' gives 0 unless the code holds a quote-backslash-quote
    // sequence; the check needs ';' past index 0 and looks from the second character on. Otherwise
    // a full-width yen outside "[$￥-804]" gives 1, and a '$' directly before '#' or '*' gives 2
    // unless "US$" appears.
    if (formatCode.indexOf(semicolon) > 0 && formatCode.substring(1, formatCode.indexOf(semicolon)).contains("\"") && !formatCode.contains("\"\\\"")) {
      formatIndex = 0;
    } else if (formatCode.indexOf("$") != -1 || formatCode.indexOf("￥") != -1 || formatCode.indexOf('¥') != -1) {
      if (formatCode.indexOf("￥") != -1 && formatCode.indexOf("[$￥-804]") == -1) {
        formatIndex = 1;
      } else if (formatCode.indexOf("$#") != -1 || formatCode.indexOf("$ *") != -1 || formatCode.indexOf("$*") != -1) {
        if (formatCode.indexOf("US$") != -1) {
          formatIndex = 0;
          // This search and the one below return the first formatSym index, from 3 up, found in
          // the code, or 0 when none is; codes with no '$' or yen at all also give 0.
          for (int k = 3; k < SSResourceObjectCons.formatSym.length; k++) {
            if (formatCode.indexOf(SSResourceObjectCons.formatSym[k]) != -1) {
              formatIndex = k;
              break;
            } 
          } 
        } else {
          formatIndex = 2;
        } 
      } else {
        formatIndex = 0;
        for (int k = 3; k < SSResourceObjectCons.formatSym.length; k++) {
          if (formatCode.indexOf(SSResourceObjectCons.formatSym[k]) != -1) {
            formatIndex = k;
            break;
          } 
        } 
      } 
    } else {
      formatIndex = 0;
    } 
    return formatIndex;
  }
  
  public static int getNegativeColorType(String formatCode) {
    int i = 1;
    formatCode = formatCode.toUpperCase();
    int j = SSResourceObjectCons.RED_ARRAY.length;
    while (--j >= 0) {
      int k;
      if ((k = formatCode.indexOf(SSResourceObjectCons.RED_ARRAY[j])) != -1) {
        // RED_ARRAY is scanned from its last entry down and the first match decides: 0 when a '-'
        // occurs at or after the match position, otherwise 2, so a '-' before the match does not
        // count.
        i = (formatCode.indexOf("-", k) != -1) ? 0 : 2;
        return i;
      } 
    } 
    // 41 is the char code of ')'; with no RED_ARRAY entry present, "0;(0)" gives 3 and "0;-0"
    // keeps 1.
    if (formatCode.indexOf(41) != -1)
      i = 3; 
    return i;
  }
}
