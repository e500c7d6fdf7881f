/*
 * Parses a placeable metafile header: reads the bounding box and units per inch, converts them to
 * pixels at the display dpi, records the scale factor, checks the standard header that follows and
 * delegates to SmfHeader. When the converted width or height is zero, it scans records for a
 * window-extent record to supply the size, then rewinds the stream.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Rectangle;

import java.io.IOException;

import unnamed.DisplaySettings;

public class PmfHeader extends SmfHeader
{
	/** 缩放比例 */
	private double scaleXY ;
	
	private float twPerInch ;
	
	/**
	 * 分析文件指针位置，找出图片的边框
	 */
	private void adjustWidthHeight(MetaFileInputStream in){
		int handlerPosition = 0;
		int filePointer = in.getFilePointer();
		handlerPosition = filePointer;
		
		try{

			while (true) 
			{
				// 获取文件记录的头信息，前4个字节为record的长度，后2个字节为record的内容编号，
				int recdLen = in.readInt()*2; 
				// A zero length would never advance the position, so the scan stops.
				if (recdLen == 0) {
					break;
				}		
				int recdFunc = in.readUShort();
				int right = 0 ;
				int bottom = 0;	
				switch (recdFunc)
				{
					case 524:	// META_SETWINDOWEXT
					// The extent arrives height first, then width.
					bottom = in.readShort();
					right = in.readShort();
					// A zero extent is skipped and the scan continues with the next record.
					if(right == 0 || bottom == 0){
						handlerPosition += recdLen ;
						in.seek(handlerPosition);
						break;
					}else{
						rectRgh = right;
						rectBot = bottom;
						return;
					}
					default:
					handlerPosition += recdLen ;
					in.seek(handlerPosition);
					if (in.getFilePointer() >= in.getLength()) 	{ return;}
				}
		
			}
		}catch(Exception e){
		}finally{
			try{
				// The finally block returns the stream to where the scan began, whether it
				// returned, broke or threw.
				in.seek(filePointer);
			}catch(Exception e){
			}
		}
		return ;
	}
	
	/**
	 * 将TWIPS的单位转为象素
	 */
	private int tiToPixel(int num , int d){
		// For example 1440 units at 96 dpi with 1440 units per inch gives 138240 / 1440 = 96
		// pixels.
		int rate = num*d;
		return (int)(rate/twPerInch);
	}
	
	/**
	 * 返回图片所占的区域大小
	 */
	@Override
	public Rectangle getMFBounds(){
		return new Rectangle(rectLef,rectTop,rectRgh,rectBot);
	}
	
	/**
	 * 返回图片所占的区域
	 */
	@Override
	public Rectangle getMFFrame(){
		return getMFBounds();
	}
	
	/**
	 * 返回图片的类型
	 */
	@Override
	public int getMFType() {
		return 2;
	}
	
	public double getScaleXY() {
		return scaleXY;
	}
	
	public float getTwPerInch(){
		return twPerInch;
	}
	
	@Override
	public boolean readHeader(MetaFileInputStream in){
		try{		
			in.skip(2);
			// figure out bounding rectangle
			
			rectLef = in.readShort();
			rectTop = in.readShort();
			// Right and bottom are turned into width and height before conversion.
			rectRgh = in.readShort() - rectLef;
			rectBot = in.readShort() - rectTop;

			twPerInch = (float)in.readUShort();
			
			int dpi = DisplaySettings.getInstance().getDpi();
			
			rectLef = tiToPixel(rectLef,dpi);
			rectTop = tiToPixel(rectTop,dpi);
			
			// 设置缩放比例
			double oldWidth = (double)rectRgh;
			int width = tiToPixel(rectRgh,dpi);
			// Scale is pixels per logical unit; with zero width it falls back to dpi over units
			// per inch.
			scaleXY = oldWidth != 0 ? ((double)width)/oldWidth : dpi/(double)twPerInch;
			rectRgh = width;
			rectBot = tiToPixel(rectBot,dpi);
			// 跳过检验和
			in.seek(22);
		
			if (in.readInt() == 0x00090001){
				super.readHeader(in);		
			}else{
				return false;
			}
			// The record scan runs only when a converted size is zero.
			if(rectRgh == 0 || rectBot == 0){
				adjustWidthHeight(in);
			}
		}catch(IOException ie){
			return false;
		}
		return true;
	}
}
