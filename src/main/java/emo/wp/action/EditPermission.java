/*
 * Decides whether a document range may be edited. getEditCode runs protection, edit-area removal,
 * field, text-box, revision-tracking and shape checks in that order and returns 1 at the first
 * refusal. canEdit combines that code with canEditIn. The view passed at construction is used
 * until release clears it.
 */
package emo.wp.action;

import emo.draw.shape.NodeChain;
import emo.draw.shape.ShapeObject;
import emo.table.layout.CellMerge;
import emo.editor.selection.FormatToggler;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

public class EditPermission implements RangeChecker {
   protected WpEditView view;

   public EditPermission(WpEditView view) {
      this.view = view;
   }

   // Returns 1 when the range may not be edited, 0 otherwise.
   public int getEditCode(WpEditView editView, long offset, long length, int mode) {
      if(!ProtectUtil.canEdit(editView, offset)) {
         return 1;
      } else {
         DocumentModel document = editView.getDocument();
         // For these two edit areas of offset, the matching MUtilities removal check must pass for
         // the whole range.
         if(MUtilities.getEditArea(offset) == 4611686018427387904L && !MUtilities.canRemoveForEndNote(document, offset, length)) {
            return 1;
         } else if(MUtilities.getEditArea(offset) == 3458764513820540928L && !MUtilities.canRemoveForFootNote(document, offset, length)) {
            return 1;
         } else if(WPEditUtil.hasHandler(4, document) && !((FieldHandler)document.getHandler(4)).checkRangeEditable(offset, length)) {
            return 1;
         } else {
            if(EditOps.isTextBoxArea(editView.getComponentType(), offset)) {
               ShapeTextObject textObject = editView.getTextObject();
               if(textObject != null) {
                  long endOffset = textObject.getEndCaretOffset();
                  // Applies only when offset lies before the text object's end caret in the same
                  // edit-area column. The shape's solid object must then report locked and not
                  // hidden.
                  if(MUtilities.getEditAreaCol(endOffset) == MUtilities.getEditAreaCol(offset) && offset < endOffset) {
                     if(!NodeChain.isLocked(textObject.getSolidObject())) {
                        return 1;
                     }

                     if(NodeChain.isHidden(textObject.getSolidObject())) {
                        return 1;
                     }
                  }
               }
            }

            if(!ProtectUtil.canEditRange(editView, offset, length)) {
               return 1;
            } else {
               // While revisions are tracked, a range that starts in a table or contains one is
               // refused.
               boolean tracking = EditHelper.isRevisionTracking(document);
               if(tracking && CellMerge.isInTable(offset, document)) {
                  return 1;
               } else if(tracking && CellMerge.hasTable(document, offset, offset + length)) {
                  return 1;
               } else {
                  ShapeObject[] allObjects = WPShapeUtil.getAllObjects(document, offset, offset + length);
                  if(allObjects != null) {
                     // A single shape in the range with line scale style 0 refuses the whole
                     // range.
                     for(ShapeObject shape : allObjects) {
                        if(shape.getLineScaleStyle() == 0) {
                           return 1;
                        }
                     }
                  }

                  return 0;
               }
            }
         }
      }
   }

   @Override
   public boolean canEdit(long offset, long length, int mode) {
      // A code of 1 refuses at once; otherwise canEditIn must also agree.
      return this.checkEditCode(offset, length, mode) == 1?false:this.canEditIn(this.view.getDocument(), offset, length, mode);
   }

   public boolean canEditIn(DocumentModel document, long offset, long length, int mode) {
      // Besides the two ProtectUtil checks, offset must lie before the end of its edit area as
      // given by EditHelper.getEditAreaEnd.
      return !ProtectUtil.canEdit(this.view, offset)?false:(offset >= EditHelper.getEditAreaEnd(document, offset)?false:ProtectUtil.canEditRange(this.view, offset, length));
   }

   @Override
   public int checkEditCode(long offset, long length, int mode) {
      return this.getEditCode(this.view, offset, length, mode);
   }

   @Override
   public void release() {
      // After this, canEdit and checkEditCode dereference a null view, so they must not be called.
      this.view = null;
   }
}
