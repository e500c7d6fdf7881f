/*
 * Describes one text font as a sheet object. It has plain fields for name, size, family and font
 * index, plus a handle to a cell in the attribute library under key 268435470. That cell holds the
 * size at -304, the family at -303, and at 107 a reference to the name kept under key 536870972.
 * applyToDocument builds the cell, the read methods and getFont read it back, clone copies it into
 * another library, and getBytes writes the fields followed by the cell's bytes.
 */
package emo.wp.funcs.cellobj;

import com.android.java.awt.Color;

import emo.unit.UnitUtil;
import emo.sheet.AuxSheet;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.text.font.FamilyFont;
import emo.text.font.TextFontCache;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPDocument;

public class TextFontAttr implements Disposable, DoorsObject {
	private char[] nameChars;
	private float size;
	
	private int fontFamily;
	private int fontIndex;
	private int attrHandle;
	
	public FamilyFont getFont(SheetData2 sheetData2){
		// Uses the name and size stored in the library, not the nameChars and size fields.
		return TextFontCache.getFontByName(readFontName(sheetData2), 0, readSize(sheetData2));
	}
	
	public String getName(){
		return new String(nameChars);
	}
	
	public void setSize(float size){
		this.size = size;
	}
	
	public void setFontIndex(int fontIndex){
		this.fontIndex = fontIndex;
	}

	public void beginWrite(AuxSheet sheet, int row, int count){
		
	}
	
	/**
	 * Each library call here may return a new handle, so attrHandle is reassigned after every
	 * step. replaceRefs then runs once more with the final handle. The size and family given here
	 * go only into the cell, not into this object's fields.
	 */
	public void applyToDocument(WPDocument document, String name, float size, int fontFamily){
		SheetData2 dataLib = DocDoorsKit.getAttrLib(document);
	    int s = 268435470;

	    attrHandle = dataLib.internCell(new short[0], s);
	    dataLib.replaceRefs(s, -1, document.getAuxSheet().getID(), s, attrHandle, document.getAuxSheet().getID());
	    attrHandle = dataLib.setNumberAt(s, attrHandle, -304, size);
	    
	    int index = dataLib.findFreeSlot(name, 536870972);
	    
	    attrHandle = dataLib.nopKey(s, attrHandle, -303, fontFamily == Integer.MIN_VALUE ? Integer.MIN_VALUE : fontFamily);
	    attrHandle = dataLib.nopKey(s, attrHandle, 107, index);
	    dataLib.replaceRefs(s, -1, document.getAuxSheet().getID(), s, attrHandle, document.getAuxSheet().getID());
	}

	public void setName(String name){
		nameChars = name.toCharArray();
	}
	
	public void setNameChars(char[] nameChars){
		this.nameChars = nameChars;
	}
	
	public float readSize(SheetData2 sheetData2){
		return sheetData2.numberValue(268435470, attrHandle, -304);
	}
	
	public void setFontFamily(int fontFamily){
		this.fontFamily = fontFamily;
	}
	
	public void endWrite(AuxSheet sheet, int row, int count){
		
	}
	
	public char[] getNameChars(){
		return nameChars;
	}
	
	public int getFontIndex(){
		return fontIndex;
	}
	public String readFontName(SheetData2 sheetData2){
		String name =  (String)sheetData2.cellValue(536870972, sheetData2.findOrderedRef(268435470, attrHandle, 107));
		// Falls back to 宋体 when the library has no name for the handle.
		return name == null ? "宋体" : name;
	}
	
	@Override
	public void clear(AuxSheet sheet, int row, int count){
		
	}
	
	@Override
	public DoorsObject clone(AuxSheet from, int relativeFrom, AuxSheet to,
		       int relativeTo, int state){
		// super.clone gives a shallow copy. The attribute cell is therefore transferred to the
		// target library under a fresh handle, and nameChars is copied so the two objects do not
		// share one array.
		TextFontAttr ft = (TextFontAttr)clone();
	    SheetData2 fromLib = from.getParent().getEditor();
	    SheetData2 toLib = to.getParent().getEditor();
	    int h = SheetData2.transferCellOpt(fromLib, toLib, 268435470, getAttrHandle(), to.getID());
	    toLib.replaceRefs(-1, -1, -1, 268435470, h, to.getID());
	    ft.attrHandle = h;
	    if (nameChars != null) {
	      char[] chars = new char[nameChars.length];
	      System.arraycopy(nameChars, 0, chars, 0, nameChars.length);
	      ft.setNameChars(chars);
	    } 
	    return ft;
	}
	
	@Override
	public Object clone(){
	    Object obj = null;
	    try {
	      obj = super.clone();
	    } catch (CloneNotSupportedException e) {}

	    return obj;
	}
	
	public float getScaledSize(){
		return size*UnitUtil.pixelScale;
	}
	public Color readColor(SheetData2 sheetData2){
		if (sheetData2.findOrderedRef(268435470, attrHandle, -303) == Integer.MIN_VALUE) {
		}
		return null;
	}
	
	@Override
	public void dispose(){
		nameChars = null;
	}
	
	public float getSize(){
		return size;
	}
	
	public int getAttrHandle() {
		return attrHandle;		
	}
	
	@Override
	public byte[] getBytes(AuxSheet sheet, int state) {
		beginWrite(sheet, -1, -1);
		ByteBuilder byteBuilder = new ByteBuilder();

		byteBuilder.advance(4);
		Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, fontIndex);

		byteBuilder.advance(4);
		Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, fontFamily);

		byteBuilder.advance(4);
		Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, Float.floatToIntBits(size));

		byte[] chars = Bytes.charsToBytes(nameChars);
		if (chars != null) {
			byteBuilder.appendAll(chars);
		}
		SheetData2 attrLib = sheet.getParent().getEditor();
		byte[] data = attrLib.cellBytes(268435470, attrHandle, false,
				state);
		if (data != null) {
			byteBuilder.appendAll(data);
		}
		endWrite(sheet, -1, -1);
		return byteBuilder.toByteArray();
	}

	@Override
	public int getDoorsObjectType() {
		return 4063232;
	}

	@Override
	public void prepareMove(AuxSheet from, int relativeFrom, AuxSheet to,
			int relativeTo, int row, int count) {
		
	}
	
}
