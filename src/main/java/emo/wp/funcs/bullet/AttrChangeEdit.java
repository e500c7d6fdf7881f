/*
 * Records one step of a bullet-list or shape-text change as an undoable edit. Each constructor
 * fixes a kind code, and target holds the object that kind works on. Redo and undo branch on kind
 * and then on mode, and they mirror each other. A list refresh or noUndo clear that redo performs
 * for mode 2, undo performs for mode 1, and the opposite mode only sets noUndo on the
 * BulletListHandler. Both methods return true whatever the kind, and die drops the held
 * references.
 */
package emo.wp.funcs.bullet;

import emo.hit.editor.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.undo.WPAbstractUndoableEdit;

import java.util.ArrayList;

public class AttrChangeEdit extends WPAbstractUndoableEdit {

    private ObjectEditor view;

    /**
     * Starts at -1 and is set by each constructor to 0, 1, 2, 3, 4, 5 or 7; redo and undo cast
     * target according to it, so the kind and the target's type must match.
     */
    private byte kind = -1;

    /**
     * Start position for kind 3 and item index for kind 1.
     */
    private int index = -1;

    private Object target;

    /**
     * End position recorded by the kind 3 constructor.
     */
    private int count;

    private byte level;

    private int param;

    /**
     * For kind 0 it picks whether redo installs the list (true) or clears it; for kinds 2 and 4 it
     * gates the noUndo change; for kind 7 it is the lock value.
     */
    private boolean enable;

    /**
     * Either 1 or 2; it picks whether redo or undo performs the work for kinds 2, 4, 5 and 7.
     */
    private byte mode;

    private ArrayList<Integer> indexList;

    /**
     * Passed through as the last argument of updateLists and onBeforeUpdate.
     */
    private boolean keep;

    /**
     * Positions handed to updateLists by kind 2 only.
     */
    private long[] positions;

    /**
     * Kind 3 only stores the model, range, value and attribute; redo and undo take no action for
     * it.
     */
    public AttrChangeEdit(DocumentModel model, int start, int end, byte value, int attr) {
        this.kind = 3;
        this.target = model;
        this.index = start;
        this.count = end;
        this.level = value;
        this.param = attr;
    }

    /**
     * Kind 7: with mode 2, redo sets the lock to value; with mode 1, undo sets it to the negation
     * of value.
     */
    public AttrChangeEdit(ShapeTextObject obj, boolean value, byte mod) {
        this.kind = 7;
        this.target = obj;
        this.enable = value;
        this.mode = mod;
    }

    /**
     * Kind 5 only toggles the handler's noUndo: redo clears it for mode 2 and sets it for mode 1,
     * and undo does the reverse.
     */
    public AttrChangeEdit(BulletListHandler model, byte mod) {
        this.kind = 5;
        this.target = model;
        this.mode = mod;
    }

    public AttrChangeEdit(BulletListHandler model, int index) {
        this.kind = 1;
        this.target = model;
        this.index = index;
    }

    /**
     * Kind 4 replays onBeforeUpdate over the index list.
     */
    public AttrChangeEdit(BulletListHandler model, ArrayList<Integer> list, byte mod, boolean seq, boolean value) {
        this.kind = 4;
        this.target = model;
        this.indexList = list;
        this.mode = mod;
        this.keep = seq;
        this.enable = value;
    }

    public AttrChangeEdit(BulletListHandler model, ArrayList<Integer> list, boolean value) {
        this.kind = 0;
        this.target = model;
        this.indexList = list;
        this.enable = value;
    }

    /**
     * Kind 2 replays updateLists with the positions, passing false as its second argument.
     */
    public AttrChangeEdit(BulletListHandler model, long[] pos, ArrayList<Integer> list, byte mod, boolean seq, boolean value) {
        this.kind = 2;
        this.target = model;
        this.indexList = list;
        this.positions = pos;
        this.mode = mod;
        this.keep = seq;
        this.enable = value;
    }

    /**
     * After this the edit must not be replayed, as kind 5 dereferences target without a null
     * check.
     */
    @Override
    public void die() {
        this.target = null;
        this.indexList = null;
        this.view = null;
        this.positions = null;
    }

    @Override
    public boolean redo() {
        // Example: enable true and list [3, 5] make redo set [3, 5] pending and undo set null;
        // with enable false the two are swapped. A null list makes both do nothing.
        if (this.kind == 0) {
            if (this.indexList != null) {
                ((BulletListHandler) this.target).setPendingList(this.enable ? this.indexList : null);
            }
        } else if (this.kind == 1) {
        } else if (this.kind == 2) {
            if (this.mode == 2) {
                if (this.indexList != null) {
                    ((BulletListHandler) this.target).updateLists(this.indexList, false, this.positions, this.keep);
                }
                if (this.enable) {
                    ((BulletListHandler) this.target).noUndo = false;
                }
            } else if (this.mode == 1) {
                if (this.enable) {
                    ((BulletListHandler) this.target).noUndo = true;
                }
            }
        } else if (this.kind == 5) {
            if (this.mode == 2) {
                ((BulletListHandler) this.target).noUndo = false;
            } else if (this.mode == 1) {
                ((BulletListHandler) this.target).noUndo = true;
            }
        } else if (this.kind == 3) {
        } else if (this.kind == 4) {
            if (this.mode == 2) {
                if (this.indexList != null) {
                    ((BulletListHandler) this.target).onBeforeUpdate(this.indexList, this.keep);
                }
                if (this.enable) {
                    ((BulletListHandler) this.target).noUndo = false;
                }
            } else if (this.mode == 1) {
                if (this.enable) {
                    ((BulletListHandler) this.target).noUndo = true;
                }
            }
        } else if (this.kind == 6) {
            // Runs only when a view is set and the target is a ShapeObject whose content is a
            // ShapeTextObject with both offsets other than -1; the view then begins editing that
            // shape.
            if (this.target != null && this.view != null && this.target instanceof ShapeObject) {
                emo.draw.shape.ObjectEditor original = ((ShapeObject) this.target).getContent();
                if (original instanceof ShapeTextObject) {
                    ShapeTextObject page = (ShapeTextObject) original;
                    long start = page.getStartOffset();
                    long end = page.getEndOffset();
                    if (start != -1L && end != -1L) {
                        page.getEditorView();
                        this.view.getView().beginEdit((ShapeObject) this.target);
                    }
                }
            }
        } else if (this.kind == 7) {
            if (this.target != null && this.target instanceof ShapeTextObject) {
                if (this.mode == 2) {
                    ((ShapeTextObject) this.target).setLocked(this.enable);
                }
            }
        }
        return true;
    }

    @Override
    public boolean undo() {
        if (this.kind == 0) {
            if (this.indexList != null) {
                ((BulletListHandler) this.target).setPendingList(this.enable ? null : this.indexList);
            }
        } else if (this.kind == 1) {
        } else if (this.kind == 2) {
            if (this.mode == 1) {
                if (this.indexList != null) {
                    ((BulletListHandler) this.target).updateLists(this.indexList, false, this.positions, this.keep);
                }
                if (this.enable) {
                    ((BulletListHandler) this.target).noUndo = false;
                }
            } else if (this.mode == 2) {
                if (this.enable) {
                    ((BulletListHandler) this.target).noUndo = true;
                }
            }
        } else if (this.kind == 5) {
            if (this.mode == 1) {
                ((BulletListHandler) this.target).noUndo = false;
            } else if (this.mode == 2) {
                ((BulletListHandler) this.target).noUndo = true;
            }
        } else if (this.kind == 3) {
        } else if (this.kind == 4) {
            if (this.mode == 1) {
                if (this.indexList != null) {
                    ((BulletListHandler) this.target).onBeforeUpdate(this.indexList, this.keep);
                }
                if (this.enable) {
                    ((BulletListHandler) this.target).noUndo = false;
                }
            } else if (this.mode == 2) {
                if (this.enable) {
                    ((BulletListHandler) this.target).noUndo = true;
                }
            }
        } else if (this.kind == 7) {
            if (this.target != null && this.target instanceof ShapeTextObject) {
                // Example: with enable true, redo of a mode-2 edit locks the text and undo of a
                // mode-1 edit unlocks it.
                if (this.mode == 1) {
                    ((ShapeTextObject) this.target).setLocked(!this.enable ? true : false);
                }
            }
        }
        return true;
    }
}
