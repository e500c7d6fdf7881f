/*
 * Keeps a local SpannableStringBuilder as the editable the input method works on and mirrors each
 * composing, commit and delete request into the WpEditView document through its action manager and
 * EditHelper. Composing text is tracked as a document start offset and length, so each new
 * composing or committed string first deletes the range inserted by the previous composing call. A
 * SpanTextWatcher spanning the whole buffer routes span and text callbacks into onSpanStateChanged
 * and onTextEdited, which record dirty ranges in an EditState. beginBatchEdit and endBatchEdit
 * nest, and when the depth returns to zero the recorded range is sent to the input method as
 * extracted text. A CaretBlinker handler reposts itself every 500 ms while the editor is focused
 * and the selection is collapsed.
 */
package emo.wp.action;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.ParcelableSpan;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.MetaKeyKeyListener;
import android.text.style.ParagraphStyle;
import android.text.style.UpdateAppearance;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.wp.model.AttrStyleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Input connection that forwards edits from the input method to the document editor.
 */
public class TextInputConnection extends BaseInputConnection {
	/**
	 * Binds to the editor view, stores mode 1, and lets reset() build an empty buffer with a fresh
	 * EditState and the span watcher attached.
	 */
	public TextInputConnection(WpEditView targetView, boolean fullEditor) {
        super(targetView, fullEditor);
        editor = targetView;
        mode = 1;
        this.reset();
	}
	
	/**
	 * Drops the editor and buffer references; commitText and getExtractedText test for a null
	 * editor and then skip the document.
	 */
	public void release() {
		editor = null;
		this.text = null;
	}

	/**
	 * Document offsets of the composing text last inserted into the editor; -1 in both means no
	 * range, and a range is deleted only when start >= 0 and length > 0.
	 */
	private long composingStart, composingLength;
	/**
	 * Latest string from setComposingText; finishComposing inserts it again as committed text,
	 * while commitText and clearComposing set it to null.
	 */
	private CharSequence composingText = null;
    private WpEditView editor;
    private int mode;
    
    /**
     * Set to true when a selection span changes while the editor is not focused.
     */
    private boolean notifyPending = false;
    private boolean blinkEnabled = true;
    
    /**
     * Buffer returned by getEditable; its selection spans drive the caret blinker,
     * getTextAfterCursor and the selection offsets of the extracted text.
     */
    private SpannableStringBuilder text;
    /**
     * The notify helpers test for null, so with no list every notification does nothing.
     */
    private ArrayList<TextWatcher> textWatchers = null;
    private TextView.BufferType bufferType = TextView.BufferType.NORMAL;
    
    private SpanTextWatcher spanWatcher;
    
    /**
     * Shared static span that afterTextChanged removes from the edited text when its meta-state
     * test is non-zero.
     */
    private static final Object metaSpan = new NoCopySpan.Concrete(); //meta key 对应的span
    
    /**
     * Shifted by SPAN_PRIORITY_SHIFT in reset to give the watcher span priority 100 on the buffer.
     */
    private static int spanPriority = 100; //文本监视器优先级
    
    /**
     * Batch depth and dirty range for extracted-text updates; createEditState replaces it, and
     * reset calls createEditState.
     */
    private EditState editState;
	
    private boolean needsUpdate = true;
    /**
     * Uptime in ms of the last selection-end change in a focused editor; scheduleCursorBlink posts
     * its blink 500 ms after this value.
     */
    private long lastSelectionTime;
    private CaretBlinker blinker;
    
    /**
     * Cleared at the start of sendKeyEvent and set by deleteSurroundingText once it issues a
     * document deletion, so sendKeyEvent can tell whether its backspace removed anything.
     */
    private boolean deleted; //true 表示删除了一个有效字符
    
    /**
     * Forgets the composing range and text without touching the document, so the next
     * setComposingText or commitText deletes nothing.
     */
    public void clearComposing() {
        composingStart = -1;
        composingLength = -1;
        composingText = null;
    }
    
	public void reset() {
		
		// A fresh empty buffer replaces the old one, so textLength and newlen below are both 0 and
		// watchers see a change of 0 characters to 0.
		text = new SpannableStringBuilder("");
		
		// The new EditState starts with every counter and offset at 0 and every flag false.
		this.createEditState();

        int textLength, oldlen = 0, newlen;
        CharSequence oldText = null;
        if (text != null) {
        	oldlen = 0;
        	textLength = text.length();
            notifyBeforeTextChanged(text, oldlen, textLength, text.length());
        } else {
            oldText = "";
            textLength = 0;
            notifyBeforeTextChanged(oldText, 0, 0, text.length());
        }
        
        // Decides only whether afterTextChanged is sent at the end.
        boolean notifyWatchers = textWatchers != null && textWatchers.size() != 0;
        
        final int len = text.length();

        this.bufferType = TextView.BufferType.EDITABLE;

        newlen = len;
        
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;

            // Any watcher span already on the buffer is removed first, so at most one copy
            // delivers callbacks.
            SpanTextWatcher[] watchers = sp.getSpans(0, sp.length(), SpanTextWatcher.class);
            for (SpanTextWatcher watcher : watchers) {
                sp.removeSpan(watcher);
            }
            if (spanWatcher == null)
                spanWatcher = new SpanTextWatcher();

            // SPAN_INCLUSIVE_INCLUSIVE lets the span grow with text inserted at either end, so it
            // keeps covering the whole buffer even though it starts as the range [0,0].
            sp.setSpan(spanWatcher, 0, newlen, (spanPriority << Spannable.SPAN_PRIORITY_SHIFT) |
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        
        // Watchers get start 0, before textLength and after newlen; onComposingChanged receives
        // the same values.
        notifyTextChanged(text, 0, textLength, newlen);
        onComposingChanged(text, 0, textLength, newlen);
        	
        if (notifyWatchers) {
        	notifyAfterTextChanged(text);
        }
	}
	
    /**
     * Each helper calls the watchers by index up to the size read before the loop, so a watcher
     * added during a round is not called in that round.
     */
    private void notifyBeforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatchers != null) {
            final ArrayList<TextWatcher> watchers = textWatchers;
            final int COUNT = watchers.size();
            for (int i = 0; i < COUNT; i++) {
                watchers.get(i).beforeTextChanged(s, start, count, after);
            }
        }
    }
    
    private void notifyTextChanged(CharSequence s, int start, int before, int after) {
        if (textWatchers != null) {
            final ArrayList<TextWatcher> watchers = textWatchers;
            final int COUNT = watchers.size();
            for (int i = 0; i < COUNT; i++) {
                watchers.get(i).onTextChanged(s, start, before, after);
            }
        }
    }

    private void notifyAfterTextChanged(Editable text) {
        if (textWatchers != null) {
            final ArrayList<TextWatcher> watchers = textWatchers;
            final int COUNT = watchers.size();
            for (int i = 0; i < COUNT; i++) {
                watchers.get(i).afterTextChanged(text);
            }
        }
    }
    
    /**
     * Protected hook run after every reported text change; empty here.
     */
    protected void onComposingChanged(CharSequence text, int start, int before, int after){
    }
	
	/**
	 * Hook called from onSpanStateChanged only when a selection span change is not flagged
	 * SPAN_INTERMEDIATE.
	 */
	protected void onSelectionChanged(int selStart, int selEnd) {

	}

	/**
	 * 处理键码
	 */
	@Override
	public boolean sendKeyEvent(android.view.KeyEvent event) {
		deleted = false;
		// Only backspace key-down is handled here; every other event goes straight to the base
		// class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			int start = Selection.getSelectionStart(text);
			// With the caret at 0, or -1 when the buffer has no selection, no deletion is
			// requested.
			if (start > 0) {
				editor.getInputAttrManager().markCaretMoved();
				// Deletes one character before the caret; deleteSurroundingText sets deleted if it
				// issued the document deletion.
				this.deleteSurroundingText(1, 0);
				editor.getInputAttrManager().reset();
			}
			
			// If nothing was deleted, the flag depends on mode: in fullscreen it is true only when
			// start > 0, otherwise it is true, e.g. start 0 outside fullscreen gives true.
			if (deleted) {
				editor.setDeleteChar(false);
			} else {
				InputMethodManager imm = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isFullscreenMode()) {
					editor.setDeleteChar(start > 0);
				} else {
					editor.setDeleteChar(true);
				}
			}
		}
		
		// The key event still reaches BaseInputConnection, which sends it to the view.
		return super.sendKeyEvent(event);
	}
	
	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		// Zero lengths do nothing, return false and keep the composing range.
		if (beforeLength == 0 && afterLength == 0) {
			return false;
		}
		long selStart = editor.getSelectionStart();
		// The deletion must not reach before the start of the area holding the caret; e.g.
		// selStart 10, area start 10, beforeLength 1 gives 9 < 10, so the document is left alone.
		if (selStart - beforeLength >= editor.getDocument().getAreaStartOffset(selStart)) {
			InputMethodManager imm = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Outside fullscreen the deletion always goes ahead; in fullscreen it needs a
			// non-empty local buffer.
			if (imm.isFullscreenMode() && text.length() > 0 || !imm.isFullscreenMode()) {
				long deleteStart = selStart - beforeLength;
				// Deletes [selStart - beforeLength, selStart + afterLength); e.g. selStart 10,
				// before 2, after 1 deletes [8, 11).
				editor.getActionManager().deleteText(editor, new long[] {1, -1, deleteStart, deleteStart + beforeLength + afterLength}, true);
				deleted = true;
			}
		}
		// The composing range is dropped in every case, so a later setComposingText does not
		// delete at offsets the deletion may have moved.
		composingStart = -1;
		composingLength = -1;
		// The local buffer is edited by the base class only when it is non-empty; an empty buffer
		// returns true untouched.
		return text.length() > 0 ? super.deleteSurroundingText(beforeLength, afterLength) : true;
	}
	
	@Override
	public boolean beginBatchEdit() {
		// Only the outermost call resets the batch record; nested calls just raise the depth.
		EditState content = editState;
		if (content != null) {
			content.batchDepth++;
			if (content.batchDepth == 1) {
				content.metaPending = false;
				content.deltaLength = 0;
				// Text already dirty from outside a batch makes the whole buffer, 0 to length, the
				// dirty range; otherwise -1 marks that onTextEdited must start a new range.
				if (content.textDirty) {
					content.dirtyStart = 0;
					content.dirtyEnd = text.length();
				} else {
					content.dirtyStart = -1;
					content.dirtyEnd = -1;
					content.textDirty = false;
				}
			}
		}
		return true;
	}

	/**
	 * Hook run before an edit made outside a batch and before a flush; empty here.
	 */
	void onBatchBoundary() {
	}

	@Override
	public Editable getEditable() {
		// Returns the local buffer, not the document, so the base class's default text operations
		// act on this buffer.
		return text;
	}

	private void onStyleChanged() {
	}

	private void onMetaChanged() {
	}

	/**
	 * Per-connection record of one batch: dirtyStart/dirtyEnd are buffer offsets of changed old
	 * text (-1 none, -2 selection only), deltaLength is the net length change, and extractedText
	 * is reused for each update sent.
	 */
	class EditState {
		final ExtractedText extractedText;
		ExtractedTextRequest request;
		boolean selectionDirty;
		boolean textDirty;
		boolean metaPending;
		int deltaLength;
		int dirtyStart;
		int dirtyEnd;
		int batchDepth;

		Rect rect = new Rect();
		RectF rectF = new RectF();
		float[] coords = new float[2];

		public EditState() {
			extractedText = new ExtractedText();
		}
	}

	/**
	 * Receives every span event from SpanTextWatcher: added spans arrive with old offsets -1,
	 * removed spans with new offsets -1.
	 */
	private void onSpanStateChanged(Spanned sp, Object what,
                                    int oldStart, int start,
                                    int oldEnd, int end) {
        EditState content = editState;
        int selStart = -1;
        int selEnd = -1;
        boolean selectionChanged = false;

        // A moved selection end records the new end, runs the range hooks and, in a focused
        // editor, restarts the blink timer from now.
        if (what == Selection.SELECTION_END) {
            needsUpdate = true;
            if (!editor.isFocused())
                notifyPending = true;
            
            selEnd = start;
            selectionChanged = true;

            // The hooks are skipped only when both the old and new offsets are negative.
            if (oldStart >= 0 || start >= 0) {
                onSelectionRangeChanged(
                        Selection.getSelectionStart(sp), oldStart, start);
                onSelectionUpdated();
                if (editor.isFocused()) {
                    lastSelectionTime = SystemClock.uptimeMillis();
                    scheduleCursorBlink();
                }
            }
        }

        if (what == Selection.SELECTION_START) {
            needsUpdate = true;
            if (!editor.isFocused())
                notifyPending = true;
            selStart = start;

            if (oldStart >= 0 || start >= 0) {  
                onSelectionRangeChanged(
                        Selection.getSelectionEnd(sp), oldStart, start);
            }

            selectionChanged = true;
        }
        
        // The moved side takes its new offset and the other side is read from the buffer;
        // intermediate updates are skipped.
        if (selectionChanged &&
                (sp.getSpanFlags(what) & Spannable.SPAN_INTERMEDIATE) == 0) {
            onSelectionChanged(selStart < 0 ? Selection.getSelectionStart(sp) : selStart,
                    selEnd < 0 ? Selection.getSelectionEnd(sp) : selEnd);
        }

        // Appearance and paragraph styles redraw the editor at once outside a batch; inside a
        // batch they only mark the text dirty for the flush.
        if (what instanceof UpdateAppearance || what instanceof ParagraphStyle) {
            if (content == null || content.batchDepth == 0) {
                editor.invalidate();
                needsUpdate = true;

                onStyleChanged();
            } else {
                content.textDirty = true;
            }
        }

        // Selecting meta trackers mark the selection dirty; onMetaChanged is deferred through
        // metaPending while a batch is open.
        if (MetaKeyKeyListener.isMetaTracker(sp, what)) {
            needsUpdate = true;
            if (content != null) {
                if (MetaKeyKeyListener.isSelectingMetaTracker(sp, what)) {
                    content.selectionDirty = true;
                }
            }
            if (Selection.getSelectionStart(sp) >= 0) {
                if (content == null || content.batchDepth == 0) {
                    onMetaChanged();
                } else {
                    content.metaPending = true;
                }
            }
        }

        // Parcelable span changes matter only after the input method asked for monitored text; in
        // a batch dirtyStart is lowered to the smallest old or new bound, e.g. 20 with a span
        // moved from [5,8] to [12,15] becomes 5, while a dirtyStart of -1 stays -1 because no
        // comparison succeeds.
        if (what instanceof ParcelableSpan) {
            if (content != null && content.request != null) {
                if (content.batchDepth != 0) {
                    if (oldStart >= 0) {
                        if (content.dirtyStart > oldStart) {
                            content.dirtyStart = oldStart;
                        }
                        if (content.dirtyStart > oldEnd) {
                            content.dirtyStart = oldEnd;
                        }
                    }
                    if (start >= 0) {
                        if (content.dirtyStart > start) {
                            content.dirtyStart = start;
                        }
                        if (content.dirtyStart > end) {
                            content.dirtyStart = end;
                        }
                    }
                } else {
                    content.textDirty = true;
                }
            }
        }
    }

	// Records the changed range of the text for the extracted text update and notifies the watchers.
	private void onTextEdited(CharSequence text, int start, int before, int after) {
		EditState content = editState;
		// Outside a batch each edit is its own boundary.
		if (content == null || content.batchDepth == 0) {
			onBatchBoundary();
		}
		if (content != null) {
			content.textDirty = true;
			// Grows the range to cover the replaced old text; e.g. replacing [4,6) with 3 chars
			// and then inserting 1 at 10 gives dirtyStart 4, dirtyEnd 10, deltaLength 2.
			if (content.dirtyStart < 0) {
				content.dirtyStart = start;
				content.dirtyEnd = start + before;
			} else {
				if (content.dirtyStart > start) {
					content.dirtyStart = start;
				}
				if (content.dirtyEnd < start + before) {
					content.dirtyEnd = start + before;
				}
			}
			content.deltaLength += after - before;
		}
		notifyTextChanged(text, start, before, after);
		onComposingChanged(text, start, before, after);
	}
	
	private void onSelectionRangeChanged(int selectionSpanStart, int spanStart, int spanEnd) {
	}
	
	private void onSelectionUpdated() {
	}
	
	// Reschedules the caret blinker 500 ms after the last selection change.
	private void scheduleCursorBlink() {
		// With blinking off, any pending blink is cancelled and nothing is scheduled.
		if (!blinkEnabled) {
			if (blinker != null) {
				blinker.removeCallbacks(blinker);
			}
			return;
		}

		// Created lazily once and reused for later schedules.
		if (blinker == null) {
			blinker = new CaretBlinker(this);
		}

		// Cancelling before posting keeps at most one blink pending; the time base matches
		// SystemClock.uptimeMillis used for lastSelectionTime.
		blinker.removeCallbacks(blinker);
		blinker.postAtTime(blinker, lastSelectionTime + 500);
	}
	
	/**
	 * Handler that posts itself as the Runnable; it holds the connection through a WeakReference,
	 * so a pending post does not keep the connection reachable.
	 */
	static class CaretBlinker extends Handler implements Runnable {
		private WeakReference<TextInputConnection> owner;
		/**
		 * When true, run returns at once without reposting.
		 */
		private boolean cancelled;

		public CaretBlinker(TextInputConnection caretBlinkRunnable) {
			this.owner = new WeakReference<TextInputConnection>(caretBlinkRunnable);
		}

		public void run() {
			if (cancelled) {
				return;
			}

			// Reposts 500 ms later only while the connection exists, the editor is focused and the
			// selection is collapsed at a valid offset; otherwise the loop stops until
			// scheduleCursorBlink runs again.
			removeCallbacks(this);

			TextInputConnection blink = owner.get();
			if (blink != null && blink.editor != null && blink.editor.isFocused()) {
				int st = Selection.getSelectionStart(blink.text);
				int end = Selection.getSelectionEnd(blink.text);
				if (st == end && st >= 0 && end >= 0) {
					postAtTime(this, SystemClock.uptimeMillis() + 500);
				}
			}
		}
	}
	
	/**
	 * Attached to the buffer as a span, so it gets both span and text callbacks; it reorders span
	 * offsets into onSpanStateChanged's order of old start, new start, old end, new end.
	 */
	class SpanTextWatcher implements SpanWatcher, TextWatcher {
		private CharSequence lastText;
		
		private SpanTextWatcher() {
		}
		
		@Override
		public void onSpanAdded(Spannable text, Object what, int start, int end) {
			onSpanStateChanged(text, what, -1, start, -1, end);
		}
	
		@Override
		public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
			onSpanStateChanged(text, what, ostart, nstart, oend, nend);
		}
		
		@Override
		public void onSpanRemoved(Spannable text, Object what, int start, int end) {
			onSpanStateChanged(text, what, start, -1, end, -1);
		}
		
		@Override
		public void afterTextChanged(Editable text) {
			TextInputConnection.this.notifyAfterTextChanged(text);
			// Uses the same meta-state test that sets FLAG_SELECTING in fillExtractedText.
			if (MetaKeyKeyListener.getMetaState(text, 65536) != 0) {
				text.removeSpan(metaSpan);
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Snapshots the text as a String before outside watchers are told of the change.
			lastText = s.toString();
			TextInputConnection.this.notifyBeforeTextChanged(s, start, count, after);
		}
		
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int after) {
			// Sends changes through onTextEdited so the dirty range is recorded before watchers
			// are notified.
			TextInputConnection.this.onTextEdited(text, start, before, after);
		}
	}
	
	@Override
	public boolean clearMetaKeyStates(int states) {
		// Reports success without changing any meta state.
		return true;
	}
	
	@Override
	public boolean performEditorAction(int actionCode) {
		// Hides the keyboard when the action code equals IME_ACTION_DONE or the
		// IME_FLAG_NO_ENTER_ACTION constant; every code returns true.
		if (actionCode == EditorInfo.IME_ACTION_DONE || actionCode == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
			editor.hideKeyboard();
		}
		return true;
	}
	
	@Override
	public boolean performPrivateCommand(String action, Bundle data) {
		// Accepts private commands without acting on them.
		return true;
	}
	
	@Override
	public boolean performContextMenuAction(int id) {
		// Accepts context menu actions without acting on them.
		return true;
	}
	
	@Override
	public boolean commitCompletion(CompletionInfo text) {
		return super.commitCompletion(text);
	}
	
	public void createEditState() {
		// Discards any open batch depth and dirty range.
		editState = new EditState();
	}
	
	/**
	 * Turns pending composing text into committed text: its earlier range is deleted and the
	 * string is inserted again with dialogClose passed through; errors from the editor are caught,
	 * and the composing text is cleared either way.
	 */
	public boolean finishComposing(boolean dialogClose) {
		if (composingText != null && composingText.length() > 0) {
			CopyPasteDialog.closeCopyPasteInstance();
			try {
				if (composingStart >= 0 && composingLength > 0) {
					editor.getInputAttrManager().markCaretMoved();
					editor.getActionManager().deleteText(editor, new long[] {1, -1, composingStart, composingStart + composingLength}, false);
					editor.getInputAttrManager().reset();
				}
				composingStart = -1;
				composingLength = -1;
				// Runs before insertText so the insertion uses the updated input attributes.
				AttrStyleManager.removeInputUnderline((AttributeArraySet) editor.getInputAttributes());
				EditHelper.insertText(composingText.toString(), editor, true, dialogClose);
			} catch (Exception e) {
			}
		}
		composingText = null;
		if (editor != null) {
			// Sets the editor's keyboard flag to false whether or not text was pending.
			editor.setShowKeyboard(false);
		}
		return super.finishComposingText();
	}
	
	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		// With no editor or no parent view, only the base class runs and the document is not
		// touched.
		if (editor == null || editor.getParent() == null)
			return super.commitText(text, newCursorPosition);
		
		composingText = null;
		// Deletes the earlier composing range so the commit replaces it; e.g. composing range
		// start 7, length 2 deletes [7,9) before inserting.
		if (composingStart >= 0 && composingLength > 0) {
			editor.getInputAttrManager().markCaretMoved();
			editor.getActionManager().deleteText(editor, new long[] {1, -1, composingStart, composingStart + composingLength}, false);
			editor.getInputAttrManager().reset();
		}
		composingStart = -1;
		composingLength = -1;
		// The copy-paste dialog stays open only for an empty commit at position 0.
		if (newCursorPosition != 0 || text.length() != 0) {
			CopyPasteDialog.closeCopyPasteInstance();
		}
		if (text.length() > 0) {
			AttrStyleManager.removeInputUnderline((AttributeArraySet) editor.getInputAttributes());
			EditHelper.insertText(text.toString(), editor, true, true);
		}
		// The base class applies the same commit to the local buffer, keeping it in step for
		// getTextAfterCursor and extracted text.
		return super.commitText(text, newCursorPosition);
	}
	
	@Override
	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
		// Returns null without an editor; otherwise a full snapshot whose text is the styled
		// buffer itself, and the MONITOR flag stores the request so later batches send updates.
		if (editor != null) {
			ExtractedText et = new ExtractedText();
			if (fillExtractedTextSimple(request, et)) {
				if ((flags & GET_EXTRACTED_TEXT_MONITOR) != 0) {
					setExtractRequest(request);
				}
				et.text = text;
				return et;
			}
		}
		return null;
	}
	
	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition) {
		// The new start is read after the old range is deleted; text of length 0 records length 0,
		// so the next call deletes nothing.
		composingText = text;
		if (composingStart >=0 && composingLength > 0) {
			editor.getInputAttrManager().markCaretMoved();
			editor.getActionManager().deleteText(editor, new long[] {1, -1, composingStart, composingStart + composingLength}, false);
			editor.getInputAttrManager().reset();
		}
		composingStart = editor.getSelectionStart();
		composingLength = text.length();
		if (composingLength > 0) {
			CopyPasteDialog.closeCopyPasteInstance();
			try {
				// Inserts the composing text over the current selection through
				// EditHelper.replaceText; errors are caught.
				EditHelper.replaceText(text.toString(), editor, true, false, editor.getSelectionStart(), editor.getSelectionEnd(), true);
			} catch (Exception e) {
			}
		}
		// A newCursorPosition of -2 skips the base class, so the local buffer is not updated.
		if (newCursorPosition == -2) {
			return true;
		} else {
			return super.setComposingText(text, newCursorPosition);
		}
	}
	
	@Override
	public boolean endBatchEdit() {
		EditState content = editState;
		if (content != null) {
			// Only the call that brings the depth back to 0 flushes the batch.
			content.batchDepth--;
			if (content.batchDepth == 0) {
				flushEditState(content);
			}
		}
		return true;
	}
	
	private void setExtractRequest(ExtractedTextRequest request) {
		EditState es = this.editState;
		if (es != null) es.request = request;
    }
	
	public boolean fillExtractedTextSimple(ExtractedTextRequest request, ExtractedText outText) {
		// dirtyStart -1 requests the whole text with partial offsets -1.
		return fillExtractedText(request, -1, -1, -1, outText);
	}
	
	private void flushEditState(EditState state) {
        // Nothing is sent when neither text nor selection changed.
        if (state.textDirty || state.selectionDirty) {
            onBatchBoundary();
            updateExtractedText();
        }
    }
	
	private boolean updateExtractedText() {
        EditState es = editState;
        if (es != null) {
            final boolean contentChanged = es.textDirty;
            if (!contentChanged && !es.selectionDirty) return false;
            // Flags are cleared before sending, while the dirty range and delta remain until the
            // next outermost beginBatchEdit resets them.
            es.textDirty = false;
            es.selectionDirty = false;

            ExtractedTextRequest req = es.request;
            if (req != null) {
                final InputMethodManager imm = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // A selection-only change becomes -2, telling fillExtractedText to send only
                    // selection and flags.
                    if (es.dirtyStart < 0 && !contentChanged) {
                        es.dirtyStart = -2;
                    }
                    if (fillExtractedText(req, es.dirtyStart, es.dirtyEnd, es.deltaLength, es.extractedText)) {
                        // Sends the reused extractedText with the token of the stored request.
                        imm.updateExtractedText(editor, req.token, editState.extractedText);
                        return true;
                    }
                }
            }
        }
        return false;
	}
	
	private boolean fillExtractedText(ExtractedTextRequest request, int dirtyStart, int dirtyEnd, int deltaLength, ExtractedText outText) {
        final CharSequence text = this.text;
        if (text != null) {
            // -2 leaves outText.text as it was.
            if (dirtyStart != -2) {
                // ostart is 0, so extract offsets equal buffer offsets.
                int ostart = 0;
                int cstart, cend, clen;
                clen = text.length();

                if (dirtyStart < 0) {
                    cstart = 0;
                    cend = clen;
                    outText.partialEndOffset = outText.partialStartOffset = -1;
                } else {
                    cstart = ostart + dirtyStart;
                    cend = ostart + dirtyEnd;
                    if (text instanceof Spanned) {
                        Spanned sp = (Spanned) text;
                        // The range widens to cover every parcelable span that overlaps it.
                        Object[] spans = sp.getSpans(cstart, cend, ParcelableSpan.class);
                        int i = spans.length;
                        while (i > 0) {
                            i--;
                            int j = sp.getSpanStart(spans[i]);
                            int e = sp.getSpanEnd(spans[i]);
                            if (j < cstart) cstart = j;
                            if (e > cend) cend = e;
                        }
                    }
                    outText.partialStartOffset = cstart - ostart;
                    outText.partialEndOffset = cend - ostart;
                    // The partial offsets describe the old text, and deltaLength moves the end
                    // into new text; e.g. dirty 4..10, delta 2, no spans gives partial 4..10 and
                    // text [4,12).
                    cend += deltaLength;
                }

                // Both ends are clamped into [0, clen].
                if (cstart > clen) cstart = clen;
                else if (cstart < 0) cstart = 0;
                if (cend > clen) cend = clen;
                else if (cend < 0) cend = 0;

                // With GET_TEXT_WITH_STYLES the subsequence keeps spans; otherwise a plain String
                // is sent.
                if ((request.flags & GET_TEXT_WITH_STYLES) != 0) {
                    outText.text = text.subSequence(cstart, cend);
                } else {
                    outText.text = TextUtils.substring(text, cstart, cend);
                }
            }
            // Flags are rebuilt on each call; the selection comes from the buffer spans and is -1
            // without a selection.
            outText.flags = 0;
            if (MetaKeyKeyListener.getMetaState(this.text, 65536) != 0)
                outText.flags |= ExtractedText.FLAG_SELECTING;
            outText.startOffset = 0;
            outText.selectionStart = Selection.getSelectionStart(text);
            outText.selectionEnd = Selection.getSelectionEnd(text);
            return true;
        }
        return false;
    }
	
	@Override
	public boolean finishComposingText() {
		// Always passes dialogClose true.
		return finishComposing(true);
	}
	
	@Override
	public CharSequence getTextAfterCursor(int n, int flags) {
		Editable editable = getEditable();
		if (editable == null) {
			return null;
		} else {
			int selStart = Selection.getSelectionStart(editable);
			int selEnd = Selection.getSelectionEnd(editable);
			
			// Starts at the later of the two clamped selection ends, and n is cut to the remaining
			// length; e.g. selection [3,5], length 8, n 10 returns [5,8), and no selection starts
			// at 0.
			int start = Math.max(selStart, 0);
			int end = Math.max(selEnd, 0);
			if (start <= end) {
				start = end;
			}
			if (start + n > editable.length()) {
				n = editable.length() - start;
			}
			if ((flags & GET_TEXT_WITH_STYLES) != 0) {
				return editable.subSequence(start, start + n);
			} else {
				return TextUtils.substring(editable, start, start + n);
			}
		}
	}
}
