/*
 * Toggles the lock flag of a slide layout and adjusts its paragraph text to match. Redo and undo
 * both swap the layout's lock value with previousFlag, so each call restores what the other
 * replaced. If the layout was locked before the swap, the text from offset up to the paragraph's
 * last character is removed. Undo instead inserts the default text when the layout was unlocked
 * and the paragraph is empty.
 */
package emo.pg.undo;

import emo.sheet.undo.BaseEdit;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout.ContentTypes;
import emo.resource.text.presentation.StringResources;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.handler.WpEditView;
import emo.wp.model.WPDocument;
import emo.wp.action.ShapeTextObject;

/**
 * Doc输入操作
 *
 */
public final class TextInputEdit extends BaseEdit {

	private SlideLayout shape;
	
	private boolean previousFlag;
	
	private long offset;
	
	public TextInputEdit(SlideLayout shape, boolean flag, long offset) {
		this.shape = shape;
		previousFlag = flag;
		this.offset = offset;
	}

	public void clear() {
		shape = null;
	}

	public boolean redo() {
		boolean applied = false;
		if(super.redo()) {
			boolean flag = shape.isLocked();
			shape.setLocked(previousFlag);
			
			DocElement element = shape.getComposeElement();
			DocumentModel document;
			// Focus view 9 edits through the shape's own sheet with editor 14; any other view uses
			// the document sheet with editor 10.
			if(shape.getDocument().getViewPane().getCurrentFocusView() == 9) {
				document = ShapeTextObject.getEditor2(shape.getSheet(), 14).getDocument();
			} else {
				document = ShapeTextObject.getEditor2(shape.getDocument().getSheet(), 10).getDocument();
			}
			long endOffset = element.getEndOffset(document);
			
			if(flag) {
				// Example: offset 10 with end offset 15 removes 4 characters, 10 to 13, and keeps
				// the last one at 14.
				if(offset < endOffset - 1) {
					((WPDocument)document).mremove(offset, endOffset - offset - 1);
				}
			}
			
			previousFlag = flag;
			applied = true;
		}
		return applied;
	}

	public boolean undo() {
		boolean applied = false;
		if(super.undo()) {
			DocElement element = shape.getComposeElement();
			
			DocumentModel document;
			// backFlag stops the default text from being inserted. It is set in view 9 when the
			// edited object's small value is 12, and in view 3.
			boolean backFlag = false;
			int type = shape.getDocument().getViewPane().getCurrentFocusView();
			if(type == 9) {
				WpEditView editor = ShapeTextObject.getEditor2(shape.getSheet(), 14);
				if(editor.getTextObject() != null) {
					if(editor.getTextObject().getSolidObject() != null) {
						if(editor.getTextObject().getSolidObject().getSmallValue() == 12) {
							backFlag = true;
						}
					}
				}
				document = editor.getDocument();
			} else {
				WpEditView editor = ShapeTextObject.getEditor2(shape.getDocument().getSheet(), 10);
				if(type == 3) {
					backFlag = true;
				}
				document = editor.getDocument();
			}
			
			long endOffset = element.getEndOffset(document);
			
			boolean flag = shape.isLocked();
			shape.setLocked(previousFlag);
			if(flag) {
				if(offset < endOffset - 1) {
					((WPDocument)document).mremove(offset, endOffset - offset - 1);
				}
			} else {
				long startOffset = element.getStartOffset(document);
				//段落为空时补回默认文字
				if(!backFlag && endOffset - startOffset == 1) {
					((WPDocument)document).minsertString(startOffset, 
							StringResources.DEFAULT_TEXT, 
							document.getLeaf(startOffset));
				}
			}
			
			previousFlag = flag;
			
			applied = true;
		}
		return applied;
	}
	
}
