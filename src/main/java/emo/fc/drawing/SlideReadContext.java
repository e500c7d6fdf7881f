/*
 * Keeps state for one drawing read or write pass: index remappings, per-index width, height,
 * offset and tag tables, byte buffers, value lists, counters, flags and two temporary sound files.
 * Nearly every collection and file is created on first use by its put or get method, so callers
 * never need to set them up. Lookups report a missing table or key as -1, or 0 for mapIndex with
 * no table, rather than null. release() clears and drops the collections and closes the stream
 * holder and files.
 */
package emo.fc.drawing;

import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.sheet.AttrSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class SlideReadContext {
	
	private DocStreams streamRef;
	private AttrSet remapTable;
	private int baseOffset; 
	private ArrayList<byte[]> buffers; 
	private int baseSize;
	private int count;
	private int limit;
	private int position;
	private IntList sink;
	private HashMap<String, Object> attributes;
	private boolean flagM;
	private boolean flagN;
	private boolean enabled;
	private ArrayList<Object[]> objectList;
	private int counter;
	private int recordCounter; 
	private HashMap<Integer, Integer> remapIndex;
	private AttrSet extraMap;
	/**
	 * The width, height, offset and tag tables map an int index to a value stored as text; their
	 * getters parse it back.
	 */
	private AttrSet tagTable;
	private AttrSet widthTable;
	private AttrSet heightTable;
	private AttrSet offsetTable;
	private Vector<String> stringList; 
	private Vector<int[]> pairList;		
	private BufferedRandomFile soundExFile;
	private BufferedRandomFile soundCollectionFile; 

	/**
	 * -1 until setCurrentIndex runs; release() does not reset it.
	 */
	private int currentIndex = -1; 
	private int shapeBase;
	
	//重新计算下标位置
	public int mapIndex(int value) {
		// Example: with no table mapIndex(7) is 0; after putIndexMapping(7, 3), 7 gives 3 and an
		// unmapped 5 gives 5.
		int index = 0;
		if(remapTable == null)
			return index;
		index = value;
		Integer mappedIndex = (Integer)remapTable.get(value);
		if(mappedIndex != null) 
			index = mappedIndex;
		return index; //没有映射表时为0，否则为映射后的值或原值
	}
	
	public DocStreams getStreamRef() {
		return streamRef;
	}
	
	public Object getAttribute(String key) {
		// A null key or no map yet gives null.
		return key == null || attributes == null? null : (Object)attributes.get(key);
	}
	
	/**
	 * The table is created on first use; a repeated oldIndex replaces its mapping.
	 */
	public void putIndexMapping(int oldIndex,int newIndex) {
		if(remapTable == null){
			remapTable = new AttrSet();
		}
		remapTable.put(oldIndex, new Integer(newIndex));
	}
	
	//记录下标和字符串映射
	public void putIndexedString(int index, String value) {
		if(tagTable == null) {
			tagTable = new AttrSet();
		}
		// Index -1 is ignored, but the table is created anyway.
		if(index != -1) {
			tagTable.put(index, value);
		}
	}
	
	public void setStreamRef(DocStreams docRef) {
		this.streamRef = docRef;
	}
	
	public void setAttribute(String attr, Object value) {
		//new出新的列表
		if(attributes == null) {
			// Created before the null check, so a call with a null name or value still leaves an
			// empty map.
			attributes = new HashMap<String, Object>();
		}
		//不允许为空
		if(attr != null && value != null) {
			attributes.put(attr, value);
		}
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public ArrayList<byte[]> getBuffers(){
		if(buffers == null) {
			buffers = new ArrayList<byte[]>();
		}
		return buffers;
	}
	
	public void setBaseOffset(int baseOffset) {
		this.baseOffset = baseOffset;
	}
	
	public void putRemapIndex(int index, int value) {
		if(remapIndex == null) {
			remapIndex = new HashMap<Integer, Integer>();
		}
		// A repeated index replaces its value.
		remapIndex.put(index, value);
		
	}
	
	/**
	 * Set for the context that writes the drawing of a chart's own objects (BiffStyleWriter's chart
	 * export): a chart among them is then written as a plain shape (ShapeWriter.getObjectType).
	 */
	public void setFlagM(boolean flagM) {
		this.flagM = flagM;
	}
	
	public int getBaseOffset() {
		return baseOffset;
	}
	
	public void setBaseSize(int baseSize) {
		this.baseSize = baseSize;
	}
	
	public void putWidth(int index, int width) {
		if(widthTable == null) {
			widthTable = new AttrSet();
		}
		if(index != -1) {
			// Stored as text for getWidth to parse; index -1 is skipped. putHeight and putOffset
			// follow the same rule.
			widthTable.put(index, String.valueOf(width));
		}
	}
	
	/**
	 * The drawing objects get the records of the later file versions (BiffStyleWriter's version > 0,
	 * ShapeStreamWriter's compatible mode): the OBJ subrecords of media, OLE objects and controls and
	 * their object ids (ShapeWriter, ShapeWriter2).
	 */
	public void setFlagN(boolean flagN) {
		this.flagN = flagN;
	}
	
	public int getBaseSize() {
		return baseSize;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void putHeight(int index, int height) {
		if(heightTable == null) {
			heightTable = new AttrSet();
		}
		if(index != -1) {
			heightTable.put(index, String.valueOf(height));
		}
	}
	
	public int getCount() {
		return count;
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	public void putOffset(int index, int offset) {
		if(offsetTable == null) {
			offsetTable = new AttrSet();
		}
		if(index != -1) {
			offsetTable.put(index, String.valueOf(offset));
		}
	}
	
	public int getLimit() {
		return limit;
	}

	/**
	 * The shape id base of the drawing being written: the id limit its header started from
	 * (ShapeWriter.writeHeader). Its ids lie 1024 above it: the patriarch is this + 1024, the
	 * background shape this + 1025.
	 */
	public int getShapeCount() {
		return shapeBase;
	}

	public void setShapeCount(int base) {
		this.shapeBase = base;
	}
	
	public void setPosition(int pos) {
		this.position = pos;
	}
	
	public int getPosition() {
		return position;
	}
	
	/**
	 * The IntList is created on the first write; getSink returns null until then.
	 */
	public void writeValue(int value) {
		if(sink == null) {
			sink = new IntList();
		}
		sink.add(value);
	}
	
	public IntList getSink() {
		return sink;
	}
	
	public int getRemapIndex(int index) {
		// -1 when no map exists or the index was never put, so an index mapped to -1 reads the
		// same.
		return remapIndex == null ? -1 : 
			(! remapIndex.containsKey(index)  ? -1 : remapIndex.get(index));
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}
	
	public boolean isFlagM() {
		return flagM;
	}
	
	//返回数组下标对应的宽度
	public int getWidth(int index) {
		int width = -1;
		if(widthTable == null) {
			return width;
		}
		String value = (String)widthTable.get(index);
		width = value == null? -1 : Integer.parseInt(value); 
		return width;
	}
	
	public boolean isFlagN() {
		return flagN;
	}
	
	//返回数组下标对应的高度
	public int getHeight(int index) {
		int height = -1;
		if(heightTable == null) {
			return height; 
		}
		String value = (String)heightTable.get(index);
		height = value == null? -1 : Integer.parseInt(value); 
		return height;
	}
	
	public BufferedRandomFile getSoundExFile() {
		if(soundExFile == null) {
			// Opened in read-write mode on a temporary path on first call and kept open until
			// release() closes it.
			soundExFile = new BufferedRandomFile(BiffUtil.getTempFilePath
					("pptSoundExObject.txt"), "rw");
		}
		return soundExFile;
	}
	
	//返回数组下标对应的偏移
	public int getOffset(int index) {
		int offset = -1;
		if(offsetTable == null) {
			return offset;
		}
		String value = (String)offsetTable.get(index);
		offset = value == null? -1 : Integer.parseInt(value); 
		return offset;
	}
	
	public BufferedRandomFile getSoundCollectionFile() {
		if(soundCollectionFile == null) {
			soundCollectionFile = new BufferedRandomFile(BiffUtil.getTempFilePath
					("pptSoundColltion.txt"), "rw");
		}
		return soundCollectionFile;
	}
	
	//根据下标返回记录下的值
	public int getIndexedInt(int index) {
		int value = -1;
		if(tagTable == null) {
			return value;
		}
		String valueString = (String)tagTable.get(index);
		// putIndexedString accepts any text; one that is not a decimal int makes Integer.parseInt
		// throw NumberFormatException here.
		value = valueString == null? -1 : Integer.parseInt(valueString);
		return value;
	}
	
	/**
	 * Both counters only grow; release() does not reset them.
	 */
	public void incrementRecordCounter() {
		this.recordCounter++;
	}
	
	public int getRecordCounter() {
		return recordCounter;
	}
	
	public void incrementCounter() {
		this.counter++;
	}
	
	public int getCounter() {
		return counter;
	}
	
	public AttrSet getExtraMap() {
		if(extraMap == null) {
			extraMap = new AttrSet();
		}
		return extraMap;
	}
	
	public Vector<int[]> getPairList(){
		if(pairList == null) {
			pairList = new Vector<int[]>();
		}
		return pairList;
	}
	
	public Vector<String> getStringList(){
		if(stringList == null) {
			stringList = new Vector<String>();
		}
		return stringList;
	}
	
	public ArrayList<Object[]> getObjectList(){
		if(objectList == null) {
			objectList = new ArrayList<Object[]>();
		}
		return objectList;
	}
	
	public void clearRemapIndex() {
		if(remapIndex != null) {
			remapIndex.clear();
		}
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public int[] getWidthArray() {
		// Keys of the width table, or null if no width was ever stored.
		int[] array = (widthTable == null)? null : widthTable.keys();
		return array;
	}
	
	public int[] getIndexedArray() {
		int[] array = (tagTable == null)? null : tagTable.keys();
		return array;
	}
	
	/**
	 * After this a getter recreates its collection empty; counters, flags, sizes and the current
	 * index keep their values.
	 */
	public void release() {
		if(remapTable != null) {
         	remapTable.clear();
     		remapTable = null;
         }
		
		if(buffers != null) {
			buffers.clear();
			buffers = null;
		}
		
		if(sink != null) {
			sink.clear();
			sink = null;
		}
		
		if(attributes != null) {
			attributes.clear();
			attributes = null;
		}
		
		if(objectList != null) {
			objectList.clear();
			objectList = null;
		}
		
		if(remapIndex != null) {
			remapIndex.clear();
			remapIndex = null;
		}
		
		if(extraMap != null) {
			extraMap.clear();
		    extraMap = null;
		}
		
		if(pairList != null) {
			pairList.clear();
			pairList = null;
		}
		
		if(stringList != null) {
			stringList.clear();
			stringList = null;
		}
		
		if(tagTable != null) {
			tagTable.clear();
			tagTable = null;
		}
		
		if(widthTable != null) {
			widthTable.clear();
			widthTable = null;
		}
		
		if(heightTable != null) {
			heightTable.clear();
			heightTable = null;
		}
		
		if(offsetTable != null) {
			offsetTable.clear();
			offsetTable = null;
		}
		
		// The stream release and both file closes share one try, so an exception stops the
		// remaining steps and is discarded.
		try {
			if(streamRef != null) {
				streamRef.releaseAll();
				streamRef = null;
			}
			if(soundExFile != null) {
				soundExFile.close();
				soundExFile = null;
			}
			if(soundCollectionFile != null) {
				soundCollectionFile.close();
				soundCollectionFile = null;
			}
			
		}catch(Exception e){}
	}

}
