/*
 * Reads the list state of the active editor's selection and applies list formats to that
 * selection. findSelectionParagraph walks the paragraphs the selection covers and gathers a
 * BulletContext: the list index, the level, the list start offset, whether a bullet was seen, and
 * whether unrelated or unbulleted paragraphs break the run. getListState adds that list's stored
 * per-level formats and a numeric list kind. applyListType reads this state, builds a format array
 * through NumberingStyles and passes it to BulletListHandler, with an undo entry and a document
 * refresh around the change.
 */
package emo.numbering;

import emo.pg.layout.ContentTypes;
import emo.resource.comment.ResourceIds;
import emo.text.handler.TextHandler;
import emo.text.handler.WpEditView;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.bullet.AttrChangeEdit;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ListPaster;
import emo.wp.funcs.bullet.ParaFormat;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;

public class ListCommands {
   /**
    * A value of -1 means no override. Any other value replaces the computed kind as the context's
    * default level in getListState.
    */
   private static int forcedListType = -1;

   /**
    * Index 0 of the selection array holds the range count, and range r's start and end sit at
    * indexes r*2 and r*2+1. With two ranges, the last end is selection[5]. The first range's first
    * paragraph seeds the state, and later paragraphs only update it while they continue the same
    * list.
    */
   private static BulletContext findSelectionParagraph(DocumentModel document, long[] selection) {
      AttrStyleManager styleManager = document.getAttributeStyleManager();
      BulletContext context = new BulletContext();
      long selectionEnd = selection[((int)selection[0]) * 2 + 1];
      DocElement paragraph = document.getParagraph(selection[2]);
      long startOffset = paragraph.getStartOffset(document);
      long length = paragraph.getLength(document);
      boolean hidden = styleManager.isHideBulletNumber(paragraph);
      int listIndex;
      if(hidden) {
         listIndex = -1;
      } else {
         listIndex = styleManager.getBNIndex(paragraph);
      }

      byte level;
      if(listIndex < 0) {
         level = -1;
      } else {
         level = styleManager.getBNLevel(paragraph);
      }

      context.setDirection(styleManager.getDirection(paragraph));
      boolean hasBullet = false;
      long listStart;
      // A hidden number or an invalid index/level pair counts as no list. Index and level become
      // -1 and listStart becomes 0, which getListState reports as no list.
      if(!hidden && BulletUtils.isValidBullet(document, listIndex, level)) {
         hasBullet = true;
         listStart = startOffset;
      } else {
         listIndex = -1;
         level = -1;
         listStart = 0L;
      }

      boolean multiple;
      // A selection ending inside the first paragraph counts as single, so the scan below is
      // skipped.
      if(selectionEnd > startOffset + length) {
         multiple = true;
      } else {
         multiple = false;
      }

      boolean hasGap = false;
      context.setBeyondEnd(true);
      if(multiple) {
         for(int range = 1; range <= (int)selection[0]; ++range) {
            long offset = selection[range * 2];
            // Each range is clipped to the end of the area that holds its start.
            long rangeEnd = Math.min(document.getAreaEndOffset(offset), selection[range * 2 + 1]);
            // previousLevel keeps the level of the last accepted paragraph, so a rejected
            // paragraph restores it instead of leaving its own level behind.
            byte previousLevel = level;

            while(offset <= rangeEnd) {
               DocElement current = document.getParagraph(offset);
               boolean currentHidden = styleManager.isHideBulletNumber(current);
               int currentIndex;
               if(currentHidden) {
                  currentIndex = -1;
               } else {
                  currentIndex = styleManager.getBNIndex(current);
               }

               if(currentIndex < 0) {
                  level = -1;
               } else {
                  level = styleManager.getBNLevel(current);
               }

               if(!currentHidden && BulletUtils.isValidBullet(document, currentIndex, level)) {
                  hasBullet = true;
                  // A paragraph in the same list range moves listStart forward to itself. A
                  // different list marks the selection as broken.
                  if(ListPaster.isSameListRange(document, listIndex, previousLevel, currentIndex, level)) {
                     listStart = current.getStartOffset(document);
                     listIndex = currentIndex;
                  } else {
                     hasGap = true;
                     level = previousLevel;
                  }
               } else if(hasBullet) {
                  hasGap = true;
                  level = previousLevel;
               } else {
                  level = previousLevel;
               }

               long endOffset = current.getEndOffset(document);
               if(endOffset == rangeEnd) {
                  break;
               }

               offset = endOffset;
               previousLevel = level;
            }
         }
      }

      context.setMultiLevel(false);
      context.setMixed(hasGap);
      context.setTrailing(false);
      if(listIndex >= 0) {
         context.setListIndex(listIndex);
         context.setLevel(level);
         context.setListStart(listStart);
         context.setBulleted(hasBullet);
         // When no sequence is stored for the level, nine zero counters are used in its place.
         int[] sequences = styleManager.getParaListSequences(paragraph, level);
         if(sequences == null) {
            sequences = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
         }

         context.setSequences(sequences);
      } else {
         context.setSequences(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0});
      }

      return context;
   }

   /**
    * Returns the BulletContext as an Object, or null for a null view. The kind is -1 when there is
    * no list or the run is broken, and 2 when the list's ParaFormat has style nibble 0. It is 0
    * when the selected level's format has kind 23 or -1, and 1 otherwise.
    */
   public static Object getListState(WpEditView view) {
      int result = 1;
      BulletContext context;
      if(view == null) {
         context = null;
      } else {
         DocumentModel document = view.getDocument();
         context = findSelectionParagraph(document, view.getSelectionArray2());
         context.setStartMode(2);
         int listIndex = context.getListIndex();
         boolean complete = context.isMixed();
         if(listIndex > -1 && !complete) {
            // Aux sheet column 52 holds the list's ParaFormat, and columns 53 onward hold one
            // CharFormat per level. A set flagSix means one stored level is read instead of nine.
            ParaFormat paraFormat = (ParaFormat)DocDoorsKit.getData(document.getAuxSheet(), 52, listIndex);
            int count;
            if(paraFormat.isFlagSix()) {
               count = 1;
            } else {
               count = 9;
            }

            CharFormat[] formats = new CharFormat[count];

            for(int i = 0; i < count; ++i) {
               // The stored formats are cloned before style names are resolved into them, so the
               // list data in the aux sheet is left unchanged.
               formats[i] = (CharFormat)((CharFormat)DocDoorsKit.getData(document.getAuxSheet(), i + 53, listIndex)).clone();
               NumberingStyles.resolveStyleNames(document.getAttributeStyleManager(), formats[i]);
            }

            context.setFormats(formats);
            if(paraFormat.getStyleNibble() == 0) {
               result = 2;
            } else {
               byte level;
               if(context.getLevel() == -1) {
                  level = 0;
               } else {
                  level = context.getLevel();
               }

               byte kind = formats[level].getKind();
               if(kind == 23 || kind == -1) {
                  result = 0;
               }

               context.setFormat(formats[level]);
            }
         } else {
            result = -1;
         }

         context.setListKind(result);
         context.setDefaultLevel(forcedListType != -1?forcedListType:result);
      }

      return context;
   }

   /**
    * Type 0 applies a plain bullet. Types 1 to 7 pick single-character style 1 to 7 (list type 1),
    * and types 8 to 14 pick numbered style type-7 (list type 2). Types 15 to 21 only record action
    * type-14. For example, type 10 sets action 3 and list type 2.
    */
   public static void applyListType(int type) {
      WpEditView view = ContentTypes.getActiveEditor();
      if(view != null) {
         view.commitEdit();
         TextHandler actionManager = view.getActionManager();
         // Nothing happens unless the action manager accepts command 1023 for this view.
         if(actionManager.canHandle(view, 1023)) {
            view.attachView();
            DocumentModel document = view.getDocument();
            AttrStyleManager styleManager = document.getAttributeStyleManager();
            if(type == 0) {
               BulletListHandler.applyBulletToSelection(view);
               view.refreshDocument();
               view.fireUndoActionName2(ResourceIds.ID_FILE_SAVED);
               actionManager.onIntInput(view, 15);
            } else {
               BulletContext context = (BulletContext)getListState(view);
               context.setAction(0);
               if(type > 0 && type <= 7 || type > 7 && type <= 14) {
                  int listType;
                  if(type > 0 && type <= 7) {
                     context.setAction(type);
                     listType = 1;
                  } else {
                     context.setAction(type - 7);
                     listType = 2;
                  }

                  CharFormat format = NumberingStyles.getStyle(styleManager, listType, context.getBulletType(), true);
                  format.setHidden(false);
                  NumberingStyles.fillFontNames(styleManager, format);
                  CharFormat[] formats = NumberingStyles.getStyleArray(styleManager, listType, context.getBulletType(), true);
                  // Slot 0 is replaced by the same object stored in the context, so the applied
                  // array and the context share the first-level format.
                  formats[0] = format;
                  BulletListHandler handler = (BulletListHandler)document.getHandler(5);
                  context.setKind(listType);
                  context.setFormat(format);
                  context.setApplyAll(true);
                  ParaFormat paraFormat = new ParaFormat();
                  // The undo edit is registered before applyItem changes attributes, and only
                  // while the document records undo.
                  if(document.getUndoFlag()) {
                     document.fireUndoableEditUpdate(new AttrChangeEdit(handler, listType));
                  }

                  paraFormat.setStyleNibble((byte)4);
                  // flagSix marks a one-level array; getListState later reads it to load one
                  // stored format instead of nine.
                  paraFormat.setFlagSix(formats.length == 1);
                  BulletListHandler.applyItem(view, paraFormat, formats, false, 0, context);
               } else if(type > 14 && type <= 21) {
                  context.setAction(type - 14);
               }

               view.refreshDocument();
               view.fireUndoActionName2(ResourceIds.ID_FILE_SAVED);
               actionManager.onIntInput(view, 15);
            }
         }
      }
   }
}
