package emo.fc.b.ppt;

import com.android.java.awt.Color;

import emo.common.constants.tables.FormatTables;
import emo.common.consts.bullet.PPTConst;
import emo.core.settings.Settings2;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.fc.BufferedRandomFile;
import app.fc.RecordReader;
import emo.fc.attr.IntList;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.vml.ParseUtil;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.MergeRowObject;
import emo.pg.layout2.ObjectFilter;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.SlideLayout2;
import emo.pg.layout2.Table;
import emo.pg.layout2.TitleLayout;
import emo.pg.render.AnimatedShape;
import emo.pg.render.CellAttribute;
import emo.resource.text.hyperlink.LinkNames;
import emo.resource.text.hyperlink.LinkTitles;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.text.font.CharUtils;
import emo.text.font.FontFallback;
import emo.text.font.FontFamily;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.url.HyperLink;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helpers used while reading and writing PPT records.
 */
public class SheetFormatHelper {
  public static IntList writeBuffer;
  public static int fontSizeIndex;
  public static char[] dotCharCache;
  public static char[] plainCharCache;
  public static char[] parenCharCache;
  public static char[] rightParenCharCache;
  public static byte[] trueFlagBytes;
  public static byte[] falseFlagBytes;
  /** The presentation's binder being read (slide sections at row 200, as the pptx composer's main sheet). */
  public static AuxSheet auxSheetCache;
  public static int maxRowIndex;
  public static Vector<MergeRowObject> cellListW;
  public static Vector<MergeRowObject> cellListX;
  public static Vector<MergeRowObject> cellListY;
  public static Vector<ClipSupport> borderList;
  public static ClipSupport[] borderArray;
  public static boolean hasPendingCells;
  public static Vector<String> formatNameList;
  protected static Vector<String> protectedNameList;
  protected static Hashtable<String, Integer> protectedNameIndex;
  /** The binder's text sheet (attribute sets at row 50, list formats at rows 52 and 53). */
  protected static AuxSheet protectedSheet;

  public static IntList readBuffer;

  /* readBlockHeader 读取到的记录头数值 */
  public static int[] blockHeaderValues;
  /* 读取到的颜色块类型 */
  public static byte blockKind;
  /* 读取到的颜色值 */
  public static Color blockColor;

  public static HashMap<Integer, String> localeNameMap;

  public static AttrSet defaultAttrs;
  public static AttrSet headerAttrs;
  public static AttrSet boldAttrs;
  public static AttrSet italicAttrs;
  public static HashMap<Integer, byte[]> byteCache = new HashMap<Integer, byte[]>();

  public static HashMap<Integer, AnimatedShape> pendingCellInfos;

  /**
   * The picture bullets' files of the open presentation, by the index a paragraph's bullet
   * picture record names (RtfBodyReader.applyBulletValue; null while none are read).
   */
  public static Vector<String> pictureBullets;

  /**
   * The presentation's hyperlinks (its ExHyperlink entries), by the index the link id table
   * (boldAttrs: link id -> Integer index) gives; RtfBodyReader reads a clicked link's address and
   * place from them. Null while none are read.
   */
  public static HyperLink[] linkInfos;

  /** The hyperlinks' sub-addresses (the place inside the target) by link id, for links without a full entry. */
  public static HashMap<Integer, String> linkTexts;

  /**
   * Where a list's saved value stands in the stream, by "style,kind,instance" (the key
   * RtfBodyReader builds before it resumes there).
   */
  public static HashMap<String, Integer> valueOffsets;


  public static byte mapTypeCode(int nRowCount) {
    if (nRowCount == 15 || nRowCount == 13 || nRowCount == 17) {
      return 0;
    } else if (nRowCount == 16) {
      return 1;
    } else if (nRowCount == 14 || nRowCount == 18) {
      return 2;
    }
    return -1;
  }

  /**
   * 转换PPT脚本获取常量
   *
   */
  public static byte mapScriptCode(short nRowCount) {
    int i = 0;
    switch (nRowCount) {
      case 0:
      case 8:
      case 9:
        i = 4;
        break;
      case 1:
      case 10:
        i = 3;
        break;
      case 5:
      case 6:
        i = 2;
        break;
      case 7:
        i = 1;
        break;
      case 16:
      case 22:
      case 26:
      case 38:
        i = 39;
        break;
      case 18:
        i = 28;
        break;
      case 19:
        i = 18;
        break;
    }
    return (byte) i;
  }

  public static int chooseFormatCode(byte type_EL, short nRowCount, char[] startStr) {
    int nRowCounta = 1;
    if (type_EL == 2) {
      if (nRowCount == 3) {
        nRowCounta = 10;
      } else if (nRowCount == 4) {
        nRowCounta = 8;
      } else {
        nRowCounta = 12;
      }
    } else {
      switch (nRowCount) {
        case 0:
          if (startStr.length == 1) {
            nRowCounta = 13;
          } else if (startStr.length == 2 && startStr[1] == ')') {
            nRowCounta = 2;
          } else {
            nRowCounta = 3;
          }
          break;
        case 1:
          nRowCounta = 7;
          break;
        case 2:
          if (startStr.length == 2 && startStr[1] == ')') {
            nRowCounta = 5;
          } else {
            nRowCounta = 6;
          }
          break;
        case 3:
          break;
        case 4:
          if (startStr.length == 2 && startStr[1] == ')') {
            nRowCounta = 9;
          } else {
            nRowCounta = 0;
          }
          break;
        case 18:
          nRowCounta = 19;
          break;
        case 28:
          nRowCounta = 18;
          break;
        case 39:
          if (startStr.length == 1) {
            nRowCounta = 16;
          } else {
            nRowCounta = 38;
          }
          break;
        default:
          nRowCounta = 3;
          break;
      }

    }
    return nRowCounta;
  }

  /**
   * Maps a format type to a format id for the locale derived from lang_cat.
   *
   * @param type     类型
   * @param lang_cat 语言信息
   * @return
   */
  public static int mapFormatIdByLocale(int type, int lang_cat) {
    int format_id = 0;
    int type2 = mapLocaleCode(lang_cat);
    if (type2 == 1041) {
      switch (type) {
        case 11:
        case 12:
        case 15: {
          format_id = 2;
          break;
        }
        case 1:
        case 3: {
          format_id = 3;
          break;
        }
        case 5: {
          format_id = 7;
          break;
        }
        case 6: {
          format_id = 8;
          break;
        }
        case 2:
        case 4: {
          format_id = 1;
          break;
        }
        case 7:
        case 9: {
          format_id = 11;
          break;
        }
        case 8:
        case 10: {
          format_id = 12;
          break;
        }
        case 13: {
          format_id = 5;
          break;
        }
        case 14: {
          format_id = 6;
          break;
        }
        default: {
          break;
        }
      }
    } else if (type2 == 1028) {
      switch (type) {
        case 5: {
          format_id = 12;
          break;
        }
        case 2: {
          format_id = 7;
          break;
        }
        case 3: {
          format_id = 8;
          break;
        }
        case 4: {
          format_id = 4;
          break;
        }
        case 1: {
          format_id = 1;
          break;
        }
        default: {
          break;
        }
      }
    } else if (type2 == 2052) {
      switch (type) {
        case 9:
        case 14:
        case 0x10:
        case 0: {
          format_id = 1;
          break;
        }
        case 1:
        case 2:
        case 5: {
          format_id = 4;
          break;
        }
        case 4: {
          format_id = 6;
          break;
        }
        case 8:
        case 15: {
          format_id = 5;
          break;
        }
        case 10:
        case 0x11:
        case 0x0d: {
          format_id = 2;
          break;
        }
        case 0x0b: {
          format_id = 7;
          break;
        }
        case 0x0c: {
          format_id = 8;
          break;
        }
        case 0x12:
        case 0x16: {
          format_id = 10;
          break;
        }
        case 0x13:
        case 0x14:
        case 0x15: {
          format_id = 9;
          break;
        }
        case 0x1b:
        case 0x1a:
        case 0x18:
        case 0x17: {
          format_id = 11;
          break;
        }
        case 0x19: {
          format_id = 12;
          break;
        }
        default: {
          break;
        }
      }
    } else {
      switch (type) {
        case 3:
        case 7:
        case 0x0b:
        case 0x0c:
        case 0x0d: {
          format_id = 6;
          break;
        }
        case 2: {
          format_id = 5;
          break;
        }
        case 5:
        case 8:
        case 9:
        case 4: {
          format_id = 4;
          break;
        }
        case 10:
        case 0x0e:
        case 0x0f: {
          format_id = 3;
          break;
        }
        case 0x10: {
          format_id = 1;
          break;
        }
        case 0x11: {
          format_id = 7;
          break;
        }
        case 0x12: {
          format_id = 8;
          break;
        }
        case 0x13: {
          format_id = 9;
          break;
        }
        case 0x14: {
          format_id = 10;
          break;
        }
        case 0x15: {
          format_id = 11;
          break;
        }
        case 0x16: {
          format_id = 12;
          break;
        }
      }
    }
    return format_id;
  }

  public static int mapLocaleCode(int lang_cat) {
    int type = 2052;
    switch (lang_cat) {
      case 0:
      case 2:
        break;
      case 1:
        type = 1033;
        break;
      default:
        type = 0;
        break;
    }
    return type;
  }

  public static int localeTableValue(int n18, short locale) {
    int loc = locale;
    if (locale == 0) {
      loc = 2052;
    } else if (locale == 1031) {
      loc = 2052;
    }
    if (loc == 1028) {  //繁体中文
      final int[] table = {
          0x01, 0x00,
          0x00, 0x00, 0x0A, 0x00, 0x00, 0x10, 0x11, 0x15,
          0x16, 0x17, 0x19};
      if (n18 >= 0 && n18 <= 12) return table[n18];
    } else if (loc == 1041) { //日文
      final int[] table = {
          0x01, 0x00,
          0x00, 0x00, 0x02, 0x08, 0x10, 0x0B, 0x0C, 0x14,
          0x16, 0x14, 0x16};
      if (n18 >= 0 && n18 <= 12) return table[n18];
    } else if (loc == 2052) { // 中文（中国）
      final int[] table = {
          0x07, 0x00, 0x0A, 0x07, 0x01, 0x08, 0x04, 0x0B,
          0x0C, 0x15, 0x16, 0x17, 0x19};
      if (n18 >= 0 && n18 <= 12) return table[n18];
    } else {
      final int[] table = {
          0x00, 0x10, 0x0A, 0x0F, 0x09, 0x0B, 0x0D, 0x11,
          0x12, 0x13, 0x14, 0x15, 0x16};
      if (n18 >= 0 && n18 <= 12) return table[n18];
    }
    return 0;
  }

  /**
   * Reads the date format after '@' (up to '|') of a field code, adds its
   * language id to the list and returns the format index.
   */
  public static int parseDateFormat(String field, IntList langs) {
    int barIndex = field.indexOf('|');
    int atIndex = field.indexOf('@');
    String fmt;
    if (barIndex == -1) {
      fmt = field.substring(atIndex + 1).trim();
    } else {
      if (atIndex >= barIndex) {
        langs.add(0);
        return 17;
      }
      fmt = field.substring(field.indexOf('@') + 1, field.indexOf('|')).trim();
    }
    if (fmt.length() > 0 && '@' == fmt.charAt(0)) {
      fmt = fmt.substring(1, fmt.length() - 1);
    }
    if (fmt.length() > 0 && fmt.charAt(0) == '"') {
      fmt = fmt.substring(1, fmt.length() - 1);
    }
    int lang;
    int code;
    if ("yyyy-M-d H:m".equals(fmt) || "yyyy-M-d".equals(fmt) || "yy-M-d".equals(fmt)) {
      lang = 2052;
      code = 0;
    } else if ("d/M/yyyy".equals(fmt) || "yyyy/M/d".equals(fmt) || "yyyy/MM/dd".equals(fmt)) {
      lang = 2052;
      code = 4;
    } else if ("yy.M.d".equals(fmt)) {
      lang = 2052;
      code = 6;
    } else if ("[DBNum1]M\u6708d\u65e5".equals(fmt) || "M\u6708d\u65e5".equals(fmt)
        || "yyyy\u5e74M\u6708d\u65e5".equals(fmt)) {
      lang = 2052;
      code = 1;
    } else if ("[DBNum1]yyyy\u5e74M\u6708".equals(fmt) || "yyyy\u5e74M\u6708".equals(fmt)) {
      lang = 2052;
      code = 5;
    } else if ("aaaa".equals(fmt) || "yyyy\u5e74M\u6708d\u65e5aaaa".equals(fmt)) {
      lang = 2052;
      code = 2;
    } else if ("yyyy\u5e74M\u6708d\u65e5H\u65f6mm\u5206".equals(fmt)) {
      lang = 2052;
      code = 7;
    } else if ("[DBNum1]yyyy\u5e74M\u6708d\u65e5".equals(fmt)
        || "yyyy\u5e74M\u6708d\u65e5H\u6642mm\u5206".equals(fmt)) {
      lang = 1028;
      code = 7;
    } else if ("yyyy\u5e74M\u6708d\u65e5aaaah\u65f6mm\u5206".equals(fmt)) {
      lang = 2052;
      code = 8;
    } else if ("[DBNum1]yyyy\u5e74m\u6708d\u65e5aaaa".equals(fmt)
        || "yyyy\u5e74M\u6708d\u65e5aaaah\u6642mm\u5206s\u79d2".equals(fmt)) {
      lang = 1028;
      code = 8;
    } else if ("yyyy\u5e74M\u6708d\u65e5aaaah\u65f6mm\u5206s\u79d2".equals(fmt)) {
      lang = 2052;
      code = 8;
    } else if ("h\u65f6m\u5206".equals(fmt) || "H\u65f6m\u5206".equals(fmt)
        || "HH\u65f6mm\u5206".equals(fmt)) {
      lang = 2052;
      code = 9;
    } else if ("h\u6642m\u5206".equals(fmt) || "H\u6642m\u5206".equals(fmt)
        || "HH\u6642mm\u5206".equals(fmt) || "[DBNum1]H\u6642mm\u5206".equals(fmt)) {
      lang = 1028;
      code = 9;
    } else if ("HH:mm \u4e0a\u5348/\u4e0b\u5348".equals(fmt)) {
      lang = 1028;
      code = 11;
    } else if ("HH:mm:ss \u4e0a\u5348/\u4e0b\u5348".equals(fmt)) {
      lang = 1028;
      code = 12;
    } else if ("HH\u65f6mm\u5206ss\u79d2".equals(fmt) || "h\u65f6m\u5206s\u79d2".equals(fmt)) {
      lang = 2052;
      code = 10;
    } else if ("h\u6642m\u5206s\u79d2".equals(fmt) || "HH\u6642mm\u5206ss\u79d2".equals(fmt)) {
      lang = 1028;
      code = 10;
    } else if ("\u4e0a\u5348/\u4e0b\u5348h\u65f6m\u5206".equals(fmt)
        || "\u4e0a\u5348/\u4e0b\u5348h\u65f6mm\u5206".equals(fmt)
        || "[DBNum1]H\u65f6mm\u5206".equals(fmt)
        || "[DBNum1]\u4e0a\u5348/\u4e0b\u5348h\u65f6mm\u5206".equals(fmt)) {
      lang = 2052;
      code = 11;
    } else if ("\u4e0a\u5348/\u4e0b\u5348h\u6642m\u5206".equals(fmt)
        || "\u4e0a\u5348/\u4e0b\u5348h\u6642mm\u5206".equals(fmt)
        || "[DBNum1]\u4e0a\u5348/\u4e0b\u5348h\u6642mm\u5206".equals(fmt)) {
      lang = 1028;
      code = 11;
    } else if ("\u4e0a\u5348/\u4e0b\u5348h\u65f6mm\u5206ss\u79d2".equals(fmt)) {
      lang = 2052;
      code = 12;
    } else if ("\u4e0a\u5348/\u4e0b\u5348h\u6642mm\u5206ss\u79d2".equals(fmt)) {
      lang = 1028;
      code = 12;
    } else if ("HH:mm".equals(fmt)) {
      lang = 1033;
      code = 9;
    } else if ("HH:mm:ss".equals(fmt)) {
      lang = 1033;
      code = 10;
    } else if ("M/d/yyyy".equals(fmt) || "M/d/yy".equals(fmt)
        || "M.d.yyyy".equals(fmt) || "yyyy-MM-d".equals(fmt)) {
      lang = 1033;
      code = 0;
    } else if ("M-d".equals(fmt) || "d-MMM".equals(fmt)
        || "MMM-yy".equals(fmt) || "MMMM-yy".equals(fmt)) {
      lang = 1033;
      code = 6;
    } else if ("MMMM yy".equals(fmt)) {
      lang = 1033;
      code = 5;
    } else if ("M-d-yy".equals(fmt) || "MM-dd-yy".equals(fmt) || "dd-MMM-yy".equals(fmt)
        || "d-MM-yy".equals(fmt) || "d-MMM-yy".equals(fmt)) {
      lang = 1033;
      code = 4;
    } else if ("MMMM d, yyyy".equals(fmt) || "MMM. d, yy".equals(fmt)
        || "MMMM d, yyyy".equals(fmt)) {
      lang = 1033;
      code = 3;
    } else if ("d MMMM yyyy".equals(fmt)) {
      lang = 1033;
      code = 2;
    } else if ("dddd, MMMM dd, yyyy".equals(fmt)) {
      lang = 1033;
      code = 1;
    } else if ("M/d/yyyy h:dd AM/PM".equals(fmt) || "M/d/yyyy h:mm AM/PM".equals(fmt)) {
      lang = 1033;
      code = 7;
    } else if ("M/d/yyyy h:dd:ss AM/PM".equals(fmt) || "M/d/yyyy h:mm:ss AM/PM".equals(fmt)) {
      lang = 1033;
      code = 8;
    } else if ("h:mm AM/PM".equals(fmt)) {
      lang = 1033;
      code = 11;
    } else if ("h:mm:ss AM/PM".equals(fmt)) {
      lang = 1033;
      code = 12;
    } else if ("[$-411]yyyy/m/d".equals(fmt)) {
      lang = 1041;
      code = 0;
    } else if ("[$-411]yyyy\u5e74m\u6708d\u65e5".equals(fmt)) {
      lang = 1041;
      code = 3;
    } else if ("[$-411]yyyy\u5e74m\u6708d\u65e5(aaa)".equals(fmt)) {
      lang = 1041;
      code = 1;
    } else if ("[$-411]yy/m/d h\u6642m\u5206".equals(fmt)) {
      lang = 1041;
      code = 7;
    } else if ("[$-411]yy/m/d h\u6642m\u5206s\u79d2".equals(fmt)) {
      lang = 1041;
      code = 8;
    } else if ("[$-411]AM/PMh\u6642m\u5206".equals(fmt) || "[$-411]h\u6642m\u5206".equals(fmt)) {
      lang = 1041;
      code = 11;
    } else if ("[$-411]AM/PMh\u6642m\u5206s\u79d2".equals(fmt)
        || "[$-411]h\u6642m\u5206s\u79d2".equals(fmt)) {
      lang = 1041;
      code = 12;
    } else if ("[$-411]ggge\u5e74m\u6708d\u65e5".equals(fmt)
        || "[$-411]ggge\u5e74m\u6708d\u65e5(aaa)".equals(fmt)
        || "[$-411]ggge\u5e74m\u6708d\u65e5 aaaa".equals(fmt)) {
      lang = 1041;
      code = 2;
    } else if ("[$-411]ggge\u5e74m\u6708".equals(fmt)) {
      lang = 1041;
      code = 5;
    } else if ("[$-411]gggE\u5e74O\u6708A\u65e5".equals(fmt)) {
      lang = 1041;
      code = 6;
    } else {
      lang = 0;
      code = 17;
    }
    langs.add(lang);
    return code;
  }

  /**
   * Sums the text length of the cells of a row, starting at column 1,
   * up to the first empty cell.
   */
  public static long sumTextLength(int row, AuxSheet sheet) {
    long total = 0L;
    int col = 1;
    while (true) {
      Object cell = sheet.getCellObjectForFC(row, col++);
      if (cell == null) {
        return total;
      }
      total += ((Text) cell).getLength(null);
    }
  }

  public static boolean isSpanMatch(ShapeObject shape, Table table, boolean check_shape) {
    boolean span_match = false;
    SlideLayout2 slide = table.getOwnerInfo();
    if (slide != null && 16 == slide.getLayoutType()) {
      return span_match;
    }
    int span_id = shape.getPlaceholderIndex();
    if (span_id >= 0) {
      int type = shape.getSmallValue();
      if (PresentationUtil.isSpecialType(type)) {
        span_match = (span_id == 0);
      } else if (PresentationUtil.isAltType(type)
          && (slide == null || PresentationUtil.isAltType(slide.getCell(span_id)))) {
        if (check_shape) {
          span_match = (span_id == 2 && slide != null && slide.hasSecondBody());
        } else {
          span_match = (span_id == 1 || span_id == 2);
        }
      }
    }
    return span_match;
  }

  /**
   * True if the shape is of a body type and is the second shape of type 14 on the table.
   */
  public static boolean isBoundaryMatch(ShapeObject shape, Table table) {
    boolean is_date = false;
    if (PresentationUtil.isAltType(shape.getSmallValue())) {
      ShapeObject date_shape = findFirstElementByType(table, 14, true);
      is_date = (date_shape != null && shape.getKind() == date_shape.getKind());
    }
    return is_date;
  }

  public static ShapeObject findFirstElementByType(Table table, int type, boolean group_ok) {
    ShapeObject shape;
    boolean found = false;
    for (int index = 0; index < table.getCellCount(); index++) {
      shape = table.getElement(index);
      if (shape.isGroup()) {
        ShapeObject[] shapes = ((GroupShape) shape).getChildren();
        for (int j = 0, len = shapes.length; j < len; j++) {
          shape = shapes[j];
          if (shape.getSmallValue() == type) {
            if (!group_ok || found) return shape;
            found = true;
          }
        }
      } else {
        if (shape.getSmallValue() == type) {
          if (!group_ok || found) return shape;
          found = true;
        }
      }
    }
    return null;
  }

  /**
   * Counts the matching placeholders in front of the given shape; 0 if the
   * shape is not one of them.
   */
  public static int countLeadingBorders(SlideLayout model, ShapeObject shape) {
    ShapeObject borderShape;
    int count = 0;
    boolean seenShape = false;
    boolean seenPlaceholder = false;

    borderShape = findElementByType(model, 0, true);
    if (borderShape != null && isSpanMatch(borderShape, model, false)) {
      if (borderShape.getKind() == shape.getKind()) return count;
      seenShape = true;
    } else if (borderShape == null && model.getOwnerInfo().hasTitle()) {
      seenPlaceholder = true;
    }

    if (seenShape || seenPlaceholder) count++;
    seenShape = seenPlaceholder = false;

    borderShape = findElementByType(model, 1, true);
    if (borderShape != null && isSpanMatch(borderShape, model, false)) {
      if (borderShape.getKind() == shape.getKind()) return count;
      seenShape = true;
    } else if (borderShape == null && model.getOwnerInfo().hasBody()) {
      seenPlaceholder = true;
    }

    if (seenShape || seenPlaceholder) count++;

    borderShape = findElementByType(model, 2, true);
    if (borderShape != null && isSpanMatch(borderShape, model, true)) {
      if (borderShape.getKind() == shape.getKind()) return count;
    }

    return 0;
  }

  public static ShapeObject findElementByType(Table table, int type, boolean nonModelArg) {
    ShapeObject shape = null;
    switch (type) {
      case 0:
        shape = findElementByTypeFlagged(table, 13, false, nonModelArg);
        if (shape == null) {
          shape = findElementByTypeFlagged(table, 15, false, nonModelArg);
        }
        if (shape == null) {
          shape = findElementByTypeFlagged(table, 17, false, nonModelArg);
        }
        break;
      case 1:
        shape = findElementByTypeFlagged(table, 14, false, nonModelArg);
        if (shape == null) {
          shape = findElementByTypeFlagged(table, 16, false, nonModelArg);
        }
        if (shape == null) {
          shape = findElementByTypeFlagged(table, 18, false, nonModelArg);
        }
        break;
      case 2:
        if (table.getOwnerInfo() != null) {
          SlideLayout2 template = table.getOwnerInfo();
          if (template.hasSecondBody()) {
            // second shape of type 14
            shape = findElementByTypeFlagged(table, 14, true, nonModelArg);
          }
        }
        break;
    }
    return shape;
  }

  public static ShapeObject findElementByTypeFlagged(Table table, int type, boolean lastOnly, boolean reuseFlag) {
    ShapeObject shape;
    boolean useFirst = false;
    for (int index = 0; index < table.getCellCount(); index++) {
      shape = table.getElement(index);
      if (shape.isGroup()) {
        ShapeObject[] children = ((GroupShape) shape).getChildren();
        for (int i = 0, cnt = children.length; i < cnt; i++) {
          shape = children[i];
          if (shape.getSmallValue() == type
              && ((reuseFlag && shape.getPlaceholderIndex() >= 0) || !reuseFlag)) {
            if (!lastOnly) return shape;
            if (useFirst) return shape;
            useFirst = true;
          }
        }
      } else {
        if (shape.getSmallValue() == type
            && ((reuseFlag && shape.getPlaceholderIndex() >= 0) || !reuseFlag)) {
          if (!lastOnly) return shape;
          if (useFirst) return shape;
          useFirst = true;
        }
      }
    }
    return null;
  }

  public static ShapeObject createSolidObject(ComposeElement text, PresentationModel model) {
    ConnectorShape layout = model.createMasterPage();
    ShapeObject num = null;
    int[] solidFlags = null;
    if (layout != null && (num = layout.getElementAt(5)) != null) {
      solidFlags = num.getAttrIndexes();
    }
    AuxSheet sheet = model.getSheet();
    ShapeTextObject shapeTextObject = new ShapeTextObject(text, null,
        model.getSheet().getParent().getEditor(), sheet, 14);
    ShapeObject solidObject = new ShapeObject(sheet, shapeTextObject, 1, solidFlags, null);
    solidObject.setSolid(true);
    shapeTextObject.setSolidObject(solidObject);
    solidObject.setObjectType(12);
    return solidObject;
  }

  public static Table createCellObject(AuxSheet scrap, PresentationModel model, int index, int type, boolean paraFlag) {
    Table cq;
    switch (type) {
      case 0:
        cq = new TitleLayout();
        scrap.setCellObjectForFC(Settings2.defaultLimit, index, cq);
        break;
      case 2:
        cq = new ObjectFilter();
        scrap.setCellObjectForFC(100, index, cq);
        break;
      case 3:
        cq = new ConnectorShape();
        if (paraFlag) {
          cq.setFlagAux4(false);
          cq.setFlagAux6(false);
          cq.setFlagAux8(false);
          cq.setFlagAux7(false);
        }
        scrap.setCellObjectForFC(103, index, cq);
        break;
      case 5:
        cq = new ImageShape();
        scrap.setCellObjectForFC(105, index, cq);
        break;
      default:
        cq = new SlideLayout();
        scrap.setCellObjectForFC(104, index, cq);
        break;
    }

    cq.setDocument2(model);
    cq.setSheet(scrap.getAuxSheet());
    cq.setSheetIndex(index);

    if (type == 5) {
      Object obj = scrap.getCellObjectForFC(103, 0);
      if (obj != null) {
        ConnectorShape layout = (ConnectorShape) (obj);
        ((ImageShape) (cq)).setLayout(layout);
      }
    }
    return cq;
  }

  public static PresentationModel createSheetView(AuxSheet sxsheet) {
    PresentationModel view = new PresentationModel(sxsheet);
    view.setMarginSpacing(100);
    view.setMarginTopValue(33);
    view.setPageOffset(66);
    view.setShowGrid(true);
    view.setLandscape(true);
    view.setZoomStep(1);
    view.initialize();
    return view;
  }

  public static WPDocument createDocument(AuxSheet scrap, PresentationModel view) {
    WPDocument textDoc = new WPDocument(scrap, 8);
    WPDocument dd1 = textDoc;
    WPDocument dd2 = textDoc;
    setAttr(dd2, dd1.getAttributeStyleManager());
    view.setDocument(dd2);
    return textDoc;
  }

  public static Vector<String> addToIndexList(AnimatedShape info, String family, Vector<String> list) {
    Vector<String> names = list;
    if (names == null) {
      names = new Vector<String>();
    }
    // The effect's sound number: a presentation's own sound stands past the built-in ones
    // (AnimatedShape.getSound/getCustomSoundIndex).
    if (names.contains(family)) {
      info.setSound(emo.fc.drawing.SoundWriter.SOUND_NAMES.length + names.indexOf(family));
    } else {
      names.add(family);
      info.setSound(emo.fc.drawing.SoundWriter.SOUND_NAMES.length + names.size() - 1);
    }
    info.setFontState(-1);
    return names;
  }

  public static void setFontName(char ch, AttrStyleManager mgr, String name, AttributeArraySet sa) {
    if (FontFallback.isAsianChar(ch, false, 65)) {
      mgr.setAsiaName(sa, name);
    } else {
      if (FontFallback.isComplexChar(ch)) {
        mgr.setComplexTextName(sa, name);
      } else if (CharUtils.isExtendedComplexChar(ch)) {
        mgr.setComplexTextName(sa, name);
      }
    }
    mgr.setLatinName(sa, name);
  }

  public static void setCellAttributes(AuxSheet scrap, int index, AttributeArraySet sa) {
    scrap.setCellObjectForFC(50, index, sa.getAttributes(null));
  }

  public static void applyHyperlink(AuxSheet scrap, CellAttribute fa, int linkNum,
                                    int anchor, String sub,
                                    int state, String target,
                                    String url) {
    AuxSheet docSlide = scrap.getAuxSheet();
    fa.setKind(linkNum);
    fa.setTitle(sub);
    HyperLink h = null;
    if (linkNum == 1) {
      fa.setSpacing(anchor);
      if (anchor >= 0 && anchor <= 5) {
        if (anchor != 4) {
          h = new HyperLink();
          int snum = anchor;
          if (anchor == 5) {
            snum = 4;
          }
          h.setName(LinkNames.TARGETS[snum]);
          h.setAddress(1, LinkNames.TARGETS[snum]);
          h.setLinkType(2);
          h.setSubType(2);
          h.setActionIndex(anchor);
          h.setSheetId(scrap.getID());
        }
      } else if (anchor == 6) {
        h = new HyperLink();
        h.setName(sub);
        h.setAddress(1, sub);
        h.setLinkType(2);
        h.setSubType(1);
        h.setActionIndex(32);
        h.setSheetId(scrap.getID());
      } else if (anchor == 7) {
        h = new HyperLink();
        fa.setPadding(0);
        h.setFlag(0);
        h.setAddress(1, "");
        h.setLinkType(2);
        h.setSubType(0);
        h.setActionIndex(7);
        h.setSheetId(scrap.getID());
      } else if (anchor == 9) {
        h = new HyperLink();
        h.setName(sub);
        h.setAddress(0, sub);
        h.setSheet(docSlide);
        fa.setTarget(h);
        // 支持邮件超链接
      } else if (anchor == 8) {
        h = new HyperLink();
        h.setName(sub);
        boolean isMailTo = false;
        if (ParseUtil.isNotEmpty(sub) && sub.startsWith("mailto:")) {
          isMailTo = true;
          sub = sub.substring(7);
        }
        // 邮件超链接使用类型3
        h.setAddress(isMailTo ? 3 : 0, sub);
      }
    } else if (linkNum == 4) {
      fa.setTitle(LinkTitles.DEFAULT);
    } else if (linkNum == 8) {
      h = new HyperLink();
      h.setLinkType(2);
      h.setSubType(2);
      h.setSheetId(scrap.getID());
      h.setAddress(0, sub);
      h.setName(sub);
    }
    if (h != null) {
      h.setSheet(docSlide);
      if (url != null) {
        h.setScreenTip(url);
      }
      fa.setTarget(h);
    }
    if (state > 0) {
      fa.setEnabled(true);
      fa.setBorder(state);
      if (state > 1) {
        fa.setSubtitle(target);
      }
    }
  }

  /**
   * Groups the pending cell infos into merge rows and clears them.
   */
  public static void flushPendingCells(ObjectCache shapes, AuxSheet scrap) {
    if (pendingCellInfos != null && pendingCellInfos.size() > 0) {
      cellListX = new Vector<MergeRowObject>();
      MergeRowObject cr = null;
      ShapeObject shape = null;
      for (int index = 0; index <= maxRowIndex; index++) {
        AnimatedShape info = pendingCellInfos.get(index);
        if (info != null) {
          // the effect's shape id (LayoutStateUpdater.readCellAttributes keeps it as the time shift)
          shape = shapes.getObject(info.getTimeShift());
          if (shape != null) {
            ObjectEditor cell = shape.getEditor();
            if (cell != null && cell.getContentType() == 7 && info.getTextIndex() == -1) {
              info.setTextIndex(0);
            }
            // the row the slide's effects are filed under: the shape's kind (Table.findByCellIndex)
            final int fid = shape.getKind();
            if (fid != -1) {
              if (info.getLoop() == 0 || cr == null) {
                cr = new MergeRowObject(scrap);
                cellListX.add(cr);
              }
              cr.insertCell(fid, info, cr.getCellCount(), false);
            }
          }
        }
      }

      pendingCellInfos.clear();
      pendingCellInfos = null;
    }
  }

  public static void writePptRecords(BufferedRandomFile raf, Vector arr) throws IOException {
    int secondPos = raf.getPosition();
    SheetObjectUtil.writeTriple(5000, 0x0F, 0, raf);
    {
      int thirdPos = raf.getPosition();
      SheetObjectUtil.writeTriple(5002, 0x0F, 0, raf);
      {
        SheetObjectUtil.writeTriple(4026, 0x00, 0x0E, raf);
        raf.writeString("___PPT9");
        int fourthPos = raf.getPosition();
        SheetObjectUtil.writeTriple(5003, 0x0, 0x0, raf);
        {
          writeRecordList(raf, arr);
        }
        int e4 = raf.getPosition();
        raf.writeIntAt(fourthPos + 4, e4 - fourthPos - 8);
      }
      int e2 = raf.getPosition();
      raf.writeIntAt(thirdPos + 4, e2 - thirdPos - 8);
    }
    int e1 = raf.getPosition();
    raf.writeIntAt(secondPos + 4, e1 - secondPos - 8);
  }

  private static void writeRecordList(BufferedRandomFile raf, Vector lst) throws IOException {
    int e2;
    int e1 = raf.getPosition();
    {
      SheetObjectUtil.writeTriple(4012, 0, 0, raf);
      int nCount = 0;
      while (true) {
        if (nCount >= lst.size()) {
          break;
        }
        if (lst.get(nCount) instanceof Integer) {
          if (((Integer) (lst.get(nCount))) == -2) {
            nCount++;
            break;
          } else {
            if (((Integer) (lst.get(nCount))) == -1) {
              raf.writeZeros(12);
            } else if (((Integer) (lst.get(nCount))) == -4) {
              raf.writeZeros(2);
              int n14 = 32770;
              int n15 = 65535;
              raf.writeUShort(n14);
              raf.writeUShort(n15);
              raf.writeZeros(10);
            } else {
              raf.writeZeros(2);
              int n16 = 128;
              int n17 = ((Integer) (lst.get(nCount)));
              raf.writeShort(n16);
              raf.writeInt(n17);
              raf.writeZeros(6);
            }
            nCount++;
            continue;
          }// if
        }
        if (lst.get(nCount) instanceof int[]) {
          int n7 = ((int[]) (lst.get(nCount)))[0];
          int n8 = ((int[]) (lst.get(nCount)))[1];
          raf.writeZeros(3);
          raf.writeByte(3);
          raf.writeByte(1);
          raf.writeZeros(1);
          raf.writeShort(n7);
          raf.writeShort(n8);
          raf.writeZeros(8);
          nCount++;
        }
      } // while
      e2 = raf.getPosition();
      raf.writeIntAt(e1 + 4, e2 - e1 - 8);
    }
  }

  public static void readBlockHeader(RecordReader reader) {
    final int n0 = reader.readShort();
    blockHeaderValues[0] = (n0 & 0xfff0);
    blockHeaderValues[1] = reader.readUnsignedShort();
    blockHeaderValues[2] = reader.readInt();
    blockHeaderValues[3] = reader.getPosition() + blockHeaderValues[2];
    blockHeaderValues[4] = (byte) (n0 & 0x0f);
  }

  public static void readBlockHeaderInto(RecordReader reader, int[] out) {
    final int n0 = reader.readShort();
    out[0] = (n0 & 0xfff0);
    out[1] = reader.readUnsignedShort();
    out[2] = reader.readInt();
    out[3] = reader.getPosition() + out[2];
    out[4] = (byte) (n0 & 0x0f);
  }

  public static void updateCellSpan(ShapeObject shape, boolean start, CellAttribute fa) {
    // clear old attr.
    int id = start ? shape.getActionSettingIndex() : shape.getExtraActionSettingIndex();
    if (id != Integer.MAX_VALUE) {
      shape.getSheet().delCellObject(29, id);
    }
    // attach the new attribute to the shape.
    if (start) {
      shape.setActionSetting(fa);
      shape.getActionSettingIndex();
      id = fa.getTargetIndex();
      if (id >= 0 && id != Integer.MAX_VALUE) {
        // The shape's link index (32728, getCellIndexA): StyleEdit2 gives an action the same
        // value back as its target index.
        shape.setOthers32728(id);
      }
    } else {
      shape.setExtraActionSetting(fa);
      shape.getExtraActionSettingIndex();
    }
    if (start && shape.getExtraActionSettingIndex() == Integer.MAX_VALUE) {
      shape.setExtraActionSetting(new CellAttribute(shape.getSheet(), 0x01));
    } else if (!start && shape.getActionSettingIndex() == Integer.MAX_VALUE) {
      shape.setActionSetting(new CellAttribute(shape.getSheet(), 0x00));
    }
  }

  public static void setRowRange(PresentationModel model, int rowCount, int tp,
                                 int nh) {
    int to = tp;
    int no = nh;
    if (tp < 1) {
      to = 1;
    } else if (tp > rowCount) {
      to = rowCount;
    }

    if (nh < 1) {
      no = 1;
    } else if (nh > rowCount) {
      no = rowCount;
    }
    // the slide show's range, 1-based as PresentationModel keeps it
    model.setShowStartSlide(to);
    model.setShowEndSlide(no);
  }

  public static void applyColumnWidths(PresentationModel model, int tp,
                                       IntList mCellWidths,
                                       IntList mCellHeights) {
    if (mCellWidths != null && mCellWidths.size() > 0) {
      float[] widths = new float[mCellWidths.size()];
      for (int i = 0; i < widths.length; i++) {
        widths[i] = (mCellWidths.get(i) >> 3);
      }
      if (tp == 0) {
        model.setSlideGuidesY(widths);
      } else {
        model.setNotesGuidesY(widths);
      }
      mCellWidths.clear();
    }
    if (mCellHeights != null && mCellHeights.size() > 0) {
      float[] heights = new float[mCellHeights.size()];
      for (int i = 0; i < heights.length; i++) {
        heights[i] = (mCellHeights.get(i) >> 3);
      }
      if (tp == 0) {
        model.setSlideGuidesX(heights);
      } else {
        model.setNotesGuidesX(heights);
      }
      mCellHeights.clear();
    }
  }

  public static void setStringArray(PresentationModel model, Vector<String> vector) {
    if (vector != null) {
      String[] array = new String[vector.size()];
      for (int i = 0, size = array.length; i < size; i++) {
        array[i] = vector.get(i);
      }
      model.setCustomSoundNames(array);
    }
  }

  public static void setFormatByName(CharFormat format, String name) {
    char[] startStr = {0, '0'};
    byte[] segmentCounts = {1, 0, 0, 0, 0, 0, 0, 0, 0};
    byte type = 0;
    if (PPTConst.BULLET_NAMES[0].equalsIgnoreCase(name)) {
      type = 4;
      startStr = new char[]{'(', 0, ')'};
      segmentCounts[0] = 2;
    } else if (PPTConst.BULLET_NAMES[1].equalsIgnoreCase(name)) {
      type = 3;
      startStr = new char[]{'(', 0, ')'};
      segmentCounts[0] = 2;
    } else if (PPTConst.BULLET_NAMES[2].equalsIgnoreCase(name)) {
      type = 4;
      startStr = new char[]{0, ')'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[3].equalsIgnoreCase(name)) {
      type = 3;
      startStr = new char[]{0, ')'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[4].equalsIgnoreCase(name)) {
      type = 4;
      startStr = new char[]{0, '\uff0e'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[5].equalsIgnoreCase(name)) {
      type = 3;
      startStr = new char[]{0, '\uff0e'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[6].equalsIgnoreCase(name)) {
      type = 0;
      startStr = new char[]{'(', 0, ')'};
      segmentCounts[0] = 2;
    } else if (PPTConst.BULLET_NAMES[7].equalsIgnoreCase(name)) {
      type = 0;
      startStr = new char[]{0, ')'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[8].equalsIgnoreCase(name)) {
      type = 0;
      startStr = new char[]{0, '.'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[9].equalsIgnoreCase(name)) {
      type = 0;
      startStr = new char[]{0};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[10].equalsIgnoreCase(name)) {
      type = 2;
      startStr = new char[]{'(', 0, ')'};
      segmentCounts[0] = 2;
    } else if (PPTConst.BULLET_NAMES[11].equalsIgnoreCase(name)) {
      type = 1;
      startStr = new char[]{'(', 0, ')'};
      segmentCounts[0] = 2;
    } else if (PPTConst.BULLET_NAMES[12].equalsIgnoreCase(name)) {
      type = 2;
      startStr = new char[]{0, ')'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[13].equalsIgnoreCase(name)) {
      type = 1;
      startStr = new char[]{0, ')'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[14].equalsIgnoreCase(name)) {
      type = 2;
      startStr = new char[]{0, '.'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[15].equalsIgnoreCase(name)) {
      type = 1;
      startStr = new char[]{0, '.'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[16].equalsIgnoreCase(name)) {
      type = 28;
      startStr = new char[]{0};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[17].equalsIgnoreCase(name)) {
      type = 18;
      startStr = new char[]{0};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[18].equalsIgnoreCase(name)) {
      type = 18;
      startStr = new char[]{0};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[19].equalsIgnoreCase(name)) {
      type = 14;
      startStr = new char[]{0, '\uff0e'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[20].equalsIgnoreCase(name)) {
      type = 14;
      startStr = new char[]{0};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[21].equalsIgnoreCase(name)) {
      type = 37;
      startStr = new char[]{0, '.'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[22].equalsIgnoreCase(name)) {
      type = 39;
      startStr = new char[]{0};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[23].equalsIgnoreCase(name)) {
      type = 35;
      startStr = new char[]{0, '.'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[24].equalsIgnoreCase(name)) {
      type = 35;
      startStr = new char[]{0};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[25].equalsIgnoreCase(name)) {
      type = 36;
      startStr = new char[]{0, '\uff0e'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[26].equalsIgnoreCase(name)) {
      type = 36;
      startStr = new char[]{0};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[27].equalsIgnoreCase(name)) {
      type = 17;
      segmentCounts[0] = 1;
      startStr = new char[]{0, '.'};
    } else if (PPTConst.BULLET_NAMES[28].equalsIgnoreCase(name)) {
      type = 46;
      segmentCounts[0] = 1;
      startStr = new char[]{0, '-'};
    } else if (PPTConst.BULLET_NAMES[29].equalsIgnoreCase(name)) {
      type = 48;
      segmentCounts[0] = 1;
      startStr = new char[]{0, '-'};
    } else if (PPTConst.BULLET_NAMES[30].equalsIgnoreCase(name)) {
      type = 47;
      segmentCounts[0] = 1;
      startStr = new char[]{0, '-'};
    } else if (PPTConst.BULLET_NAMES[31].equalsIgnoreCase(name)) {
      type = 53;
      startStr = new char[]{0, '\uff0e'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[32].equalsIgnoreCase(name)) {
      type = 53;
      startStr = new char[]{0, ')'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[33].equalsIgnoreCase(name)) {
      type = 53;
      startStr = new char[]{'(', 0, ')'};
      segmentCounts[0] = 2;
    } else if (PPTConst.BULLET_NAMES[34].equalsIgnoreCase(name)) {
      type = 54;
      startStr = new char[]{0, '.'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[35].equalsIgnoreCase(name)) {
      type = 54;
      startStr = new char[]{0, ')'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[36].equalsIgnoreCase(name)) {
      type = 54;
      startStr = new char[]{'(', 0, ')'};
      segmentCounts[0] = 2;
    } else if (PPTConst.BULLET_NAMES[37].equalsIgnoreCase(name)) {
      type = 49;
      startStr = new char[]{0, '.'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[38].equalsIgnoreCase(name)) {
      type = 51;
      startStr = new char[]{0, '.'};
      segmentCounts[0] = 1;
    } else if (PPTConst.BULLET_NAMES[39].equalsIgnoreCase(name)) {
      type = 51;
      startStr = new char[]{'(', 0, ')'};
      segmentCounts[0] = 2;
    } else if (PPTConst.BULLET_NAMES[40].equalsIgnoreCase(name)) {
      type = 50;
      startStr = new char[]{0, '.'};
      segmentCounts[0] = 1;
    }
    format.setKind(type);
    format.setChars(startStr);
    format.setData(segmentCounts);
  }

  public static void setFormatPrefix(CharFormat format, char[] pref) {
    CharFormat nf = format;
    int type = 23;
    // A character prefix is not a picture bullet (isSpecial: kind 23 with a picture, as
    // ComposeRecordWriter.writeBulletParaProps reads it).
    if (nf.isSpecial()) {
      nf.setSpecial(false);
    }
    if (null != nf.getData() && 0 != nf.getData()[0]) {
      nf.getData()[0] = 0;
    }
    if (format.getKind() != type) {
      format.setKind((byte) type);
    }
    format.setChars(pref);
  }

  public static void setAttr(WPDocument doc, AttrStyleManager mgr) {
    mgr.isFc = true;
    AttributeArraySet sa = new AttributeArraySet(doc.getAttributes(null));
    mgr.setAddNoSpaceForShift(sa, false);
    doc.setDocAttributes(sa);
  }

  /**
   * Maps a font family name to a substitute name and registers the mapping.
   */
  public static void applyFontSubstitution(String family, int fontencoding,
                                           final int fontclass,
                                           final int fontpitch,
                                           AuxSheet scrap) {
    String sub = null;
    if ("Monotype Sorts".equals(family)) {
      if (fontencoding == 2 && (fontclass == 4 || fontclass == 6 || fontpitch == 2 || fontpitch == 0)) {
        sub = "Wingdings";
      } else if (fontencoding == 0 && fontclass == 0 && fontpitch == 0) {
        sub = "Arial";
      } else {
        sub = "Times New Roman";
      }
    } else if ("MT Extra".equals(family)
        || "Wingdings 2".equals(family)
        || "cajcd fntdg".equals(family)) {
      sub = "Symbol";
    } else if ("\u83ef\u5eb7\u6977\u66f8\u9ad4W3".equals(family)
        || "\u83ef\u5eb7\u6977\u66f8\u9ad4W3(P)".equals(family)
        || "\u31ed\u3028\uffff\uffff\u0001".equals(family)) {
      sub = "MingLiU";
    } else if ("\u6a19\u6977\u9ad4".equals(family)
        || "DFKai-SB".equals(family)) {
      sub = "MingLiU";
      if ("\u6a19\u6977\u9ad4".equals(family)) {
        scrap.getParent().getEditor().addFont(new FontFamily(null, "DFKai-SB",
            (byte) fontclass, "MingLiU", new byte[]{(byte) fontencoding, (byte) fontpitch}));
      } else {
        scrap.getParent().getEditor().addFont(new FontFamily(null, "\u6a19\u6977\u9ad4",
            (byte) fontclass, "MingLiU", new byte[]{(byte) fontencoding, (byte) fontpitch}));
      }
      scrap.getParent().getEditor().addFont(new FontFamily(null, "MingLiU",
          (byte) 0, "Arial Unicode MS", new byte[]{0, 0}));
    } else if ("FrizQuadrata BT".equals(family)
        || "Times".equals(family)
        || "Siemens Sans".equals(family)
        || "Sylfaen".equals(family)
        || "Goudy".equals(family)
        || "times new roman".equals(family)
        || "Dutch801 Rm BT".equals(family)
        || "Goudy Old Style".equals(family)
        || "pinyin".equals(family)) {
      sub = "Times New Roman";
    } else if ("OpenSymbol".equals(family)
        || "Arial MT Black".equals(family)
        || "Staccato222 BT".equals(family)
        || "Anastasia".equals(family)
        || "Times-Roman".equals(family)
        || "Helvetica-Bold".equals(family)
        || "Helvetica 55 Roman".equals(family)
        || "MS UI Gothic".equals(family)) {
      sub = "Arial";
    } else if ("CourierPS".equals(family)
        || "Courier (W1)".equals(family)
        || "Andale Mono".equals(family)) {
      sub = "Courier New";
    } else if ("Arial OUP".equals(family)
        || "Math B".equals(family)
        || "Sports".equals(family)
        || "Map Symbols".equals(family)
        || "Legend".equals(family)
        || "CommonBullets".equals(family)
        || "ScriptBlack".equals(family)
        || "ZapfDingbats".equals(family)
        || "Zapf Dingbats".equals(family)
        || "MS Outlook".equals(family)) {
      sub = "Wingdings";
    } else if ("\u96b6\u4e66_GB2312".equals(family)) {
      sub = "\u96b6\u4e66";
    } else if ("PMingLiU".equals(family)
        || "MingLiU".equals(family)) {
      sub = "Arial Unicode MS";
    } else if ("\u6977\u4f53".equals(family)
        || "STKaiti".equals(family)) {
      sub = "\u534e\u6587\u6977\u4f53";
    } else if ("\u65b9\u6b63\u9b4f\u7891\u7b80\u4f53".equals(family)
        || "\u9b4f\u7891".equals(family)
        || "?\u5178\u4eff\u5b8b\u7e41".equals(family)
        || "?\u5178\u4eff\u5b8b?".equals(family)
        || "Arial Unicode MS".equals(family)
        || "\u534e\u6587\u96b6\u4e66".equals(family)
        || "\u65b9\u6b63\u5f69\u4e91\u7b80\u4f53".equals(family)
        || "Shruti".equals(family)
        || "\u65b9\u6b63\u5c0f\u6807\u5b8b\u7b80\u4f53".equals(family)
        || "\u65b9\u6b63\u7c97\u5b8b\u7b80\u4f53".equals(family)
        || "\u521b\u827a\u7b80\u96b6\u4e66".equals(family)
        || "\u7ecf\u5178\u7a7a\u53e0\u5706\u7b80".equals(family)
        || "\u65b9\u6b63\u7efc\u827a\u7b80\u4f53".equals(family)
        || "\u65b9\u6b63\u5927\u9ed1\u7b80\u4f53".equals(family)
        || "\u65b9\u6b63\u7425\u73c0\u7b80\u4f53".equals(family)
        || "\u65b9\u6b63\u51c6\u5706\u7b80\u4f53".equals(family)
        || "\u6587\u9f0e\u5927\u989c\u6977".equals(family)
        || "\u6587\u9f0e\u7279\u7c97\u5b8b\u7b80".equals(family)
        || "\u6c49\u9f0e\u7b80\u4e2d\u884c\u4e66".equals(family)
        || "\u65b9\u6b63\u8d85\u7c97\u9ed1\u7b80\u4f53".equals(family)
        || "\u65b9\u6b63\u7c97\u5706\u7b80\u4f53".equals(family)
        || "\u65b9\u6b63\u65b0\u8212\u4f53\u7b80\u4f53".equals(family)
        || "\u65b9\u6b63\u884c\u6977\u7b80\u4f53".equals(family)
        || "\u65b9\u6b63\u5eb7\u4f53\u7b80\u4f53".equals(family)
        || "\u5fae\u8f6f\u96c5\u9ed1".equals(family)
        || "\u65b9\u6b63\u9ec4\u8349\u7b80\u4f53".equals(family)
        || "\u6587\u9f0e\u7c97\u9b4f\u7891".equals(family)
        || "Segoe Light".equals(family)
        || "Segoe Semibold".equals(family)
        || "Arial Euro".equals(family)) {
      sub = "\u5b8b\u4f53";
    } else if ("Segoe".equals(family)) {
      sub = "\u5b8b\u4f53";
    } else if ("\uac00\ub294\uac01\uc9c4\uc81c\ubaa9\uccb4".equals(family)
        || "\u83ef\u5eb7\u6977\u66f8\u9ad4W5".equals(family)) {
      sub = "Batang";
    } else if ("CordiaUPC".equals(family)) {
      sub = "Tahoma";
    } else if ("Arial MT Black".equals(family)) {
      sub = fontencoding == 0 && fontclass == 0 && fontpitch == 0 ? "MS Mincho" : "Arial";
    } else if ("HG\uff7a\uff9e\uff7c\uff6f\uff78M".equals(family)) {
      sub = "MS PMincho";
    } else if ("Papyrus".equals(family)) {
      sub = "Comic Sans MS";
    } else if ("\uad74\ub9bc".equals(family)) {
      sub = "Gulim";
    } else if ("Benguiat Bk BT".equals(family)) {
      sub = "Book Antiqua";
    }
    scrap.getParent().getEditor().addFont(new FontFamily(null, family,
        (byte) fontclass, sub, new byte[]{(byte) fontencoding, (byte) fontpitch}));
  }

  public static int takeElementIndex(ShapeObject shape, boolean checkElements) {
    int index = -1;
    if (shape == null) {
      index = 0;
    } else if (checkElements && shape.getPlaceholderIndex() > 0) {
      shape.setOther16022(shape.getPlaceholderIndex());
      index = shape.getPlaceholderIndex();
    } else {
      shape.setOther16022(-1);
    }
    return index;
  }

  public static void clearCellObjects(Vector<MergeRowObject> cellList, AuxSheet scrap) {
    if (cellList != null && cellList.size() > 0) {
      MergeRowObject cr = null;
      AnimatedShape cell = null;
      for (int i = 0; i < cellList.size(); i++) {
        cr = cellList.get(i);
        for (int j = 0; j < cr.getCellCount(); j++) {
          cell = cr.getCell(j);
          if (cell == null) {
            continue;
          }
          scrap.modifyCellObject(76, cell.getSequence(), null);
        }
      }
    }
  }

  /**
   * The slide's title placeholder (SlideLayout.findTitleCell) with no text, or with text whose
   * first run is not in the default attributes; the title's text and element are its
   * ShapeTextObject's.
   */
  public static boolean hasTitleContent(SlideLayout layout, AuxSheet sheet) {
    ShapeObject title = layout.findTitleCell();
    if (title == null) {
      return false;
    }
    ShapeTextObject titleText = title.getContent() instanceof ShapeTextObject ? (ShapeTextObject) title.getContent() : null;
    String text = titleText == null ? null : titleText.getText();
    boolean hasText = text != null && text.length() > 0;
    return !hasText || hasText && !hasDefaultAttributes(titleText.getOrCreateElement(), sheet);
  }

  /**
   * True if the first run of the element has no character attributes and its
   * paragraph only the default ones.
   */
  public static boolean hasDefaultAttributes(ComposeElement element, AuxSheet sheet) {
    int startParaRow = element.getStartParaRow(null);
    SheetData2 attrTable = sheet.getParent().getEditor();
    // the rows of the element's own sheet (a new slide's title, type 10, keeps its text in the
    // outline's rows of the main sheet; an opened slide's, type 14, in the auxiliary sheet's)
    AuxSheet rows = element.getSheet() != null ? element.getSheet() : sheet.getAuxSheet();
    short[] paraAttrs = attrTable.cellArray(268435469,
        ((ParagraphElement) rows.getCellObjectForFC(startParaRow, 0)).getSharedAttrIndex());
    return attrTable.cellArray(268435470,
        ((Text) rows.getCellObjectForFC(startParaRow, 1)).getSharedAttrIndex()).length == 0
        && (paraAttrs.length == 3 || paraAttrs.length == 6 && AttrStyleHelper.containsAttribute(paraAttrs, -328));
  }

  /**
   * Span match using the boundary check as the shape flag.
   */
  public static boolean isDefaultSpan(ShapeObject shape, Table table) {
    return isSpanMatch(shape, table, isBoundaryMatch(shape, table));
  }

  public static void readColorBlock(RecordReader reader) {
    // get the color type
    blockKind = -1;
    reader.skip(3);
    final byte type = reader.readByte();
    if ((type >= 0) && (type <= 7)) {
      blockKind = type;
    } else {
      if (type == -1) {
        blockKind = -3;
      }

      int position = reader.getPosition();
      reader.seek(position - 4);
      // get the RGB values

      int r = reader.readUByte();
      int g = reader.readUByte();
      int b = reader.readUByte();
      reader.skip(1);
      blockColor = ShareObject.getColor(r, g, b);
    }
  }

  public static byte[] getFontSpec(final String family, AuxSheet sheet) {
    FontFamily font = FontFallback.findFontByName(sheet.getParent(), family);
    if (font == null && "DFKai-SB".equals(family)) {
      font = FontFallback.findFontByName(sheet.getParent(), "\u6a19\u6977\u9ad4");
    }

    return font != null && font.getExtraData() != null && font.getExtraData().length > 1 ? new
        byte[]{font.getExtraData()[0], font.getFamilyType(), font.getExtraData()[1]} :
        null;

  }

  public static int lookupTable(int tableType, int n18NumType) {
    if (tableType == 0 && n18NumType < FormatTables.n18tab_EL.length) {
      return FormatTables.n18tab_EL[n18NumType];
    } else if (tableType == 2 && n18NumType < FormatTables.n18tab_FC.length) {
      return FormatTables.n18tab_FC[n18NumType];
    } else if (tableType == 1 && n18NumType < FormatTables.n18tab_LK.length) {
      return FormatTables.n18tab_LK[n18NumType];
    } else if (tableType == 3 && n18NumType < FormatTables.n18tab_JA.length) {
      return FormatTables.n18tab_JA[n18NumType];
    } else if (tableType == 4) {
      return 1;
    } else {
      return 0;
    }
  }

  public static boolean isNotDefaultFont(final String family) {
    return !family.equals("Times New Roman") && !family.equals("Tahoma") && !family.equals("Arial");
  }

  public static boolean isNotSimplifiedFont(final String family) {
    return !family.equals("\u96b6\u4e66");
  }

  public static char[] getCharCacheForScript(short script) {
    switch (script) {
      case 2:
      case 5:
      case 9:
        if (rightParenCharCache == null) {
          rightParenCharCache = new char[]{0, ')'};
        }
        return rightParenCharCache;
      case 8:
      case 10:
      case 12:
        if (parenCharCache == null) {
          parenCharCache = new char[]{'(', 0, ')'};
        }
        return parenCharCache;
      case 13:
      case 16:
      case 18:
      case 19:
      case 26:
        if (plainCharCache == null) {
          plainCharCache = new char[1];
        }
        return plainCharCache;
    }
    if (dotCharCache == null) {
      dotCharCache = new char[]{0, '.'};
    }
    return dotCharCache;
  }

  public static void setNameFlagged(CharFormat format, String name) {
    // a picture bullet (see setFormatPrefix) from a full path: the same three the other readers
    // set for one (RtfBodyReader, NumberingParser, DocumentXmlReader); ComposeRecordWriter reads
    // the picture through resolveFileName and takes a marked name as it stands
    format.setSpecial(true);
    format.setFileName(name);
    format.setMarked(true);
  }

  public static byte[] getBulletBytes(boolean setNum) {
    if (setNum) {
      if (trueFlagBytes == null) {
        trueFlagBytes = new byte[9];
        trueFlagBytes[0] = 1;
      }
      return trueFlagBytes;
    } else {
      if (falseFlagBytes == null) {
        falseFlagBytes = new byte[9];
        falseFlagBytes[0] = 2;
      }
      return falseFlagBytes;
    }
  }

  public static int[] computeRange(int srcValue, int dstValue, int s8depth) {
    int value1 = srcValue;
    int value2 = dstValue;
    if (value1 < 0) {
      value1 = 0;
    }
    if (value2 < 0) {
      value2 = 0;
    }
    if (value1 != 0 || value2 != 0) {
      value1 -= s8depth - 1;
      value2 -= s8depth - 1;
      if (value2 == 0) {
        value2 = value1;
      }
    }
    return (new int[]{value1, value2});
  }

  public static int mapFlagCode(int n20FlagNum) {
    int flag = 0;
    switch (n20FlagNum) {
      case 0:
      case 0x0404:
      case 0x0407:
      case 0x0411:
      case 0x0804:
        break;
      case 0x0409:
        flag = 1;
        break;
      default:
        flag = 1;
        break;
    }
    return flag;
  }

  public static int mapStyleFlags(int kind, int value) {
    int flags = 4;
    switch (kind) {
      case 2:
        switch (value) {
          case 0:
            break;
          case 1:
            flags = 8;
            break;
          case 2:
            flags = 2;
            break;
          case 3:
            flags = 1;
            break;
          case 4:
            flags = 12;
            break;
          case 5:
            flags = 6;
            break;
          case 6:
            flags = 9;
            break;
          case 7:
            flags = 3;
            break;
          default:
            flags = 0;
            break;
        }
        break;
      case 3:
        flags = value == 0 ? 10 : 5;
        break;
      case 4:
      case 6:
        flags = value == 0 ? 16 : 32;
        break;
      case 5:
      case 14:
      case 19:
        flags = value == 1 ? 5 : 10;
        break;
      case 7:
      case 12:
      case 22:
        switch (value) {
          case 0:
            break;
          case 1:
            flags = 8;
            break;
          case 2:
            flags = 2;
            break;
          case 3:
            flags = 1;
            break;
          default:
            flags = 0;
            break;
        }
        break;
      case 8:
      case 13:
        flags = value == 1 ? 32 : 16;
        break;
      case 16:
        switch (value) {
          case 0:
            flags = 26;
            break;
          case 1:
            flags = 42;
            break;
          case 2:
            flags = 21;
            break;
          case 3:
            flags = 37;
            break;
          default:
            flags = 0;
            break;
        }
        break;
      case 17:
        switch (value) {
          case 0:
            flags = 10;
            break;
          case 1:
            break;
          case 2:
            flags = 8;
            break;
          case 3:
            flags = 2;
            break;
          case 4:
            flags = 1;
            break;
          default:
            flags = 0;
            break;
        }
        break;
      case 18:
        switch (value) {
          case 0:
            flags = 12;
            break;
          case 1:
            flags = 9;
            break;
          case 2:
            flags = 6;
            break;
          case 3:
            flags = 3;
            break;
          default:
            flags = 0;
            break;
        }
        break;
      case 21:
        switch (value) {
          case 0:
            flags = 1;
            break;
          case 1:
            flags = 2;
            break;
          case 2:
            flags = 3;
            break;
          case 3:
            break;
          case 4:
            flags = 8;
            break;
          default:
            flags = 0;
            break;
        }
        break;
      case 23:
        switch (value) {
          case 0:
            flags = 16;
            break;
          case 1:
            flags = 528;
            break;
          case 2:
            flags = 272;
            break;
          case 3:
            flags = 20;
            break;
          case 4:
            flags = 24;
            break;
          case 5:
            flags = 120;
            break;
          default:
            flags = 0;
            break;
        }
        break;
      default:
        flags = 0;
        break;
    }
    return flags;
  }

  public static int mapSizeCode(short nRowCount) {
    int i = 1;
    if (nRowCount == 1) {
      i = 0;
    } else if (nRowCount != 2) {
      if (nRowCount == 3) {
        i = 3;
      } else {
        i = 2;
      }
    }
    return i;
  }

  public static void noOp(int value) {
  }

  /** The title placeholder (findTitleCell) of the slide with this id, null without one. */
  public static ShapeObject getLayoutShape(int slideId, PresentationModel model) {
    SlideLayout slide = model.findPageById(slideId);
    return slide == null ? null : slide.findTitleCell();
  }
}
