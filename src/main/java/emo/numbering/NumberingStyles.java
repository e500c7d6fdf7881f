/*
 * Builds and caches the CharFormat presets that lists use, taking their values from the
 * BulletStyles tables. Factory methods each make one kind of format: single-character formats of
 * kind 23, numbered formats whose label digits applyLabelChars encodes, per-level formats for
 * levels 1 to 8, and nine-level multi-level sets. getStyle and getStyleArray assemble these into a
 * first-level format or a nine-slot array for list types 1 to 3. fillFontNames moves a format's
 * font names into its attribute shorts, and resolveStyleNames reads them back out, along with
 * style names and theme colors. Static caches hold seven formats per variant until releaseCaches
 * drops them.
 */
package emo.numbering;

import emo.sheet.DocumentManager;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.pg.layout2.ColorPalette;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.model.AttrStyleManager;

public class NumberingStyles {
   /**
    * simpleStyles, farEastStyles, altStyles and altFarEastStyles are filled on demand by
    * initStyleCache. releaseCaches clears every one of these static fields.
    */
   private static CharFormat[] presetStyles = null;
   private static CharFormat[] simpleStyles = null;
   private static CharFormat[] farEastStyles = null;
   private static CharFormat[] altStyles = null;
   private static CharFormat[] altFarEastStyles = null;
   private static CharFormat[][] multiLevelStyles = (CharFormat[][])null;
   private static WpEditView curView = null;
   private static char[] labelString = null;
   private static int[] labelStrings = null;

   /**
    * style runs from 1 to 7 and selects row style-1 of the tables. The format starts hidden with
    * kind 23, one character and nine zero data bytes. The alternate flag switches to the copy
    * tables, sets bit value 2 and no indents, and sets a weight of 100 when a file name is
    * present.
    */
   private static CharFormat createNumberedStyle(AttrStyleManager manager, int style, boolean alternate) {
      int index = style - 1;
      CharFormat format = new CharFormat();
      format.setHidden(true);
      format.setKind((byte)23);
      format.setData(new byte[9]);
      if(!alternate) {
         format.setChars(new char[]{BulletStyles.bulletChars[index]});
         if(BulletStyles.blankStrings[index].length() > 0) {
            format.setSpecial(true);
            format.setFileName(BulletStyles.blankStrings[index]);
         }

         format.setName(BulletStyles.bulletFonts[index]);
         format.setIndentLeft(BulletStyles.indentStops[0][0]);
         format.setIndentRight(BulletStyles.indentStops[1][0]);
         format.setIndentFirst(BulletStyles.indentStops[1][0]);
      } else {
         format.setChars(new char[]{BulletStyles.bulletCharsCopy[index]});
         if(BulletStyles.blankStringsCopy[index].length() > 0) {
            format.setSpecial(true);
            format.setFileName(BulletStyles.blankStringsCopy[index]);
            format.setWeight(100);
         }

         format.setName(BulletStyles.bulletFontsCopy[index]);
         format.setBits((byte)2);
      }

      // In altFontMode, the East Asian font name mirrors the main name.
      if(BulletStyles.altFontMode) {
         format.setNameEa(format.getName());
      }

      // With a manager and a font name, the format gets an attribute set marking the script as not
      // East Asian. An empty set is stored as null rather than an empty array.
      if(manager != null && format.getName() != null) {
         AttributeArraySet attributeSet = new AttributeArraySet();
         manager.setFarEastScript(attributeSet, false);
         short[] attributes = attributeSet.getAttributes(null);
         format.setShorts(attributes.length <= 0?null:attributes);
      }

      return format;
   }

   public static void releaseCaches() {
      if(labelString != null) {
         labelString = null;
      }

      if(labelStrings != null) {
         labelStrings = null;
      }

      // The cached view is disposed before its reference is dropped.
      if(curView != null) {
         curView.dispose();
         curView = null;
      }

      // a cached format is released only when no attribute is stored at its slot
      int i;
      if(presetStyles != null) {
         for(i = 0; i < presetStyles.length; ++i) {
            if(presetStyles[i] != null) {
               // Preset slot i is checked at attribute index i*5+41 of table 53, and simple slot i
               // at i*5+1 of the same table. For i = 2, that is 51 and 11.
               if(DocumentManager.getAttribute(0, 53, i * 5 + 1 + 40) == null) {
                  presetStyles[i].release();
               }

               presetStyles[i] = null;
            }
         }

         presetStyles = null;
      }

      if(simpleStyles != null) {
         for(i = 0; i < simpleStyles.length; ++i) {
            if(simpleStyles[i] != null) {
               if(DocumentManager.getAttribute(0, 53, i * 5 + 1) == null) {
                  simpleStyles[i].release();
               }

               simpleStyles[i] = null;
            }
         }

         simpleStyles = null;
      }

      if(altStyles != null) {
         for(i = 0; i < altStyles.length; ++i) {
            if(altStyles[i] != null) {
               // Cached number formats are checked in table 54 at the same i*5+1 positions.
               if(DocumentManager.getAttribute(0, 54, i * 5 + 1) == null) {
                  altStyles[i].release();
               }

               altStyles[i] = null;
            }
         }

         altStyles = null;
      }

      // The two alternate caches are dropped without calling release.
      farEastStyles = null;
      altFarEastStyles = null;

      if(multiLevelStyles != null) {
         for(i = 0; i < multiLevelStyles.length; ++i) {
            if(multiLevelStyles[i] != null) {
               for(int j = 0; j < multiLevelStyles.length; ++j) {
                  // Multi-level set i is checked at attribute i*45+1 of table 55. A non-null
                  // attribute leaves its formats unreleased.
                  boolean unused = DocumentManager.getAttribute(0, 55, i * 45 + 1) == null;
                  if(multiLevelStyles[i][j] != null) {
                     if(unused) {
                        multiLevelStyles[i][j].release();
                     }

                     multiLevelStyles[i][i] = null;
                  }
               }

               multiLevelStyles[i] = null;
            }
         }

         multiLevelStyles = (CharFormat[][])null;
      }

   }

   /**
    * Builds a hidden numbered format for style 1 to 7, with its kind from the style flags and its
    * label digits encoded by applyLabelChars. The default variant takes three indents from
    * spacingTable. The alternate one uses the copy tables and bit value 2, and sets no indents.
    */
   private static CharFormat createNumberStyle(int style, boolean alternate) {
      int index = style - 1;
      CharFormat format = new CharFormat();
      format.setHidden(true);
      if(!alternate) {
         format.setKind(BulletStyles.styleFlags[index]);
         applyLabelChars(format, BulletStyles.labelTableF[index].toCharArray(), true);
         format.setIndentLeft(BulletStyles.spacingTable[index][0]);
         format.setIndentRight(BulletStyles.spacingTable[index][1]);
         format.setIndentFirst(BulletStyles.spacingTable[index][2]);
         format.setLineStyle(BulletStyles.styleCodesA[index]);
      } else {
         format.setKind(BulletStyles.styleFlagsCopy[index]);
         applyLabelChars(format, BulletStyles.labelTableJ[index].toCharArray(), true);
         format.setBits((byte)2);
         format.setLineStyle(BulletStyles.styleCodesC[index]);
      }

      return format;
   }

   /**
    * level runs from 1 to 8 and indexes its tables at level-1. fillStyle records the level itself,
    * and the right and first indents share one column width.
    */
   private static CharFormat createBulletStyle(int level) {
      CharFormat format = new CharFormat();
      format.setHidden(true);
      format.setEnabled(level != 0);
      format.setFillStyle((byte)level);
      format.setKind(BulletStyles.alignFlags[level - 1]);
      applyLabelChars(format, BulletStyles.labelTableH[level - 1].toCharArray(), true);
      format.setLineStyle(BulletStyles.styleCodesB[level - 1]);
      format.setIndentLeft(BulletStyles.columnWidths[0][level - 1]);
      format.setIndentRight(BulletStyles.columnWidths[1][level - 1]);
      format.setIndentFirst(BulletStyles.columnWidths[1][level - 1]);
      return format;
   }

   private static CharFormat createFarEastBulletStyle(AttrStyleManager manager, int level) {
      CharFormat format = new CharFormat();
      format.setHidden(true);
      format.setKind((byte)23);
      // Three characters and fonts cycle by level: levels 1, 2 and 3 use entries 1, 2 and 0, and
      // level 4 returns to entry 1. The indents, unlike these, are indexed by the level itself.
      int bulletIndex = level % 3;
      format.setData(new byte[9]);
      format.setChars(new char[]{BulletStyles.levelBullets[bulletIndex]});
      format.setName(BulletStyles.bulletNameRefs[bulletIndex]);
      if(BulletStyles.altFontMode) {
         format.setNameEa(format.getName());
      }

      format.setIndentLeft(BulletStyles.indentStops[0][level]);
      format.setIndentRight(BulletStyles.indentStops[1][level]);
      format.setIndentFirst(BulletStyles.indentStops[1][level]);
      if(manager != null && format.getName() != null) {
         AttributeArraySet attributeSet = new AttributeArraySet();
         manager.setFarEastScript(attributeSet, false);
         short[] attributes = attributeSet.getAttributes(null);
         format.setShorts(attributes.length <= 0?null:attributes);
      }

      return format;
   }

   // records the 1-based positions of digit characters and shifts them by '0'
   public static void applyLabelChars(CharFormat format, char[] chars, boolean toDigits) {
      byte[] positions = new byte[9];
      if(chars != null && chars.length != 0) {
         int count = 0;

         // Only characters '0' through '8' match, and the caller's array is changed in place.
         for(int i = 0; i < chars.length; ++i) {
            if(chars[i] >= 48 && chars[i] < 57) {
               if(toDigits) {
                  chars[i] -= 48;
               } else {
                  chars[i] = (char)(chars[i] + 48);
               }

               positions[count] = (byte)(i + 1);
               ++count;
            }
         }

         format.setData(positions);
         format.setChars(chars);
      } else {
         format.setData(positions);
         format.setChars(chars);
      }
   }

   /**
    * Reverses fillFontNames: font names held as attributes 106, 107 and 108 move back into the
    * Latin, East Asian and complex name fields and are removed from the set.
    */
   public static void resolveStyleNames(AttrStyleManager manager, CharFormat format) {
      if(format != null) {
         int position = format.getPosition();
         // A non-negative position is turned into a style name once, then set to -1 so that a
         // second call does not resolve it again.
         if(position >= 0) {
            format.setNameOther(manager.getStyleName(position));
            format.setPosition(-1);
         }

         if(format.getShorts() != null) {
            short[] attributes = format.getShorts();
            AttributeArraySet attributeSet = new AttributeArraySet(attributes);
            boolean changed = false;
            if(AttrStyleHelper.containsAttribute(attributes, 106)) {
               format.setName(manager.getLatinName(attributeSet));
               attributeSet.removeAttribute(106);
               changed = true;
            }

            if(AttrStyleHelper.containsAttribute(attributes, 107)) {
               format.setNameEa(manager.getAsiaName(attributeSet));
               attributeSet.removeAttribute(107);
               changed = true;
            }

            if(AttrStyleHelper.containsAttribute(attributes, 108)) {
               format.setNameCs(manager.getComplexTextName(attributeSet));
               attributeSet.removeAttribute(108);
               changed = true;
            }

            // Attribute -7 holds a font color scheme index unless -303 is present. Indexes 0 to 7
            // become a concrete palette color. -7 is removed even when the index is out of range
            // or no palette exists.
            if(AttrStyleHelper.containsAttribute(attributes, -7) && !attributeSet.hasAttribute(-303)) {
               int colorScheme = manager.getFontColorScheme(attributeSet);
               attributeSet.removeAttribute(-7);
               if(colorScheme >= 0 && colorScheme <= 7) {
                  ColorPalette palette = BulletContext.getColorPalette();
                  if(palette != null) {
                     manager.setFontColor(attributeSet, palette.getColorAt(colorScheme));
                  }
               }

               changed = true;
            }

            // The set is read back only when something was removed. An empty result is stored as
            // null.
            if(changed) {
               attributes = attributeSet.getAttributes(null);
            }

            format.setShorts(attributes.length <= 0?null:attributes);
         }

      }
   }

   /**
    * Slot 0 takes the caller's format. For list type 1 or 2, slots 1 to 8 are built and made
    * visible; any other type leaves them null. A non-zero offset shifts all three raw indents:
    * offset 100 moves a raw left indent of 360 to 460.
    */
   public static CharFormat[] createStyleArray(AttrStyleManager manager, int listType, CharFormat first, int offset) {
      CharFormat[] formats = new CharFormat[9];
      formats[0] = first;
      if(listType == 1 || listType == 2) {
         boolean farEast;
         if(listType == 1) {
            farEast = true;
         } else {
            farEast = false;
         }

         for(int level = 1; level < 9; ++level) {
            formats[level] = farEast?createFarEastBulletStyle(manager, level):createBulletStyle(level);
            formats[level].setHidden(false);
            if(offset != 0) {
               formats[level].setIndentLeftRaw(formats[level].getIndentLeftRaw() + offset);
               formats[level].setIndentRightRaw(formats[level].getIndentRightRaw() + offset);
               formats[level].setIndentFirstRaw(formats[level].getIndentFirstRaw() + offset);
            }

            if(farEast && manager != null) {
               fillFontNames(manager, formats[level]);
            }
         }
      }

      return formats;
   }

   /**
    * Returns a new seven-slot array that refers to the cached formats themselves, so changing an
    * entry changes the cache. bulleted selects the createNumberedStyle caches, and alternate
    * selects the far-east variant.
    */
   protected static CharFormat[] getStyleCache(AttrStyleManager manager, boolean bulleted, boolean alternate) {
      initStyleCache(manager, bulleted, alternate);
      CharFormat[] formats = new CharFormat[7];
      int i;
      if(bulleted) {
         for(i = 0; i < 7; ++i) {
            formats[i] = alternate?farEastStyles[i]:simpleStyles[i];
         }
      } else {
         for(i = 0; i < 7; ++i) {
            formats[i] = alternate?altFarEastStyles[i]:altStyles[i];
         }
      }

      return formats;
   }

   /**
    * Maps levels 0 to 8 to style indexes 1 to 9, and any other value to -1.
    */
   private static int toStyleIndex(int level) {
      int styleIndex;
      switch(level) {
      case 0:
         styleIndex = 1;
         break;
      case 1:
         styleIndex = 2;
         break;
      case 2:
         styleIndex = 3;
         break;
      case 3:
         styleIndex = 4;
         break;
      case 4:
         styleIndex = 5;
         break;
      case 5:
         styleIndex = 6;
         break;
      case 6:
         styleIndex = 7;
         break;
      case 7:
         styleIndex = 8;
         break;
      case 8:
         styleIndex = 9;
         break;
      default:
         styleIndex = -1;
      }

      return styleIndex;
   }

   /**
    * Moves each non-null font name into the attribute shorts and clears that name field. The
    * far-east script flag is set true after the East Asian name and reset to false by a Latin or
    * complex name, so it stays true only when the East Asian name is alone. With no names at all,
    * the shorts are left untouched.
    */
   public static void fillFontNames(AttrStyleManager manager, CharFormat format) {
      if(format != null) {
         String latinName = format.getName();
         String asiaName = format.getNameEa();
         String complexName = format.getNameCs();
         if(latinName != null || asiaName != null || complexName != null) {
            short[] shorts = format.getShorts();
            AttributeArraySet attributeSet = new AttributeArraySet(shorts);
            if(asiaName != null) {
               manager.setAsiaName(attributeSet, asiaName);
               format.setNameEa((String)null);
               manager.setFarEastScript(attributeSet, true);
            }

            if(latinName != null) {
               manager.setLatinName(attributeSet, latinName);
               format.setName((String)null);
               manager.setFarEastScript(attributeSet, false);
            }

            if(complexName != null) {
               manager.setComplexTextName(attributeSet, complexName);
               format.setNameCs((String)null);
               manager.setFarEastScript(attributeSet, false);
            }

            short[] attributes = attributeSet.getAttributes(null);
            format.setShorts(attributes.length <= 0?null:attributes);
         }
      }
   }

   /**
    * Builds only the requested cache, and only while it is null. With alternate set, the condition
    * reduces to the alternate array being null; otherwise it tests the default array. Bulleted
    * caches come from createNumberedStyle and the others from createNumberStyle, each for styles 1
    * to 7.
    */
   private static void initStyleCache(AttrStyleManager manager, boolean bulleted, boolean alternate) {
      int i = 0;
      if(bulleted) {
         if((!alternate || farEastStyles == null) && (alternate || simpleStyles == null)) {
            if(alternate) {
               farEastStyles = new CharFormat[7];

               for(; i < 7; ++i) {
                  farEastStyles[i] = createNumberedStyle(manager, i + 1, alternate);
               }
            } else {
               simpleStyles = new CharFormat[7];

               for(; i < 7; ++i) {
                  simpleStyles[i] = createNumberedStyle(manager, i + 1, alternate);
               }
            }
         }
      } else if((!alternate || altFarEastStyles == null) && (alternate || altStyles == null)) {
         if(alternate) {
            altFarEastStyles = new CharFormat[7];

            for(; i < 7; ++i) {
               altFarEastStyles[i] = createNumberStyle(i + 1, alternate);
            }
         } else {
            altStyles = new CharFormat[7];

            for(; i < 7; ++i) {
               altStyles[i] = createNumberStyle(i + 1, alternate);
            }
         }
      }

   }

   /**
    * Builds nine hidden formats for multi-level style 1 to 7, one per level from 0 to 8, using row
    * style-1 of the tables. Level 0 is the only one left disabled.
    */
   private static CharFormat[] createLevelStyles(AttrStyleManager manager, int style) {
      int index = style - 1;
      CharFormat[] formats = new CharFormat[9];

      for(int level = 0; level < 9; ++level) {
         formats[level] = new CharFormat();
         formats[level].setHidden(true);
         formats[level].setEnabled(level != 0);
         formats[level].setFillStyle((byte)level);
         formats[level].setKind(BulletStyles.flagTable[index][level]);
         applyLabelChars(formats[level], BulletStyles.menuLabels[index][level].toCharArray(), true);
         // Kind 23 levels take the symbol font for their level plus a non-East-Asian script
         // attribute.
         if(BulletStyles.flagTable[index][level] == 23) {
            formats[level].setName(BulletStyles.symbolFontNames[level]);
            if(BulletStyles.altFontMode) {
               formats[level].setNameEa(formats[level].getName());
            }

            if(manager != null) {
               AttributeArraySet attributeSet = new AttributeArraySet();
               manager.setFarEastScript(attributeSet, false);
               short[] attributes = attributeSet.getAttributes(null);
               formats[level].setShorts(attributes.length <= 0?null:attributes);
            }
         }

         formats[level].setBits(BulletStyles.byteTableA[index][level]);
         formats[level].setLineStyle(BulletStyles.byteTableB[index][level]);
         formats[level].setIndentLeft(BulletStyles.tabWidthTable[index][0][level]);
         formats[level].setIndentRight(BulletStyles.tabWidthTable[index][1][level]);
         // A zero first-line indent in the table leaves the format's own default in place.
         if(BulletStyles.tabWidthTable[index][2][level] != 0.0F) {
            formats[level].setIndentFirst(BulletStyles.tabWidthTable[index][2][level]);
         }

         // Flagged styles link each level to the style name at index level+1, as given by
         // toStyleIndex.
         if(BulletStyles.flagArray[index]) {
            formats[level].setNameOther(manager.getStyleName(toStyleIndex(level)));
         }
      }

      // Style 4 in compact mode makes its second level visible.
      if(index == 3 && BulletStyles.isCompact) {
         formats[1].setVisible(true);
      }

      return formats;
   }

   /**
    * Returns a fresh, visible first-level format for style 1 to 7. List type 1 gives a
    * single-character format and type 2 a numbered one. Any other type or style gives null.
    */
   public static CharFormat getStyle(AttrStyleManager manager, int listType, int style, boolean alternate) {
      if(style >= 1 && style <= 7) {
         if(listType == 1) {
            CharFormat numbered = createNumberedStyle(manager, style, alternate);
            numbered.setHidden(false);
            if(manager != null) {
               fillFontNames(manager, numbered);
            }

            return numbered;
         }

         if(listType == 2) {
            CharFormat number = createNumberStyle(style, alternate);
            number.setHidden(false);
            if(manager != null) {
               fillFontNames(manager, number);
            }

            return number;
         }
      }

      return null;
   }

   /**
    * Returns a nine-slot array for style 1 to 7, or null otherwise. Type 1 pairs a
    * single-character level 0 with cycling far-east formats. Type 2 pairs a numbered level 0 with
    * per-level formats that get no font-name pass. Type 3 uses createLevelStyles.
    */
   public static CharFormat[] getStyleArray(AttrStyleManager manager, int listType, int style, boolean alternate) {
      if(style >= 1 && style <= 7) {
         if(listType == 1) {
            CharFormat[] bulletFormats = new CharFormat[9];
            bulletFormats[0] = getStyle(manager, listType, style, alternate);

            for(int level = 1; level < 9; ++level) {
               bulletFormats[level] = createFarEastBulletStyle(manager, level);
               bulletFormats[level].setHidden(false);
               if(manager != null) {
                  fillFontNames(manager, bulletFormats[level]);
               }
            }

            return bulletFormats;
         }

         if(listType == 2) {
            CharFormat[] numberFormats = new CharFormat[9];
            numberFormats[0] = getStyle(manager, listType, style, alternate);

            for(int level = 1; level < 9; ++level) {
               numberFormats[level] = createBulletStyle(level);
               numberFormats[level].setHidden(false);
            }

            return numberFormats;
         }

         if(listType == 3) {
            CharFormat[] levelFormats = createLevelStyles(manager, style);

            // Only levels 1 to 8 are made visible here, so the multi-level level 0 stays hidden
            // and keeps its name fields.
            for(int level = 1; level < 9; ++level) {
               levelFormats[level].setHidden(false);
               if(manager != null) {
                  fillFontNames(manager, levelFormats[level]);
               }
            }

            return levelFormats;
         }
      }

      return null;
   }
}
