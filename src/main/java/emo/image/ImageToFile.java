/*
 * Writes an image to a file in a format chosen by index into ImageInfo.FORMAT_NAMES, given
 * directly, taken from the file name's extension, or applied to a generated temporary path. Every
 * route ends in the three-argument imageToFile, which checks the request, turns the image into a
 * BitmapCanvas, flattening it onto white for formats 0, 1 and 4, and hands it to a per-format
 * writer. JPEG and PNG output go through the Android Bitmap compressor.
 */
package emo.image;

import android.graphics.Bitmap;

import emo.fc.attr.BiffUtil;
import emo.ss.model.ShareObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.Graphics2D;

/**
 * 生成临时文件
 */
public class ImageToFile{
	/**
	 * 生成临时文件
	 */
	public static String imageToFile(BaseImage image, int type) {
		String name = ImageInfo.FORMAT_NAMES[type];
		// The format name is passed to BiffUtil.createTempPath to build the path; null comes back
		// when writing fails.
		String fileName = BiffUtil.createTempPath(name);
		if(imageToFile(image, fileName, type)){
			return fileName;
		}
		return null;
	}
	
	/**
	 * 生成图像文件
	 */
	public static boolean imageToFile(BaseImage image, String fileName) {
		if (fileName == null) {
			return false;
		}
		int dot = fileName.lastIndexOf(".");
		if (dot < 0) {
			return false;
		}
		// The extension keeps its dot and is lowercased, so "a.PNG" yields ".png", which must
		// equal a FORMAT_NAMES entry exactly.
		String type = fileName.substring(dot);
		if(type!=null){
			type = type.toLowerCase();
		}
		
		if (ImageInfo.FORMAT_NAMES[4].equals(type)) {
			return imageToFile(image, fileName, 4);
		}
		if (ImageInfo.FORMAT_NAMES[3].equals(type)) {
			return imageToFile(image, fileName, 3);
		}
		// Formats 1 and 8 share writers with 0 and 7, so they are folded into those indices.
		if (ImageInfo.FORMAT_NAMES[0].equals(type)||ImageInfo.FORMAT_NAMES[1].equals(type)) {
			return imageToFile(image, fileName, 0);
		}
		if (ImageInfo.FORMAT_NAMES[7].equals(type)||ImageInfo.FORMAT_NAMES[8].equals(type)) {
			return imageToFile(image, fileName, 7);
		}
		if (ImageInfo.FORMAT_NAMES[2].equals(type)) {
			return imageToFile(image, fileName, 2);
		}

		return false;
	}
	
	/**
	 * 生成图像文件
	 * @param type 指定image格式类型
	 */
	public static boolean imageToFile(BaseImage image, String fileName,
			int type) {
		if ((image == null) || (fileName == null)) {
			return false;
		}
		if (image.getWidth(null) <= 0 || image.getHeight(null) <= 0) {
			return false;
		}

		// Only indices 0, 1, 2, 3, 4, 7 and 8 pass; anything else returns false before any
		// drawing.
		if ((type != 4 && type != 2 && type != 0
				&& type != 1 && type != 3 && type != 7 && type != 8)) {
			return false;
		}
		
		BitmapCanvas source = null;

		if (image instanceof BitmapCanvas) { // 不透明处理
			// For formats 0, 1 and 4 an image with alpha is drawn over a white canvas, so
			// transparent areas come out white.
			if (DefaultPictureService.hasAlpha((BitmapCanvas) image)
					&& (type == 4 || type == 1 || type == 0)) {
				int ss = image.getWidth(null);
				int es = image.getHeight(null);
				source = new BitmapCanvas(ss, es, 5);
				Graphics2D g = (Graphics2D) source.getGraphics();
				g.setColor(ShareObject.WHITE);
				g.fillRect(0, 0, ss, es);
				g.drawImage(image, 0, 0, null);
			} else {
				source = (BitmapCanvas) image;
			}
		}else {
			// Images that are not a BitmapCanvas are always redrawn into a new canvas; only the
			// format 5 canvas gets the white fill first.
			int width = image.getWidth(null);
			int height = image.getHeight(null);
			int format = 2;
			if ((type == 1 ) || (type == 4)
					|| (type == 0 )) {
				format = 5;
			}
			source = new BitmapCanvas(width, height, format);
			Graphics2D g = (Graphics2D) source.getGraphics();
			if (format == 5) {
				g.setColor(ShareObject.WHITE);
				g.fillRect(0, 0, width, height);//图片的背景色设置为白色
			}
			g.drawImage(image, 0, 0, null);
		}

		boolean result = false;
		if (type == 4) {
			result = imageToBMP(source, fileName);
		} else if (type == 2) {
			result = false;
		} else if (type == 0 || type == 1) {
			result = imageToJPG(source, fileName);
		} else if (type == 3) {
			result = imageToPNG(source, fileName);
		} else {
			result = imageToTIF(source, fileName);
		}
		return result;
	}

	/**
	 * 写bitmap图
	 * @param type 0为JPEG，1为PNG
	 */
	private static boolean bitmap2File(int type,BitmapCanvas image,String fileName){
		boolean isSuccessed = false;
		Bitmap bitmap = image.getBitmap();
		if(bitmap != null){
        	OutputStream stream = null;
        	try {
				stream = new FileOutputStream(fileName);
				switch (type) {
				case 0:
					// Quality 100 is the highest JPEG setting; PNG is lossless and ignores it.
					isSuccessed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					break;
				case 1:
					isSuccessed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					break;
				default:
					break;
				}
			} catch (IOException e) {
				// Opening the file can fail with an IOException; it is printed and false is
				// returned, and the finally block closes the stream regardless, ignoring close
				// errors.
				e.printStackTrace();
			} finally{
				if(stream!=null){
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
        }
		return isSuccessed;
	}
	
	private static boolean imageToBMP(BitmapCanvas image, String fileName) {
		return false;
	}

	private static boolean imageToTIF(BitmapCanvas image, String fileName) {
		return false;
	}

	private static boolean imageToJPG(BitmapCanvas image, String fileName) {
		return bitmap2File(0,image,fileName);
	}
	
	private static boolean imageToPNG(BitmapCanvas image, String fileName) {
        return bitmap2File(1,image,fileName);
	}

	/**
	 * 暂时保存图片
	 */
	public static String saveTempImage(BaseImage iamge){
		// Saves as format 3, which the dispatcher writes as PNG, to a temporary path, returning
		// that path or null.
		return imageToFile(iamge, 3);
	}
}
