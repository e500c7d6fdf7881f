package emo.text.style2;

import com.android.java.awt.Color;
import emo.config.SettingsAccessor;
import emo.resource.object.wp.WpFuncsConst;
import emo.resource.object.wp.WpObjectConst;
import emo.resource.chart.Strings;
import emo.resource.comment.Labels;
import emo.resource.comment.ResourceIds;
import emo.resource.strings.insert.InsertLabels;
import emo.resource.strings.messages.MessageLabels;
import emo.ss.model.ShareObject;
import emo.unit.UnitUtil;
import emo.unit.font.CellFont;
import emo.unit.format.ColorNames;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.clipboard.AreaUtil;
import emo.wp.model.AttrStyleManager;

public class AttrStyleHelper
{
  private static AttrStyleManager styleManager = new AttrStyleManager(null,
    -1);

  public static void clearAttributes(AttributeArraySet attrs)
  {
    // Passes an empty array, not null.
    attrs.setAttributes(new short[0]);
  }

  public static void removeAttributeRange(AttributeArraySet attrs,
    int start, int end)
  {
    // Reads the current attributes with a null argument, runs them through putAttribute with start
    // and end, and stores the result.
    attrs.setAttributes(putAttribute(attrs.getAttributes(null), start, end));
  }

  public static void enableAllOptions(CellFont cellFont)
  {
    cellFont.setLatinFontEnabled(true);
    cellFont.setAsianFontEnabled(true);
    cellFont.setFontStyleEnabled(true);
    cellFont.setFontSizeEnabled(true);
    cellFont.setUnderlineColorEnabled(true);
    cellFont.setFontColorEnabled(true);
    cellFont.setUnderlineTypeEnabled(true);

    cellFont.setEmphasisMarkEnabled(true);
    cellFont.setStrikethroughEnabled(true);
    cellFont.setDoubleStrikethroughEnabled(true);
    cellFont.setSuperscriptEnabled(true);
    cellFont.setSubscriptEnabled(true);
    cellFont.setShadowEnabled(true);
    cellFont.setOutlineEnabled(true);
    cellFont.setEmbossEnabled(true);
    cellFont.setEngraveEnabled(true);
    cellFont.setSmallCapsEnabled(true);
    cellFont.setAllCapsEnabled(true);
    cellFont.setHiddenEnabled(true);
    cellFont.setSpacingEnabled(true);
    cellFont.setScaleEnabled(true);
    cellFont.setKerningEnabled(true);
    cellFont.setPositionEnabled(true);
  }

  /**
   * Builds a readable summary of an attribute array, with each fragment ending in ", ". Mode 3
   * appends DESCRIPTION_END instead of trimming. doc is read before attrs is checked, so it must
   * be non-null even when attrs is empty.
   */
  public static String describeAttributes(short[] attrs, int mode, DocumentModel doc)
  {
    AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
    String str = "";
    if ((attrs == null) || (attrs.length == 0)) {
      if (mode == 3)
        str = "".concat(Labels.DESCRIPTION_END);
      return str;
    }

    // Fewer than three shorts cannot hold one triple. The loops below read i+1 and i+2, so the
    // length must be a multiple of 3.
    if (attrs.length < 3) {
      if (mode == 3)
        str = "".concat(Labels.DESCRIPTION_END);
      return str;
    }

    // attributes are stored as triples: the type, then the value split over two shorts
    int bS = -2147483647;
    // When this is on, every length below prints in whole pixels.
    boolean bIs8or9 = SettingsAccessor.usePixelUnit();
    boolean bHasStyle = false;
    short[] style = new short[0];
    // only the first style entry (-307) is looked at
    for (int i = 0; i < attrs.length; i += 3) {
      short type = attrs[i];
      int styleIndex = attrIndexOf(attrs[(i + 1)], attrs[(i + 2)]);
      if (type != -307) {
        continue;
      }
      // Modes 0 and 2 print the default-style prefix for an unset style. Other negative values add
      // nothing and leave bHasStyle false, so nothing below is compared against a style.
      if ((styleIndex == Integer.MIN_VALUE) && ((mode == 0) || (mode == 2))) {
        str = "".concat(Labels.DEFAULT_STYLE).concat(" + ");
      }
      else if (styleIndex >= 0) {
        bHasStyle = true;
        if (attributeStyleManager.getStyleName(styleIndex) == null) {
          if ((mode != 0) && (mode != 2))
            str = "".concat(Labels.UNNAMED_STYLE_ALT + " + ");
          else
            str = "".concat(Labels.UNNAMED_STYLE + " + ");
        }
        else {
          str = "".concat(attributeStyleManager.getStyleName(styleIndex) + " + ");
        }
      }
      break;
    }
    // Without a style, styleId stays -1, which later selects the plain tab formatting.
    int styleId;
    if (bHasStyle) {
      styleId = findAttributeValue(
        attrs, -307);

      style = attributeStyleManager.getStyle(styleId);
    }
    else {
      styleId = -1;
    }

    boolean bU1ex47 = false;
    boolean bHasBorder = false;

    // This loop stops at the first side entry with a set value whose border lookup is non-empty.
    // bHasBorder is set by any side entry with a set value, even one whose lookup is empty.
    for (int i = 0; i < attrs.length; i += 3) {
      short type = attrs[i];
      int value = attrIndexOf(attrs[(i + 1)], attrs[(i + 2)]);
      if (((type == 47) || (type == 48) || 
        (type == 49) || 
        (type == 50) || 
        (type == 153) || 
        (type == 151)) && 
        (value != Integer.MIN_VALUE)) {
        bHasBorder = true;
        short[] array = attributeStyleManager.getLib()
          .getShortArray(268435478, value);
        if ((array != null) && (array.length != 0)) {
          bU1ex47 = true;
          // When the entry is the -2147483647 marker and the style defines none of the side types,
          // the loop stops with bS still at -2147483647. That value later rules out the all-sides
          // summary.
          if ((bHasStyle) && 
            (value == -2147483647) && 
            (!containsAttribute(style, 47)) && 
            (!containsAttribute(style, 48)) && 
            (!containsAttribute(style, 49)) && 
            (!containsAttribute(style, 50)) && 
            (!containsAttribute(style, 153)))
            break;
          // bS always takes this array's type 47 value, whichever side triggered the match.
          bS = findAttributeValue(attrs, 47);
          break;
        }
      }
    }

    int bS47 = 0;
    int bS48 = 0;
    int bS49 = 0;
    int bS50 = 0;
    int bS151 = 0;
    String bddesc = "";
    if (bHasBorder) {
      if (bHasStyle) {
        // bS47 to bS151 record which sides the style itself defines. They let a -2147483647 side
        // below be described with the first border setting name. Type 151 sets no flag.
        for (int i = 0; i < style.length; i += 3) {
          short type = style[i];
          int value = attrIndexOf(style[(i + 1)], style[(i + 2)]);
          if (((type == 47) || (type == 48) || 
            (type == 49) || 
            (type == 50) || 
            (type == 153) || 
            (type == 151)) && 
            (value != Integer.MIN_VALUE))
          {
            bHasBorder = true;
            short[] array = attributeStyleManager.getLib()
              .getShortArray(268435478, value);
            if ((array != null) && (array.length != 0)) {
              if (type == 47) {
                bS47 = 1;
              } else if (type == 50) {
                bS50 = 1;
              } else if (type == 48) {
                bS48 = 1;
              } else if (type == 49) {
                bS49 = 1;
              } else if (type == 153) {
                bS151 = 1;
              }
            }
          }
        }
      }
      String bdPrefix = "".concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[89].concat(": "));
      short[] bd = 
        attributeStyleManager.getBorderSetting(new AttributeArraySet(attrs));

      String TempBdistTop = "";
      String TempBdistBottom = "";
      String TempBdistLeft = "";
      String TempBdistRight = "";
      boolean doTWip9 = false;
      // Top and bottom distances of 1 and left and right distances of 4 are not described, nor is
      // any value at or below 0. Any described distance sets doTWip9, which turns off both the
      // shadow summary and the all-sides summary.
      int distTop = (int)attributeStyleManager.getBorderDistanceTop(bd, true);
      if ((distTop != 1) && (distTop > 0)) {
        TempBdistTop = "".concat(Integer.toString(distTop))
          .concat(UnitUtil.getPointUnitName()).concat(Labels.DISTANCE_SUFFIX);
        doTWip9 = true;
      }
      int distBottom = (int)attributeStyleManager.getBorderDistanceBottom(bd, true);
      if ((distBottom != 1) && (distBottom > 0)) {
        TempBdistBottom = "".concat(Integer.toString(distBottom))
          .concat(UnitUtil.getPointUnitName()).concat(Labels.DISTANCE_SUFFIX);
        doTWip9 = true;
      }
      int distLeft = (int)attributeStyleManager.getBorderDistanceLeft(bd, true);
      if ((distLeft != 4) && (distLeft > 0)) {
        TempBdistLeft = "".concat(Integer.toString(distLeft))
          .concat(UnitUtil.getPointUnitName()).concat(Labels.DISTANCE_SUFFIX);
        doTWip9 = true;
      }
      int distRight = (int)attributeStyleManager.getBorderDistanceRight(bd, true);
      if ((distRight != 4) && (distRight > 0)) {
        TempBdistRight = "".concat(Integer.toString(distRight))
          .concat(UnitUtil.getPointUnitName()).concat(Labels.DISTANCE_SUFFIX);
        doTWip9 = true;
      }
      // A shadowed border with no described distances is summed up as a single entry built from bS
      // instead of per side.
      if ((bd != null) && 
        (bd.length > 0) && 
        (attributeStyleManager.getBorderHasShadow(bd)) && (!doTWip9)) {
        short[] BS = attributeStyleManager.getLib()
          .getShortArray(268435478, bS);
        // If bS finds nothing, the style supplies the value instead. Its type 47 value is taken
        // from the first set side entry with a non-empty lookup.
        if (((BS == null) || (BS.length == 0)) && (bHasStyle))
        {
          for (int i = 0; i < style.length; i += 3) {
            short type = style[i];
            int value = attrIndexOf(style[(i + 1)], style[(i + 2)]);
            if (value != Integer.MIN_VALUE)
            {
              bHasBorder = true;
              short[] array = attributeStyleManager.getLib()
                .getShortArray(268435478, value);
              if ((array != null) && 
                (array.length != 0) && 
                ((type == 47) || (type == 48) || (type == 49) || 
                (type == 50) || (type == 153) || (type == 151)))
              {
                bS = findAttributeValue(style, 
                  47);

                break;
              }
            }
          }
        }

        short[] bs = attributeStyleManager.getLib()
          .getShortArray(268435478, bS);
        // If the bS lookup is null, or no side in attrs had a lookup result, the border is
        // described with the first setting name only.
        if ((bs != null) && (bU1ex47)) {
          String desc = bdPrefix.concat(WpObjectConst.NAME_BORDER_SETTING[1])
            .concat(": ").concat("( ").concat(Labels.SHADOW);
          if (attributeStyleManager.getBorderLineType(bs) >= 0) {
            desc = desc.concat(
              WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
              .getBorderLineType(bs)]);
          }
          bddesc = desc.concat(", ")
            .concat(ColorNames.getName(attributeStyleManager.getBorderColor(bs))).concat(", ")
            .concat(nullIfEmpty(Float.toString(attributeStyleManager.getBorderWidth(bs))))
            .concat(UnitUtil.getPointUnitName()).concat(" ), ");
        } else {
          bddesc = bdPrefix.concat(WpObjectConst.NAME_BORDER_SETTING[0]).concat(", ");
        }

      }
      else {
        String bd47desc = "";
        String bd48desc = "";
        String bd49desc = "";
        String bd50desc = "";
        String bd151desc = "";

        for (int i = 0; i < attrs.length; i += 3) {
          short type = attrs[i];
          int value = attrIndexOf(attrs[(i + 1)], attrs[(i + 2)]);
          switch (type) {
          case 47:
            // A side is described only when it has a non-negative value and some side in attrs had
            // a non-empty lookup. The shadow mark comes from the shared setting bd.
            if ((value >= 0) && (bU1ex47))
            {
              short[] bd47 = attributeStyleManager.getLib()
                .getShortArray(268435478, value);
              if (bd47 != null) {
                bd47desc = bd47desc.concat(WpObjectConst.BORDERSIDE[0]).concat(": ")
                  .concat("( ");
                if (attributeStyleManager.getBorderHasShadow(bd)) {
                  bd47desc = bd47desc.concat(Labels.SHADOW);
                }
                if (attributeStyleManager.getBorderLineType(bd47) >= 0) {
                  bd47desc = bd47desc.concat(
                    WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
                    .getBorderLineType(bd47)]);
                }

                bd47desc = bd47desc.concat(", ")
                  .concat(ColorNames.getName(attributeStyleManager
                  .getBorderColor(bd47))).concat(", ")
                  .concat(nullIfEmpty(Float.toString(
                  attributeStyleManager.getBorderWidth(bd47))))
                  .concat(UnitUtil.getPointUnitName());

                if (TempBdistTop.length() > 0) {
                  bd47desc = bd47desc.concat(", ")
                    .concat(Labels.DISTANCE).concat(": ")
                    .concat(TempBdistTop);
                }

                bd47desc = bd47desc.concat(" ), ");
              }
            } else if ((value == -2147483647) && 
              (bS47 != 0)) {
              bd47desc = bd47desc
                .concat(WpObjectConst.BORDERSIDE[0]).concat(": ")
                .concat("( ")
                .concat(WpObjectConst.NAME_BORDER_SETTING[0])
                .concat(" ), ");
            }

            break;
          case 48:
            if ((value >= 0) && (bU1ex47)) {
              short[] bd48 = attributeStyleManager.getLib()
                .getShortArray(268435478, value);
              if (bd48 != null) {
                bd48desc = bd48desc.concat(WpObjectConst.BORDERSIDE[1]).concat(": ")
                  .concat("( ");
                if (attributeStyleManager.getBorderHasShadow(bd)) {
                  bd48desc = bd48desc.concat(Labels.SHADOW);
                }
                if (attributeStyleManager.getBorderLineType(bd48) >= 0) {
                  bd48desc = bd48desc.concat(
                    WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
                    .getBorderLineType(bd48)]);
                }

                bd48desc = bd48desc.concat(", ")
                  .concat(ColorNames.getName(attributeStyleManager
                  .getBorderColor(bd48))).concat(", ")
                  .concat(nullIfEmpty(Float.toString(
                  attributeStyleManager.getBorderWidth(bd48))))
                  .concat(UnitUtil.getPointUnitName());

                if (TempBdistBottom.length() > 0) {
                  bd48desc = bd48desc.concat(", ")
                    .concat(Labels.DISTANCE).concat(": ")
                    .concat(TempBdistBottom);
                }

                bd48desc = bd48desc.concat(" ), ");
              }
            } else if ((value == -2147483647) && 
              (bS48 != 0)) {
              bd48desc = bd48desc
                .concat(WpObjectConst.BORDERSIDE[1]).concat(": ")
                .concat("( ")
                .concat(WpObjectConst.NAME_BORDER_SETTING[0])
                .concat(" ), ");
            }

            break;
          case 49:
            if ((value >= 0) && (bU1ex47)) {
              short[] bd49 = attributeStyleManager.getLib()
                .getShortArray(268435478, value);
              if (bd49 != null) {
                bd49desc = bd49desc.concat(WpObjectConst.BORDERSIDE[2]).concat(": ")
                  .concat("( ");
                if (attributeStyleManager.getBorderHasShadow(bd)) {
                  bd49desc = bd49desc.concat(Labels.SHADOW);
                }
                if (attributeStyleManager.getBorderLineType(bd49) >= 0) {
                  bd49desc = bd49desc.concat(
                    WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
                    .getBorderLineType(bd49)]);
                }

                bd49desc = bd49desc.concat(", ")
                  .concat(ColorNames.getName(attributeStyleManager
                  .getBorderColor(bd49))).concat(", ")
                  .concat(nullIfEmpty(Float.toString(
                  attributeStyleManager.getBorderWidth(bd49))))
                  .concat(UnitUtil.getPointUnitName());

                if (TempBdistLeft.length() > 0) {
                  bd49desc = bd49desc.concat(", ")
                    .concat(Labels.DISTANCE).concat(": ")
                    .concat(TempBdistLeft);
                }

                bd49desc = bd49desc.concat(" ), ");
              }
            } else if ((value == -2147483647) && 
              (bS49 != 0)) {
              bd49desc = bd49desc
                .concat(WpObjectConst.BORDERSIDE[2]).concat(": ")
                .concat("( ")
                .concat(WpObjectConst.NAME_BORDER_SETTING[0])
                .concat(" ), ");
            }

            break;
          case 50:
            if ((value >= 0) && (bU1ex47)) {
              short[] bd50 = attributeStyleManager.getLib()
                .getShortArray(268435478, value);
              if (bd50 != null) {
                bd50desc = bd50desc.concat(WpObjectConst.BORDERSIDE[3]).concat(": ")
                  .concat("( ");
                if (attributeStyleManager.getBorderHasShadow(bd)) {
                  bd50desc = bd50desc.concat(Labels.SHADOW);
                }
                if (attributeStyleManager.getBorderLineType(bd50) >= 0) {
                  bd50desc = bd50desc.concat(
                    WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
                    .getBorderLineType(bd50)]);
                }

                bd50desc = bd50desc.concat(", ")
                  .concat(ColorNames.getName(attributeStyleManager
                  .getBorderColor(bd50))).concat(", ")
                  .concat(nullIfEmpty(Float.toString(
                  attributeStyleManager.getBorderWidth(bd50))))
                  .concat(UnitUtil.getPointUnitName());

                if (TempBdistRight.length() > 0) {
                  bd50desc = bd50desc.concat(", ")
                    .concat(Labels.DISTANCE).concat(": ")
                    .concat(TempBdistRight);
                }

                bd50desc = bd50desc.concat(" ), ");
              }
            } else if ((value == -2147483647) && 
              (bS50 != 0)) {
              bd50desc = bd50desc
                .concat(WpObjectConst.BORDERSIDE[3]).concat(": ")
                .concat("( ")
                .concat(WpObjectConst.NAME_BORDER_SETTING[0])
                .concat(" ), ");
            }

            break;
          case 153:
            if ((value >= 0) && (bU1ex47)) {
              short[] bd151 = attributeStyleManager.getLib()
                .getShortArray(268435478, value);
              if (bd151 != null) {
                bd151desc = bd151desc.concat(WpObjectConst.BORDERSIDE[4]).concat(": ")
                  .concat("( ");
                if (attributeStyleManager.getBorderHasShadow(bd)) {
                  bd151desc = bd151desc.concat(Labels.SHADOW);
                }
                if (attributeStyleManager.getBorderLineType(bd151) >= 0) {
                  bd151desc = bd151desc.concat(
                    WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
                    .getBorderLineType(bd151)]);
                }

                bd151desc = bd151desc.concat(", ")
                  .concat(ColorNames.getName(attributeStyleManager
                  .getBorderColor(bd151))).concat(", ")
                  .concat(nullIfEmpty(Float.toString(
                  attributeStyleManager.getBorderWidth(bd151))))
                  .concat(UnitUtil.getPointUnitName());

                // Type 153 reuses the top distance.
                if (TempBdistTop.length() > 0) {
                  bd151desc = bd151desc.concat(", ")
                    .concat(Labels.DISTANCE).concat(": ")
                    .concat(TempBdistTop);
                }

                bd151desc = bd151desc.concat(" ), ");
              }
            } else if ((value == -2147483647) && 
              (bS151 != 0)) {
              bd151desc = bd151desc
                .concat(WpObjectConst.BORDERSIDE[4]).concat(": ")
                .concat("( ")
                .concat(WpObjectConst.NAME_BORDER_SETTING[0])
                .concat(" ), ");
            }
            break;
          default:
            break;
          }

        }

        // The four main sides collapse into one summary when each has text and all match from the
        // third character on. Type 153 text is left out of the summary.
        if ((bU1ex47) && 
          (!doTWip9) && bS != -2147483647 && 
          (bd47desc.length() > 0) && (bd48desc.length() > 0) && 
          (bd49desc.length() > 0) && (bd50desc.length() > 0) && 
          (bd47desc.substring(2).equals(bd48desc.substring(2))) && 
          (bd48desc.substring(2).equals(bd49desc.substring(2))) && 
          (bd49desc.substring(2).equals(bd50desc.substring(2)))) {
          short[] bs = attributeStyleManager.getLib()
            .getShortArray(268435478, 
            bS);
          String desc = bdPrefix.concat(WpObjectConst.NAME_BORDER_SETTING[1]).concat(": ")
            .concat("( ");
          if (attributeStyleManager.getBorderLineType(bs) >= 0) {
            desc = desc.concat(
              WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
              .getBorderLineType(bs)]);
          }
          bddesc = desc.concat(", ")
            .concat(ColorNames.getName(attributeStyleManager.getBorderColor(bs))).concat(", ")
            .concat(nullIfEmpty(Float.toString(attributeStyleManager.getBorderWidth(bs))))
            .concat(UnitUtil.getPointUnitName()).concat(" ), ");
        } else {
          String allSides = bdPrefix.concat(bd47desc).concat(bd48desc).concat(bd49desc)
            .concat(bd50desc).concat(bd151desc);
          // If no side produced text, bddesc stays empty instead of holding the bare prefix.
          bddesc = allSides.equals(WpObjectConst.ATTRIBUTE_KEY_NAMES[89].concat(": ")) ? "" : allSides;
        }
      }
    }
    boolean IsU1andSha = false;
    for (int i = 0; i < attrs.length; i += 3) {
      short t1 = attrs[i];
      int indx = attrIndexOf(attrs[(i + 1)], attrs[(i + 2)]);
      switch (t1) {
      case -488:
        // -488 adds the mark only when -487 is absent, and -487 adds it only for the value 2. So
        // when -487 is present, -488 never adds it.
        if ((indx != Integer.MIN_VALUE) && 
          (findAttributeValue(attrs, -487) == Integer.MIN_VALUE))
        {
          str = str.concat(ResourceIds.FORMAT_MARK).concat(", ");
        }
        break;
      case -487:
        if ((indx != Integer.MIN_VALUE) && (indx == 2))
        {
          str = str.concat(ResourceIds.FORMAT_MARK).concat(", ");
        }
        break;
      case -329:
        if (indx != Integer.MIN_VALUE) {
          // indx indexes NAME_ALIGNMENT directly, so it must lie inside that table. The same holds
          // for LINE_SPACE and WORDALIGNMENT further down.
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[77]).concat(": ")
            .concat(WpObjectConst.NAME_ALIGNMENT[indx]).concat(", ");
        }
        break;
      case -328:
        if (indx != Integer.MIN_VALUE) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[67]).concat(": ")
            .concat(Integer.toString(indx)).concat(", ");
        }
        break;
      case -327:
        if (indx != Integer.MIN_VALUE) {
          // The low bit picks the unit. An even value holds an absolute length and an odd value
          // holds a character count, and indx >> 1 is the amount in hundredths. When
          // useCharUnitForZero is on, a zero goes to the character branch instead.
          if (((indx & 0x1) == 0) && ((indx != 0) || (!SettingsAccessor.useCharUnitForZero()))) {
            if (bIs8or9) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[71]).concat(": ")
                .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                (double)(int)((indx >> 1) / 100.0F * 1.3333536F + 0.5))))
                .concat(UnitUtil.getPixelUnitName()).concat(", ");
              break;
            }
            // A zero or negative length is left out unless mode is -1 or a style is present.
            if ((indx <= 0) && (mode != -1) && (!bHasStyle)) {
              break;
            }
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[71]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
              UnitUtil.toDisplayUnit((indx >> 1) / 100.0F))))
              .concat(UnitUtil.getDefaultUnitName()).concat(", ");
            break;
          }
          if (bIs8or9) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[71]).concat(": ")
              .concat(UnitUtil.formatDecimal(2,
              (double)(int)(UnitUtil.charToPoint((indx >> 1) / 100.0F) * 1.3333536F + 0.5)))
              .concat(UnitUtil.getPixelUnitName()).concat(", ");
            break;
          }
          // The character branch uses a limit of 1 instead of 0, because the odd value 1 still
          // encodes zero characters.
          if ((indx <= 1) && (mode != -1) && (!bHasStyle)) {
            break;
          }
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[71]).concat(": ")
            .concat(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F))
            .concat(UnitUtil.getCharUnitName()).concat(", ");
        }
        break;
      case -326:
        if (indx != Integer.MIN_VALUE) {
          if (((indx & 0x1) == 0) && ((indx != 0) || (!SettingsAccessor.useCharUnitForZero()))) {
            if (bIs8or9) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[72]).concat(": ")
                .concat(UnitUtil.formatDecimal(2,
                (double)(int)((indx >> 1) / 100.0F * 1.3333536F + 0.5)))
                .concat(UnitUtil.getPixelUnitName()).concat(", ");
              break;
            }
            if ((indx <= 0) && (mode != -1) && (!bHasStyle)) {
              break;
            }
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[72]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
              UnitUtil.toDisplayUnit((indx >> 1) / 100.0F))))
              .concat(UnitUtil.getDefaultUnitName()).concat(", ");
            break;
          }
          if (bIs8or9) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[72]).concat(": ")
              .concat(UnitUtil.formatDecimal(2,
              (double)(int)(UnitUtil.charToPoint((indx >> 1) / 100.0F) * 1.3333536F + 0.5)))
              .concat(UnitUtil.getPixelUnitName()).concat(", ");
            break;
          }
          if ((indx <= 1) && (mode != -1) && (!bHasStyle)) {
            break;
          }
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[72]).concat(": ")
            .concat(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F))
            .concat(UnitUtil.getCharUnitName()).concat(", ");
        }
        break;
      case -325:
        if (indx != Integer.MIN_VALUE) {
          boolean sameAsStyle = false;
          // Only the amounts are compared, since both sides are shifted right by one. A value that
          // differs from the style only in its unit bit counts as unchanged and is not described.
          if ((bHasStyle) && 
            (attributeStyleManager.getAttribute(
            new AttributeArraySet(style), -325) >> 1 == indx >> 1)) {
            sameAsStyle = true;
          }
          if (!sameAsStyle) {
            // The sign picks the label: a negative value uses key name 70 and a positive one uses
            // 69. Zero gets 69 only when mode is -1 or a style is present; otherwise no label is
            // added.
            if ((indx <= 0) && ((indx != 0) || ((mode != -1) && (!bHasStyle)))) {
              if (indx < 0) {
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[70]).concat(": ");
              }
            } else {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[69]).concat(": ");
            }
            if (((indx & 0x1) == 0) && ((indx != 0) || (!SettingsAccessor.useCharUnitForZero()))) {
              if (bIs8or9) {
                str = str.concat(UnitUtil.formatDecimal(2,
                  (double)(int)(Math.abs(indx >> 1) / 100.0F * 1.3333536F + 0.5)))
                  .concat(UnitUtil.getPixelUnitName()).concat(", ");
                break;
              }
              if ((Math.abs(indx) <= 0) && (mode != -1) && (!bHasStyle)) {
                break;
              }
              str = str.concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                UnitUtil.toDisplayUnit(Math.abs(indx >> 1) / 100.0F))))
                .concat(UnitUtil.getDefaultUnitName()).concat(", ");
              break;
            }
            if (bIs8or9) {
              str = str.concat(UnitUtil.formatDecimal(2,
                (double)(int)(UnitUtil.charToPoint(Math.abs(indx >> 1) / 100.0F) * 1.3333536F
                + 0.5))).concat(UnitUtil.getPixelUnitName()).concat(", ");
              break;
            }
            if ((Math.abs(indx) <= 1) && (mode != -1) && (!bHasStyle)) {
              break;
            }
            str = str.concat(UnitUtil.formatDecimal(2, Math.abs(indx >> 1) / 100.0F))
              .concat(UnitUtil.getCharUnitName()).concat(", ");
          }
        }
        break;
      case -324:
        if (indx != Integer.MIN_VALUE) {
          boolean sameAsStyle = false;
          if ((bHasStyle) && 
            (attributeStyleManager.getAttribute(
            new AttributeArraySet(style), -324) >> 1 == indx >> 1)) {
            sameAsStyle = true;
          }
          if (!sameAsStyle) {
            // An automatic spacing is reported as such, and its stored number is not printed.
            if (attributeStyleManager.getParaIsBeforeSpaceAuto(
              new AttributeArraySet(attrs)))
            {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[73]).concat(": ")
                .concat(Labels.AUTO).concat(", ");
              break;
            }
            if (((indx & 0x1) == 0) && ((indx != 0) || (!SettingsAccessor.useCharUnitForZero()))) {
              if (bIs8or9) {
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[73]).concat(": ")
                  .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                  (double)(int)((indx >> 1) / 100.0F * 1.3333536F + 0.5))))
                  .concat(UnitUtil.getPixelUnitName()).concat(", ");
                break;
              }
              if ((indx <= 0) && (mode != -1) && (!bHasStyle)) {
                break;
              }
              // Unlike the indents, this even branch prints the hundredths directly with the point
              // unit and no toDisplayUnit step. The odd branch further down uses the line unit.
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[73]).concat(": ")
                .concat(nullIfEmpty(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F)))
                .concat(UnitUtil.getPointUnitName()).concat(", ");
              break;
            }
            if (bIs8or9) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[73]).concat(": ")
                .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                (double)(int)(UnitUtil.charToPoint((indx >> 1) / 100.0F) * 1.3333536F + 0.5))))
                .concat(UnitUtil.getPixelUnitName()).concat(", ");
              break;
            }
            if ((indx <= 0) && (mode != -1) && (!bHasStyle)) {
              break;
            }
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[73]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F)))
              .concat(UnitUtil.getLineUnitName()).concat(", ");
          }
        }
        break;
      case -323:
        if (indx != Integer.MIN_VALUE) {
          boolean sameAsStyle = false;
          if ((bHasStyle) && 
            (attributeStyleManager.getAttribute(
            new AttributeArraySet(style), -323) >> 1 == indx >> 1)) {
            sameAsStyle = true;
          }
          if (!sameAsStyle) {
            if (attributeStyleManager.getParaIsAfterSpaceAuto(
              new AttributeArraySet(attrs)))
            {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[74]).concat(": ")
                .concat(Labels.AUTO).concat(", ");
              break;
            }
            if (((indx & 0x1) == 0) && ((indx != 0) || (!SettingsAccessor.useCharUnitForZero()))) {
              if (bIs8or9) {
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[74]).concat(": ")
                  .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                  (double)(int)((indx >> 1) / 100.0F * 1.3333536F + 0.5))))
                  .concat(UnitUtil.getPixelUnitName()).concat(", ");
                break;
              }
              if ((indx <= 0) && (mode != -1) && (!bHasStyle)) {
                break;
              }
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[74]).concat(": ")
                .concat(nullIfEmpty(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F)))
                .concat(UnitUtil.getPointUnitName()).concat(", ");
              break;
            }
            if (bIs8or9) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[74]).concat(": ")
                .concat(nullIfEmpty(UnitUtil.formatDecimal(2,
                (double)(int)(UnitUtil.charToPoint((indx >> 1) / 100.0F) * 1.3333536F + 0.5))))
                .concat(UnitUtil.getPixelUnitName()).concat(", ");
              break;
            }
            if ((indx <= 1) && (mode != -1) && (!bHasStyle)) {
              break;
            }
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[74]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2, (indx >> 1) / 100.0F)))
              .concat(UnitUtil.getLineUnitName()).concat(", ");
          }
        }
        break;
      case -322:
        if (indx != Integer.MIN_VALUE)
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[75]).concat(": ")
            .concat(WpObjectConst.LINE_SPACE[indx]).concat(", ");
        break;
      case -321:
        if ((indx != Integer.MIN_VALUE) && 
          (indx >= 0)) {
          int linespacerule = 
            findAttributeValue(
            attrs, -322);
          // The unit depends on the -322 rule read from the same array. Rules 3 and 4 print
          // points, and any other rule prints a multiple. For example, 150 prints as 1.50.
          if ((linespacerule != 3) && (linespacerule != 4))
          {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[76]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2, indx / 100.0F)))
              .concat(UnitUtil.getMultipleUnitName()).concat(", ");
          } else {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[76]).concat(": ")
              .concat(nullIfEmpty(UnitUtil.formatDecimal(2, indx / 100.0F)))
              .concat(UnitUtil.getPointUnitName()).concat(", ");
          }
        }
        break;
      case -320:
        if (indx != Integer.MIN_VALUE) {
          boolean is = false;
          boolean ir = false;
          boolean isgrid = false;
          if (bHasStyle) {
            AttributeArraySet styleAttrs = new AttributeArraySet(style);
            is = 
              attributeStyleManager.isNoSpaceBetweenSamePara(styleAttrs);
            ir = 
              attributeStyleManager.isAutoFitRightIndentToGrid(styleAttrs);
            isgrid = 
              attributeStyleManager.isParaSnapToGrid(styleAttrs);
          }
          // Each high bit (0x8, 0x10, 0x20) says the matching low bit (0x1, 0x2, 0x4) is
          // specified. Text is added only when the specified value differs from the style's
          // setting. Without a style all three compare as false, so only the "on" forms can
          // appear.
          if ((indx & 0x8) != 0) {
            if ((indx & 0x1) == 1) {
              if (!is)
                str = str.concat(Labels.NO_SPACE_BETWEEN_SAME_PARA).concat(", ");
            }
            else if (((indx & 0x1) == 0) && (is))
              str = str.concat(Labels.SPACE_BETWEEN_SAME_PARA).concat(", ");
          }
          if ((indx & 0x10) != 0) {
            if ((indx & 0x2) == 2) {
              if (!ir)
                str = str.concat(Labels.AUTO_FIT_RIGHT_INDENT).concat(", ");
            }
            else if (((indx & 0x2) == 0) && (ir))
              str = str.concat(Labels.NO_AUTO_FIT_RIGHT_INDENT).concat(", ");
          }
          if ((indx & 0x20) != 0)
            if ((indx & 0x4) == 4) {
              if (!isgrid)
                str = str.concat(WpObjectConst.ATTRIBUTE_EXT_KEY_NAMES[4]).concat(", ");
            }
            else if (((indx & 0x4) == 0) && (isgrid))
            {
              str = str.concat(Labels.NO_SNAP_TO_GRID).concat(", ");
            }
        }
        break;
      case -319:
        if (indx != Integer.MIN_VALUE) {
          boolean isolatedPage = false;
          boolean keepWithNext = false;
          boolean keepInPage = false;
          boolean beginWithNewPage = false;
          boolean showLineNum = false;
          boolean keepWord = false;
          if (bHasStyle) {
            AttributeArraySet styleAttrs = new AttributeArraySet(style);
            isolatedPage = 
              attributeStyleManager.isIsolatedParaControl(styleAttrs);
            keepWithNext = 
              attributeStyleManager.isInSamePageWithNextPara(styleAttrs);
            keepInPage = 
              attributeStyleManager.isNoNewPageInPara(styleAttrs);
            beginWithNewPage = 
              attributeStyleManager.isNewPageBeforePara(styleAttrs);

            showLineNum = 
              attributeStyleManager.isNoLinenumber(styleAttrs);
            keepWord = attributeStyleManager.isNoDispartWord(styleAttrs);
          }

          // This uses the same scheme with six flags: bits 0x40 to 0x800 mark bits 0x1 to 0x20 as
          // specified. For example, indx 0x41 adds key name 81 unless the style already sets that
          // flag.
          if ((indx & 0x40) != 0) {
            if ((indx & 0x1) == 1) {
              if (!isolatedPage)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[81]).concat(", ");
            }
            else if (isolatedPage) {
              str = str.concat(Labels.NO_ISOLATED_PARA_CONTROL).concat(", ");
            }
          }
          if ((indx & 0x80) != 0) {
            if ((indx & 0x2) == 2) {
              if (!keepWithNext)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[83]).concat(", ");
            }
            else if (keepWithNext) {
              str = str.concat(Labels.NOT_SAME_PAGE_WITH_NEXT).concat(", ");
            }
          }
          if ((indx & 0x100) != 0)
            if ((indx & 0x4) == 4) {
              if (!keepInPage)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[82]).concat(", ");
            }
            else if (keepInPage) {
              str = str.concat(Labels.ALLOW_NEW_PAGE_IN_PARA).concat(", ");
            }
          if ((indx & 0x200) != 0) {
            if ((indx & 0x8) == 8) {
              if (!beginWithNewPage)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[84]).concat(", ");
            }
            else if (beginWithNewPage) {
              str = str.concat(Labels.NO_NEW_PAGE_BEFORE_PARA).concat(", ");
            }
          }
          if ((indx & 0x400) != 0) {
            if ((indx & 0x10) == 16) {
              if (!showLineNum)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[85]).concat(", ");
            }
            else if (showLineNum) {
              str = str.concat(Labels.WITH_LINE_NUMBER).concat(", ");
            }
          }
          if ((indx & 0x800) != 0)
            if ((indx & 0x20) == 32) {
              if (!keepWord)
                str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[86]).concat(", ");
            }
            else if (keepWord)
              str = str.concat(Labels.ALLOW_DISPART_WORD).concat(", ");
        }
        break;
      case -318:
        if (indx != Integer.MIN_VALUE) {
          boolean controlStartEnd = false;
          boolean englishNewLine = false;
          boolean punctuationOverflow = false;
          boolean punctuationCompress = false;
          boolean chineseEnglishSpace = false;
          boolean chineseNumberSpace = false;
          if (bHasStyle) {
            AttributeArraySet styleAttrs = new AttributeArraySet(style);
            controlStartEnd = attributeStyleManager.isControlStartEndChar(styleAttrs);
            englishNewLine = attributeStyleManager.isAllowEnglishNewLineInWord(styleAttrs);
            punctuationOverflow = attributeStyleManager.isAllowPunctuationOverflow(styleAttrs);
            punctuationCompress = attributeStyleManager.isAllowLineStartPuncuationCompress(styleAttrs);
            chineseEnglishSpace = attributeStyleManager.isAutoFitChineseEnglishSpace(styleAttrs);
            chineseNumberSpace = attributeStyleManager.isAutoFitChineseNumberSpace(styleAttrs);
          }
          // This uses the same specified-bit scheme as the paragraph flags above, with the texts
          // taken from the two ATTRIBUTE_PARA_CHINESESETTING tables.
          if ((indx & 0x40) != 0) {
            if ((indx & 0x1) == 1) {
              if (!controlStartEnd)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[0]).concat(", ");
            }
            else if (((indx & 0x1) == 0) && (controlStartEnd)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[0]).concat(", ");
            }
          }
          if ((indx & 0x80) != 0) {
            if ((indx & 0x2) == 2) {
              if (!englishNewLine)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[1]).concat(", ");
            }
            else if (englishNewLine) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[1]).concat(", ");
            }
          }
          if ((indx & 0x100) != 0) {
            if ((indx & 0x4) == 4) {
              if (!punctuationOverflow)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[2]).concat(", ");
            }
            else if (((indx & 0x4) == 0) && (punctuationOverflow)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[2]).concat(", ");
            }
          }
          if ((indx & 0x200) != 0) {
            if ((indx & 0x8) == 8) {
              if (!punctuationCompress)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[3]).concat(", ");
            }
            else if (punctuationCompress) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[3]).concat(", ");
            }
          }
          if ((indx & 0x400) != 0) {
            if ((indx & 0x10) == 16) {
              if (!chineseEnglishSpace)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[4]).concat(", ");
            }
            else if (((indx & 0x10) == 0) && (chineseEnglishSpace)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[4]).concat(", ");
            }
          }
          if ((indx & 0x800) != 0) {
            if ((indx & 0x20) == 32) {
              if (!chineseNumberSpace)
                str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[5]).concat(", ");
            }
            else if (((indx & 0x20) == 0) && (chineseNumberSpace)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING_NON[5]).concat(", ");
            }
          }
        }
        break;
      case -317:
        if (indx != Integer.MIN_VALUE) {
          str = str.concat(WpObjectConst.ATTRIBUTE_PARA_CHINESESETTING[6]).concat(": ")
            .concat(WpObjectConst.WORDALIGNMENT[indx]).concat(", ");
        }
        break;
      case -306:
        if (indx != Integer.MIN_VALUE) {
          if ((indx & 0x1) == 1)
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[3]).concat(", ");
          else if (((indx & 0x1) == 0) && ((mode == -1) || (bHasStyle))) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[3]))
              .concat(", ");
          }
        }
        break;
      case -305:
        if (indx != Integer.MIN_VALUE) {
          if ((indx & 0x1) == 1)
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[4]).concat(", ");
          else if (((indx & 0x1) == 0) && ((mode == -1) || (bHasStyle))) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[4]))
              .concat(", ");
          }
        }
        break;
      case -11:
      case -302:
      case -304:
        // the font size is described only once
        if ((indx != Integer.MIN_VALUE) && 
          (!IsU1andSha)) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[2]).concat(": ");
          // Sizes are stored in thousandths, so 10500 becomes 10.5. An exact float match in
          // SIZE_EN prints the entry at the same index of SIZE_CH; otherwise the size prints with
          // one decimal and the point unit.
          float sizeValue = indx / 1000.0F;
          boolean found = false;
          IsU1andSha = true;

          int length = WpFuncsConst.SIZE_EN.length;
          for (int i1 = 0; i1 < length; i1++) {
            if (sizeValue != WpFuncsConst.SIZE_EN[i1]) {
              continue;
            }
            str = str.concat(WpFuncsConst.SIZE_CH[i1]).concat(", ");
            found = true;
            break;
          }

          if (!found) {
            str = str.concat(UnitUtil.formatDecimal(1, sizeValue) + 
              UnitUtil.getPointUnitName()).concat(", ");
          }
        }
        break;
      case -303:
        if (indx != Integer.MIN_VALUE) {
          // -2147483647 is Integer.MIN_VALUE + 1, a marker separate from the unset value. For
          // colors it prints the automatic color, and only in mode -1 or when a style is present.
          if (indx == -2147483647)
          {
            if ((mode == -1) || (bHasStyle)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[5]).concat(": ")
                .concat(InsertLabels.AUTO_COLOR).concat(", ");
            }
          }
          else {
            Color color = ShareObject.getColor(indx);
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[5]).concat(": ")
              .concat(ColorNames.getName(color)).concat(", ");
          }
        }
        break;
      case -301:
        // An underline type of 0 or below is described only in mode -1 or with a style, and then
        // as entry 0 of NAME_UNDERLINE_TYPE.
        if (indx != Integer.MIN_VALUE)
          if (indx > 0) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[9]).concat(": ")
              .concat(WpObjectConst.NAME_UNDERLINE_TYPE[indx]).concat(", ");
          }
          else if ((mode == -1) || (bHasStyle)) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[9]).concat(": ")
              .concat(WpObjectConst.NAME_UNDERLINE_TYPE[0]).concat(", ");
          }

        break;
      case -299:
        if (indx != Integer.MIN_VALUE) {
          if (indx == -2147483647)
          {
            if ((mode == -1) || (bHasStyle)) {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[8]).concat(": ")
                .concat(InsertLabels.AUTO_COLOR).concat(", ");
            }
          }
          else {
            Color color = ShareObject.getColor(indx);
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[8]).concat(": ")
              .concat(ColorNames.getName(color)).concat(", ");
          }
        }
        break;
      case -298:
        // Values outside 0 to 2 add nothing.
        if (indx != Integer.MIN_VALUE)
          if (indx == 0) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[10])
              .concat("/").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[11])).concat(", ");
          }
          else if (indx == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[10]).concat(", ");
          }
          else if (indx == 2) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[11]).concat(", ");
          }

        break;
      case -297:
        if (indx != Integer.MIN_VALUE)
          if (indx == 0) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[12]))
              .concat("/").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[13]).concat(", ");
          }
          else if (indx == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[12]).concat(", ");
          }
          else if (indx == 2) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[13]).concat(", ");
          }

        break;
      case -296:
        if (indx != Integer.MIN_VALUE) {
          boolean shadow = false;
          boolean hollow = false;
          boolean emboss = false;
          boolean engrave = false;
          if (bHasStyle) {
            AttributeArraySet styleAttrs = new AttributeArraySet(style);
            shadow = 
              attributeStyleManager.isShadow(styleAttrs);
            hollow = 
              attributeStyleManager.isHollow(styleAttrs);
            emboss = 
              attributeStyleManager.isEmboss(styleAttrs);
            engrave = 
              attributeStyleManager.isEngrave(styleAttrs);
          }
          // Shadow and hollow are listed whenever their bit is set. Their "not" form appears only
          // when the style has them on.
          if ((indx & 0x1) == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[14]).concat(", ");
          }
          else if (((indx & 0x1) == 0) && (shadow)) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[14]))
              .concat(", ");
          }

          if ((indx & 0x2) == 2) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[15]).concat(", ");
          }
          else if (((indx & 0x2) == 0) && (hollow)) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[15]))
              .concat(", ");
          }

          // Emboss and engrave are read from the whole low nibble, with 4 for one and 8 for the
          // other. The "not" form needs the style to have both on.
          if ((indx & 0xF) == 4) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[16]).concat(", ");
          }
          else if ((indx & 0xF) == 8) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[17]).concat(", ");
          }
          else if (((indx & 0xF) == 0) && (emboss) && (engrave)) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[16])
              .concat("/").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[17])).concat(", ");
          }
        }

        break;
      case -295:
        if (indx != Integer.MIN_VALUE)
          if (indx == 0) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[19]))
              .concat(", ");
          }
          else if (indx == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[18]).concat(", ");
          }
          else if (indx == 2) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[19]).concat(", ");
          }

        break;
      case -294:
        if (indx != Integer.MIN_VALUE)
          if (indx == 0) {
            str = str.concat(Labels.NOT_PREFIX.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[20]))
              .concat(", ");
          }
          else if (indx == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[20]).concat(", ");
          }

        break;
      case -293:
        if (indx != Integer.MIN_VALUE)
          str = (indx == 0
            ? str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[22]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_SPACING[2])
            : indx > 0
            ? str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[22]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_SPACING[0])
            : str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[22]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_SPACING[1]))
            .concat(indx / 100 == indx / 100.0F ? Integer.toString(Math.abs(indx) / 100)
            : nullIfEmpty(Float.toString(Math.abs(indx) / 100.0F)))
            .concat(UnitUtil.getPointUnitName()).concat(", ");

        break;
      case -292:
        if (indx != Integer.MIN_VALUE) {
          // The sign picks the entry: 0 uses entry 2, a positive value uses 0 and a negative one
          // uses 1. For example, -350 prints entry 1 followed by 3.50.
          str = (indx == 0
            ? str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[23]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_POSITION[2])
            : indx > 0
            ? str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[23]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_POSITION[0])
            : str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[23]).concat(": ")
            .concat(WpObjectConst.NAME_FONT_POSITION[1]))
            .concat(UnitUtil.formatDecimal(2, Math.abs(indx) / 100.0F))
            .concat(UnitUtil.getPointUnitName()).concat(", ");
        }
        break;
      case -290:
        if (indx != Integer.MIN_VALUE) {
          // The value is stored as a whole percent. For example, 90 prints as the label followed
          // directly by "90%".
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[21]).concat(Integer.toString(indx))
            .concat("%").concat(", ");
        }

        break;
      case -289:
        if (indx != Integer.MIN_VALUE)
          if (indx == 0) {
            str = str.concat(Labels.NO_SNAP_TO_GRID).concat(", ");
          }
          else if (indx == 1) {
            str = str.concat(WpObjectConst.ATTRIBUTE_EXT_KEY_NAMES[4]).concat(", ");
          }

        break;
      case -288:
        // Integer division truncates toward zero, so every value from -199 to 199 is skipped. A
        // value of 250 is described as 2.50.
        if ((indx != Integer.MIN_VALUE) && (indx / 100 != 0) && 
          (indx / 100 != 1)) {
          String desc = UnitUtil.formatDecimal(2, 
            indx / 100.0F);
          String desc0 = UnitUtil.getSizeName(false, indx / 100.0F, 0);
          // When getSizeName returns the same text as the formatted number, the number is printed
          // with the point unit. Otherwise the returned name is printed in its place.
          if (desc.equals(desc0)) {
            str = str.concat(Labels.SIZE_PREFIX).concat(" ").concat(desc)
              .concat(UnitUtil.getPointUnitName()).concat(", ");
          }
          else {
            str = str.concat(Labels.SIZE_PREFIX).concat(desc0).concat(", ");
          }
        }
        break;
      case -287:
        // Unlike the other cases, an unset value here is still described, using the first border
        // setting name.
        if (indx == Integer.MIN_VALUE) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[220]).concat(": ")
            .concat(WpObjectConst.NAME_BORDER_SETTING[0]).concat(", ");
        }
        else if (indx == -2147483647) {
          if ((mode == -1) || (bHasStyle)) {
            str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[220]).concat(": ")
              .concat(InsertLabels.AUTO_COLOR).concat(", ");
          }
        }
        else {
          Color color = ShareObject.getColor(indx);
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[220]).concat(": ")
            .concat(ColorNames.getName(color)).concat(", ");
        }
        break;
      case -279:
        // A value of 0 prints "off" only in mode -1 or with a style. Values 1 and 2 both print
        // "on", 3 prints "other", and any other value adds nothing.
        if (indx != Integer.MIN_VALUE)
          if ((indx == 0) && ((mode == -1) || (bHasStyle)))
            str = str.concat(MessageLabels.OPTION_OFF).concat(", ");
          else if ((indx == 1) || (indx == 2))
            str = str.concat(MessageLabels.OPTION_ON).concat(", ");
          else if (indx == 3) {
            str = str.concat(InsertLabels.OPTION_OTHER).concat(", ");
          }

        break;
      case -10:
        // Any negative value skips this entry, including the unset marker. A bullet also needs a
        // level of 0 or more and must not be hidden.
        if (indx >= 0)
        {
          AttributeArraySet paraAttrs = new AttributeArraySet(attrs);
          byte kind = 
            attributeStyleManager.getBNLevel(paraAttrs);
          if ((kind >= 0) && 
            (!attributeStyleManager.isHideBulletNumber(paraAttrs)))
          {
            String bn_desc = 
              BulletUtils.getBulletDescription(doc, indx, kind);
            if (bn_desc.length() > 0) {
              str = str.concat(bn_desc).concat(", ");
            }
          }
        }
        break;
      case 51:
        if (indx >= 0) {
          short[] bd = 
            attributeStyleManager.getLib()
            .getShortArray(268435478, indx);
          String desc = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[42]).concat(": ").concat("( ");
          // The shadow mark comes from the border setting of the whole array, not from this
          // entry's own border.
          if (attributeStyleManager.getBorderHasShadow(
            attributeStyleManager.getBorderSetting(
            new AttributeArraySet(
            attrs))))
          {
            desc = desc.concat(Labels.SHADOW);
          }
          if (attributeStyleManager.getBorderLineType(bd) >= 0) {
            desc = desc.concat(
              WpObjectConst.NAME_BORDER_STYLE[attributeStyleManager
              .getBorderLineType(bd)]);
          }

          str = desc.concat(", ").concat(ColorNames.getName(attributeStyleManager.getBorderColor(bd)))
            .concat(", ")
            .concat(nullIfEmpty(Float.toString(attributeStyleManager.getBorderWidth(bd))))
            .concat(UnitUtil.getPointUnitName()).concat(" ), ");
        }

        break;
      case 145:
        if (indx != Integer.MIN_VALUE) {
          short[] tabset = (short[])attributeStyleManager.getLib()
            .getObject(536870969, indx);
          String tabDesc;
          // When the style has a non-empty tab set, its values are collected with
          // getAttributeValue. They are passed to removeAttributes together with this tab set
          // before formatting.
          if (styleId >= 0)
          {
            short[] tbs = attributeStyleManager.getTabset(new AttributeArraySet(
              style));
            if ((tbs != null) && (tbs.length != 0)) {
              int count = tabsetAttributeNums(tbs);
              float[] nos = new float[count];
              for (int j = 0; j < count; j++) {
                nos[j] = getAttributeValue(tbs, j);
              }

              tabDesc = AreaUtil.formatPositions(removeAttributes(tabset, nos), doc);
            } else {
              tabDesc = AreaUtil.formatPositions(tabset, doc);
            }
          } else {
            tabDesc = AreaUtil.formatPositions(tabset, doc);
          }

          // Empty tab text adds nothing, not even a separator.
          String trimmed = nullIfEmpty(tabDesc);
          if (!trimmed.equals("")) {
            str = str.concat(trimmed).concat(", ");
          }
        }
        break;
      case 106:
        if ((indx != Integer.MIN_VALUE) && 
          (attributeStyleManager.getObject(536870972, indx) != null)) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[0]).concat(": ")
            .concat((String)attributeStyleManager.getObject(536870972, indx))
            .concat(", ");
        }
        break;
      case 107:
        if ((indx != Integer.MIN_VALUE) && 
          (attributeStyleManager.getObject(536870972, indx) != null)) {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[1]).concat(": ")
            .concat((String)attributeStyleManager.getObject(536870972, indx))
            .concat(", ");
        }
        break;
      case 62:
        if (indx >= 0) {
          short[] SHD = 
            attributeStyleManager.getLib()
            .getShortArray(268435479, indx);
          // Shading index 0 lists only the background color. Any other pattern lists the
          // foreground color as well.
          if (attributeStyleManager.getShadingIndex(SHD) >= 0) {
            if (attributeStyleManager.getShadingIndex(SHD) == 0)
            {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[49]).concat(": ")
                .concat(Strings.SHADING_PATTERNS[attributeStyleManager.getShadingIndex(SHD)])
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[47]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingBackground(SHD)))
                .concat(", ");
            }
            else {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[49]).concat(": ")
                .concat(Strings.SHADING_PATTERNS[attributeStyleManager.getShadingIndex(SHD)])
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[48]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingForeground(SHD)))
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[47]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingBackground(SHD)))
                .concat(", ");
            }
          }

        }
        else if ((indx == Integer.MIN_VALUE) && (mode == -1))
        {
          str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[50]).concat(": ")
            .concat(WpObjectConst.NAME_BORDER_SETTING[0]).concat(", ");
        }
        break;
      case 154:
        if (indx >= 0) {
          short[] SHD = 
            attributeStyleManager.getLib()
            .getShortArray(268435479, indx);
          if (attributeStyleManager.getShadingIndex(SHD) >= 0) {
            if (attributeStyleManager.getShadingIndex(SHD) == 0)
            {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[105]).concat(": ")
                .concat(Strings.SHADING_PATTERNS[attributeStyleManager.getShadingIndex(SHD)])
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[103]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingBackground(SHD)))
                .concat(", ");
            }
            else {
              str = str.concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[105]).concat(": ")
                .concat(Strings.SHADING_PATTERNS[attributeStyleManager.getShadingIndex(SHD)])
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[104]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingForeground(SHD)))
                .concat(", ").concat(WpObjectConst.ATTRIBUTE_KEY_NAMES[103]).concat(": ")
                .concat(ColorNames.getName(attributeStyleManager.getShadingBackground(SHD)))
                .concat(", ");
            }
          }

        }
        break;
      default:
        break;
      }
    }

    // Border text always goes after all other attributes, whatever order they were stored in.
    if (bHasBorder) {
      str = str.concat(bddesc);
    }

    if (mode == 3) {
      str = str.concat(Labels.DESCRIPTION_END);
    } else if (str.length() > 2) {
      // Drops the ", " left by the last fragment, so "Bold, Italic, " becomes "Bold, Italic".
      str = str.substring(0, str.length() - 2);
    }

    // A lone -271 triple gets DEFAULT_STYLE appended after the trimming.
    if ((attrs.length == 3) && (attrs[0] == -271)) {
      str = str.concat(Labels.DEFAULT_STYLE);
    }
    return str;
  }
}
