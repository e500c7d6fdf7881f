/*
 * Reads a picture's layout and colour settings from a RecordReader. The offset constructor reads
 * kind and the left, top, right and bottom values, and colorInfo when enough bytes remain. The
 * stream-only constructor reads from offset 0 the original width and height, the x/y scale and an
 * optional fixed colorInfo. Fields the chosen constructor skips keep 0 or null, and properties is
 * filled from outside.
 */
package emo.fc.drawing;

import app.fc.RecordReader;
import emo.fc.layout.BorderStyle;

/**
 *  图片的一些信息（布局信息和颜色信息）。
 */
public class PictureInfo
{
    private int index;
    protected int version;
    protected char kind;
    protected float left;
    protected float top;
    protected float right;
    protected float bottom;
    /**
     * Null unless the constructor found enough bytes and its test held.
     */
    public BorderStyle colorInfo;
    private float width, height;//picture的原始宽高
    // Read in tenths like right/bottom of the other constructor, and used as they are: the x/y
    // scale in percent (CharRun multiplies the width and height by them / 100).
    private int offsetX, offsetY;

    public PictureInfo(int offset, RecordReader stream)
    {
        this.index = offset;
        stream.seek(offset);
        version = stream.readInt();
        // Below version 0x44, only index and version are set.
        if(version >= 0x44)
        {
            kind = stream.readChar();
            stream.skip(0x16);
            // left and top are stored in twentieths, right and bottom in tenths: a raw 1440 gives
            // left 72.
            left   = (float) stream.readChar() / 20f;
            top    = (float) stream.readChar() / 20f;
            right  = (float) stream.readChar() / 10f;
            bottom = (float) stream.readChar() / 10f;
            stream.skip(0x0a);
            // The colour ints are read only while at least 16 bytes remain.
            if( stream.getLength() - 16 >= stream.getPosition() )
            {
                int val = stream.readInt();
                colorInfo = new BorderStyle(val);
                stream.skip(4);
                // flag is set when bit 8 differs between val and the int 8 bytes later, e.g. val
                // 0x100 against 0.
                if(((val >> 8) & 0x0001) != ((stream.readInt() >> 8) & 0x0001))
                {
                    colorInfo.flag = true;
                }
            }
        }
    }

    /**
     * 图片的一些信息
     * @param stream 数据流
     */
    public PictureInfo(RecordReader stream)
    {
        index = 0;
        stream.seek(index);
		version = stream.readInt();
		stream.skip(16);
		// Width and height are in twentieths: 2880 gives 144.
		width = (float)stream.readInt() / 20f;
		height = (float)stream.readInt() / 20f;
		stream.skip(16);
		offsetX = stream.readInt() / 10 ;
		offsetY = stream.readInt() / 10 ;
		// With more than 0x12 bytes left, a nonzero short 16 bytes on sets the fixed colorInfo.
		if(stream.getLength() - stream.getPosition() > 0x12){
		    stream.skip(16);
    		if(stream.readShort() != 0){
    			colorInfo = new BorderStyle(0x0106);
    		}
		}
    }

    public int getIndex(){
    	return index;
    }
    public float getWidth(){
    	return width;
    }
    public float getHeight(){
    	return height;
    }
    public int getOffsetX(){
    	return offsetX;
    }
    public int getOffsetY(){
    	return offsetY;
    }
    public float getLeft()
    {
        return left;
    }

    public float getTop()
    {
        return top;
    }

    public float getRight()
    {
        return right;
    }

    public float getBottom()
    {
        return bottom;
    }

    /** Character properties (sprms, no length) the picture's run takes (CharRun decodes them); null: none. */
    public byte[] properties;
}
