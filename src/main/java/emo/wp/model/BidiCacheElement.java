/*
 * Describes one bidirectional run inside a paragraph, using offsets relative to the paragraph
 * start plus an embedding level, and recycles these objects through a shared pool. The static
 * getBidiCacheElement reuses the most recently released object or builds a new one if the pool is
 * empty. releaseBidiCacheElement returns an object to the pool, and the static dispose empties the
 * pool and drops the shared instance. Only offsets, length, level and direction are answered:
 * child navigation, text, sheet and size queries throw UnsupportedOperationException, and the
 * attribute getters return null or -1.
 */
package emo.wp.model;

import emo.sheet.AuxSheet;
import emo.file.storage.DataStream;
import emo.dialog.CrashLogger;
import emo.text.style2.TextAttributes;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 段落中双向区域对应的元素。
 */
public class BidiCacheElement implements DocElement {
	/** 段落元素。 */
	protected DocElement para;
	/** 段落中的双向区域开始offset。 */
	protected int start;
	/** 段落中的双向区域结束offset。 */
	protected int end;
	/** 双向区域的方向 */
	private byte level;

	/** 清空BidiCacheElement共享对象。 */
	public static void dispose() {
		BidiCache.getSharedInstance().dispose();
	}

	/** 获取一个BidiCacheElement。 */
	public static BidiCacheElement getBidiCacheElement(DocElement para, long start, long end, byte level) {
		return BidiCache.getSharedInstance().getBidiCacheElement(para, start, end, level);
	}

	public void dispose(DocumentModel doc) {
	}

	@Override
	public void finalize() {
	}

	public int getAddress(DocumentModel doc) {
		return -1;
	}

	@Override
	public TextAttributes getAttributes() {
		return null;
	}
	
	
	@Override
	public short[] getAttributes(DocumentModel doc) {
		return null;
	}
	
	@Override
	public int getAttrsID() {
		return -1;
	}
	
	@Override
	public byte getBidiDirection(DocumentModel doc) {
		// Maps the parity of the level to a direction, so level 2 gives 0 and level 3 gives 1.
		return (level % 2 == 0) ? (byte) 0 : (byte) 1;
	}

	@Override
	public DocElement getChild(DocumentModel doc, long index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getChildIndex(DocumentModel doc, long index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement getChildOfIndex(DocumentModel model, long areaStartOffset) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public short getElementType() {
		return 90;
	}

	@Override
	public long getEndIndex(DocumentModel doc) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getEndOffset(DocumentModel doc) {
		// The stored end is relative to the paragraph, so it is shifted by the paragraph's current
		// start; a paragraph starting at 100 with end 7 gives 107.
		return end + para.getStartOffset(doc);
	}

	@Override
	public long getLength(DocumentModel doc) {
		// Both offsets are relative to the paragraph, so the length needs no paragraph lookup and
		// still works after para is cleared on release.
		return end - start;
	}

	/** 获取双向区域的方向 */
	@Override
	public byte getLevel(DocumentModel doc) {
		return level;
	}

	@Override
	public long getNextIndex(DocumentModel doc, long offset) {
		throw new UnsupportedOperationException();
	}

	@Override
	public short[] getOtherAttr() {
		return null;
	}

	@Override
	public long getPrevIndex(DocumentModel doc, long offset) {
		throw new UnsupportedOperationException();
	}

	@Override
	public AuxSheet getSheet(DocumentModel doc) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getSize(DocumentModel doc) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getStartIndex(DocumentModel doc) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getStartOffset(DocumentModel doc) {
		return start + para.getStartOffset(doc);
	}

	@Override
	public String getText() {
		throw new UnsupportedOperationException();
	}

	@Override
	public byte getType(DocumentModel doc) {
		return 5;
	}

	/** 重新分配一个BidiCacheElement对应的参数。 */
	BidiCacheElement reinit(DocElement para, long start, long end, byte level) {
		this.para = para;
		// Offsets are narrowed to int, so they are expected to be paragraph-relative values within
		// int range.
		this.start = (int) start;
		this.end = (int) end;
		this.level = level;
		return this;
	}

	public void setAttrsID(int id) {
	}
	
	@Override
	public void setAttrsID(int attrsID, DocumentModel model) {
	}
	
	@Override
	public void setOtherAttr(short[] otherAttr) {
	}
	
	@Override
	public String toString() {
		String s = "";
		try {
			s = "[" + start + "-" + level + "- " + end + ";" + para + " ]";
		} catch (Exception e) {
			CrashLogger.writeLog(e);
		}
		return s;
	}

	public void writeContent(DataStream dos) {
	}

	/** BidiCache缓存管理类。 */
	static class BidiCache {
		/** BidiCache单例对象。 */
		private static BidiCache sharedCache;
		/** 需要缓存的BidiCacheElement对象。 */
		private List<BidiCacheElement> bidis = new ArrayList(11);

		/** 获取单例对象。 */
		public static BidiCache getSharedInstance() {
			if (sharedCache == null) {
				sharedCache = new BidiCache();
			}
			return sharedCache;
		}

		/** 构造函数。 */
		public BidiCache() {
		}

		/** 析构函数。 */
		public void dispose() {
			synchronized(this){
				bidis.clear();
				// Clearing sharedCache makes the next getSharedInstance build a fresh, empty pool.
				bidis = null;
				sharedCache = null;
			}
		}

		/** 获取一个BidiCacheElement。 */
		public BidiCacheElement getBidiCacheElement(DocElement para, long start, long end, byte level) {
			BidiCacheElement bidi = null;
			synchronized(this){
				int s = bidis.size();
				if (s > 0) {
					// Taking the last element avoids shifting the list, so the pool hands out the
					// most recently released object first.
					bidi = bidis.remove(s - 1);
					bidi.reinit(para, start, end, level);
				}
			}
			if (bidi == null) {
				bidi = new BidiCacheElement().reinit(para, start, end, level);
			}
			return bidi;
		}

		/** 释放一个BidiCacheElement。 */
		public void releaseBidiCacheElement(BidiCacheElement bidis) {
			synchronized(this){
				// The contains check keeps one object from sitting in the pool twice, which would
				// let two later callers receive the same instance.
				if (!this.bidis.contains(bidis)) {
					// Dropping the paragraph reference stops a pooled object from keeping its
					// paragraph reachable; reinit must set para again before any offset is read.
					bidis.para = null;
					this.bidis.add(bidis);
				}
			}
		}
	}
}
