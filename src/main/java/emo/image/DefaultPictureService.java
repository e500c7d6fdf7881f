/*
 * Turns image files into BitmapCanvas objects. It first decodes with Android's BitmapFactory at a
 * sample size derived from the requested size, and falls back to registered picture parsers when
 * that fails. Parsers come from IConfig objects whose "class-name" property names the class:
 * installConfig instantiates it, records which config it came from and appends it to an ordered
 * list. getImage and getMetedata walk that list in install order, and the first parser that
 * returns metadata handles the file. dispose disposes every parser, nulls both collections and
 * recycles the bitmaps held in the shared static table.
 */
package emo.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import unnamed.ColorModel;
import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.FileImageLoader;

public class DefaultPictureService implements PictureService {

	/**
	 * Static, so it is shared by every instance: parseBitmap2BufferedImage locks on it around
	 * decoding, and any instance's dispose recycles and clears all of its entries.
	 */
	public static Hashtable<String, Bitmap> bitmapTable = new Hashtable<String, Bitmap>();

	protected ClassLoader classLoader;

	/**
	 * Maps each installed parser to the config it was built from; getConfig and
	 * createPictureParser look parsers up here.
	 */
	private Hashtable<PictureParser, IConfig> pictureConfigs;

	private ArrayList<PictureParser> pictureParsers;

	public DefaultPictureService() {
		pictureParsers = new ArrayList<PictureParser>();
		pictureConfigs = new Hashtable<PictureParser, IConfig>();
	}

	/**
	 * Copies the region x, y, width, height of src into a new bitmap, optionally transformed by m.
	 * With a non-identity matrix the output is the bounding box of the mapped rectangle, e.g.
	 * 100x50 rotated 90 degrees gives 50x100, and the translate moves that box's corner to the
	 * origin.
	 */
	private static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height,
			Matrix m) {
		Canvas canvas = new Canvas();
		Bitmap.Config config = src.getConfig();
		if (null == config) {
			config = Bitmap.Config.ARGB_4444;
		}
		Bitmap bitmap;
		Paint paint = null;
		if (m == null || m.isIdentity()) {
			bitmap = Bitmap.createBitmap(width, height, config);
		} else {
			RectF rect = new RectF(0, 0, width, height);
			m.mapRect(rect);

			bitmap = Bitmap.createBitmap(Math.round(rect.width()),
					Math.round(rect.height()), config);

			canvas.translate(-rect.left, -rect.top);
			canvas.concat(m);

			paint = new Paint(Paint.FILTER_BITMAP_FLAG);

			// Anti-aliasing is only needed when the matrix rotates or skews, because only then are
			// the drawn edges no longer axis-aligned.
			if (!m.rectStaysRect()) {
				paint.setAntiAlias(true);
			}

		}
		// Copying the density makes the copy draw at the same scale as its source.
		bitmap.setDensity(src.getDensity());
		canvas.setBitmap(bitmap);
		canvas.drawBitmap(src, new Rect(x, y, x + width, y + height), new RectF(0, 0,
				width, height), paint);

		return bitmap;
	}

	/**
	 * Builds a fresh instance of the class named in this parser's config. It returns null when
	 * there is no class-name or instantiation throws. The parser must have a config in
	 * pictureConfigs, otherwise the lookup result is dereferenced as null.
	 */
	private PictureParser createPictureParser(PictureParser parser) {
		IConfig config = pictureConfigs.get(parser);
		String className = config.getProperty("class-name");
		PictureParser pictureParser = null;
		if (null != className) {
			try {
				Class<?> clazz = Class.forName(className);
				pictureParser = clazz != null ? (PictureParser) clazz.newInstance()
						: null;
			} catch (Exception e) {
				pictureParser = null;
			}

		}
		return pictureParser;
	}

	/**
	 * Per axis, finds the largest divisor that still leaves the dimension above the expected size,
	 * then takes the smaller divisor. For example, outWidth 1000 with expectW 300 gives 3, since
	 * 1000/4 = 250 stops the loop; outHeight 800 with expectH 500 gives 1, so the result is 1. It
	 * returns 1 if either expected dimension is 0 or negative.
	 */
	private int getBestSampleSize(BitmapFactory.Options options, int expectW, int expectH) {
		int sampleSize = 1;
		if (expectW > 0 && expectH > 0) {
			int widthSize = 1;
			int heightSize = 1;
			while (options.outWidth / (widthSize + 1) > expectW) {
				widthSize++;
			}
			while (options.outHeight / (heightSize + 1) > expectH) {
				heightSize++;
			}
			sampleSize = Math.min(widthSize, heightSize);
		}

		return sampleSize;
	}

	/**
	 * Last-resort loader: load exceptions are swallowed, and null is returned when there is no
	 * image or either side is zero. Otherwise both sides are divided by the subsampling factor and
	 * the image is drawn scaled into a new canvas.
	 */
	private BitmapCanvas getUnknownBufferedImage(String path, int reqw, int reqh,
			int maxPixels) {
		BaseImage image = null;
		try {
			FileImageLoader loader = new FileImageLoader(path);
			image = loader.getImage();
		} catch (Exception e) {	
		}
		BitmapCanvas b = null;
		if (image != null) {
			int srcw = image.getWidth(null);
			int srch = image.getHeight(null);

			if (srcw > 0 && srch > 0) {
				int subsampling = ImageKit.getSubsampling2(srcw, srch, reqw, reqh,
						maxPixels);
				
				int dstw = srcw / subsampling;
				int dsth = srch / subsampling;
				b = new BitmapCanvas(dstw, dsth, 2);
				b.getGraphics().drawImage(image, 0, 0, dstw, dsth, null);
			}
		}
		return b;
	}

	/**
	 * Prefers the canvas color model and falls back to the backing bitmap; with neither it reports
	 * false.
	 */
	public static boolean hasAlpha(BitmapCanvas b) {
		boolean hasAlpha = false;
		ColorModel alphaInfo = b.getColorModel();
		if (alphaInfo != null) {
			hasAlpha = alphaInfo.hasAlpha();
		} else {
			Bitmap bitmap = b.getBitmap();
			if (bitmap != null) {
				hasAlpha = bitmap.hasAlpha();
			}
		}
		return hasAlpha;
	}

	private void installPicutureParser(PictureParser parser) {
		pictureParsers.add(parser);
	}

	/**
	 * Decodes in two passes: a bounds-only pass reads the dimensions, then the real decode uses
	 * inSampleSize. A null result makes getImage try the parsers.
	 */
	private BitmapCanvas parseBitmap2BufferedImage(String url, int expectW, int expectH) {

		Bitmap bitmap = null;
		synchronized (bitmapTable) {
			if (bitmap == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				
				if (expectW <= ImageKit.biggestWidth && expectH <= ImageKit.biggestHeight) {
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(url, options);
					
					// No MIME type after the bounds pass means BitmapFactory cannot read this
					// file.
					if(options.outMimeType == null){
						return null;
					}

					int sampleSize = 1;
					if (expectW != -1 && expectH != -1) {
						sampleSize = getBestSampleSize(options, expectW, expectH);
					} else {
						// An expected size of -1 samples against the biggest bounds instead;
						// 4000x3000 against 1000x1000 gives max(3, 4) = 4.
						int heightSize = options.outHeight / ImageKit.biggestHeight;

						int widthSize = options.outWidth / ImageKit.biggestWidth;
						sampleSize = Math.max(heightSize, widthSize);
					}

					options.inSampleSize = sampleSize;
					options.inJustDecodeBounds = false;

					bitmap = BitmapFactory.decodeFile(url, options);
					
					if (bitmap == null) {
						return null;
					}
					
					// The target is clamped to the biggest bounds, and the bitmap is rescaled only
					// when a side is off by more than 10 pixels. A 333x250 result for a 300x250
					// request has dx 33, so it is scaled.
					if (expectW > 0 && expectH > 0) {
						expectW = expectW > ImageKit.biggestWidth ? ImageKit.biggestWidth
								: expectW;
						expectH = expectH > ImageKit.biggestHeight ? ImageKit.biggestHeight
								: expectH;

						int dx = Math.abs(bitmap.getWidth() - expectW);
						int dy = Math.abs(bitmap.getHeight() - expectH);
						if (dx > 10 || dy > 10) {
							Bitmap tmp = scaleBitmap(bitmap, expectW, expectH);
							// scaleBitmap has already recycled the original, so this check avoids
							// recycling it twice.
							if (!bitmap.isRecycled()) {
								bitmap.recycle();
							}
							bitmap = tmp;
						}
					}
				} else {
					// Requests larger than the biggest bounds get a sample size from those bounds
					// only, with no MIME check and no rescale.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(url, options);
					int heightSize = options.outHeight / ImageKit.biggestHeight;
					int widthSize = options.outWidth / ImageKit.biggestWidth;
					options.inSampleSize = Math.max(heightSize, widthSize);
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(url, options);
				}
			}
		}

		if (bitmap != null) {
			expectW = expectW >= 0 ? expectW : bitmap.getWidth();
			expectH = expectH >= 0 ? expectH : bitmap.getHeight();

			// The canvas is sized to the bitmap as actually decoded and scaled.
			return new BitmapCanvas(bitmap, bitmap.getWidth(), bitmap.getHeight(), 2);
		}

		return null;
	}

	/**
	 * Scales each axis independently to exactly w by h, so the aspect ratio may change. The input
	 * is recycled, so callers must not use b afterwards.
	 */
	private Bitmap scaleBitmap(Bitmap b, int w, int h) {
		if (b == null) {
			return null;
		}

		int height = b.getHeight();
		int width = b.getWidth();
		float scaleWidth = (float) w / width;
		float scaleHeight = (float) h / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedbitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix,
				false);
		if (!b.isRecycled()) {
			b.recycle();
		}
		return resizedbitmap;
	}

	private void uninstallPictureParser(PictureParser parser) {
		pictureParsers.remove(parser);
	}

	@Override
	public void dispose() {
		classLoader = null;
		int s = pictureParsers.size();
		for (int i = 0; i < s; i++) {
			PictureParser parser = (PictureParser) pictureParsers.get(i);
			if (null != parser) {
				parser.dispose();
			}
		}
		pictureParsers.clear();
		pictureParsers = null;

		pictureConfigs.clear();
		pictureConfigs = null;
		Enumeration<Bitmap> enu = bitmapTable.elements();
		while (enu.hasMoreElements()) {
			enu.nextElement().recycle();
		}
		bitmapTable.clear();
	}

	@Override
	public IConfig getConfig(PictureParser parser) {
		return (IConfig) pictureConfigs.get(parser);
	}

	@Override
	public BitmapCanvas getImage(String url, int expectW, int expectH, int maxPixels) {
		return getImage(url, expectW, expectH, maxPixels, null);
	}

	@Override
	public synchronized BitmapCanvas getImage(String url, int expectW, int expectH,
			int maxPixels, double[] angles) {
		if (url == null) {
			return null;
		}
		File file = new File(url);
		if (!file.exists() || file.length() <= 0) {
			return null;
		}

		if (angles == null) {
			angles = new double[4];
		}
		BitmapCanvas b = parseBitmap2BufferedImage(url, expectW, expectH);
		if (b == null) {
			int s = pictureParsers.size();
			for (int i = 0; i < s; i++) {
				PictureParser parser = (PictureParser) pictureParsers.get(i);
				if (null == parser) {
					continue;
				}
				IMetedata metedata = parser.getMetedata(url);
				if (null != metedata) {
					// A fresh instance built from the claiming parser's config is preferred and
					// disposed after use; the installed parser is used only if none can be built.
					PictureParser imageParser = createPictureParser(parser);
					if (null != imageParser) {
						b = imageParser.getImage(url, expectW, expectH, maxPixels, angles);
						imageParser.dispose();
					} else {
						b = parser.getImage(url, expectW, expectH, maxPixels, angles);
					}
					if (b == null) {
						b = getUnknownBufferedImage(url, expectW, expectH, maxPixels);
					}

					// The first parser that reports metadata ends the search, even if no image
					// resulted.
					return b;
				}
			}
		}
		return b;
	}

	@Override
	public synchronized IMetedata getMetedata(String url) {
		if (url == null) {
			return null;
		}
		File file = new File(url);
		if (!file.exists() || file.length() <= 0) {
			return null;
		}
		IMetedata metedata = null;
		int s = pictureParsers.size();
		for (int i = 0; i < s; i++) {
			PictureParser parser = (PictureParser) pictureParsers.get(i);
			if (null == parser) {
				continue;
			}
			metedata = (IMetedata) parser.getMetedata(url);
			if (null != metedata) {
				break;
			}
		}
		return metedata;
	}

	@Override
	public void installConfig(IConfig config) {
		if (config != null) {
			String className = config.getProperty("class-name");
			if (className != null) {
				try {
					PictureParser handler = (PictureParser) ((ClassLoader) this
							.getClass().getClassLoader()).loadClass(className)
							.newInstance();
					pictureConfigs.put(handler, config);
					installPicutureParser(handler);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public Iterator<PictureParser> iterate() {
		return this.pictureParsers.iterator();
	}

	@Override
	public void uninstallConfig(IConfig config) {
		if (config != null) {
			Enumeration<PictureParser> e = pictureConfigs.keys();
			while (e.hasMoreElements()) {
				PictureParser handler = e.nextElement();
				IConfig k = (IConfig) pictureConfigs.get(handler);
				if (config.equals(k)) {
					pictureConfigs.remove(handler);
					uninstallPictureParser(handler);
				}
			}
		}
	}
}
