/*
 * Reads single pixels out of packed int or byte image buffers into small per-channel arrays,
 * writes such arrays back into byte buffers, and resizes bitmap canvases. Each getPixel fills a
 * caller-supplied or new array with blue at index 0, green at 1, red at 2 and alpha at 3; setPixel
 * writes that array back in the alpha, red, green, blue byte order the byte readers expect.
 */
package emo.image;

import android.graphics.Bitmap;

import unnamed.BitmapCanvas;

public class ImageRenderer {
	/**
	 *  获取图片指定坐标的像素值
	 */
	protected final static int[] getPixel(int[] tmpImg, int[] pixelArray, int x, int y, int imgWidth,  int imgHeight, boolean hasAlpha) {
	    // Coordinates are clamped to the nearest edge rather than rejected, so x=-3, y=5 on a 4x4
	    // image reads pixel (0,3), index 3*4+0=12.
	    int tx = 0;
	    int ty = 0;
		if (x < 0) {
			tx = 0;
		}else {
			tx = x;
		}
		
		if(y < 0) {
			ty = 0;
		}else{
			ty = y;		
		}
		
		if (tx >= imgWidth) {
			tx = imgWidth-1;
		}
		if (ty >= imgHeight) {
			ty = imgHeight-1;
		}
		
		if (pixelArray == null) {
			// A passed-in array is reused so callers can avoid allocating per pixel; it needs four
			// slots when hasAlpha is set.
			pixelArray = new int[hasAlpha ? 4 : 3];
		}		
		   
		int imgresult = tmpImg[ty * imgWidth + tx];
		pixelArray[2] = (imgresult >> 16) & 0xFF;//r
		pixelArray[1] = (imgresult >>  8) & 0xFF;//g
		pixelArray[0] = (imgresult      ) & 0xFF;//b
		if (hasAlpha) {
			pixelArray[3] = (imgresult >> 24) & 0xFF;//alpha
			// A fully transparent pixel reports every colour channel as -1 instead of its stored
			// colour.
			if (pixelArray[3] == 0) {
				pixelArray[0] = -1;
				pixelArray[1] = -1;
				pixelArray[2] = -1;
			}		
		}
		return pixelArray;
	}
	
	
	/**
	 * 获取图片指定坐标的像素值
	 */
	protected static byte[] getPixel(byte[] tmpImg, byte[] pixelArray, int x, int y, int imgWidth,  int imgHeight, boolean hasAlpha) {
	    
	    int tx=0;
	    int ty=0;

		if (x < 0)
			tx = 0;
		else
			tx = x;
		
		if (y < 0)
			ty = 0;
		else
			ty = y;
		
		if (tx >= imgWidth)
			tx = imgWidth-1;
		if (ty >= imgHeight)
			ty = imgHeight-1;
		
		
		if (pixelArray == null) {
			pixelArray = new byte[hasAlpha ? 4 : 3];
		}
		
		if (hasAlpha) {
			// Each pixel takes four bytes here, alpha first, so pixel (0,3) on a 4-wide image
			// starts at byte 48.
			int start = (ty * imgWidth + tx)*4;    //位置?
			pixelArray[3] = tmpImg[start++];//alpha
			// Fully transparent pixels read as white and their colour bytes are skipped.
			if(pixelArray[3] == 0){
				pixelArray[0] = (byte)255;
				pixelArray[1] = (byte)255;
				pixelArray[2] = (byte)255;
				start += 3;
			} else{
				pixelArray[2] = tmpImg[start++];//r
				pixelArray[1] = tmpImg[start++];//g
				pixelArray[0] = tmpImg[start++];//b
			}		
		} else {
			int start = (ty * imgWidth + tx)*3;    //位置?
			pixelArray[2] = tmpImg[start++];//r
			pixelArray[1] = tmpImg[start++];//g
			pixelArray[0] = tmpImg[start++];//b
		}
		return pixelArray;
	}
	
	
	/**
	 * 获取图片指定坐标的像素值
	 */
	protected final static int[] getPixel(byte[] tmpImg, int[] pixelArray,int x, int y, int imgWidth, int imgHeight, boolean hasAlpha) {
	    int tx = 0;
	    int ty = 0;
		if (x < 0)
			tx = 0;
		else
			tx = x;
		
		if (y < 0)
			ty = 0;
		else
			ty = y;
		
		if (tx >= imgWidth)
			tx = imgWidth-1;
		if (ty >= imgHeight)
			ty = imgHeight-1;
		
		
		if (pixelArray == null) {
			pixelArray = new int[hasAlpha ? 4 : 3];
		}
		
		if (hasAlpha) {
			int start = (ty * imgWidth + tx)*4;    //位置?
			// Masking with 0xFF turns signed bytes into 0..255, so byte -1 becomes 255.
			pixelArray[3] = tmpImg[start++] & 0xFF;//alpha
			if(pixelArray[3] == 0){
				pixelArray[0] = 255;
				pixelArray[1] = 255;
				pixelArray[2] = 255;
				start += 3;
			} else {
				pixelArray[2] = tmpImg[start++] & 0xFF;//r
				pixelArray[1] = tmpImg[start++] & 0xFF;//g
				pixelArray[0] = tmpImg[start++] & 0xFF;//b
			}		
		} else {
			int start = (ty * imgWidth + tx)*3;    //位置?
			pixelArray[2] = tmpImg[start++] & 0xFF;//r
			pixelArray[1] = tmpImg[start++] & 0xFF;//g
			pixelArray[0] = tmpImg[start++] & 0xFF;//b
		}
		return pixelArray;
	}
	
	/**
	 * 获取缩放图片
	 */
	public static BitmapCanvas getZoomImage(BitmapCanvas end,int width,int height){
		// The input canvas comes back unchanged for null, a non-positive size, or a target area
		// above ImageKit.biggestWidth times ImageKit.biggestHeight.
		if(end==null||width<=0||height<=0||width*height>ImageKit.biggestWidth*ImageKit.biggestHeight){
			return end;
		}
		Bitmap tempbit = end.getBitmap();
		// Passing false skips bilinear filtering, so scaling picks nearest pixels.
		Bitmap tembit2 = Bitmap.createScaledBitmap(tempbit,width,height,false);
		BitmapCanvas image = new BitmapCanvas(tembit2, width, height, 2);
		image.setBitmap(tembit2);
		return image;
	}
	
	
	/**
	 * 把pixel写入到内存中
	 */
	protected final static int setPixel(byte[] dest, int[] pixel, int mTest,boolean isrgb_alpha) {
		// Returns the index just past the written bytes, four on with alpha or three without, so
		// successive calls pack pixels one after another.
		if(isrgb_alpha){
			dest[mTest++] = (byte) pixel[3];//alpha
			dest[mTest++] = (byte) pixel[2];//r
			dest[mTest++] = (byte) pixel[1];//g
			dest[mTest++] = (byte) pixel[0];//b
        }else {
			dest[mTest++] = (byte) pixel[2];//r
			dest[mTest++] = (byte) pixel[1];//g
			dest[mTest++] = (byte) pixel[0];//b
		}
		return mTest;
	}
}
