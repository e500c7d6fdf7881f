/*
 * Holds one font entity stored with a document: the raw font file bytes, a family name, a one-byte
 * family type, the name of a similar family and extra bytes. The one-argument constructor derives
 * all five fields from the family name through FontFileParseKit and FontFallback. Equality and
 * hashing depend on the family name alone, while clone() gives each copy its own byte arrays. The
 * DoorsObject hooks other than the type code do nothing or return null.
 */
package emo.text.font;

import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;

/**
 * 用于在文档中保存字体实体的结构。
 *    此类的每一个对象代表一个字体实体。
 */
public class FontFamily implements DoorsObject {

    /** 字体的二进制数据 */
    private byte [] fontData;

    /** 字族名称 */
    private String familyName;

    /** 字族类型 */
    private byte familyType;

    /** 相似的字族 */
    private String similarFamily;

    /** 字族的扩展信息 */
    private byte [] extraData;
    
    /**
     * 空初始化
     */
    public FontFamily() {}
    
    /**
     *  根据字族名称构造字族对象
     *  
     * @param family 字族名称
     */
    public FontFamily(String family) {
        // Reads the font data at offset 0 and takes the type from the family's PANOSE flag and the
        // extra data from its encoded PANOSE. The family name is also used as the similar family.
        this(FontFileParseKit.readFontData(family,0), 
        		family,
        		FontFallback.getPanoseFlag(family), 
        		family, 
        		FontFallback.encodePanose(family));
    }
    
    /**
     * 构造字族对象
     * @param fontData     字体文件的原始数据
     * @param familyName   字族名称
     * @param familyType   字族类型
     * @param similarFamily 相似的字族
     * @param extraData    字族的扩展信息
     */
    public FontFamily(byte [] fontData,
            String familyName,
            byte familyType,
            String similarFamily,
            byte [] extraData) {
        this.fontData = fontData;
        this.familyName = familyName;
        this.familyType = familyType;
        this.similarFamily = similarFamily;
        this.extraData = extraData;
    }
    
    /**
     * 设置字族类型
     * @param familyType 字族类型
     */
    public void setFamilyType(byte familyType) {
        this.familyType = familyType;
    }
    
    /**
     * 设置字族名称
     * @param familyName 字族名称
     */
    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
    
    /**
     * 设置字体文件的原始数据
     * @param fontData 字体的原始数据
     */
    public void setFontData(byte [] fontData) {
        this.fontData = fontData;
    }
    
    /**
     * 获取字体文件的原始数据
     */
    public byte [] getFontData() {
        return fontData;
    }
    
    /**
     * 获取字族名称
     */
    public String getFamilyName() {
        return familyName;
    }
    
    /**
     * 设置与之相似的字族名称
     * @param similarFamily 与之相似的字族名称
     */
    public void setSimilarFamily(String similarFamily) {
        this.similarFamily = similarFamily;
    }
    
    /**
     * 设置字族的扩展信息
     * @param extraData 字族的扩展信息
     */
    public void setExtraData(byte [] extraData) {
        this.extraData = extraData;
    }
    
    /**
     * 获取字族的类型
     * @return 字族的类型
     */
    public byte getFamilyType() {
        return familyType;
    }
    
    /**
     * 获取与之相似的字族名称
     * @return 与之相似的字族名称
     */
    public String getSimilarFamily() {
        return similarFamily;
    }
    
    /**
     * 获取字族的扩展信息
     * @return 字族的扩展信息
     */
    public byte [] getExtraData() {
        return extraData;
    }
    
    /**
     * Does nothing for any aux sheet, node or version.
     */
    public void clear(AuxSheet auxsheet, int nodeID, int version) {}
    
    public DoorsObject clone(AuxSheet src, int srcNodeId, AuxSheet target, int pos, int op){return null;}
    
    public Object clone() {
        FontFamily fontFamily;
        try {
            // super.clone() copies fields shallowly. The two byte arrays are then copied, so
            // changes to one object's data never show in the other, while the immutable strings
            // can be shared.
            fontFamily = (FontFamily)super.clone();
            
            if (fontData != null) {
                fontFamily.fontData = fontData.clone();
            }
            
            fontFamily.familyName = familyName;
            fontFamily.familyType = familyType;
            fontFamily.similarFamily = similarFamily;
            
            if (extraData != null) {
                fontFamily.extraData = extraData.clone();
            }
        } catch (CloneNotSupportedException e) {
            // If the superclass refuses to clone, the caller receives null rather than an
            // exception.
            fontFamily = null;
        }
        
        return fontFamily;
    }
    
    public boolean equals(Object obj) {
        boolean equal = false;
        
        // Two objects are equal when their family names match, whatever their font data or type.
        // An argument whose name is null is never equal to a different object, even if this
        // object's name is also null.
        if (obj == this) {
            equal = true;
        } else if (obj instanceof FontFamily) {
            FontFamily family = (FontFamily)obj;
            if (family.familyName != null) {
                equal = family.familyName.equals(familyName);
            }
        }
        
        return equal;
    }
    
    public byte[] getBytes(AuxSheet auxsheet, int nodeID) {
        return null;
    }
    
    public int getDoorsObjectType() {
        return 4784128;
    }
    
    public int hashCode() {
        // Hashes the name alone to stay consistent with equals(). The family name must be non-null
        // here, or a NullPointerException is thrown.
        return familyName.hashCode();
    }
    
    public void prepareMove(AuxSheet src, int nodeID, AuxSheet target, int targetNodeID, int version, int doorsID){}
    
    public String toString(){
    	// For a family named Foo built with the one-argument constructor this gives "family :Foo
    	// similar family :Foo".
    	return "family :"+familyName + " similar family :"+similarFamily;
    }
}
