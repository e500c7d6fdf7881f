/*
 * Holds one clipboard entry: content kept under format names, a sheet context ("binder") carrying
 * the copied data, and flags that say how the entry may be shown and pasted. When
 * ClipboardManager2's mode is 1, the binder, grid and item infos go through one class-wide shared
 * binder instead of per-item fields, and each getter reads back from it. Text stored as a File is
 * read on first access and cached as a string. File-backed items rebuild their binder through
 * reload, loadFromFile and setBinder, which re-point the item infos and data at the new binder.
 * release and handle detach or rebuild the binder when the entry is dropped or its binder reports
 * code 4.
 */
package emo.clipboard;

import emo.clipboard2.ClipData2;
import emo.dialog.CrashLogger;
import emo.draw.shape.ShapeObject;
import emo.event.ValueEvent;
import emo.event.ValueListener;
import emo.file.storage.DataStream;
import emo.file.storage.DocumentHandler;
import emo.pg.clipboard.LayoutGroup;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.model.copy.ClipboardKit;
import emo.ss.model.copy.CopyRange;
import emo.wp.model.WPClipItemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Hashtable;

public class ClipItem
  implements ValueListener, Serializable, Cloneable
{
  private static transient boolean busy;
  /**
   * True only while loadFromFile is parsing the item's file; the finally block resets it even when
   * the read fails, and isReading reports it.
   */
  private static transient boolean reading;
  /**
   * In mode 1 this one binder stands in for every item's binder field: the binder constructor,
   * getBinder, getRangeObject, getFormatData, getGrid, getItemInfos and their setters all use it.
   */
  private static SheetContext sharedBinder;
  /**
   * In mode 1 the grid is also stored as the shared binder's user data, and getGrid reads it back
   * from there while this field is null.
   */
  protected int[][][] grid;
  /**
   * Content keyed by format name ("EIOData Format", "Unicode String", "Image"); putFormat skips
   * null keys and values, and clone copies this table so clones do not share later additions.
   */
  private Hashtable<String, Object> formats;
  /**
   * Starts at -1; targets 0, 1, 2, 4 and 5 make getFormatData return the binder, and targets 0 and
   * 1 choose how toString builds its text.
   */
  private int target;
  private String text;
  private Object data;
  private ShapeObject drawing;
  private WPClipItemInfo[] itemInfos;
  private boolean allowDrag;
  private boolean copyable;
  private boolean pasteable;
  private boolean cacheable;
  private boolean hasBinderFlag;
  private String filePath;
  private String bookName;
  private int kind;
  private int index;
  private int slot;
  /**
   * Transient, so serialization leaves it out; in mode 1 the getters read sharedBinder instead.
   */
  private transient SheetContext binder;
  private transient ShapeObject drawingStyle;
  /** The item was cut (its source is removed once it is taken), not copied. */
  private boolean cut;
  /** What the item holds: 1 word-processing text (WPDocument's copy), 2 field content. */
  private int type;
  /** The copied text's normal node (WPClipItemInfo.getNormalNode of its item info). */
  private Object normalNode;
  /** The id of the sheet the item was copied from. */
  private int sheetID;
  /** The kind of source the item came from (5 a chart of a sheet, as EIODataTransfer sets it). */
  private int sourceType;
  /** A copied range that may be pasted as a link. */
  private boolean linkable;
  /** The item is published with a tip (setTip's text). */
  private boolean hasTip;
  private String tip;
  /** The item is pasted as plain text. */
  private boolean plainText = true;

  public ClipItem()
  {
    this.formats = new Hashtable<>();
    this.kind = -1;
    this.target = -1;
    this.slot = -1;
    // The field has no initializer, so it is still null here and every item made this way gets a
    // fresh clip binder.
    if (this.binder == null) {
      this.binder = DocumentManager.newClipBinder();
    }
  }

  public ClipItem(final SheetContext binder) {
    this.formats = new Hashtable<>();
    this.kind = -1;
    this.target = -1;
    this.slot = -1;
    // In mode 1 the binder becomes the class-wide shared binder and this item's own field stays
    // null; otherwise the item keeps the binder and registers as its change handler, so handle
    // receives its events.
    if (ClipboardManager2.getMode() == 1) {
      ClipItem.sharedBinder = binder;
    }
    else {
      this.binder = binder;
      this.binder.setChangeHandler(this);
    }
  }

  public static boolean isBusy() {
    return ClipItem.busy;
  }

  public static boolean isReading() {
    return ClipItem.reading;
  }

  public SheetContext getBinder()
  {
    return (ClipboardManager2.getMode() == 1) ? ClipItem.sharedBinder : this.binder;
  }

  public Object getRangeObject(final int n, final int n2, final int n3, final int n4) {
    // Sheet n comes from the active binder; n2 then picks what to return for (n3, n4): 0
    // getDoorsUnit, 1 getCellObject, 2 getRowObject of n3 alone, any other value null.
    final AuxSheet auxSheet = (ClipboardManager2.getMode() == 1) ? ClipItem.sharedBinder.getSheet(n) : this.binder.getSheet(n);
    switch (n2) {
      case 0:
        return auxSheet.getDoorsUnit(n3, n4);
      case 1:
        return auxSheet.getCellObject(n3, n4);
      case 2:
        return auxSheet.getRowObject(n3);
      default:
        return null;
    }
  }

  /**
   * Mode 1 always answers with the shared binder. Otherwise, for a target such as -1, the first
   * present of EIOData Format, Unicode String and Image wins, e.g. an item holding only an Image
   * returns the image.
   */
  public Object getFormatData()
  {
    if (ClipboardManager2.getMode() == 1) {
      return ClipItem.sharedBinder;
    }
    switch (this.target) {
      case 0:
      case 1:
      case 2:
      case 4:
      case 5:
        return this.binder;
      default:
        Object o = this.formats.get("EIOData Format");
        if (o == null) {
          o = this.formats.get("Unicode String");
          if (o != null) {
            // readTextFormat with false reads the whole text and caches it under "Unicode String".
            o = this.readTextFormat("Unicode String", o, false);
          }
          else {
            o = this.formats.get("Image");
          }
        }
        return o;
    }
  }

  public Object getFormatObject(final String s) {
    if (s == null) {
      return null;
    }
    Object o = null;
    if (s == "Unicode String") {
      o = this.formats.get(s);
      // text stored as a file is read in on first access
      if (o instanceof File) {
        // On success readTextFormat has already cached the string; on failure it returns null,
        // putFormat ignores the null, and the File stays for a later attempt.
        o = this.readTextFormat(s, o, false);
        this.putFormat(s, o);
        return o;
      }
    }
    return this.formats.get(s);
  }

  public int[][][] getGrid() {
    // In mode 1 the grid is fetched once from the shared binder's user data and then kept in the
    // field.
    if (this.grid == null && ClipboardManager2.getMode() == 1) {
      this.grid = (int[][][])ClipItem.sharedBinder.getUserData();
    }
    return this.grid;
  }

  public WPClipItemInfo[] getItemInfos()
  {
    if (this.itemInfos == null && ClipboardManager2.getMode() == 1) {
      // Each data-row entry is cast to WPClipItemInfo and bound to the shared binder; the built
      // array is cached, so this runs only while the field is null and a data row exists.
      final Object[] dataRow = ClipItem.sharedBinder.getDataRow();
      if (dataRow != null) {
        final WPClipItemInfo[] itemInfos = new WPClipItemInfo[dataRow.length];
        for (int i = 0, length = itemInfos.length; i < length; ++i) {
          itemInfos[i] = (WPClipItemInfo)dataRow[i];
          itemInfos[i].setClipBinder(ClipItem.sharedBinder);
        }
        this.itemInfos = itemInfos;
      }
    }
    return this.itemInfos;
  }

  public String getBookNameValue() {
    return this.bookName;
  }

  public boolean isCut() {
    return cut;
  }

  public void setCut(final boolean cut) {
    this.cut = cut;
  }

  public int getType() {
    return type;
  }

  public void setType(final int type) {
    this.type = type;
  }

  public Object getNormalNode() {
    return normalNode;
  }

  public void setNormalNode(final Object normalNode) {
    this.normalNode = normalNode;
  }

  public int getSheetID() {
    return sheetID;
  }

  public void setSheetID(final int sheetID) {
    this.sheetID = sheetID;
  }

  public int getSourceType() {
    return sourceType;
  }

  public void setSourceType(final int sourceType) {
    this.sourceType = sourceType;
  }

  public boolean isLinkable() {
    return linkable;
  }

  public void setLinkable(final boolean linkable) {
    this.linkable = linkable;
  }

  public boolean hasTip() {
    return hasTip;
  }

  public void setHasTip(final boolean hasTip) {
    this.hasTip = hasTip;
  }

  public String getTip() {
    return tip;
  }

  public void setTip(final String tip) {
    this.tip = tip;
  }

  public boolean isPlainText() {
    return plainText;
  }

  public void setPlainText(final boolean plainText) {
    this.plainText = plainText;
  }

  public int getKind() {
    return this.kind;
  }

  public int getTarget() {
    return this.target;
  }

  public boolean isCopyable() {
    return this.copyable;
  }

  public boolean isPinned() {
    return this.cacheable;
  }

  public Object getData() {
    return this.data;
  }

  public void setKind(final int kind) {
    this.kind = kind;
  }

  public void setIndex(final int index) {
    this.index = index;
  }

  public int getIndex() {
    return this.index;
  }

  public int getSlot() {
    return this.slot;
  }

  public void setSlot(final int slot) {
    this.slot = slot;
  }

  public String getFilePath() {
    return this.filePath;
  }

  public void setCopyable(final boolean pasteable) {
    // This stores the flag that isCopyable reads.
    this.copyable = pasteable;
  }

  /**
   * Writes the same flag as setCopyable, so isCopyable reports whichever of the two ran last.
   */
  public void setDirty(final boolean copyable) {
    this.copyable = copyable;
  }

  public void setItemInfos(final WPClipItemInfo[] itemInfos) {
    this.itemInfos = itemInfos;
    // Publishes the array as the shared binder's data row, which getItemInfos reads back when its
    // field is null.
    if (ClipboardManager2.getMode() == 1) {
      ClipItem.sharedBinder.setDataRow(itemInfos);
    }
  }

  public void setGrid(final int[][][] grid) {
    this.grid = grid;
    if (ClipboardManager2.getMode() == 1) {
      ClipItem.sharedBinder.setUserData(grid);
    }
  }

  public void setBookName(final String bookName) {
    this.bookName = bookName;
    // A CopyRange payload carries its own book name, so renaming keeps the two equal.
    if (this.data instanceof CopyRange) {
      ((CopyRange)this.data).bookName = bookName;
    }
  }

  public void setText(final String text) {
    // A null text leaves the previous value; otherwise each newline becomes a space, so "a\nb" is
    // stored as "a b".
    if (text != null) {
      this.text = text.replace('\n', ' ');
    }
  }

  public void setTarget(final int target) {
    this.target = target;
  }

  public void setDrawingStyle(final ShapeObject drawingStyle) {
    this.drawingStyle = drawingStyle;
  }

  public void setBinder(SheetContext binder) {
    // Acts only for file-backed items. A non-null new binder gets this item as change handler; the
    // item infos and a WPClipItemInfo, LayoutGroup or ClipData2 payload are re-pointed at the new
    // binder, even when it is null.
    if (this.filePath != null)
    {
      // When the binder is being dropped, the old one gets this item added as a change handler and
      // is refreshed before the reference is cleared.
      if ((binder == null) && (this.binder != null))
      {
        this.binder.addChangeHandler(this);
        this.binder.refresh();
      }
      this.binder = binder;
      if (this.binder != null) {
        this.binder.setChangeHandler(this);
      }
      bindItemInfos(binder);

      if (this.data instanceof WPClipItemInfo) {
        ((WPClipItemInfo)this.data).setClipBinder(binder);
      }
      if ((this.data instanceof LayoutGroup)) {
        ((LayoutGroup)this.data).bindClipBinder(binder);
      }
      if ((this.data instanceof ClipData2))
        ((ClipData2)this.data).bindBinder(binder);
    }
  }

  public void onBind(SheetContext binder)
  {
  }

  public void setAccepted(final boolean hasBinderFlag) {
    this.hasBinderFlag = hasBinderFlag;
  }

  public void setFlag(final boolean cacheable) {
    this.cacheable = cacheable;
  }

  public void setData(final Object data) {
    this.data = data;
  }

  public void setAllowDrag(final boolean allowDrag) {
    this.allowDrag = allowDrag;
    // Allowing drag also sets hasBinderFlag to the same value.
    this.setAccepted(allowDrag);
  }

  public void putFormat(final String anObject, final Object value) {
    if (anObject != null && value != null) {
      this.formats.put(anObject, value);
    }
  }

  public boolean isVisible() {
    // A new item has kind -1 and allowDrag false, so it stays hidden until setAllowDrag(true);
    // kind 3 stays hidden regardless.
    return this.getKind() != 3 && this.allowDrag;
  }

  @Override
  public String toString() {
    // For targets 0 and 1 the text form is built once, from ClipboardKit or WPClipItemInfo, and
    // cached as the Unicode String format; any failure, including a non-String value, yields null.
    if (this.target == 0 && this.formats.get("Unicode String") == null) {
      this.putFormat("Unicode String", ClipboardKit.getTextForSystem(this));
    }
    if (this.target == 1 && this.formats.get("Unicode String") == null) {
      this.putFormat("Unicode String", WPClipItemInfo.toString1(this));
    }
    String s = null;
    try {
      s = (String)this.getFormatObject("Unicode String");
    }
    catch (Exception ex) {}
    return s;
  }

  public void onRelease() {
  }

  public void release() {
    this.formats.clear();
    this.drawing = null;
    // The binder is kept only when the payload is a CopyRange that is not all-object; in every
    // other case it is refreshed and dropped. Formats are cleared in both cases.
    if ((this.binder != null) && ((!(this.data instanceof CopyRange)) || (((CopyRange)this.data).isAllObject())))
    {
      this.binder.addChangeHandler(this);
      this.binder.refresh();

      this.binder = null;
    }
  }

  @Override
  public boolean handle(final ValueEvent valueEvent) {
    // Code 4 gives a CopyRange payload a fresh clip binder filled by saveData; any other payload
    // loses its binder. Other codes change nothing, and true is returned for every event.
    if (valueEvent.getCode() == 4) {
      if (this.data instanceof CopyRange) {
        this.binder = DocumentManager.newClipBinder();
        final CopyRange copyRange = (CopyRange)this.data;
        copyRange.saveData(this.binder);
      }
      else {
        this.binder = null;
      }
    }
    return true;
  }

  public ShapeObject getDrawing() {
    // Returns what setDrawingStyle stored.
    return this.drawingStyle;
  }

  @Override
  public Object clone() {
    Object clone = null;
    try {
      clone = super.clone();
      ((ClipItem)clone).formats = (Hashtable<String, Object>)this.formats.clone();
    }
    catch (CloneNotSupportedException ex) {
      ex.printStackTrace();
    }
    return clone;
  }

  SheetContext loadFromFile(final String pathname) {
    SheetContext sheetContext = null;
    // A null filePath returns null without touching the reading flag. Otherwise the whole file is
    // parsed from offset 0 for its full length, an IOException is logged through CrashLogger, and
    // null is returned.
    if (this.filePath != null) {
      ClipItem.reading = true;
      final File f = new File(this.filePath);
      SheetContext openFromStream = null;
      try {
        final DataStream in = new DataStream(f, "r");
        try {
          openFromStream = DocumentHandler.openFromStream(in, 0L, f.length());
        }
        finally {
          // Closing in finally releases the stream even when parsing throws.
          in.close();
        }
        ClipItem.reading = false;
      }
      catch (IOException ex) {
        CrashLogger.writeLog(ex);
      }
      finally {
        ClipItem.reading = false;
      }
      if (openFromStream != null) {
        sheetContext = openFromStream;
      }
    }
    return sheetContext;
  }

  private void bindItemInfos(final SheetContext context) {
    // A null context is passed on as is, unbinding every item info.
    if (this.itemInfos != null) {
      final WPClipItemInfo[] itemInfos = this.itemInfos;
      for (int i = 0, length = itemInfos.length; i < length; ++i) {
        itemInfos[i].setClipBinder(context);
      }
    }
  }

  // with b set only a short single-line preview is read and nothing is cached
  private String readTextFormat(final String s, final Object o, final boolean b) {
    String replaceAll = null;
    if (s == "Unicode String" && o instanceof File) {
      final StringBuilder sb = new StringBuilder();
      try (final FileInputStream in = new FileInputStream((File)o)) {
        // The charset name comes from the binder's path. A null binder or an unknown charset lands
        // in the catch, and the result is null.
        final InputStreamReader inputStreamReader = new InputStreamReader(in, this.binder.getPath());
        // A preview returns after its first read of at most 60 chars, with CRLF and lone CR turned
        // into spaces; a full read appends 4096-char chunks until read returns 0 or -1.
        final char[] cbuf = new char[b ? 60 : 4096];
        while (true) {
          final int read = inputStreamReader.read(cbuf);
          if (read <= 0) {
            break;
          }
          sb.append(cbuf, 0, read);
          if (b) {
            replaceAll = sb.toString();
            replaceAll = replaceAll.replaceAll("\r\n", " ");
            replaceAll = replaceAll.replace('\r', ' ');
            inputStreamReader.close();
            return replaceAll;
          }
        }
        inputStreamReader.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
        return null;
      }
      replaceAll = sb.toString();
      // 65533 is U+FFFD, the replacement character a decoder emits for bytes it cannot map; only
      // the last one is removed, e.g. one left by a cut-off multibyte sequence at the end.
      final int lastIndex = replaceAll.lastIndexOf(65533);
      if (lastIndex != -1) {
        replaceAll = sb.deleteCharAt(lastIndex).toString();
      }
      // CRLF becomes a single newline, so "a\r\nb" is returned as "a\nb".
      replaceAll = replaceAll.replaceAll("\r\n", "\n");
      if (!b) {
        this.formats.put("Unicode String", replaceAll);
      }
    }
    else {
      // Any other format, or a value that is not a File, is returned through its toString.
      replaceAll = o.toString();
    }
    return replaceAll;
  }

  public void reload() {
    // A failed load leaves the current binder in place.
    final SheetContext loadFromFile = this.loadFromFile(this.filePath);
    if (loadFromFile != null) {
      this.setBinder(loadFromFile);
    }
  }
}
