/*
 * Static helpers that load, resize, crop, recolor, flip and compare pictures held as BitmapCanvas.
 * Loading goes through getImage, which first asks the SheetContext's ImageLib cache and otherwise
 * decodes through the picture service, storing the result back in that cache. bulletAdjust and
 * getFlipSrcImage build derived images on top of getImage and write them to temporary PNG files,
 * returning the new path. getShadowImage tints an image's alpha mask through getColorImage. Paths
 * are passed through getFormatPath before they are used as cache keys or compared.
 */
package emo.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.java.awt.Color;

import emo.log.ErrorLog;
import emo.main.MainApp;
import emo.fc.attr.BiffUtil;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import unnamed.BitmapCanvas;
import unnamed.Graphics2D;

public class ImageKit
{
	/**
	 * True only where the platform separator is a backslash; getFormatPath rewrites paths only in
	 * that case.
	 */
	private static final boolean IS_RIGHT_SEPARATOR = (File.separatorChar == '\\');

	public static int biggestWidth = 2048;
	public static int biggestHeight = 1520;
	
	/**
	 * Maps a formatted source path to the path bulletAdjust returned for it: the source itself, or
	 * a scaled temporary PNG. Created lazily and only ever added to in this class.
	 */
	private static Hashtable<String, String> bulletSource;
	/**
	 * Returns a bullet-sized version of a picture, reusing earlier results from bulletSource so
	 * each source is measured and scaled at most once.
	 */
	public static String bulletAdjust(String picSrc)
	{
		// Paths starting with ImageInfo.CLIP_PATH (compared in lower case) skip both normalization
		// and the cache.
		if (picSrc != null && picSrc.toLowerCase().startsWith(ImageInfo.CLIP_PATH)) {
			return picSrc;
		}
		
		if (bulletSource == null) {
			bulletSource = new Hashtable<String, String>();
		}
		
		picSrc = getFormatPath(picSrc);
		String bulletPath = bulletSource.get(picSrc);
		if (bulletPath != null) {
			return bulletPath;
		}
		
		try {
			IMetedata metedata = PictureUtil.getPictureService().getMetedata(picSrc);
			if (metedata != null) {
				int picWidth = metedata.getWidth();
				int picHeight = metedata.getHeight();
				// Pictures smaller than four 80x80 areas are used as they are; for example 100x100
				// gives 10000/6400 ≈ 1.56 and is kept, while 200x200 gives 6.25 and is scaled.
				if ((picWidth * picHeight * 1.0f / 80 / 80) < 4) {
					bulletSource.put(picSrc, picSrc);
					return picSrc;
				}
				
				int toW = 80;
				// Height keeps the aspect ratio, rounded: a 200x100 picture has ratio 2, so toH =
				// (int)(40 + 0.5) = 40.
				int toH = (int) (toW / (picWidth * 1.0f / picHeight) + 0.5f);
				BitmapCanvas ima = getImage(picSrc, false, toW, toH, -1, true, null);
				
				if (ima != null) {
					String name = getName(picSrc);
					String path = null;
					// The temporary file is named after the source's base name plus "_#bullet.png"
					// in the temp directory.
					if (!name.endsWith("_#bullet.png")) {
						path = BiffUtil.getTempDirectory() + name + "_#bullet.png";
					}
					
					ImageToFile.imageToFile(ima, path);
					bulletSource.put(picSrc, path);
					picSrc = path;
				} else {
					// A failed decode is cached as the source itself so it is not retried.
					bulletSource.put(picSrc, picSrc);
				}
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		// On an exception the normalized path is returned, or the temp path if it had already been
		// assigned.
		return picSrc;
	}

	/**
	 * Decides whether two pictures are the same file: equal normalized paths, or equal lengths
	 * plus matching sampled bytes.
	 */
	public static boolean compareFile(String picSrc1, String picSrc2) {
		picSrc1 = getFormatPath(picSrc1);
		picSrc2 = getFormatPath(picSrc2);
		if (picSrc1.equals(picSrc2)) {
			return true;
		}
		
		File file1 = new File(picSrc1);
		File file2 = new File(picSrc2);
		long file1Length = file1.length();
		if (file1Length != file2.length()) {
			return false;
		}
		
		// 只抽样比较约50个字节
		int skip = (int) (file1Length / 50);
		// Reads one byte and then skips `skip` bytes: a 1000-byte file gives skip 20, so bytes 0,
		// 21, 42 and so on are compared. Files under 50 bytes give skip 0, so every byte is
		// compared.
		int b1 = 0, b2 = 0;
		boolean same = true;
		try {
			FileInputStream fi1 = new FileInputStream(file1);
			FileInputStream fi2 = new FileInputStream(file2);
			b1 = fi1.read();
			while (b1 != -1) {
				b2 = fi2.read();
				if (b1 != b2) {
					same = false;
					break;
				}
				fi1.skip(skip);
				fi2.skip(skip);
				b1 = fi1.read();
			}
			fi1.close();
			fi2.close();
		} catch (IOException e) {
			return false;
		}
		return same;
	}
	
	/**
	 * Sizes at or below zero are raised to 1. A null rgb array gives zeroed, fully transparent
	 * pixels. The bitmap is built with ARGB_4444.
	 */
	public static final BitmapCanvas createImage(int width, int height, int[] rgb)
	{
		BitmapCanvas ima = null;
		if (width <= 0) {
			width = 1;
		}
		if (height <= 0) {
			height = 1;
		}
		if (rgb == null)
			rgb = new int[width * height];

		Bitmap bitmap = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_4444);
		ima = new BitmapCanvas(bitmap, width, height, 2);
		return ima;
	}
	
	/**
	 * Writes into cloneDistImove a copy of the source's alpha channel, scaled by the color's
	 * alpha, with every pixel's RGB replaced by the color's RGB.
	 */
	public static BitmapCanvas getColorImage(
			BitmapCanvas srcImange, BitmapCanvas cloneDistImove, 
			int cloneW, int cloneH, Color color) {
		
		if (srcImange == null || srcImange.getBitmap() == null
				|| cloneDistImove == null || color == null) { 
			return null;
		}

		try {
			int carr = color.getRGB();
			// aPro is in 0..1; a color alpha of 128 gives about 0.502, so a fully opaque source
			// pixel (255) becomes alpha 128.
			float aPro = ((carr >> 24) & 0xFF) * 1.0f / 255;
			int rgbPro = carr & 0xFFFFFF;
			
			int srcW = srcImange.getPixelWidth();
			int srcH = srcImange.getPixelHeight();
			int[] ps = new int[srcW * srcH];
			// The copied region is limited to the source size.
			if (cloneW > srcW) {
				cloneW = srcW;
			}
			if (cloneH > srcH) {
				cloneH = srcH;
			}
			srcImange.getBitmap().getPixels(ps, 0, srcImange.getPixelWidth(), 0, 0, cloneW, cloneH);
			for (int i = 0; i < ps.length; i++) {
				int aarr = ps[i] >> 24 & 0xFF;
				aarr *= aPro;
				// aarr is at most 255 and rgbPro at most 0xFFFFFF, so the addition never carries
				// between channels and acts like a bitwise OR.
				ps[i] = (aarr << 24) + rgbPro;
			}
			// Uses srcW as the row stride, so the destination must be at least cloneW by cloneH.
			cloneDistImove.getBitmap().setPixels(ps, 0, srcW, 0, 0, cloneW, cloneH);
			return cloneDistImove;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return cloneDistImove;
	}
	
	/**
	 * 剪裁图片并做颜色处理（透明色、亮度、对比度、灰度、黑白）
	 * 
	 * @param source
	 *            源图片
	 * @param result
	 *            计算剪裁区域出错时返回的图片
	 * @param left
	 *            左剪裁部分百分比
	 * @param right
	 *            右
	 * @param top
	 *            上
	 * @param bottom
	 *            下
	 * @param bmode
	 *            色彩模式：0 表示原色；1 表示灰度（按 0.2125f, 0.7154f, 0.0721f 加权）；
	 *            2 表示黑白（灰度值 <= 127 为黑，否则为白）
	 * @param brightness
	 *            亮度
	 * @param contrast
	 *            对比度
	 * @param transColor
	 *            要变为透明的颜色，为 null 时不处理
	 * @param tolerance
	 *            transColor 各颜色分量的容差
	 */
	public static BitmapCanvas getCropRenderImage(BitmapCanvas source, BitmapCanvas result,
			double left, double right, double top, double bottom, int bmode,
			double brightness, double contrast, Color transColor, int tolerance)
	{
		if (source == null) return null;
		try
		{
			boolean needCrop = (left != 0 || right != 0 || top != 0 || bottom != 0);
			// Neutral color settings: no color mode, brightness 0, contrast 1 and no transparent
			// color.
			boolean colorSame = (bmode == 0 && brightness == 0 && contrast == 1 && transColor == null);
			
			// With nothing to do, the source object itself is returned rather than a copy.
			if(!needCrop && colorSame) {
				return source;
			}
			
			int srcW = source.getPixelWidth();
			int srcH = source.getPixelHeight();
			
			// The crop values are percentages of each side. Example: srcW 200, left 10, right 20
			// gives offsetDestX 20 and destX = (int)(200 - 20 - 40 + 0.5) = 140.
			double left2 = srcW * left / 100.0;
			double top2 = srcH * top / 100.0;
			
			int offsetDestX = (int) (left2 + 0.5);
			int offsetDestY = (int) (top2 + 0.5);
			int destX = (int) (srcW - left2 - srcW * right / 100.0 + 0.5);
			int destY = (int) (srcH - top2 - srcH * bottom / 100.0 + 0.5);
			
			boolean hasColor = (transColor != null);
			int r = 0, g = 0, b = 0;
			// When the crop removes the whole width or height, a 1x1 canvas is returned.
			if(destX <= 0 || destY <= 0) {
				return new BitmapCanvas(1, 1, 5);
			}
			
			result = new BitmapCanvas(destX, destY, 6);
			Bitmap srcBitmap = source.getBitmap();
			int bitmapW = srcBitmap.getWidth();
			int bitmapH = srcBitmap.getHeight();
			
			if(needCrop && colorSame) { 
				Graphics2D shot = (Graphics2D) result.getGraphics();
				int x, y;
				// For a crop without color changes, the whole source is drawn shifted by the
				// negative offset, and the smaller canvas clips it to the kept area.
				x = destX > bitmapW ? (left == 0 ? 0 : -offsetDestX) : -offsetDestX;
				y = destY > bitmapH ? (top == 0 ? 0 : -offsetDestY) : -offsetDestY;
				shot.drawImage(source, x, y, null);
				return result;
			}
			
			if (bitmapW < 0 || bitmapH < 0) {
				return result;
			}

			int[] rgb = new int[4];

			if (hasColor) {
				r = transColor.getRed();
				g = transColor.getGreen();
				b = transColor.getBlue();
			}

			// Brightness becomes a gain f. Values above 1 are remapped as 1/(2 - f), so brightness
			// 0.5 gives f = 1.5 and then 2. An exact 2 is nudged first so the remap does not
			// divide by zero.
			double f = brightness + 1;
			boolean NotHaveContMag = (Math.abs(f - 1) < 0.01 && Math.abs(contrast - 1) < 0.01);
			if (f == 2) {
				f = 1.99999;
			}
			if (f > 1) {
				f = 1 / (2 - f);
			}

			// Additive offset applied after the gain. For contrast 1 and f 2 it gives (int)(-128 -
			// 2 + 0.5) = -129, so a channel v becomes 2v - 129, clamped to 0..255.
			int inc = (int) (255 * (contrast - 1) - 128 * (f - 1) + (contrast - 1) * (f - 1) * 128 - 2 + 0.5);

			int i, j, rgbI = 0;
			
			int[] dstPixels = new int[destX * destY];
			int[] pixels = new int[srcW * srcH];
			
			// The read region is clamped into the source so getPixels stays in bounds. dstPixels
			// keeps its earlier size, and setPixels below uses the clamped destX as its stride.
			if (destX > srcW) destX = srcW;
			if (destY > srcH) destY = srcH;
			if (offsetDestX < 0) offsetDestX = 0;
			if (offsetDestY < 0) offsetDestY = 0;
			if(offsetDestX + destX > srcW) destX = srcW - offsetDestX;
			if(offsetDestY + destY > srcH) destY = srcH - offsetDestY;
			
			// The region lands at the start of pixels with stride srcW, so region row i begins at
			// index i * srcW, which is how the loop below reads it.
			source.getBitmap().getPixels(pixels, 0, srcW, offsetDestX, offsetDestY, destX, destY);
			
			rgbI = 0;
			for (i = 0; i < destY; i++) {
				if(i < 0 || i >= srcH) {
					rgbI += destX;
					continue;
				}
				
				for (j = 0; j < destX; j++) {
					if(j < 0 || j >= srcW) {
						rgbI++;
						continue;
					}
					
					int x = pixels[i * srcW + j];
					rgb[3] = (x >> 24) & 0xFF;
					rgb[0] = (x >> 16) & 0xFF;
					rgb[1] = (x >> 8) & 0xFF;
					rgb[2] = x & 0xFF;

					if(hasColor) {
						// A pixel within tolerance of transColor on all three channels becomes
						// fully transparent black; tolerance 0 means an exact match.
						if (Math.abs(rgb[0] - r) <= tolerance
								&& Math.abs(rgb[1] - g) <= tolerance
								&& Math.abs(rgb[2] - b) <= tolerance) {
							rgb[3] = rgb[2] = rgb[1] = rgb[0] = 0;
						}
					}
					
					double vf;
					if (!NotHaveContMag) {
						vf = rgb[0] * f + inc;
						if (vf < 0 ) {
							vf = 0;
						} else if (vf > 255) {
							vf = 255;
						}
						rgb[0] = (int) vf;

						vf = rgb[1] * f + inc;
						if (vf < 0 ) {
							vf = 0;
						} else if (vf > 255) {
							vf = 255;
						}
						rgb[1] = (int) vf;

						vf = rgb[2] * f + inc;

						if ( vf < 0 ) {
							vf = 0;
						} else if (vf > 255) {
							vf = 255;
						}
						rgb[2] = (int) vf;
					}

					if (bmode == 1) {
						// Weighted luminance; mode 2 turns it into black at or below 127 and white
						// above.
						vf = (rgb[0] * 0.2125f + rgb[1] * 0.7154f + rgb[2] * 0.0721f);
						rgb[0] = rgb[1] = rgb[2] = (int) vf;
					} else if (bmode == 2) {
						vf = (rgb[0] * 0.2125f + rgb[1] * 0.7154f + rgb[2] * 0.0721f);

						if (vf <= 127) {
							rgb[0] = rgb[1] = rgb[2] = 0;
						} else {
							rgb[0] = rgb[1] = rgb[2] = 0xFF;
						}
					}

					// Repacks the channels as ARGB in the order the loop visits them, row by row.
					dstPixels[rgbI++] = (rgb[3] << 24) | (rgb[0] << 16) | (rgb[1] << 8) | (rgb[2]);
				}
			}
			
			Bitmap dstBitmap = result.getBitmap();
			dstBitmap.setPixels(dstPixels, 0, destX, 0, 0, destX, destY);
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
		return result;
	}
	
	/**
	 * Loads the picture at its native size unless flipImage is supplied, then draws it mirrored
	 * about its center and saves it to a temporary file. Returns that path, or null on failure.
	 */
	public static String getFlipSrcImage(String picSrc, BitmapCanvas flipImage,
			boolean crossFlip, boolean verticalFlip)
	{
		String result = null;
		if(picSrc == null) return null;
		try
		{
			BitmapCanvas ima = null;
			if (flipImage == null) {
				ima = ImageKit.getImage(picSrc, false, -1, -1, 0, false, null);
			} else {
				ima = flipImage;
			}
			if (ima == null)
				return result;
			
			int fimaw = ima.getWidth(null);
			int fimah = ima.getHeight(null);
			BitmapCanvas finima = new BitmapCanvas(fimaw, fimah, 2);
			Graphics2D shot = (Graphics2D) finima.getGraphics();
			int s1 = 1;
			int s2 = 1;
			if (crossFlip) {
				s1 = -1;
			}
			if (verticalFlip) {
				s2 = -1;
			}
			
			double cx = fimaw / 2.0;
			double cy = fimah / 2.0;
			// Translating to the center, scaling by -1 and translating back maps x to width - x;
			// for width 100, x = 10 lands at 90.
			shot.translate(cx, cy);
			shot.scale(s1, s2);
			shot.translate(-cx, -cy);
			
			shot.drawImage(ima, 0, 0, fimaw, fimah, null);
			shot.dispose();
			
			result = ImageToFile.saveTempImage(finima);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return result;
	}
	
	/**
	 * Normalizes only on backslash platforms; elsewhere the path is returned unchanged. Example:
	 * "/C:/a/B.png" loses its leading slash, gets backslashes and becomes "c:\a\b.png".
	 */
	public static String getFormatPath(String picPath)
	{
		if (picPath != null && IS_RIGHT_SEPARATOR){
			int offset = 0;
			if(picPath.indexOf(':') != -1) {
				while(picPath.indexOf('/', offset) == offset || picPath.indexOf('\\', offset) == offset) {
					offset++;
				}
			}
	         if(offset != 0) {
	        	 picPath = picPath.substring(offset, picPath.length());
	         }
	        
			if ( picPath.indexOf('/') != -1) {
				picPath = picPath.replace('/', File.separatorChar);
			}
			picPath = picPath.toLowerCase();
		}
		return picPath;
	}

	public static BitmapCanvas getImage(String picSrc, boolean isSrcImage, int width,
			int height, int hash, boolean isLocalRender, SheetContext binder)
	{
		return getImage(picSrc, isSrcImage, width, height, hash, isLocalRender, binder, null);
	}
	
	public static BitmapCanvas getImage(String picSrc, boolean isSrcImage, int width,
			int height, int hash, boolean isLocalRender, SheetContext binder, double[] scropPers)
	{
		// A width or height of 0 means the native size; it is read by decoding the file, and an
		// undecodable file gives null. Negative sizes go through as they are.
		if (width == 0 || height == 0){
			BitmapFactory.Options op = new BitmapFactory.Options();
			Bitmap btp = BitmapFactory.decodeFile(picSrc, op);

			if (btp == null){
				width = 0;
				height = 0;
								
			} else {
				width = btp.getWidth();
				height = btp.getHeight();				
			}
			
			if (width == 0 || height == 0) {
				return null;
			}
		}
		
		BitmapCanvas remoteImage = null;
		try
		{
			ImageLib ilib = null;
			
			// Without a binder the active document's binder is used, and its ImageLib is consulted
			// first; local renders are tagged PREVIEW, others SRC.
			if (binder == null) {
				binder = DocumentManager.getActiveBinder();
			}
			
			if (binder != null && (ilib = binder.getImageLib()) != null)
			{
				remoteImage = ilib.getImage(picSrc, width, height, hash,
						isLocalRender ? ImageLib.PREVIEW : ImageLib.SRC);
				if (remoteImage != null)
					return remoteImage;
			}

			// On a cache miss the picture service decodes the picture (mode 1 for local render, 0
			// otherwise) with the optional crop percentages. The result is cached only when an
			// ImageLib was found.
			remoteImage = PictureUtil
					.getPictureService().getImage(picSrc, width, height,
						(isLocalRender ? 1 : 0), scropPers);
			if (remoteImage != null && ilib != null) {
				ilib.putImage(picSrc, width, height, remoteImage, hash,
						isLocalRender ? ImageLib.PREVIEW : ImageLib.SRC);
			}
		}catch (Exception e)
		{
			ErrorLog.log(e);
		}
		return remoteImage;
	}
	
	/**
	 * Without a Picture, sizes and hash are -1 and the default binder is used.
	 */
	public static BitmapCanvas getImage(String picSrc, boolean isSrcImage, Picture p, boolean isLocalRender)
	{
		int width = -1;
		int height = -1;
		int hypr = -1;
		SheetContext binder = null;
		if (p != null) {
			width = p.getWidth();
			height = p.getHeight();
			hypr = p.hashCode();
			binder = p.getBinder();
		}
		
		return getImage(picSrc, isSrcImage, width, height, hypr, isLocalRender,
				binder);
	}

	/**
	 * Returns the text between the last separator and the last dot, so "c:\x\pic.png" gives "pic".
	 */
	public static String getName(String path)
	{
		String name = null;
		if (path != null)
		{
			int dirIndex = path.lastIndexOf(File.separatorChar);
			if (dirIndex != -1)
				name = path.substring(dirIndex + 1, path.lastIndexOf('.'));
			else
				name = path.substring(0, path.lastIndexOf('.'));
		}
		return name;
	}
	
	
	/**
	 * 按指定颜色生成阴影图片和线条图片
	 * 
	 * @param image
	 * @param shadowImage
	 * @param shadowColor
	 * @param lineImage
	 * @param lineColor
	 * @return { 阴影图片, 线条图片 }
	 */
	public static BitmapCanvas[] getShadowImage(BitmapCanvas image, BitmapCanvas shadowImage,
			Color shadowColor, BitmapCanvas lineImage, Color lineColor) {
		// Reuses the passed canvases only when they are exactly the image's size. The second
		// element is the passed lineImage (possibly null) when lineColor is null. If an exception
		// occurs, the array still holds whatever had been produced.
		if (image == null || shadowColor == null) {
			return null;
		}
		BitmapCanvas[] images = null;
		try {
			int w = image.getPixelWidth();
			int h = image.getPixelHeight();

			if (shadowImage == null || shadowImage.getPixelWidth() != w
					|| shadowImage.getPixelHeight() != h)
				shadowImage = new BitmapCanvas(w, h, 2);

			shadowImage = getColorImage(image, shadowImage, w, h, shadowColor);

			if (lineColor != null) {
				if (lineImage == null || lineImage.getPixelWidth() != w
						|| lineImage.getPixelHeight() != h)
					lineImage = new BitmapCanvas(w, h, 2);
				
				lineImage = getColorImage(image, lineImage, w, h, lineColor);
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		images = new BitmapCanvas[] { shadowImage, lineImage };
		return images;
	}
	
	/**
	 * Returns the larger whole-number ratio of source to target size, at least 1; 2000x1000 into
	 * 500x400 gives ratios 4 and 2, so 4. defaultSubsampling2 does not affect the result.
	 */
	public static int getSubsampling2(int srcWidth, int srcHeight, int realWidth,
			int realHeight, int defaultSubsampling2) {
		int subSampling2 = 1;
		int tempMax = srcWidth / realWidth;
		int tempMay = srcHeight / realHeight;
		subSampling2 = (tempMax > tempMay) ? tempMax : tempMay;
		if (subSampling2 < 1)
			subSampling2 = 1;
		return subSampling2;
	}

	/**
	 * Writes the bitmap as PNG beside the application's current file, replacing its extension with
	 * the number: "/docs/a.xls" with first 3 gives "/docs/a3.png". An existing file is deleted
	 * first, and errors are only printed.
	 */
	public static void saveImageToFile(Bitmap bitmap, int first) {
		if (bitmap != null) {
			try {
				String path = MainApp.getInstance().getFilePath();
				int pos = path.lastIndexOf(".");
				path = path.substring(0, pos)
						+ Integer.toString(first) + ".png";
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
