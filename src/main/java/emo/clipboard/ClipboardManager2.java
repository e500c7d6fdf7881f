/*
 * Keeps the application's clipboard items in static state, in one of two modes. Mode 1 holds a
 * single item; any other mode holds a current item ahead of a list, so index 0 is the current item
 * and later indexes map onto the list. Access goes through getItem, takeItem and current, which
 * create the instance on first use. setCurrent replaces the current item and releases the old one,
 * except when a new item with a target other than -1 arrives within the merge window. takeItem
 * also reloads file-backed items and unwraps an item stored under the EIOData Format.
 */
package emo.clipboard;

import emo.ebeans.Theme;
import emo.sheet.Document2;
import emo.sheet.SheetContext;

import java.util.Iterator;
import java.util.LinkedList;

public final class ClipboardManager2
  implements Runnable
{
  /**
   * Set in the static block when Theme.horizontalSign is 0; init then starts the instance's run on
   * a new thread.
   */
  private static boolean threaded;
  /**
   * 1 selects single-item mode here and in ClipItem; the default 0 uses the current item plus the
   * list.
   */
  private static int mode;
  private static ClipboardManager2 instance;
  private static ClipItem singleItem;
  public static boolean enabled;
  /**
   * Set by a copy just before it makes its item current (EIODataTransfer's copies): the current
   * item is a fresh copy rather than one taken back from the list. No code reads it back yet.
   */
  public static boolean newCopy;
  /**
   * Whether the current item came from a drag of the selection (a drag-and-drop move) rather than
   * a copy: a text copy clears it before its item becomes current (DeleteAction.onEnd). Nothing
   * sets it yet.
   */
  public static boolean fromDrag;
  /**
   * When set, this is index 0 for getItem and takeItem, and list indexes shift down by one.
   */
  private static ClipItem current;
  private static LinkedList<ClipItem> items;
  /**
   * Bit flags: setCurrent keeps only the low 16 bits minus 0x10 and may set 2; clearAll sets 2;
   * init resets them to 0.
   */
  private static int flags;
  /**
   * Time of the last setCurrent call outside mode 1; it is updated even when that call merges.
   */
  private static long lastAddTime;
  private static long mergeWindowMillis;

  private ClipboardManager2()
  {
  }

  @Override
  public void run()
  {
  }

  public static boolean isSupported()
  {
    return false;
  }

  public static void setMode(final int n) {
    mode = n;
  }

  public static int getMode() {
    return mode;
  }

  public static ClipItem getItem(int n)
  {
    // Mode 1 ignores n. Otherwise, with a current item, getItem(0) is that item and getItem(2) is
    // items.get(1); without one, getItem(0) is items.get(0). Out-of-range indexes give null.
    if (mode == 1) {
      return ClipboardManager2.singleItem;
    }
    if (instance == null) {
      init();
    }
    if (ClipboardManager2.current != null) {
      if (n == 0) {
        return ClipboardManager2.current;
      }
      --n;
    }
    return (n >= 0 && n < ClipboardManager2.items.size()) ? ClipboardManager2.items.get(n) : null;
  }

  /** Whether the clipboard holds nothing (no current item and none listed). */
  public static boolean isEmpty() {
    return getItem(0) == null;
  }

  public static ClipItem createItem(final SheetContext sheetContext) {
    if (mode == 1) {
      // Building the item in mode 1 also makes sheetContext the class-wide shared binder.
      ClipboardManager2.singleItem = new ClipItem(sheetContext);
      ClipboardManager2.singleItem.setTarget(-1);
      return ClipboardManager2.singleItem;
    }
    return new ClipItem(sheetContext);
  }

  public static ClipItem newItem() {
    if (mode == 1) {
      ClipboardManager2.singleItem = new ClipItem(new Document2());
      ClipboardManager2.singleItem.setTarget(-1);
      return ClipboardManager2.singleItem;
    }
    return new ClipItem();
  }

  public static void init() {
    // A repeat call closes the current item, or the first listed one if there is none, and resets
    // flags; only the first call creates the instance.
    if (instance != null) {
      closeItem((items.size() == 0 && ClipboardManager2.current == null) ? null : ((ClipboardManager2.current != null) ? ClipboardManager2.current : items.getFirst()));
      ClipboardManager2.flags = 0;
    }
    else {
      instance = new ClipboardManager2();
      if (ClipboardManager2.threaded) {
        new Thread(instance).start();
        try {
          // After starting the thread, the caller pauses 10 ms; an interruption is ignored.
          Thread.sleep(10L);
        }
        catch (Exception ex) {}
      }
    }
  }

  public static void setCurrent(final ClipItem clipItem)
  {
    // Mode 1 returns before the timestamp, so only other modes take part in merging.
    ClipboardManager2.flags &= 0xffef;
    if (mode == 1) {
      ClipboardManager2.singleItem = clipItem;
      return;
    }
    if (instance == null) {
      init();
    }
    final long currentTimeMillis = System.currentTimeMillis();

    // an item set within the merge window replaces the current one without releasing it
    boolean b;
    // The first call compares against 0 and never merges. Items set 100 ms apart merge, while
    // items set 400 ms apart do not; since each call moves lastAddTime, a chain of calls 200 ms
    // apart keeps merging.
    if(currentTimeMillis - ClipboardManager2.lastAddTime <= mergeWindowMillis) {
      b = true;
    } else {
      b = false;
    }

    ClipboardManager2.lastAddTime = currentTimeMillis;
    // Target -1 items always take the releasing path; a merged item replaces the current one
    // without release.
    if (!b || clipItem.getTarget() == -1) {
      if ((ClipboardManager2.flags & 4) == 0 && !clipItem.isCopyable()) {
        flags |= 2;
      }
      if (ClipboardManager2.current != null) {
        current.release();
      }
      current = clipItem;
    }
    else {
      current = clipItem;
    }
  }

  /**
   * Renames book anObject to bookNameValue on the current item and every listed item; a null
   * argument changes nothing.
   */
  public static void renameBook(final String anObject, final String bookNameValue) {
    if (bookNameValue == null || anObject == null) {
      return;
    }
    if (ClipboardManager2.current != null) {
      final String bookNameValue2 = ClipboardManager2.current.getBookNameValue();
      if (bookNameValue2 != null && bookNameValue2.equals(anObject)) {
        ClipboardManager2.current.setBookName(bookNameValue);
      }
    }
    final Iterator<ClipItem> iterator = ClipboardManager2.items.iterator();
    while (iterator.hasNext()) {
      final ClipItem clipItem = iterator.next();
      final String bookNameValue3 = clipItem.getBookNameValue();
      if (bookNameValue3 != null && bookNameValue3.equals(anObject)) {
        clipItem.setBookName(bookNameValue);
      }
    }
  }

  public static ClipItem takeItem(int n)
  {
    if (mode == 1) {
      return ClipboardManager2.singleItem;
    }
    if (instance == null) {
      init();
    }
    ClipItem clipItem;
    // A current item whose target is not -1 is returned as is, skipping the reload and unwrap
    // steps below.
    if (ClipboardManager2.current != null && n == 0 && ClipboardManager2.current.getTarget() != -1) {
      return ClipboardManager2.current;
    }
    else if (ClipboardManager2.current != null && n == 0) {
      clipItem = ClipboardManager2.current;
    }
    else {
      if (ClipboardManager2.current != null) {
        --n;
      }
      if (n < 0 || n >= ClipboardManager2.items.size()) {
        return null;
      }
      clipItem = ClipboardManager2.items.get(n);
    }
    // File-backed items are re-read on every take unless their target is 0.
    if (clipItem.getFilePath() != null && clipItem.getTarget() != 0) {
      clipItem.reload();
    }
    if (clipItem.getTarget() == -1) {
      final Object formatObject = clipItem.getFormatObject("EIOData Format");
      // An item with target -1 that stores another ClipItem under EIOData Format is answered by
      // that item; a missing entry or Boolean.TRUE keeps the item itself.
      if (formatObject != null && formatObject != Boolean.TRUE) {
        return (ClipItem)formatObject;
      }
    }
    return clipItem;
  }

  public static boolean isCurrentType(final int n) {
    // False when nothing is held; otherwise current() resolves the item, which may reload it from
    // its file, and its target is compared with n.
    return ((mode == 1) ? ClipboardManager2.singleItem != null : (ClipboardManager2.items.size() != 0 || ClipboardManager2.current != null)) && current().getTarget() == n;
  }

  public static ClipItem current() {
    return (mode == 1) ? ClipboardManager2.singleItem : takeItem(0);
  }

  public static void clearCurrent()
  {
    // The current item is registered as its binder's change handler before it is dropped, and the
    // flag is cleared so this runs only once.
    if (ClipboardManager2.enabled) {
      current.getBinder().addChangeHandler(current);
      current = null;
      enabled = false;
    }
  }

  public static void clearAll() {
    ClipboardManager2.singleItem = null;
    ClipboardManager2.current = null;
    ClipboardManager2.enabled = false;
    // Listed items are removed from the end and released; the current and single items are dropped
    // without release.
    for (int i = ClipboardManager2.items.size() - 1; i >= 0; --i) {
      ClipboardManager2.items.remove(i).release();
    }
    ClipboardManager2.flags |= 0x2;
  }

  private static void closeItem(final ClipItem a) {
    if (a == null) {
      return;
    }
    // onRelease runs only for items that hold data.
    if (a.getData() != null) {
      a.onRelease();
    }
  }

  static {
    ClipboardManager2.threaded = (Theme.horizontalSign == 0);
    ClipboardManager2.items = new LinkedList<ClipItem>();
    ClipboardManager2.flags = 0;
    ClipboardManager2.lastAddTime = 0L;
    ClipboardManager2.mergeWindowMillis = 300L;
  }
}
