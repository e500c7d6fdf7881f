/*
 * Turns Android key-down events into modifier-encoded key codes and routes them to sheet
 * navigation, selection, clipboard and undo/redo actions. dispatchKeyEvent folds shift, alt and
 * ctrl into the bits above the low byte of the key code. handleKey then walks up the focused
 * view's parents to find the enclosing SheetView and to classify where focus sits. From the
 * encoded code and that classification it calls one CellKeyNavigator routine, EIODataTransfer or
 * the app's undo/redo action, and returns whether the key was consumed. isCommandKey and
 * canHandleInShapeMode are standalone checks.
 */
package emo.ss.c.navigation;

import android.view.KeyEvent;
import android.view.View;

import emo.main.MainApp;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.view.SheetView;
import emo.ss.g.sheetview.SheetObjectView;
import emo.wp.action.KeyUtil;

/**
 * 按键监听类。
 * Key codes are combined with modifiers as (modifiers << 8) + keyCode,
 * where shift = 1, alt = 2 and ctrl = 4.
 */
public class KeyDispatcher {
    /**
     * Swaps the left and right arrow keys for right-to-left sheets.
     */
    private static int adjustModifiers(int key, SheetView sheetView) {
        int modifiers = key;
        if (sheetView.isRightToLeft()) {
            // Of the arrow codes, only right (22) has all bits of 0x16 set, so 22 becomes 21 and
            // ctrl+right 1046 (0x416) becomes 1045, with the modifier bits kept. The else branch
            // maps left back to right, e.g. shift+left 277 becomes 278.
            if ((modifiers & 0x16) == 22) {
                modifiers = modifiers & ~0x16 | 0x15;
            } else if ((modifiers & 0x15) == 21) {
                modifiers = modifiers & ~0x15 | 0x16;
            }
        }
        return modifiers;
    }

    public static boolean isCommandKey(int keyCode) {
        // Takes the raw Android code, not the modifier-encoded one. Back, the arrows, tab, enter
        // and codes 106 and 107, which handleKey treats as navigation, give false; every other
        // code gives true.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_TAB:
            case KeyEvent.KEYCODE_ENTER:
            case 106:
            case 107:
                ret = false;
                break;
        }
        return ret;
    }

    public static boolean canHandleInShapeMode(KeyEvent event) {
        // The event is not inspected; the answer depends only on the app-wide shape mode and is
        // true for any mode other than 4.
        return MainApp.getShapeMode() != 4;
    }

    public static boolean dispatchKeyEvent(KeyEvent event, Object focusView) {
        int keyCode = event.getKeyCode();

        // Only key-down events are dispatched; key-up and any other action return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int modifiers = 0;
            if (event.isShiftPressed()) {
                modifiers |= 1;
            }
            if (event.isAltPressed()) {
                modifiers |= 2;
            }
            if (KeyUtil.isCtrlPressed(event)) {
                modifiers |= 4;
            }
            // Example: ctrl+shift+enter is 66 + ((4 | 1) << 8) = 66 + 1280 = 1346, the value
            // matched in handleKey. focusView must be a View or the cast below fails.
            keyCode += modifiers << 8;
            if (handleKey((View) focusView, keyCode, event.getEventTime())) {
                return true;
            }
        }
        return false;
    }

    private static boolean handleKey(View focus, int keyCode, long timestamp) {
        // 0 means no SheetView ancestor was found, 2 the focused sheet view is editing a cell, 3
        // the sheet view itself has focus, 4 focus is at or inside a SheetObjectView below the
        // sheet view, and 5 focus is some other descendant of it.
        int focusType = 0;
        View view = focus;
        SheetView sheetView = null;
        // The walk stops at the first SheetView; if a SheetObjectView was passed on the way,
        // focusType is already 4 and is kept. Without a SheetView ancestor sheetView stays null
        // and the key is not handled.
        while (view != null) {
            if (view instanceof SheetView) {
                sheetView = (SheetView) view;
                if (focusType == 0) {
                    if (view == focus) {
                        if (sheetView.isCellEditorActive()) {
                            focusType = 2; // sheet view while editing a cell
                        } else {
                            focusType = 3; // sheet view itself
                        }
                    } else {
                        focusType = 5; // a child of the sheet view
                    }
                }
                break;
            }
            if (view instanceof SheetObjectView) {
                focusType = 4; // drawing canvas
            }
            view = (View) view.getParent();
        }
        if (focusType != 0 && sheetView != null) {
            // The shift bit is tested on its own, so combinations of shift with alt or ctrl also
            // set the status flag.
            int modifiers = (keyCode & 0x100); // shift held
            if (modifiers != 0) {
                // The byte cast keeps the low 8 bits, which hold the raw key code, so shift+up 275
                // matches KEYCODE_DPAD_UP (19). The flag is set before the switch below and stays
                // set even when that switch does not consume the key.
                switch ((byte) keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case 106:
                    case 107:
                        if (focus == sheetView) {
                            sheetView.setStatusFlags(256);
                        }
                        break;
                }
            }
            // Each case matches one exact modifier combination; any other, e.g. alt+up 531,
            // reaches default and is left unhandled.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Only the unmodified back key clears the selection, and only when the sheet
                    // view itself has focus.
                    if (focus == sheetView) {
                        sheetView.clearAllSelection();
                        sheetView.invalidate();
                        return true;
                    } else {
                        return false;
                    }

                // Up and down, plain or with shift, leave the switch through break and are handled
                // by moveActiveCell after it; left and right do the same after the right-to-left
                // swap.
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case 275:   // shift + up
                case 276:   // shift + down
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case 277:   // shift + left
                case 278:   // shift + right
                    keyCode = adjustModifiers(keyCode, sheetView);
                    break;

                case KeyEvent.KEYCODE_TAB:
                case KeyEvent.KEYCODE_ENTER:
                case 317:   // shift + tab
                case 322:   // shift + enter
                case 1090:  // ctrl + enter
                case 1346:  // ctrl + shift + enter
                    // Handled whenever the sheet view itself has focus, also while a cell is being
                    // edited; otherwise the key is reported unhandled.
                    if (focus == sheetView) {
                        CellKeyNavigator.handleArrowKey(sheetView, keyCode);
                        return true;
                    } else {
                        return false;
                    }

                // Key 106 plain, with shift (362 = 256 + 106), alt (618), shift+alt (874), ctrl
                // (1130) or ctrl+shift (1386); the full code is passed on, so handlePageMove
                // receives the modifiers.
                case 106:
                case 362:
                case 618:
                case 874:
                case 1130:
                case 1386:
                    if (focus == sheetView) {
                        CellKeyNavigator.handlePageMove(sheetView, keyCode);
                        return true;
                    } else {
                        return false;
                    }

                // The same six modifier combinations for key 107; handleTabKey also receives the
                // event time.
                case 107:
                case 363:
                case 619:
                case 875:
                case 1131:
                case 1387:
                    if (focus == sheetView) {
                        CellKeyNavigator.handleTabKey(sheetView, keyCode, timestamp);
                        return true;
                    } else {
                        return false;
                    }

                // Ignored while SheetSelectionState is active, and handled only when the sheet
                // view itself has focus and no cell is being edited (focusType 3).
                case 284:
                    if (SheetSelectionState.isActive()) {
                        return false;
                    }
                    if (focusType == 3) {
                        CellKeyNavigator.refreshActiveCell(sheetView);
                        return true;
                    } else {
                        return false;
                    }

                case 1036:  // ctrl + 5
                    if (SheetSelectionState.isActive()) {
                        return false;
                    }
                    if (focusType == 3) {
                        CellKeyNavigator.toggleStrikethrough(sheetView);
                        return true;
                    } else {
                        return false;
                    }

                // In right-to-left sheets these are swapped and then fall through, so
                // dispatchNavigationKey gets the swapped code, e.g. ctrl+right 1046 arrives as
                // 1045.
                case 1045:  // ctrl + left
                case 1046:  // ctrl + right
                case 1301:  // ctrl + shift + left
                case 1302:  // ctrl + shift + right
                    keyCode = adjustModifiers(keyCode, sheetView);
                    // fall-through
                case 1043:  // ctrl + up
                case 1044:  // ctrl + down
                case 1299:  // ctrl + shift + up
                case 1300:  // ctrl + shift + down
                    if (focus == sheetView) {
                        CellKeyNavigator.dispatchNavigationKey(sheetView, keyCode);
                        return true;
                    } else {
                        return false;
                    }

                case 1052:
                    if (SheetSelectionState.isActive()) {
                        return false;
                    }
                    // Unlike the two guarded cases above, this runs whenever focus is the sheet
                    // view, including while a cell editor is active.
                    if (focus == sheetView) {
                        CellKeyNavigator.ensureActiveCellVisible(sheetView);
                        return true;
                    } else {
                        return false;
                    }

                // The clipboard and undo/redo cases check neither focus nor focusType, so they are
                // consumed for any focus inside the sheet view, including a drawing canvas.
                case 1055:  // ctrl + C
                    EIODataTransfer.copy(sheetView, 1);
                    return true;

                case 1074:  // ctrl + V
                    EIODataTransfer.paste(sheetView);
                    sheetView.refresh();
                    return true;

                case 1076:  // ctrl + X
                    EIODataTransfer.cut(sheetView);
                    return true;

                case 1077:  // ctrl + Y, REDO
                    MainApp.getInstance().getIControl().actionEvent(30, null);
                    return true;

                case 1078:  // ctrl + Z, UNDO
                    MainApp.getInstance().getIControl().actionEvent(29, null);
                    return true;

                default:
                    return false;
            }
            // Reached only by the plain and shift arrow cases that break out of the switch;
            // keyCode here is already swapped for right-to-left sheets.
            CellKeyNavigator.moveActiveCell(sheetView, keyCode);
            return true;
        }
        return false;
    }

}
