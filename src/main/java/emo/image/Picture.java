/*
 * Holds one picture attribute of a sheet shape and paints it, with crop, colour mode, contrast,
 * brightness, tint and transparency effects applied on the way. initImageInfo resolves the file
 * path, inflating compressed vector files or pulling an embedded animation out into a sibling
 * file, and reads the pixel size with BitmapFactory or a picture service, falling back to
 * PictureUtil metadata. paint either draws straight at scaled print coordinates or goes through
 * setViewDimension and getImage, which reuse ImageLib entries keyed by path and hashCode before
 * decoding through getSrcImage and cropping. A static PicCache thread with its own Looper loads
 * images in the background and keeps a path-keyed list of at most four bitmaps behind a re-entrant
 * write lock. Shared numeric attributes live in shareAttLib under the shared attribute index,
 * while crop, transparency and alias entries live in the inherited others table.
 */
package emo.image;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.geom.AffineTransform;

import emo.dialog.CrashLogger;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.ebeans.Theme;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.ZlibFiles;
import emo.file.storage.DocumentHandler;
import emo.image.plugin.gif.GifPlayer;
import emo.main.MainApp;
import emo.pg.data.PresentationUtil;
import emo.pg.render.MediaElement;
import emo.sheet.AbstractAttr;
import emo.sheet.CellOps;
import emo.sheet.Disposable;
import emo.sheet.DocumentManager;
import emo.sheet.DoorsObject;
import emo.sheet.SheetContext;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.storage.FileCache;
import emo.ss.model.ShareObject;
import emo.ss.model.event.ReshapeInterface;
import emo.text.font.FontKeyed;
import emo.unit.UnitUtil;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.GlyphSource;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Point2D;
import unnamed.RenderingHints;
import unnamed.StrokeStyle;

/**
 * 图片对象实现。
 * 继承自 {@link AbstractAttr}，封装以下能力：
 * <ul>
 *   <li>图片缓存：静态 {@link PicCache} 最多保存 4 张图片，满时移除最早的条目。</li>
 *   <li>动画播放：可播放时通过 {@link GifPlayer} 绘制。</li>
 *   <li>图像处理：裁剪（上下左右百分比）、对比度、亮度、颜色模式、透明色。</li>
 *   <li>预览图与原图：维护 {@code previewImage} 和 {@code srcImage} 两条渲染路径。</li>
 *   <li>占位图：提供"加载中"和"出错"两种占位绘制。</li>
 * </ul>
 */
public class Picture extends AbstractAttr implements Disposable, ObjectEditor, ReshapeInterface{

	// 图片缓存及后台加载线程
	static class PicCache extends Thread{
        /**
         * Thread that owns the write lock; writeLock waits while another thread owns it or while
         * numReaders is positive.
         */
        private Thread currWriter;
        /**
         * Re-entry count for the owner: writeLock adds one per nested call and writeUnlock
         * releases ownership when it drops back to zero.
         */
        private int numWriters;
        private int numReaders;
        /**
         * pic and picPath are parallel lists: entry i of one belongs to entry i of the other, so
         * every add or remove in this class changes both at the same index.
         */
        Vector<BitmapCanvas> pic = new Vector<BitmapCanvas>();
        Vector<String> picPath = new Vector<String>();
		/**
		 * Starts the thread at once, so the Looper of each PicCache comes up as soon as the
		 * instance exists; getHandler waits until run has published its handler.
		 */
		private PicCache(){
			setName("PictureLoad");
			super.start();
		}

		/**
		 * Evicts the oldest entry if four are held, then appends the pair unless the path is
		 * already listed; on a duplicate path the given image is returned but the cached one stays
		 * in place. Example: with paths a, b, c, d cached, add(img, "e") drops a and appends e.
		 */
		BitmapCanvas add(BitmapCanvas img, String path)
		{
			clear4cache();

			writeLock();
			try {
				if (picPath.size() > 0)
                {
					for ( int i = 0; i < picPath.size(); i++ )
                    {
						String tpath = picPath.get( i );
						if ( tpath.equals( path ) )
                        {
							return img;
						}
					}
				}
				picPath.add( path );
				pic.add( img );
			} finally {
				writeUnlock();
			}
			return img;
		}

		/**
		 * Drops every entry whose bitmap and pixel array are both gone and flushes it, keeping the
		 * two lists aligned.
		 */
		void checkVector()
		{
			writeLock();
			try {
				if (pic != null && pic.size() > 0)
                {
					for (int i = 0; i < pic.size(); i++)
                    {
						BitmapCanvas image = pic.get(i);
						if(image.getBitmap() == null &&
								image.getPixels() == null)
                        {
							pic.remove(i);
							picPath.remove(i);
							image.flush();
						}
					}
				}
			} finally {
				writeUnlock();
			}
		}

        /**
         * Trims only at exactly four entries, removing index 0, the earliest added, and flushing
         * its image; add and replace call it first, which keeps the list at four or fewer.
         */
        void clear4cache()
        {
        	writeLock();
			try {
				if(picPath.size() == 4)
				{
					picPath.remove(0);
					pic.remove(0).flush();
				}
			} finally {
				writeUnlock();
			}
        }

        /**
         * Empties both lists from the front, flushing each non-null image, under the write lock.
         */
        void disposeImage()
        {
        	writeLock();
			try {
				while (pic != null && pic.size() > 0)
                {
					BitmapCanvas image = pic.remove(0);
					if(image != null)
						image.flush();
					picPath.remove(0);
				}
			} finally {
				writeUnlock();
			}
        }

		/**
		 * Quits the Looper so run returns and the worker thread ends; later getHandler calls still
		 * see the old handler.
		 */
		void exit()
		{
			if(loop != null)
			{
				loop.quit();
				loop = null;
			}
		}

		/**
		 * Polls every 100 ms until run has created the handler, so the first caller can block
		 * briefly after the thread starts; an interrupt is printed and polling goes on.
		 */
		Handler getHandler()
		{
			while(handler == null)
			{
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return handler;
		}

		/**
		 * Linear search for an equal path, done without the lock; a match that still holds a
		 * bitmap or pixels is returned, while a match that has lost both is removed and flushed
		 * through remove.
		 */
		BitmapCanvas getImageSrc(String path)
		{
			if (picPath.size() > 0)
            {
				for (int i = 0; i < picPath.size(); i++)
                {
					String tpath = picPath.get(i);
					if (tpath.equals(path))
                    {
						BitmapCanvas image = pic.get(i);
						if(image.getBitmap() != null ||
								image.getPixels() != null)
                        {
							return image;
						}
						remove(i);
					}
				}
			}
			return null;
		}

		/**
		 * Removes entry index from both lists and flushes its image under the write lock; the
		 * index must be in range.
		 */
		void remove(int index){
			writeLock();
			try {
				BitmapCanvas image = pic.get(index);
				picPath.remove(index);
				pic.remove(index);
				image.flush();
			} finally {
				writeUnlock();
			}
		}

        /**
         * Like add, but an existing entry with the same path is taken out, without being flushed,
         * before img is appended, so the path always ends up mapped to img at the end of the list.
         */
        BitmapCanvas replace(BitmapCanvas img, String path)
        {
        	clear4cache();
			writeLock();
			try {
				for (int i = 0; i < picPath.size(); i++)
				{
					String tpath = picPath.get(i);
					if (tpath.equals(path))
					{
						picPath.remove(i);
						pic.remove(i);
						break;
					}
				}
				picPath.add(path);
				pic.add(img);
			} finally {
				writeUnlock();
			}
			return img;
        }

		/**
		 * Set inside run on the worker thread; sum counts loads whose repaint message has not been
		 * handled yet.
		 */
		private Looper loop;
		private Handler handler;
		private int sum;

        /**
         * Payload of a message with what 1: source path, target size, preview flag, document
         * context for decoding, and the Picture whose loading flags are reset once the read is
         * done.
         */
        class Params{
        	SheetContext binder;
        	int height;
        	boolean isEIOFile;
        	boolean isPreview;
        	Picture pic;
        	int picHashCode;
        	String srcPath;
        	int width;

        	private Params(){
        	}
        }
		/**
		 * Message 1 decodes through ImageKit.getImage on this thread, clears the picture's
		 * readFail and loading flags and queues message 2; message 2 only repaints the main view
		 * when it is the last one pending. Example: three loads queued together push sum to 3, the
		 * first two message 2s take it to 1, and only the third calls postInvalidate.
		 */
		@Override
		public void run() {
			Looper.prepare();
			loop = Looper.myLooper();
			handler = new Handler(loop){
				@Override
				public void handleMessage(Message msgs) {
					switch(msgs.what){
					case 1:
						sum++;
						Params params = (Params) msgs.obj;
						ImageKit.getImage(params.srcPath, params.isEIOFile,
								params.width, params.height, params.picHashCode, params.isPreview,
								params.binder);
						Picture pic = params.pic;
						pic.readFail = false;
						pic.loading = false;
						sendMessage(handler.obtainMessage(2));
						break;
					case 2:
						if(sum > 1){
							sum--;
							break;
						}
						MainApp.getInstance().getIControl().getView().postInvalidate();
						sum--;
						break;
					}
				}
			};
			Looper.loop();
		}
        /**
         * Synchronized on this PicCache, so it also guards the wait/notify pair. It waits while
         * readers exist or another thread writes; the owning thread re-enters by raising
         * numWriters. If the wait is interrupted it logs through CrashLogger and returns without
         * becoming owner.
         */
        final synchronized void writeLock()
    	{
    		try
            {
    			while(numReaders > 0 || currWriter != null){
    				if (Thread.currentThread() == currWriter)
                    {
    					numWriters++;
    					return;
    				}
    				Log.i("getBackground", "d" + numReaders);
					wait();
    			}
    			currWriter = Thread.currentThread();
    			numWriters = 1;
    		}catch (InterruptedException e){
    			CrashLogger.logException("WP235018",
    					(new Exception("\u83b7\u53bbDocument\u5199\u8bf7\u6c42\u5931\u8d25")));
    		}
    	}
        /**
         * Each call undoes one writeLock; when the count reaches zero, ownership is cleared and
         * every waiting thread is woken to compete again.
         */
        final synchronized void writeUnlock()
    	{
    		numWriters--;
    		if(numWriters <= 0)
            {
    			numWriters = 0;
    			currWriter = null;
    			notifyAll();
    		}
    	}
	}
	private static final long serialVersionUID = 2664510107825736778L;
	/**
	 * One-shot flag read by the next clone(AuxSheet, ...) call, which keeps the hash code and
	 * clears the flag.
	 */
	public static transient boolean isCliping;
	/**
	 * Filled from the metadata's animation support in initImageInfo; when true and previews are
	 * enabled, paint draws through GifPlayer instead of bitmaps.
	 */
	private transient boolean canPlay;
	public  transient static String LOAD = "图片加载中...";
	/**
	 * Starts true, so a picture with no content shows the loading placeholder until a read
	 * succeeds or fails; the background loader sets it to false.
	 */
	private transient boolean loading = true;
	private transient boolean isVectorgraph;
	/**
	 * -1 means no override; setColorMode stores 1 here, and getUseMode prefers it over the stored
	 * mode unless that mode is 2.
	 */
	private transient int colorMode;
	/**
	 * isDefaultColor and isDefaultCrop are recomputed by setIsDefault; when both hold, getImage
	 * can hand out the whole cached image and skip crop rendering.
	 */
	private transient boolean isDefaultColor;
	private transient boolean isDefaultCrop;
	private transient Bounds cropRect;
	private transient BitmapCanvas colorImage;
	private transient GifPlayer gifPlayer;
	/**
	 * Set when crop, tint or transparency changes so drawImage rebuilds colorImage instead of
	 * reusing it.
	 */
	private transient boolean colorImageFlag;
	private transient Color imageColor;
	private transient BitmapCanvas errorImage;
	/**
	 * Dirty flag: when set, getImage discards the cached variants for this picture, and it is
	 * cleared once the source size is recomputed.
	 */
	private transient boolean isChanged;
	private transient boolean isDisplayError = true;
	private transient BitmapCanvas loadImage;
	private transient int hasRender;
	private transient int pictureType = -1;
	/**
	 * -1 until hashCode first runs; the frozen value is the key ImageLib stores this picture's
	 * images under, and the AuxSheet clone copies it only while isCliping is set.
	 */
	private transient int hashcode = -1;

	/**
	 * One cache and loader thread shared by every Picture; disposeImage sets it to null and
	 * getPiccache builds a new one on demand.
	 */
	private static PicCache piccache = new PicCache();

	/**
	 * 0x10 for files whose decoded MIME type contains jpeg, otherwise 0; passed with the
	 * transparency colour to the crop renderer.
	 */
	private transient int tranOff;
	private boolean hasAlpha = true;
	protected String idPath;
	/**
	 * Set when no usable image could be found; getImage then returns viewImage and getSrcImage
	 * returns srcImage without reading the file again.
	 */
	private transient boolean readFail;
	/**
	 * Multipliers stored by setWHScale and applied by setViewDimension; zero or negative values
	 * are treated as 1.
	 */
	private transient double wScale;
	private transient double hScale;

	/**
	 * Draw rectangle as x, y, width and height in device pixels, filled by setViewDimension, or
	 * seeded by initEnviroment from the shape size or the basic size.
	 */
	private transient int[] bounds;

	/**
	 * Decoded source bitmap; viewImage and previewImage are rendered copies, and getImage sets all
	 * three to null before it returns a processed image.
	 */
	private transient BitmapCanvas srcImage;
	private transient BitmapCanvas viewImage;
	private transient BitmapCanvas previewImage;
	private transient SheetData2 shareAttLib;
	private transient AuxSheet isheet;
	private transient ShapeObject solidObject;
	private String sourcePath;
	private transient String imagePath;
	private transient boolean hasInit;
	/**
	 * Uncropped target size from countSrcSize; -1 until computed, and compared in getImage to
	 * detect a size change.
	 */
	private int srcWidth = -1;
	private int srcHeight = -1;
	/**
	 * Pixel size of the source as decoded, or as reported by metadata or a set bitmap;
	 * setImagePath resets both to -1.
	 */
	private int basicWidth;
	private int basicHeight;
	/**
	 * Physical resolution from metadata, used by getBasicWidth and getBasicHeight instead of 96
	 * when both are positive.
	 */
	private transient float physicalWidthDpi;
	private transient float physicalHeightDpi;
	private transient ImageLib imageLib;
	/**
	 * Modification time of imagePath recorded at init; 0 disables the file check in
	 * checkNeedCreatePic.
	 */
	private transient long lastModify;
	public Picture(){
	}
	public Picture(String path){
		this(path, null);
	}
	/**
	 * Only stores the path and sheet; nothing is read until initImageInfo runs.
	 */
	public Picture(String path, AuxSheet is){
		imagePath = path;
		isheet = is;
	}
	/**
	 * 检测外部文件是否不存在或已修改；若是则把源图重新保存为文件并更新路径。
	 */
	private void checkNeedCreatePic(){
		// The check runs only when a path, a source bitmap and a recorded time all exist, so a
		// picture that was never timestamped is not re-saved.
		boolean changed = false;
		if(imagePath != null && srcImage != null && lastModify != 0)
		{
			File file = new File(imagePath);
			boolean exist = file.exists();
			// True means the file time still equals the recorded one; changed becomes true when
			// the file is gone or has a different time.
			boolean modify = (file.lastModified() == lastModify);
			changed = (!exist || !modify);
		}
		if(changed)
		{
			// Writes the in-memory source to a new file and points both sourcePath and imagePath
			// at it.
			sourcePath = ImageToFile.imageToFile(srcImage, 3);
			imagePath = sourcePath;
			// Read from the newly written file, so later checks compare against its own time; 0
			// when nothing was written.
			lastModify = imagePath != null ? new File(imagePath).lastModified() : 0;
		}
	}
	/**
	 * Returns true when imagePath ends up pointing at a non-empty "<imagePath>.gif" sibling: an
	 * existing one is reused, otherwise one is extracted from an embedded chunk of the file.
	 * Returns false early when either of the first two 16-bit values matches one of two fixed
	 * values, and when the file does not start with the four expected 16-bit values.
	 */
	private boolean containGIF(){
		String path = imagePath+".gif";
		File file = new File(path);
		if(null != file && file.exists() && file.length()>0)
		{
			imagePath = path;
		}
		else
		{
			BufferedRandomFile rand = null;
			BufferedRandomFile newRand = null;
			try{
				rand = new BufferedRandomFile(imagePath, "r");
				int fileLength = rand.length();
				short head1 = rand.readShort();
				short head2 = rand.readShort();
				if (head1 == 18759 || head2 == 14406)
				{
					rand.seek(0);
					return false;
				}
				if (head1 == 20617 && head2 == 18254 && rand.readShort() == 2573 && rand.readShort() == 2586){
					// Chunk scanning starts at byte offset 33.
					rand.seek(33);
					byte chars[] = new byte[4];
					while(rand.getPosition() < fileLength)
					{
						// Each chunk starts with a big-endian 4-byte length followed by a 4-byte
						// tag. Example: bytes 00 00 01 0A give a length of 266.
						int length = rand.readByte() & 0x00ff;
						length = length << 8 | rand.readByte() & 0x00ff;
						length = length << 8 | rand.readByte() & 0x00ff;
						length = length << 8 | rand.readByte() & 0x00ff;
						chars[0] = rand.readByte();
						chars[1] = rand.readByte();
						chars[2] = rand.readByte();
						chars[3] = rand.readByte();
						if(chars[0] == 0x6D && chars[1] == 0x73 && chars[2] == 0x4F && chars[3] == 0x47){
							// The first 11 payload bytes are skipped and the rest copied into the
							// sibling file; with a length of 266, 255 bytes are copied.
							int length2 = length - 11 ;
							rand.skip(11);
							newRand = new BufferedRandomFile(path, "rw");
							BiffUtil.copy(rand, newRand, length2);
							imagePath = path;
							return true;
						}
						else if(chars[0] == 0x49 && chars[1] == 0x45 && chars[2] == 0x4E && chars[3] == 0x44)
							return false;
						// A chunk with any other tag is skipped with its payload and the 4 bytes
						// that follow it; a second fixed tag ends the scan with false.
						rand.skip(length + 4);
					}
				}
			}
			catch (Exception e)
            {
				// The readers declare no IOException (they rethrow it unchecked): only that one is handled here.
				if (e instanceof RuntimeException)
					throw (RuntimeException) e;
				// A checked exception is printed and the method returns false; both files are
				// closed in finally either way.
				e.printStackTrace();
			}
			finally
            {
				if(rand != null)
					rand.close();
				if(newRand != null)
	    			newRand.close();
			}
			return false;
		}
		return true;
	}

	/**
	 * Stores the uncropped target size computed by the static overload.
	 */
	private void countSrcSize(){
		int[] countSrcSize = countSrcSize(this);
		srcWidth = countSrcSize[0];
		srcHeight = countSrcSize[1];
	}

	/**
	 * Expands the displayed size back to the uncropped size by dividing by the visible fraction;
	 * crop values are percentages, and vector pictures report zero source crop because their crop
	 * is applied while rendering. Example: width 300 with left 10 and right 20 gives 300 / 0.7 +
	 * 0.5, so 429. A result of 0 becomes 1, and an area above 3 * 1024 * 1024 halves both sides,
	 * so 2000 x 2000 becomes 1000 x 1000. Needs bounds to be set.
	 */
	private static int[] countSrcSize(Picture pic)
	{
		float left = (float)pic.getCropLeft(true) / 100;
		float right = (float)pic.getCropRight(true) / 100;
		float top = (float)pic.getCropTop(true) / 100;
		float down = (float)pic.getCropBottom(true) / 100;

		int srcWidth = (int)(((float)pic.bounds[2] / (1 - left - right)) + 0.5f);
		int srcHeight = (int)(((float)pic.bounds[3] / (1 - top - down)) + 0.5f);

		if(srcWidth == 0)
			srcWidth = 1;
		if(srcHeight == 0)
			srcHeight = 1;

		if(srcWidth * srcHeight > 1024 * 1024 * 3)
        {
			srcWidth = srcWidth / 2;
			srcHeight = srcHeight / 2;
		}

		return new int[]{srcWidth,srcHeight};
	}
	public static void deleteBackPic()
    {
		return;
	}

	/**
	 * Does nothing for a null image. With a tint colour it reuses colorImage when that is at least
	 * the draw size and not marked stale, otherwise it builds a tinted bitmap of exactly the draw
	 * size, falling back to the plain image if tinting returns null.
	 */
	private void drawImage(Graphics2D g2d, BitmapCanvas image, int drawX, int drawY, int drawW, int drawH)
    {
		if(image != null)
        {
			if(imageColor != null)
            {
				if(colorImage != null && colorImage.getWidth() >= drawW && colorImage.getHeight() >= drawH && !colorImageFlag)
					g2d.drawImage(colorImage, drawX, drawY, drawW, drawH, null);
				else{
					colorImage = new BitmapCanvas(drawW, drawH, 2);
					colorImage = ImageKit.getColorImage(image, colorImage, drawW, drawH, imageColor);
					if(colorImage != null){
						g2d.drawImage(colorImage, drawX, drawY, drawW, drawH, null);
						colorImageFlag = false;
					}
					else
						g2d.drawImage(image, drawX, drawY, drawW, drawH, null);
				}
			}
			else
				g2d.drawImage(image, drawX, drawY, drawW, drawH, null);
		}
	}

	/**
	 * Reads the stored float entry, with an absent or NaN value counting as 0; for vector pictures
	 * a source-side query (isSrc true) always gives 0, while getImage hands the real crop to
	 * ImageKit.getImage instead. The other three crop getters work the same way.
	 */
	private float getCropBottom(boolean isSrc){
		float value = 0;
		if(!isVectorgraph || !isSrc)
        {
			float cropBottom = CellOps.getFloatEntry(others, 0x3F38);
			if(!Float.isNaN(cropBottom)){
				value = cropBottom;
			}
		}
		return value;
	}

	private float getCropLeft(boolean isSrc){
		float value = 0;
		if(!isVectorgraph || !isSrc)
        {
			float cropLeft = CellOps.getFloatEntry(others, 0x3F39);
			if(!Float.isNaN(cropLeft)){
				value = cropLeft;
			}
		}
		return value;
	}

	/**
	 * Returns the input unchanged when the picture has neither effects nor crop; otherwise
	 * ImageKit builds a new bitmap with crop, colour mode, contrast, brightness and transparency
	 * applied.
	 */
	private BitmapCanvas getCropRenderImage(BitmapCanvas image, boolean isPreview, boolean isSource)
    {
		if ( isDefaultColor && isDefaultCrop )
        {
			return image;
		}
		if(isSource && getTransparencyColor() == null)
			isSource = false;
		if(isPreview)
			image = ImageKit.getCropRenderImage(image, null, getCropLeft(true),
				getCropRight(true), getCropTop(true), getCropBottom(true), getUseMode(),
				getContrast(), getLum(), getTransparencyColor(), tranOff);
		else
			image = ImageKit.getCropRenderImage(image, null, getCropLeft(true),
					getCropRight(true), getCropTop(true), getCropBottom(true), getUseMode(),
					getContrast(), getLum(), getTransparencyColor(), tranOff);
		return image;
	}

	private float getCropRight(boolean isSrc){
		float value = 0;
		if(!isVectorgraph || !isSrc)
        {
			float cropRight = CellOps.getFloatEntry(others, 0x3F3A);
			if(!Float.isNaN(cropRight)){
				value = cropRight;
			}
		}
		return value;
	}

	private float getCropTop(boolean isSrc){
		float value = 0;
		if(!isVectorgraph || !isSrc)
        {
			float cropTop = CellOps.getFloatEntry(others, 0x3F37);
			if(!Float.isNaN(cropTop)){
				value = cropTop;
			}
		}
		return value;
	}

	/**
	 * Resolves imageLib, returns viewImage after a failed read, initialises on first use, and
	 * returns null when there are no bounds or the width or height is 0. A changed uncropped size
	 * marks the picture dirty; when dirty, this picture's ImageLib entries are removed and the
	 * cached bitmaps flushed, otherwise a cached entry is tried first. Whatever is found or
	 * decoded then goes through crop rendering. Any Throwable is logged and null returned.
	 */
	private synchronized BitmapCanvas getImage(boolean isPreview, boolean needState)
    {
		if(imageLib == null)
			if(solidObject != null)
				imageLib = solidObject.getSheet().getParent().getImageLib();
			else{
				SheetContext binder = DocumentManager.getCurrentBinder();
				if(binder != null)
					imageLib = binder.getImageLib();
			}
		if(imageLib == null)
			return null;
		try {
			if(readFail)
				return viewImage;
			if(!hasInit)
				initImageInfo();
			if(bounds == null || bounds[2] == 0 || bounds[3] == 0){
				return null;
			}

			if(!isChanged){
				int[] countSrcSize = countSrcSize(this);
				if(countSrcSize[0] != srcWidth ||
						countSrcSize[1] != srcHeight){
					isChanged = true;
				}
			}
			BitmapCanvas image = null;
			boolean isFull = isDefaultColor && isDefaultCrop && imageLib != null;

			// With a crop set, -1 is passed for the size instead of the bounds.
			int width = isDefaultCrop ? bounds[2] : -1;
			int height = isDefaultCrop ? bounds[3] : -1;

			if(isChanged)
			{
				// The preview side removes only kinds 2 and 4; the view side removes kinds 1 to 4
				// and also drops both rendered copies.
				hasRender = 0;
				if(isPreview)
				{
					if(previewImage != null)
						previewImage.flush();
					previewImage = null;
					if(isDefaultCrop){
						imageLib.removeImage(imagePath, 2, hashCode());
					}
					imageLib.removeImage(imagePath, 4, hashCode());
				}
				else
				{
					if(isDefaultCrop)
					{
						imageLib.removeImage(imagePath, 1, hashCode());
						imageLib.removeImage(imagePath, 2, hashCode());
					}
					imageLib.removeImage(imagePath, 3, hashCode());
					imageLib.removeImage(imagePath, 4, hashCode());

					if(viewImage != null)
						viewImage.flush();
					viewImage = null;
					if (previewImage != null)
                    {
						previewImage.flush();
					}
					previewImage = null;
				}
			}
			else
			{
				if(isPreview)
				{
					if(isFull)
						image = imageLib.getImage(imagePath, width, height, hashCode(), 2);
					else
						image = imageLib.getImage(imagePath, width, height, hashCode(), 4);
					// A cached hit is returned straight away only when there is no crop; a cropped
					// picture still has to go through crop rendering.
					if(image != null && isDefaultCrop)
						return image;
				}
				else
				{
					if(isFull)
						image = imageLib.getImage(imagePath, width, height, hashCode(), 2);
					else
						image = imageLib.getImage(imagePath, width, height, hashCode(), 4);
					if(image != null && isDefaultCrop)
						return image;
				}
			}
			countSrcSize();
			isChanged = false;
			if(isPreview){
				// A preview copy smaller than the uncropped target on either side is flushed so a
				// sharper one gets built.
				if(previewImage != null && (previewImage.getWidth() < srcWidth || previewImage.getHeight() < srcHeight))
                {
					previewImage.flush();
					previewImage = null;
				}
				if(previewImage != null)
					image = previewImage;
				else if(srcImage != null)
					image = srcImage;
				else if(image != null){
					image.flush();
					image = null;
				}
			}
			else {
				image = viewImage;
			}

			if(image == null && isFull){
				image = imageLib.getImage(imagePath, width, height, hashCode(), isPreview ? 2 : 1);
			}
			if(image != null)
            {
				// A cached image that covers less than 70% of the draw area is thrown away and
				// re-read. Example: 100 x 100 against bounds of 150 x 150 gives 10000 / 22500 ≈
				// 0.44.
				if(isDefaultCrop && (float) image.getWidth() * image.getHeight() / bounds[2] / bounds[3] < 0.7){
					imageLib.removeImage(imagePath, isPreview ? 2 : 1, hashCode());
					imageLib.removeImage(imagePath, isPreview ? 4 : 3, hashCode());
					image.flush();
					image = null;
				}
				else
				{
					if(isFull && isDefaultCrop){
						return image;
					}
				}
			}
			boolean isSource = false;
			if(image == null)
            {
				if(isVectorgraph)
                {
					// Order is top, left, bottom, right; the fallback crop at 732 reorders it to
					// left, right, top, bottom as value[1], value[3], value[0], value[2], with
					// neutral effects: mode 0, contrast 0, brightness 1, no transparency.
					double[] value = {getCropTop(), getCropLeft(), getCropBottom(),
							getCropRight()};
					image = ImageKit.getImage(imagePath, false, srcWidth, srcHeight,
							hashCode(), isPreview, getBinder(), value);
					// A vector render is kept as the source only when it was made at exactly the
					// basic size.
					if(basicWidth == srcWidth && basicHeight == srcHeight && srcImage == null)
						srcImage = image;
					if(image == null && srcImage!=null)
						image = ImageKit.getCropRenderImage
                              (srcImage, image, value[1], value[3], value[0], value[2],
									0, 0.0, 1.0, null, 0);
					isSource = image != null && (image.getWidth() < srcWidth && image.getHeight() < srcHeight);
				}
				else
                {
					srcImage = getSrcImage(isPreview, needState);
					if(srcImage != null)
                    {
						// Without effects or crop the decoded source is handed out as it is, and
						// all three bitmap fields are cleared so this picture keeps no reference
						// to it.
						if(isFull)
						{
							image = srcImage;
							if(previewImage != null)
                            {
								previewImage.flush();
								previewImage = null;
							}
							if(viewImage != null)
							{
								viewImage.flush();
								viewImage = null;
							}
							if(srcImage != null)
							{
								srcImage = null;
							}
							return image;
						}
						isSource = true;
						image = srcImage;
					}
				}
				image = getCropRenderImage(image, isPreview, isSource);
			}
			else
				image = getCropRenderImage(image, isPreview,false);

			// The processed image is returned without being kept in any of the three fields.
			previewImage = null;
			viewImage = null;
			srcImage = null;
			return image;
		} catch (Throwable t) {
			CrashLogger.writeLog(t);
		}
		return null;
	}

	/**
	 * Creates a new cache, and so a new loader thread, after disposeImage has set the shared one
	 * to null.
	 */
	private static PicCache getPiccache(){
		if(piccache == null)
			piccache = new PicCache();
		return piccache;
	}

	/**
	 * Initialises on first use, returns the current source after a failed read, and re-saves the
	 * source if its file has changed. An existing source is reused when there is no path; for
	 * previews when it covers more than 90% of the bounds on each side; otherwise when its size
	 * equals the basic size divided by the subsampling factor and rounded up. Example: basic width
	 * 1001 with factor 2 needs width (1001 + 1) / 2 = 501. A source that does not qualify is
	 * removed from imageLib where needed and flushed.
	 */
	private synchronized BitmapCanvas getSrcImage(boolean isPreview, boolean needState)
    {
		BitmapCanvas image = null;
		if(!hasInit)
			initImageInfo();
		if(readFail)
			return srcImage;
		checkNeedCreatePic();
		int divide = ImageKit.getSubsampling2(basicWidth, basicHeight, srcWidth, srcHeight, isPreview ? 1 : 0);
		checkVector();
		if(srcImage != null)
        {
			if(imagePath == null || imagePath.equalsIgnoreCase(""))
            {
				return srcImage;
			}
			else
            {
				if(isPreview)
                {
					if((srcImage.getWidth() * 1.0f ) / bounds[2] > 0.9f &&
							(srcImage.getHeight() * 1.0f) / bounds[3] > 0.9f)
						return srcImage;
					else{
						srcImage.flush();
						srcImage = null;
					}
				}
				else
                {
					if(srcImage.getWidth() == ((basicWidth + divide - 1) / divide) &&
							srcImage.getHeight() == ((basicHeight + divide - 1) / divide))
						return srcImage;
					else
                    {
						if(imagePath != null)
                        {
							imageLib.removeImage(imagePath, srcImage, hashCode());
							srcImage.flush();
							srcImage = null;
						}
					}
				}
			}
		}
		if(srcImage == null)
        {
			// Requests the smaller of the basic size and the bounds, or -1 when a crop is set,
			// from imageLib before decoding through ImageKit.
			int width = basicWidth < bounds[2] ? basicWidth : bounds[2];
			int height = basicHeight < bounds[3] ? basicHeight : bounds[3];
			width = isDefaultCrop ? width : -1;
			height = isDefaultCrop ? height : -1;
			srcImage = imageLib.getImage(imagePath, width, height, -1);
			if(srcImage != null){
				image = srcImage;
			}
			else
            {
				if(needState && MainApp.getApplicationType() != 2 && srcImage != null)
                {// 在后台线程中读图
					readFail  = true;
					loading = true;
					// Params is an inner class of PicCache, so it is created through the cache
					// instance, and the picture travels with it so the loader can reset its flags.
					PicCache.Params params = getPiccache().new Params();
					params.srcPath = imagePath;
					params.isEIOFile = false;
					params.width = width;
					params.height = height;
					params.picHashCode = hashCode();
					params.isPreview = isPreview;
					params.binder = getBinder();
					params.pic = this;
					getPiccache().getHandler().sendMessage(getPiccache().getHandler().obtainMessage(1, params));
				}
				else
                {
					srcImage = ImageKit.getImage(imagePath, false, width, height, hashCode(),isPreview, getBinder());
					image = srcImage;
				}
			}
		}
		else if(srcImage == null){
			readFail = true;
		}
		return image;
	}

	/**
	 * colorMode -1 keeps the stored mode; a stored mode of 2 beats the override; otherwise the
	 * override wins. Example: stored 3 with colorMode 1 gives 1.
	 */
	private int getUseMode(){
		return (colorMode == -1) ? getMode() : ((getMode() == 2) ? getMode() : colorMode);
	}

	/**
	 * Seeds bounds before calling countSrcSize, which divides bounds[2] and bounds[3]; the shape's
	 * size rounded, or else the basic size, is used only when nothing has set bounds yet. The file
	 * time recorded here is what checkNeedCreatePic compares against.
	 */
	private void initEnviroment(){
		if(imageLib == null)
        {
			if(solidObject != null)
				imageLib = solidObject.getSheet().getParent().getImageLib();
			else if(DocumentManager.getCurrentBinder() != null){
				imageLib = DocumentManager.getCurrentBinder().getImageLib();
			}
		}
		setIsDefault();
		if(!readFail && imagePath != null){
			File file = new File(imagePath);
			if(file.exists()){
				lastModify = file.lastModified();
			}
		}
		if(bounds == null )
        {
			if(solidObject != null)
            {
				bounds = new int[4];
				bounds[2] = (int)(solidObject.getWidth() + 0.5f);
				bounds[3] = (int)(solidObject.getHeight() + 0.5f);
			}
			else
            {
				bounds = new int[4];
				bounds[2] = basicWidth;
				bounds[3] = basicHeight;
			}
		}
		countSrcSize();
	}

	/**
	 * Draws a cached "loading" placeholder at the draw rectangle, rotated about its centre; it
	 * returns early while the presentation is loading (unless printing) or when the width, height
	 * or resulting bounds are zero.
	 */
	private void paintLoadingPicture(Graphics g,float x,float y,float w,float h,float degree,int type,float wSize,float hSize,boolean isDisplay,int colorMode, boolean isPrint, boolean isLoadThread)
	{
		if(!isPrint && PresentationUtil.isLoading()){
			return;
		}
		// 宽度或高度为0时不画
		if(w == 0 || h == 0 )
        {
			return;
		}

		Graphics2D g2d = (Graphics2D)g;
		setWHScale(wSize, hSize);
		setViewDimension(x, y, w, h, isLoadThread);
		if(bounds[2] == 0 || bounds[3] == 0){
			return ;
		}
		int drawX = bounds[0];
		int drawY = bounds[1];
		int drawWidth = bounds[2];
		int drawHeight = bounds[3];
		if(degree != 0)
		{
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g2d.rotate(degree*Math.PI/180, bounds[0] + bounds[2]/2,bounds[1] + bounds[3]/2);//设置旋转
		}

		if(loadImage == null || loadImage.getWidth() != drawWidth || loadImage.getHeight() != drawHeight)
        {
			// The placeholder canvas is at most 200 x 200 and is stretched to the draw size by
			// drawImage at 979.
			if(drawWidth > 200 || drawHeight > 200)
				loadImage = new BitmapCanvas(200, 200, 5);
			else
				loadImage = new BitmapCanvas(drawWidth, drawHeight, 5);
			Graphics2D g3d = (Graphics2D)loadImage.getGraphics();
			g3d.setColor(Color.white);
			g3d.fillRect(0, 0, drawWidth, drawHeight);
			g3d.setColor(new Color(0xC0, 0xC0, 0xC0));
			g3d.drawRect(0, 0, drawWidth - 1, drawHeight - 1);
			String crackstr = LOAD;
			 if(crackstr != null && crackstr.length() > 0) {
				 Font font = new Font(Theme.fontFallbackChain[0], 0, 10);
				 g3d.setFont(font);
				 g3d.setColor(Theme.shadowColor);
				 GlyphSource frc = g3d.getFontRenderContext();
				 font.getStringBounds(crackstr, frc).getWidth();
				 int lineWidth = drawWidth - 5;
				 double partWidth;
				 int textY = 18;
				 int remainedH = drawHeight - 18;
				 int remainedLen = crackstr.length();

				 // 按可用宽度逐行折行绘制文字
				 while(remainedLen > 0 && remainedH > 0 && lineWidth > 0) {
					 // Lines are 12 px apart starting at y 18; drawing stops once less than 3 px
					 // of height is left.
					 if(remainedH < 3) {
						 break;
					 }
					 // Measures shorter and shorter prefixes until one fits; on exit remainedLen
					 // is one less than the fitting length, so 969 adds one back. Example: with a
					 // 60 px line, an 8-char prefix at 70 px and a 7-char prefix at 55 px, the
					 // loop ends at 6, draws 7 chars, and continues from index 7.
					 do {
						 partWidth = font.getStringBounds(crackstr.substring(0,remainedLen),frc).getWidth();
						 remainedLen--;
					 }while(lineWidth < partWidth);
					 String subCrack = crackstr.substring(0,remainedLen+1);
					 g3d.drawString(subCrack,5,textY);
					 remainedLen++;
					 crackstr = crackstr.substring(remainedLen);
					 remainedLen = crackstr.length();
					 remainedH -= 12;
					 textY += 12;
				 }//while
			 }//if
		}
		g2d.drawImage(loadImage, drawX, drawY, drawWidth, drawHeight, null);
	}

	/**
	 * Uses the non-short-circuit & so every getter runs. Default colour means use mode 0, contrast
	 * 0, brightness 1 and no transparency colour; default crop means all four crops read 0 through
	 * the view-side getters, so a vector crop counts too.
	 */
	private void setIsDefault(){
		isDefaultColor = ((getUseMode() == 0 & getContrast() == 0 & getLum() == 1) &
				getTransparencyColor() == null);
		isDefaultCrop = ((getCropLeft() == 0 & getCropRight() == 0)
				& (getCropTop() == 0 & getCropBottom() == 0));
	}

	/**
	 * 打开后调用：重新登记文件路径、设置所属 Sheet、
	 * 检测是否为矢量图（emf/wmf/emz/wmz），并去掉路径前后空格。
	 */
	@Override
	public void adjustAfterOpen(AuxSheet ising, int sIndex, int cIndex)
    {
		// Re-registers the path with FileCache for this sheet. For an emf, wmf, emz or wmz id path
		// it marks the picture as vector and returns before sourcePath is trimmed.
		super.adjustAfterOpen(ising, sIndex, cIndex);
		FileCache.unregister(idPath, ising);
		idPath = FileCache.importPath(idPath, sourcePath);
		sourcePath = FileCache.resolve(idPath, sourcePath);
		setISheet(ising);
		if(idPath != null)
		{
			String temp = idPath.toLowerCase();
			if (temp.endsWith(".emf") || temp.endsWith(".wmf") || temp.endsWith(".emz") || temp.endsWith(".wmz")){
				isVectorgraph = true;
				return;
			}
		}
		if(sourcePath != null){
			sourcePath = sourcePath.trim();
		}
	}

	@Override
	public void adjustAfterSave(AuxSheet sheet, int rowIndex, int sIndex)
    {
		super.adjustAfterSave(sheet, rowIndex, sIndex);
	}

	/**
	 * 保存前调用：必要时把源图重新落盘，并通过 {@link FileCache} 更新路径登记。
	 */
	@Override
	public void adjustBeforeSave(AuxSheet ising, int sIndex, int cloneIndex){
		// Re-saves the source if its file has changed and fills in sourcePath from idPath or the
		// image path. It is cleared again when FileCache already knows the pair, when the document
		// sequence is 1, or for a shape of type 79, so only idPath is written.
		super.adjustBeforeSave(ising, sIndex, cloneIndex);
		checkNeedCreatePic();
		if(sourcePath == null)
        {
			if(idPath != null)
            {
				sourcePath = FileCache.resolve(idPath, sourcePath);
			}
			else if(getImagePath() != null)
            {
				sourcePath = imagePath;
			}
		}
		idPath = FileCache.resolveForParent(idPath, sourcePath, ising);
		if(FileCache.isKnown(idPath, sourcePath) ||
				DocumentHandler.getSequence() == 1 ||
				solidObject != null && (solidObject.getShapeType() == 79 ))
			sourcePath = null;
	}

	/**
	 * Library setters return the index of the updated shared record; the picture is rebound only
	 * when it differs. Needs isheet to be set.
	 */
	protected void assign(int value)
    {
		if(value != getSharedAttrIndex())
		{
			setSharedAttrIndex(shareAttLib, value, isheet.getID(), isheet.getID());
		}
	}

	@Override
	public void beginEdit(View view, float left, float top, float width, float height, double angle, float scale){
		// 不用处理
	}

	/**
	 * 判断图片是否可以被清空；图片类型为 11 时不允许。
	 */
	public boolean canClearing(){
		return getPictureType() != 11;
	}

	@Override
	public boolean canEdit(){
		return false;
	}

	/**
	 * Initialises on first use, since canPlay is only filled in by initImageInfo.
	 */
	public boolean canPlay() {
		if(!hasInit)
			initImageInfo();
		return canPlay;
	}

	/**
	 * 从静态缓存中移除已被回收的图片条目。
	 */
	public void checkVector(){
		// Goes through the static field directly, so it does nothing while the cache is disposed.
		if(piccache != null)
			piccache.checkVector();
	}

	/**
	 * 执行清空操作：先清空内容，再调用父类清空其他属性。
	 */
	@Override
	public void clear(AuxSheet ising, int rowIndex, int sIndex)
    {
		clearContent();
		super.clear(ising, rowIndex, sIndex);
	}

	/**
	 * 释放图片资源，保留属性数据。
	 */
	public void clearContent(){
		if(previewImage != null)
        {
			previewImage.flush();
			previewImage = null;
		}
		if(imageLib != null && imagePath != null)
		{
			imageLib.removeImage(imagePath, 2, hashCode());
			imageLib.removeImage(imagePath, 4, hashCode());

			imageLib.removeImage(imagePath, 1, hashCode());
			imageLib.removeImage(imagePath, 3, hashCode());
		}
		if(srcImage != null)
        {
			srcImage.flush();
			srcImage = null;
		}
		if(viewImage != null)
        {
			viewImage.flush();
			viewImage = null;
		}
		if(colorImage != null)
        {
			colorImage.flush();
			colorImage = null;
		}
	    if(errorImage != null)
        {
			errorImage.flush();
			errorImage = null;
		}
		if(loadImage != null)
        {
			loadImage.flush();
			loadImage = null;
		}
		isChanged = true;
	}

	@Override
	public DoorsObject clone(AuxSheet old, int srow, AuxSheet ising, int nSheet, int off){
		Picture pic = (Picture) super.clone(old, srow, ising, nSheet, off);
		pic.setISheet(ising);
		if(isCliping){
			pic.hashcode = hashcode;
			isCliping = false;
		}
		else{
			// Otherwise -1, so the copy computes its own hash and its ImageLib entries are kept
			// apart from the original's.
			pic.hashcode = -1;
		}
		return pic;
	}

	/**
	 * 浅克隆图片实例：不复制像素数据（srcImage/viewImage/previewImage 均置 null），
	 * 仅共享 imagePath；源文件不存在时才把 srcImage 交给新实例。
	 */
	@Override
	public Object clone()
    {
		// Resolves and possibly inflates the path first, so the copy gets the final imagePath.
		getImagePath();
		Picture pic = (Picture) super.clone();
		pic.setSharedAttrIndex(0);
		pic.srcImage = null;
		pic.viewImage = null;
		pic.previewImage = null;
		pic.solidObject = null;
		pic.imageLib = null;
		pic.imagePath = imagePath;
		pic.hasInit = false;
		pic.cropRect = null;
		pic.sourcePath = sourcePath;
		pic.idPath = idPath;
		pic.colorImage = null;
		// The source bitmap is passed on only when there is no file to reload from, either for a
		// media element that read without failure or whenever the path points at a missing file.
		if(srcImage != null && this instanceof MediaElement)
        {
			if(!hasInit)
				initImageInfo();
			if(!readFail)
            {
				// 文件不存在时需要针对srcImage做缓存
				if(imagePath == null || "".equalsIgnoreCase(imagePath) || (!(new File(imagePath).exists())))
                {
					pic.setSrcImage(srcImage, false);
				}
			}
		}
		if(imagePath != null && !(new File(imagePath).exists()) && srcImage != null)
        {
			pic.setSrcImage(srcImage, false);
		}
		return pic;
	}
	/**
	 * Releases this picture's bitmaps and paths, and also disposes the shared static cache and
	 * quits its thread, which affects every Picture until getPiccache builds a new one.
	 */
	@Override
	public void dispose()
    {
		clearContent();
		bounds = null;
		idPath = null;
		imagePath = null;
		sourcePath = null;
		gifPlayer = null;
		colorImage = null;
		errorImage = null;
		previewImage = null;
		srcImage = null;
		viewImage = null;
		disposeImage();
	}

	/**
	 * Empties the shared cache, stops its Looper and nulls the static field.
	 */
	public void disposeImage()
	{
		if(piccache!= null)
		{
			piccache.disposeImage();
			piccache.exit();
		}
		piccache = null;
	}

	@Override
	public void fireAttrChange(int pos){
	}

	@Override
	public int getAttrType() {
		// The same code is the attribute type used as the first argument to every shareAttLib call
		// in this class.
		return 268435475;
	}

	/**
	 * Scales the pixel height to the display resolution, using the physical dpi when both are
	 * known and 96 otherwise. Example: 192 px with display dpi 96 and physical dpi 72 gives 192 *
	 * 96 / 72 + 0.5, so 256.
	 */
	public int getBasicHeight(){
		if(!hasInit)
			initImageInfo();
		return physicalWidthDpi  > 0 && physicalHeightDpi > 0 ? (int)((basicHeight * UnitUtil.dpi/ physicalHeightDpi) + 0.5f):
			(int)((basicHeight * UnitUtil.dpi/ 96) + 0.5f);
	}

	/**
	 * Same conversion as getBasicHeight, with the physical width dpi.
	 */
	public int getBasicWidth(){
		if(!hasInit)
			initImageInfo();
		return physicalWidthDpi  > 0 && physicalHeightDpi > 0 ? (int)((basicWidth * UnitUtil.dpi/ physicalWidthDpi) + 0.5f) :
			(int)((basicWidth * UnitUtil.dpi/ 96) + 0.5f);
	}

	/**
	 * Takes the sheet from the shape when none is set, and falls back to the current document
	 * context when there is still no sheet.
	 */
	public SheetContext getBinder()
    {
		if(isheet == null && solidObject != null)
			isheet = solidObject.getSheet();
		return isheet != null ? isheet.getParent() : DocumentManager.getCurrentBinder();
	}

	@Override
	public float getBothScale() {
		return 0;
	}

	/**
	 * 获取点击模式
	 */
	public int getClickMode() {
		return -1;
	}

	@Override
	public int getContentType() {
		return 0;
	}

	/**
	 * 0 when there is no library or the stored number (key -436) is NaN.
	 */
	public float getContrast()
    {
		float value = 0.0f;
		if(shareAttLib != null)
        {
			float isnum = shareAttLib.numberValue(268435475, getSharedAttrIndex(), -436);
			if(!Float.isNaN(isnum))
				value =  isnum;
		}
		return value;
	}

	/**
	 * Maps contrast -1..1 to 0..100, so 0 gives 50 and 0.4 gives 70; a result of 0 is shown as 50.
	 */
	public int getContrastInt(){
		// 为0时显示50
		int value = Math.round((getContrast() + 1)*50);
		return Float.isNaN(value) || value == 0 ? 50 : value;
	}

	public float getCropBottom() {
		return getCropBottom(false);
	}

	public float getCropLeft() {
		return getCropLeft(false);
	}

	public float getCropRight() {
		return getCropRight(false);
	}

	public float getCropTop() {
		return getCropTop(false);
	}

	@Override
	public int getDoorsObjectType()
    {
		return (1703936);
	}

	/**
	 * -1 until bounds exist; getDrawY, getWidth and getHeight follow the same rule.
	 */
	public int getDrawX() {
		return bounds == null ? -1 : bounds[0];
	}
	public int getDrawY() {
		return bounds == null ? -1 : bounds[1];
	}

	@Override
	public View getEditor() {
		return null;
	}

	public Point2D getEditorOffset() {
		return new Point2D.Float(0,0);
	}

	@Override
	public int getHeight() {
		return bounds == null ? -1 : bounds[3];
	}

	@Override
	public float getHoriScale() {
		return 0;
	}

	@Override
	public int getHorizontalAlign() {
		return 0;
	}

	public String getIDPath(){
		return idPath;
	}

	public AuxSheet getISheet() {
		return isheet;
	}

	/**
	 * Asks for the preview variant when called on the presentation load thread.
	 */
	public BitmapCanvas getImage(){
		return getImage(PresentationUtil.isLoadThread(Thread.currentThread()));
	}

	public synchronized BitmapCanvas getImage(boolean isPreview){
		return getImage(isPreview, false);
	}

	/**
	 * Before init, a missing file is replaced by the source path, and a null path is filled from
	 * getSourcePath. An .emz or .wmz path is then inflated into a sibling with the same name
	 * ending in .emf or .wmf, e.g. a.wmz becomes a.wmf, and imagePath moves to it; a failed
	 * inflate leaves the path unchanged. Runs its file work only while hasInit is false.
	 */
	public String getImagePath()
    {
		if(imagePath != null && !hasInit)
        {
			if(!(new File(imagePath).exists()))
            {
				getSourcePath();
				imagePath = sourcePath;
			}
		}
		if(imagePath == null)
        {
			// 第一次时计算路径
			getSourcePath();
			if(imagePath == null)
				imagePath = sourcePath;
		}
		else
        {
			if(!hasInit)
            {
				String suffix = null;
				boolean isWmz = false;
				String temp = imagePath.toLowerCase();
				if(temp.endsWith(".emz")) {
					suffix = imagePath.substring(0, imagePath.lastIndexOf(".")).concat(".emf");
				}
				else if(temp.endsWith(".wmz")){
					suffix = imagePath.substring(0, imagePath.lastIndexOf(".")).concat(".wmf");
					isWmz = true;
				}
				// 解压文件
				try {
					if(suffix != null){
						if(!ZlibFiles.inflateFile(imagePath, suffix)){
							isWmz = false;
						}
						else{
							imagePath = suffix;
							isVectorgraph = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 为解压出的wmf补写可放置文件头
				if(isWmz)
                {
					BufferedRandomFile raf = null, out = null;
					int rcWidth = 1024;
					int rcHeight = 768;
					try {
						File file = ((imagePath == null)? null:(new File(imagePath)));
						if(file != null && file.exists()){
							raf = new BufferedRandomFile(file, "r");
							// The header is only added when the first two 16-bit words read 1 and
							// 9.
							if(raf.readShort() == 0x01 && raf.readShort() == 0x09)
                            {
								raf.seek(0);
								// Scans at most the first 256 bytes word by word; a word equal to
								// 524 is followed by the height and then the width. Without one,
								// the size stays at 1024 x 768.
								int count = raf.size() < 256 ? raf.size(): 256; // 最多读取256个字节
								while(raf.getPosition() < count)
								{
									int tmpc = raf.readWord();
									if(524 == tmpc)
                                    {
										rcHeight = raf.readWord();
										rcWidth = raf.readWord();
									}
								}
								// 22-byte header: four fixed bytes, width and height little-endian
								// at 10 to 13, 96 at 14, and at 20 to 21 an XOR of the first ten
								// little-endian 16-bit words. Example: width 1024 stores bytes
								// 0x00, 0x04.
								byte[] header = new byte[22];
								header[0] = (byte) 0xd7;
								header[1] = (byte) 0xcd;
								header[2] = (byte) 0xc6;
								header[3] = (byte) 0x9a;
								header[10] = (byte)rcWidth;
								header[11] = (byte)(rcWidth >> 8);
								header[12] = (byte)rcHeight;
								header[13] = (byte)(rcHeight >> 8);
								header[14] = (byte)96;
								int checkSum = 0;
								for(int j = 0; j < 10; j ++){
									checkSum ^= ((header[2 * j + 1] & 0xff) << 8);
									checkSum ^= ((header[2 * j] & 0xff));
								}
								header[20] = (byte)checkSum;
								header[21] = (byte)(checkSum >> 8);
								raf.seek(0);
								// Header and original contents go to a temp file, which then
								// replaces the original under the same name, so imagePath stays
								// valid.
								String newPath = BiffUtil.createTempPath(".wmf");
								File newFile = new File(newPath);
								out = new BufferedRandomFile(newFile, "rw");
								out.write(header);
								BiffUtil.copy(raf, out, raf.size());
								raf.close();
								raf = null;
								out.close();
								out = null;
								file.delete();
                                newFile.renameTo(file);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally
                    {
						 if(raf != null)
							 raf.close();
						 if(out != null)
							 out.close();
					}

				}
			}
		}
		return imagePath;
	}

	@Override
	public int getLeftMargin() {
		return 0;
	}

	/**
	 * 1 when there is no library or the stored number (key -437) is NaN.
	 */
	public float getLum(){
		float value = 1.0f;
		if(shareAttLib != null)
        {
			float isnum = shareAttLib.numberValue(268435475, getSharedAttrIndex(), -437);
			if(!Float.isNaN(isnum))
				value = isnum;
		}
		return value;
	}
	/**
	 * Brightness times 50, so 1 gives 50 and 1.7 gives 85; a result of 0 is shown as 50.
	 */
	public int getLumInt(){
		// 为1时显示50
		int value = Math.round(getLum()*50);
		return Float.isNaN(value) || value == 0 ? 50 : value;
	}

	/**
	 * An absent value, returned as Integer.MAX_VALUE, counts as 0, and any value above 3 is also
	 * read as 0.
	 */
	public int getMode(){
		int value = 0;
		if(shareAttLib != null)
        {
			int isnum = shareAttLib.findOrderedRef(268435475, getSharedAttrIndex(), -438);
			if(isnum == Integer.MAX_VALUE)
				isnum =0;
			value = (isnum <= 3) ? isnum : 0;
		}
		return value;
	}

	/**
	 * The alias text lives in the sheet's cell object table 24 at the index kept in entry 0x7FCA
	 * of others; null when there is no such entry.
	 */
	public String getPictureAlias(AuxSheet sheet)
    {
		String alias = null;
		int aliasIndex = CellOps.getEncodedCellRef(others,0x7FCA);
		if(aliasIndex != Integer.MAX_VALUE){
			if(sheet.getCellObject(24, aliasIndex)!=null)
				alias = sheet.getCellObject(24, aliasIndex).toString();
		}
		return alias;
	}
	public int getPictureType(){
		return pictureType;
	}
	@Override
	public int getRotation() {
		return 0;
	}

	public ShapeObject getSolidObject(){
		return solidObject;
	}

	public Object getSolidObject_2() {
		return getSolidObject();
	}

	/**
	 * 获取图片原始文件路径（有 IDPath 时从其解析，否则使用 imagePath）。
	 */
	public String getSourcePath(){
		if(idPath == null)
        {
			if(sourcePath == null && imagePath != null){
				sourcePath = imagePath;
			}
			return sourcePath;
		}
		else if(sourcePath == null)
        {
			sourcePath = FileCache.resolve(idPath, sourcePath);
			if(sourcePath != null)
            {
				String temp1 = idPath.toLowerCase();
				String temp2 = sourcePath.toLowerCase();
				if(temp1 != null && (temp1.endsWith(".emf") || temp1.endsWith(".wmf") || temp2.endsWith(".emz") || temp2.endsWith(".wmz")))
                {
					isVectorgraph = true;
					if(imagePath != null)
						return imagePath;
					// 解压文件
					String  re = FileCache.openStream(idPath, sourcePath);
					try {
						// Inflates into a relative tempPic file, which then replaces the opened
						// file. An IOException is handled like a failed inflate.
						if(!ZlibFiles.inflateFile(re, "tempPic"))
							return null;
					} catch (IOException e) {
						return null;
					}
					File file = new File(re);
					file.delete();
					(new File("tempPic")).renameTo(file);
					imagePath = re;
				}
			}
		}
		return sourcePath;
	}
	public BitmapCanvas getSrcImage(){
		return getSrcImage(false);
	}
	public synchronized BitmapCanvas getSrcImage(boolean isPreview){
		return getSrcImage(isPreview, false);
	}

	@Override
	public int getTopMargin() {
		return 0;
	}

	/**
	 * null when entry 0x3F3B is absent, or for picture type 11, which canClearing rules out.
	 */
	public Color getTransparencyColor()
    {
		int value = CellOps.getEncodedCellRef(others, 0x3F3B);
		if(value == Integer.MAX_VALUE || !canClearing())
			return null;
		return ShareObject.getColor(value);
	}

	@Override
	public float getVertScale() {
		return 0;
	}

	@Override
	public int getVerticalAlign() {
		return 0;
	}

	@Override
	public int getWidth() {
		return  bounds == null ? -1 : bounds[2];
	}

	public boolean hasAlpha() {
		return hasAlpha;
	}

	/**
	 * True while a source bitmap is held or the last read did not fail; initialises first so
	 * readFail is current.
	 */
	@Override
	public boolean hasContent() {
		if(!hasInit)
			initImageInfo();
		return(srcImage != null || !readFail);
	}

	/**
	 * The first call freezes super.hashCode into the field, so the ImageLib key stays the same for
	 * the life of the object even if the inherited hash changes.
	 */
	@Override
	public int hashCode()
	{
		if(hashcode == -1)
			hashcode = super.hashCode();
		return hashcode;
	}

	/**
	 * Resets colorMode and readFail, binds the attribute library and resolves the path, then reads
	 * only the bounds of the file. If that gives no size, picture-service metadata supplies the
	 * type, the vector flag and the size; for a vector the metadata size is used only when none is
	 * known, and its dpi only when above the display dpi, or below 81 for type 11. hasInit is set
	 * before initEnviroment runs, and the picture is marked dirty. An empty or null path only
	 * binds imageLib and sets readFail.
	 */
	public void initImageInfo()
    {
		colorMode = -1;
		readFail = false;
		if(shareAttLib == null)
			shareAttLib = getBinder().getEditor();
		getImagePath();
		if(imagePath != null && !"".equals(imagePath))
        {
			boolean isSucessful = false;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opt);
			if(opt.outWidth > 0&&opt.outHeight>0)
            {
				basicWidth = opt.outWidth;
				basicHeight = opt.outHeight;
				// JPEG sources get the 0x10 offset that is passed to the crop renderer.
				if (opt.outMimeType != null &&
						opt.outMimeType.indexOf("jpeg") >= 0)
					tranOff = 0x10;
				isSucessful = true;
			}
			if(!isSucessful)
            {
				PictureService service = PictureUtil.getPictureService();
				IMetedata metedata = null;
				if(service != null)
					metedata = service.getMetedata(imagePath);
				if(metedata != null)
                {
					pictureType = metedata.getPictureType();
					isVectorgraph = metedata.isVectorGraph();
					if(isVectorgraph)
                    {
						canPlay = false;
						if (basicWidth <= 0 || basicHeight <= 0)
                        {
							basicWidth = metedata.getWidth();
							basicHeight = metedata.getHeight();
							if(metedata.getPhysicalWidthDpi() > 0 && metedata.getPhysicalHeightDpi() > 0)
                            {
								boolean defVal = false;
								if(metedata.getPhysicalWidthDpi() > UnitUtil.dpi ||
									metedata.getPhysicalHeightDpi() > UnitUtil.dpi)
									defVal = true;
								else if(metedata.getPictureType() == 11){
									if(metedata.getPhysicalWidthDpi() < 81 ||
											metedata.getPhysicalHeightDpi() < 81)
										defVal = true;
								}
								if(defVal)
		                        {
									physicalWidthDpi = metedata.getPhysicalWidthDpi();
									physicalHeightDpi = metedata.getPhysicalHeightDpi();
								}
							}
						}
					}
					else{
						canPlay = metedata.isSupportAnimation();
						if(!canPlay)
                        {
							// When the metadata reports no animation, an embedded animation may be
							// extracted into a sibling file and the metadata read again from it.
							boolean contains = containGIF();
							if(contains)
                            {
								metedata = PictureUtil.getPictureService().getMetedata(imagePath);
								canPlay = metedata.isSupportAnimation();
							}
						}
						basicWidth = metedata.getWidth();
						basicHeight = metedata.getHeight();
						physicalWidthDpi = metedata.getPhysicalWidthDpi();
						physicalHeightDpi = metedata.getPhysicalHeightDpi();
					}
				}
				else if(srcImage == null || srcImage.getWidth() <= 0 || srcImage.getHeight() <= 0)
                {
					readFail = true;
				}
			}
			hasInit = true;
			initEnviroment();
			isChanged = true;
    		}
		else
        {
			if(imageLib == null)
				if(solidObject != null)
					imageLib = solidObject.getSheet().getParent().getImageLib();
				else{
					SheetContext binder = DocumentManager.getCurrentBinder();
					if(binder != null)
						imageLib = binder.getImageLib();
				}
			readFail = true;
		}
	}

	@Override
	public boolean isBoth()
    {
		return false;
	}

	@Override
	public boolean isDisplay() {
		return false;
	}

	@Override
	public boolean isEditing() {
		return false;
	}

	@Override
	public boolean isFitToCell() {
		return false;
	}

	/**
	 * 渲染入口：
	 * <ol>
	 *   <li>isPrint 为 true 时按缩放比例直接计算绘制区域，否则通过 {@link #setViewDimension} 计算</li>
	 *   <li>支持旋转以及水平/垂直翻转</li>
	 *   <li>可播放时使用 GifPlayer 绘制</li>
	 *   <li>无内容时显示"加载中"或出错占位图</li>
	 * </ol>
	 */
	@Override
	public synchronized void paint(Graphics g, float x, float y, float w, float h, float degree, int type, float wSize, float hSize,boolean isDisplay, int colorMode, boolean isPrint)
    {
		// needState is false during PDF export or when the graphics reports key 2; it is passed on
		// to getImage and getSrcImage.
		boolean needState = !MainApp.getInstance().isSaveAsPDFProcessing()
				&& !((g instanceof FontKeyed) && ((FontKeyed)g).getKey() == 2);
		if(!isPrint && PresentationUtil.isLoading()){
			return;
		}
		if(w == 0 || h == 0 ){
			return;
		}
		boolean isLoadThread = false;
		if(PresentationUtil.isLoadThread(Thread.currentThread()))
        {
			isLoadThread = true;
		}

		// Clearing hasInit while no source bitmap is held makes hasContent run initImageInfo again
		// on every such paint.
		if (srcImage == null && hasInit)
        {
			hasInit = false;
		}

		// Without content: nothing is drawn for a valid shape in render mode 2; otherwise the
		// loading placeholder is drawn while loading, else the error placeholder if enabled.
		if (!hasContent())
        {//没有图
			ShapeObject shape = getSolidObject();
			if (shape != null && shape.getRenderMode() == 2
					&& PresentationUtil.isValidShape(shape))
            {
				return;
			}
			else
            {
				//图片加载中
				if(loading){
					paintLoadingPicture(g,x,y,w,h,degree,type,wSize,hSize,isDisplay,colorMode,isPrint, isLoadThread);
					return;
				}//Error
				else if(isDisplayError)
                {
					paintErrorPicture(g,x,y,w,h,degree,type,wSize,hSize,isDisplay,colorMode,isPrint,isLoadThread);
					return;
				}
				return;
			}
		}
		setColorMode(colorMode);
		Graphics2D g2d = (Graphics2D)g;
		AffineTransform oldTransform = g2d.getTransform();
		RenderingHints rh = g2d.getRenderingHints();
		if(isPrint)
        {
			if(wSize <= 0 || hSize <= 0)
			{
				wSize = 1;
				hSize = 1;
			}
			// Print coordinates are scaled and rounded directly. Example: x = 10 at wSize 1.5
			// gives 15.5, so 15. A zero size at a non-zero origin becomes 1.
			int drawX = (int) (x * wSize + 0.5f);
			int drawY = (int) (y * hSize + 0.5f);
			int drawWidth = (int) (w * wSize + 0.5f);
			int drawHeight = (int) (h * hSize + 0.5f);
			drawWidth = (drawWidth == 0 && drawX != 0 ? 1 : drawWidth);
			drawHeight = (drawHeight == 0 && drawY != 0 ? 1 : drawHeight);
			if(drawWidth == 0 || drawHeight == 0 ){
				return ;
			}
			if(degree != 0)
			{
				g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				g2d.rotate(degree*Math.PI/180, x*wSize + w * wSize / 2,y*hSize + h * hSize / 2);//设置旋转
			}

			// type 0 mirrors horizontally, 1 vertically and 2 both, about the centre via
			// translate, scale and translate back. Example: drawX 100 with width 50 mirrors about
			// x = 125.
			int hor = (type == 0 || type == 2)? -1: 1;
			int ver = (type == 1 || type == 2)? -1: 1;
			if (hor != 1 || ver != 1) {
				int mx = drawWidth / 2 + (drawX);
				int my = drawHeight / 2 + (drawY);
				g2d.translate(mx, my);
				g2d.scale(hor, ver);
				g2d.translate(-mx, -my);
			}
			BitmapCanvas image = null;
			// 无效果、无裁剪时优先使用原图
			if(isDefaultColor && isDefaultCrop && !PresentationUtil.isInitialized())
            {
				if(isVectorgraph)
                {
					if(srcImage != null)
						image = srcImage;
					else
                    {
						countSrcSize();
						// 总像素较小时按2倍生成
						if(srcWidth * srcHeight < 600 * 200)
							setWHScale(2, 2);
						else
							setWHScale(1, 1);
						setViewDimension(x, y, w, h, isLoadThread);
						image = getImage(isLoadThread, needState);
					}
				}
				else
                {
					image = getSrcImage(isLoadThread, needState);
				}
			}
			else
            {// 有特效或裁剪
				setWHScale(1, 1);
				setViewDimension(x, y, w, h, isLoadThread);
				image = getImage(isLoadThread, needState);
			}
			// Print draws from a fresh copy of type 6 when the image has alpha, otherwise type 5.
			// The drawn image is flushed afterwards unless it is this picture's source image.
			if(image != null && image.getImageType() != 5 && image.getImageType() != 6 )
            {
				int width = image.getWidth();
				int height = image.getHeight();
				BitmapCanvas tmpimg = new BitmapCanvas(width, height,
						image.getColorModel().hasAlpha() ? 6 : 5);
				tmpimg.getGraphics().drawImage(image, 0, 0, null);
				image = tmpimg;
			}
			drawImage(g2d, image, drawX, drawY, drawWidth, drawHeight);
			if(image != null && image != srcImage)
				image.flush();
		}
		else
        {
			// Screen path: bounds come from setViewDimension, which also decides whether cached
			// copies are stale.
			setWHScale(wSize, hSize);
			setViewDimension(x, y, w, h, isLoadThread);
			if(bounds[2] == 0 || bounds[3] == 0 )
            {
				return ;
			}
			int drawX = bounds[0];
			int drawY = bounds[1];
			int drawWidth = bounds[2];
			int drawHeight = bounds[3];
			if(degree != 0)
			{
				g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				g2d.rotate(degree*Math.PI/180, bounds[0] + bounds[2]/2,bounds[1] + bounds[3]/2);//设置旋转
			}
			int hor = (type == 0 || type == 2)? -1: 1;
			int ver = (type == 1 || type == 2)? -1: 1;
			if (hor != 1 || ver != 1) {
				int mx = bounds[0]+bounds[2]/2;
				int my = bounds[1]+bounds[3]/2;
				g2d.translate(mx, my);
				g2d.scale(hor, ver);
				g2d.translate(-mx, -my);
			}
			// The animated path draws straight from the file and restores the transform itself,
			// because it returns before the restore at the end.
			if(canPlay && PresentationUtil.previewEnabled)
            {
				if(gifPlayer == null){
					gifPlayer = new GifPlayer(imagePath);
				}
				g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
				gifPlayer.setPaintWH((int)(w * wSize), (int)(h * hSize));
				gifPlayer.paintIcon(null, g, (int)(x * wSize), (int)(y * hSize));
				g2d.setTransform(oldTransform);
				return;
			}
			BitmapCanvas image = getImage(isLoadThread, needState);
			if(image != null)
            {
				// Colour modes of 100 and above draw an inverted copy.
				if(colorMode >= 100){//反色
					image = PresentationUtil.invertBitmap(image);
				}
				drawImage(g2d, image, drawX, drawY, drawWidth, drawHeight);
			}
			else
            {
				if(loading){
					// The transform is reset first because paintLoadingPicture applies its own
					// rotation.
					g2d.setTransform(oldTransform);
					paintLoadingPicture(g, x, y, w, h, degree, type, wSize, hSize, isDisplay, colorMode, isPrint, isLoadThread);
				}
			}
		}
		// Restores the caller's hints and transform so the effects of rotation and flip do not
		// leak out.
		if(rh != null)
			g2d.setRenderingHints(rh);
		if(oldTransform != null)
			g2d.setTransform(oldTransform);
	}

	/**
	 * Error placeholder sized exactly to the draw area: grey border, a small box at 7,7 with a red
	 * cross, and the shape description wrapped from x 28 with the same line rules as the loading
	 * text. Expects a shape to be attached.
	 */
	public void paintErrorPicture(Graphics g,float x,float y,float w,float h,float degree,int type,float wSize,float hSize,boolean isDisplay,int colorMode, boolean isPrint, boolean isLoadThread){
		if(!isPrint && PresentationUtil.isLoading()){
			return;
		}
		if(w == 0 || h == 0 ){
			return;
		}
		Graphics2D g2d = (Graphics2D)g;
		setWHScale(wSize, hSize);
		setViewDimension(x, y, w, h, isLoadThread);
		if(bounds[2] == 0 || bounds[3] == 0){
			return ;
		}
		int drawX = bounds[0];
		int drawY = bounds[1];
		int drawWidth = bounds[2];
		int drawHeight = bounds[3];
		if(degree != 0)
		{
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g2d.rotate(degree*Math.PI/180, bounds[0] + bounds[2]/2,bounds[1] + bounds[3]/2);//设置旋转
		}
		if(errorImage == null || errorImage.getWidth() != drawWidth || errorImage.getHeight() != drawHeight)
        {
			errorImage = new BitmapCanvas(drawWidth, drawHeight, 5);
			Graphics2D g3d = (Graphics2D)errorImage.getGraphics();
			g3d.setColor(Color.white);
			g3d.fillRect(0, 0, drawWidth, drawHeight);
			g3d.setColor(new Color(0xC0, 0xC0, 0xC0));
			g3d.drawRect(0, 0, drawWidth - 1, drawHeight - 1);
			g3d.drawRect(7, 7, 12 + 1, 13 + 1);
			g3d.setColor(Color.red);
			g3d.setStroke(new StrokeStyle(1.5f));
			g3d.drawLine(12, 12, 16, 17);
			g3d.drawLine(16, 12, 12, 17);
			String crackstr = getSolidObject().getDescription();
			 if(crackstr != null && crackstr.length() > 0) {
				 Font font = new Font(Theme.fontFallbackChain[0], 0, 10);
				 g3d.setFont(font);
				 g3d.setColor(Theme.shadowColor);
				 GlyphSource frc = g3d.getFontRenderContext();
				 font.getStringBounds(crackstr, frc).getWidth();
				 int x1 = 28;
				 int width1 = drawWidth - 28;
				 double partWidth;
				 int textY = 18;
				 int remainedH = drawHeight - 18;
				 int remainedLen = crackstr.length();

				 // 按可用宽度逐行折行绘制文字
				 while(remainedLen > 0 && remainedH > 0 && width1 > 0) {
					 if(remainedH < 3) {
						 break;
					 }
					 do {
						 partWidth = font.getStringBounds(crackstr.substring(0,remainedLen),frc).getWidth();
						 remainedLen--;
					 }while(width1 < partWidth);
					 String subCrack = crackstr.substring(0,remainedLen+1);
					 g3d.drawString(subCrack,x1,textY);
					 remainedLen++;
					 crackstr = crackstr.substring(remainedLen);
					 remainedLen = crackstr.length();
					 remainedH -= 12;
					 textY += 12;
				 }//while
			 }//if
		}
		g2d.drawImage(errorImage, drawX, drawY, drawWidth, drawHeight, null);
	}

	@Override
	public void prepareMove(AuxSheet old, int srow, AuxSheet ising, int nSheet, int ncol, int off) {
		super.prepareMove(old,srow,ising, nSheet,ncol, off);
		setISheet(ising);
	}

	/**
	 * Only acts after init and without a read failure. Type 1 hands both the source and the view
	 * copy back to imageLib, type 2 only the source with false as the flag, type 3 only the view
	 * copy; each is flushed only when imageLib accepts it, and the source only when its file still
	 * exists to reload from. Always marks the picture dirty.
	 */
	public void releaseImage(int type){
		if(imageLib != null && hasInit && !readFail)
		{
			if(type == 1){
				if(srcImage != null && imagePath != null && (new File(imagePath).exists())){
					if(imageLib.releaseImage(imagePath, srcImage, true))
                    {
						srcImage.flush();
						srcImage = null;
					}
				}
				if(viewImage != null)
                {
					if(imageLib.releaseImage(imagePath, viewImage, true))
                    {
						viewImage.flush();
						viewImage = null;
					}
				}
			}
			else if(type == 2){
				if(srcImage != null && imagePath != null && (new File(imagePath).exists())){
					if(imageLib.releaseImage(imagePath, srcImage, false))
                    {
						srcImage.flush();
						srcImage = null;
					}
				}
			}
			else if(type == 3)
            {
				if(viewImage != null){
					if(imageLib.releaseImage(imagePath, viewImage, true))
                    {
						viewImage.flush();
						viewImage = null;
					}
				}
			}
			isChanged = true;
		}
	}
	@Override
	public void resetSize(float width, float height) {
	}

	@Override
	public void resetSize(float wscale, float hscale, float wSize,
			float hSize, double degree) {
	}

	/**
	 * Copies the shape's attribute indexes into a new row 11 of the shape's library, links this
	 * picture's key 11 to that row through nopKey and rebinds, and stores the shape's clamped mode
	 * in entry 0x3F42 of others. setSolidObjectProperty reads them back.
	 */
	public void saveSolidObjectProperty(ShapeObject o)
    {
		if (o == null)
			return;
		SheetData2 attLib = o.getDocument2();
		if (attLib == null)
			return;
		int nShape = attLib.appendRow(11);
		attLib.setRawValue(nShape, 19, o.getSolidIndex());
		attLib.setRawValue(nShape, 23, o.getFillIndex());
		attLib.setRawValue(nShape, 20, o.getThreeDAttrIndex());
		attLib.setRawValue(nShape, 21, o.getShadowIndex());
		attLib.setRawValue(nShape, 60, o.getThreeDIndex());
		attLib.setRawValue(nShape, -457, (int)(o.getRotation() * 100 / 100));
		attLib.setRawValue(nShape, -417, o.getAspectLock());
		attLib.setRawValue(nShape, -418, o.getHorizontalScaleStyle());
		attLib.setRawValue(nShape, -419, o.getVerticalScaleStyle());
		attLib.setRawValue(nShape, -415, o.isFlipH() ? 1 : 0);
		attLib.setRawValue(nShape, -416, o.isFlipY() ? 2 : 0);

		int attr = attLib.clearKey(nShape, o.getAttrType(), o.getSharedAttrIndex());
		int index = shareAttLib.nopKey((getAttrType()), getSharedAttrIndex(), 11, attr);
		setSharedAttrIndex(index);
		others = CellOps.setIntEntryNoFlags(others, 0x3F42, o.getClampedMode(), true);
	}

	public void setBasicHeight(double height){
		// Rounds half up, so 99.5 becomes 100.
		this.basicHeight = (int)(0.5 + height);
	}

	public void setBasicWidth(double width){
		this.basicWidth = (int)(0.5 + width);
	}

	@Override
	public void setBoth(boolean value) {
	}

	@Override
	public void setBothScale(float wSize) {
	}

	public void setChanged(boolean flag){
		isChanged = flag;
	}
	/**
	 * Folds modes 4 to 6 and 7 and up back by 4 or 7, then turns 2 into 1. Only a result of 1 is
	 * kept; anything else clears the override to -1. Examples: 6 gives 1, 8 gives 1, 4 gives -1.
	 * The picture is marked dirty when the stored value changes.
	 */
	public void setColorMode(int newMode){
		if(newMode >= 4 && newMode < 7)
			newMode -= 4;
		else if(newMode >= 7)
			newMode -= 7;
		if(newMode == 2)
			newMode =1;
		if(newMode == 1 || newMode == 2){
			setChanged(isChanged | (colorMode != newMode));
			colorMode = newMode;
			isDefaultColor = isDefaultColor ? (colorMode == 0) : false;
		}
		else{
			setChanged(isChanged | (colorMode == -1 ? false : true));
			colorMode = -1;
		}
	}
	/**
	 * Ignored while the shape is hidden; a different value is written to the library and the
	 * picture rebound, marked dirty and its default flags recomputed.
	 */
	public void setContrast(float value){
		if (solidObject != null && !solidObject.isShown())
            return;
		if(value != getContrast()){
			isChanged = true;
			assign(shareAttLib.setNumberAt(268435475, getSharedAttrIndex(), -436, value));
			setIsDefault();
		}
	}
	public void setContrastInt(int value) {
		if (solidObject != null && !solidObject.isShown())
            return;
		// Inverse of getContrastInt: 70 becomes 70 / 50 - 1 = 0.4.
		this.setContrast(value / 50.0f - 1.0f);
	}
	/**
	 * Ignored while the shape is hidden; a new value is stored in others, the shape is flagged,
	 * and the tint copy is rebuilt on the next draw. Expects an attached shape when the value
	 * changes. The other three crop setters work the same way.
	 */
	public void setCropBottom(float value){
		if (solidObject != null && !solidObject.isShown())
            return;
		if(getCropBottom() != value){
			isChanged = true;
			cropRect = null;
			others = CellOps.setFloatEntryNoFlags(others, 0x3F38, value, false);
			solidObject.setGroupFlag2(true);
			colorImageFlag = true;
			setIsDefault();
		}
	}
	public void setCropLeft(float value){
		if (solidObject != null && !solidObject.isShown())
            return;
		if(getCropLeft() != value){
			isChanged = true;
			cropRect = null;
			others = CellOps.setFloatEntryNoFlags(others, 0x3F39, value, false);
			solidObject.setGroupFlag2(true);
			colorImageFlag = true;
			setIsDefault();
		}
	}
	public void setCropRight(float value){
		if (solidObject != null && !solidObject.isShown())
            return;
		if(getCropRight() != value){
			isChanged = true;
			cropRect = null;
			others = CellOps.setFloatEntryNoFlags(others, 0x3F3A, value, false);
			solidObject.setGroupFlag2(true);
			colorImageFlag = true;
			setIsDefault();
		}
	}
	public void setCropTop(float value){
		if (solidObject != null && !solidObject.isShown())
            return;
		if(getCropTop() != value){
			isChanged = true;
			cropRect = null;
			others = CellOps.setFloatEntryNoFlags(others, 0x3F37, value, false);
			solidObject.setGroupFlag2(true);
			colorImageFlag = true;
			setIsDefault();
		}
	}
	@Override
	public void setDisplay(boolean value) {
	}

	public void setDisplayError(boolean flag){
		isDisplayError = flag;
	}

	@Override
	public void setFitToCell(boolean flag) {
	}

	@Override
	public void setHoriScale(float wSize) {
	}

	@Override
	public void setHorizontalAlign(int halign) {
	}

	/**
	 * Moving to another sheet rebinds the attribute library and marks the picture dirty.
	 */
	public void setISheet( AuxSheet ising)
    {
		if(isheet != ising)
        {
			isheet = ising;
			if(ising != null){
				shareAttLib = isheet.getParent().getEditor();
			}
			isChanged = true;
			setIsDefault();
		}
	}

	public void setImageColor(Color imageColor){
		// Forces a tint rebuild only for a non-null colour that is a different object from the
		// current one.
		colorImageFlag = (imageColor != null && this.imageColor != imageColor) ? true : false;
		this.imageColor = imageColor;
	}

	/**
	 * Compares references. The old path's bitmaps are removed from imageLib, sizes and dpi reset
	 * to -1 and the id and source paths cleared, so the next use runs initImageInfo on the new
	 * file.
	 */
	public void setImagePath(String imagePath){
		if(this.imagePath != imagePath){
			if(hasInit && imageLib != null)
            {
				if(srcImage != null)
                {
					imageLib.removeImage(this.imagePath, srcImage, hashCode());
					srcImage.flush();
					srcImage = null;
				}
				if(viewImage != null)
                {
					imageLib.removeImage(this.imagePath, viewImage, hashCode());
					viewImage.flush();
					viewImage = null;
				}
			}
			this.imagePath = imagePath;
			idPath = null;
			sourcePath = null;
			basicWidth = -1;
			basicHeight = -1;
			physicalHeightDpi = -1;
			physicalWidthDpi = -1;
			hasInit = false;
			readFail = false;
			isChanged = true;
			if(colorImage != null){
				colorImage.flush();
				colorImage = null;
			}
		}
	}

	@Override
	public void setLeftMargin(int leftMargin) {
	}

	public void setLum(float value) {
		if (solidObject != null && !solidObject.isShown())
            return;
		if(value != getLum()){
			isChanged = true;
			assign(shareAttLib.setNumberAt(268435475, getSharedAttrIndex(), -437, value));
			setIsDefault();
		}
	}
	public void setLumInt(int value){
		if (solidObject != null && !solidObject.isShown())
            return;
		// Inverse of getLumInt: 85 becomes 1.7.
		this.setLum(value / 50.0f);
	}

	/**
	 * Ignored while the shape is hidden. Choosing the current mode 0 again resets brightness to 1
	 * and contrast to 0; switching to 0 does the same. Switching to 3 sets brightness 1.7 and
	 * contrast -0.7 and stores mode 1 when the previous mode was 1 or 2; from 1 with those values
	 * already set it returns without change.
	 */
	public void setMode(int mode){
		if (solidObject != null && !solidObject.isShown())
            return;
		int tmpMode = getMode();
		if(tmpMode == mode){
			if(tmpMode == 0){
				this.setLum(1);
				this.setContrast(0);
			}
		}
		else{
			switch (mode) {
			case 0:
				if(tmpMode == mode && getLum() == 1 && getContrast() == 0){
					break;
				}
				this.setLum(1);
				this.setContrast(0);
				break;
			case 3:
				if(tmpMode == 2){
					mode = 1;
				}
				else{
					if(tmpMode == 1 && getLum() == 1.7f && getContrast() == -0.7f)
						return;
					if(tmpMode == 1)
						mode = 1;
				}
				this.setLum(1.7f);
				this.setContrast(-0.7f);
				break;
			default:
				break;
			}
			setChanged(true);
			assign(shareAttLib.nopKey(268435475, getSharedAttrIndex(), -438, mode));
			setIsDefault();
		}
	}

	/**
	 * Updates the existing alias object when a valid index is stored, otherwise appends a new one
	 * and records its index in entry 0x7FCA.
	 */
	public void setPictureAlias(AuxSheet ising,String pictureAlias)
    {
		int aliasIndex =  CellOps.getEncodedCellRef(others,0x7FCA);
		if(aliasIndex >=0&& CellOps.isValidInt(aliasIndex)
				)
        {
			 ising.modifyCellObject(24, aliasIndex, pictureAlias);
		}else{
			 aliasIndex = ising.setCellObject(24, pictureAlias);
			 others = CellOps.setIntEntryNoFlags(others, 0x7FCA, aliasIndex, false);
		}
	}

	@Override
	public void setRotation(int degree) {
	}

	/**
	 * Does nothing for the current index; otherwise rebinds through the sheet's id, marks the
	 * picture dirty and recomputes the default flags. Needs isheet.
	 */
	public void setSharedAttrIndex(int idx)
    {
		if (getSharedAttrIndex() == idx)
			return;
		setSharedAttrIndex(shareAttLib, idx , isheet.getID() , isheet.getID()) ;
		isChanged = true;
		setIsDefault();
	}

	@Override
	public void setSolidObject(Object sObject) {
		solidObject = (ShapeObject)sObject;
	}

	public void setSolidObjectProperty(ShapeObject o)
    {
		if (o == null)
			return;

		if (shareAttLib != null)
        {
			int idx = shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, 19);
			if (CellOps.isValidInt(idx))
				o.setFlagRange(idx);
			idx = shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, 23);
			if (CellOps.isValidInt(idx))
				o.setAlignment(idx);
			idx = shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, 20);
			if (CellOps.isValidInt(idx))
				o.setFlagValue(idx);
			idx =shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, 21);
			if (CellOps.isValidInt(idx))
				o.setCachedWidthCount(idx);
			idx = shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, 60);
			if (CellOps.isValidInt(idx))
				o.setVerticalOffset(idx);
			idx = shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, -457);
			if (CellOps.isValidInt(idx))
				o.setRotation((float)idx);
			idx = shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, -417);
			if (CellOps.isValidInt(idx))
				o.setAttrIntB(idx);
			idx = shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, -418);
			if (CellOps.isValidInt(idx))
				o.setAttrIntC(idx);
			idx = shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, -419);
			if (CellOps.isValidInt(idx))
				o.setAttrIntD(idx);
			idx = shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, -415);
			if (CellOps.isValidInt(idx))
				o.setAttrBoolB(idx != 0);
			idx = shareAttLib.computeRef(getAttrType(), getSharedAttrIndex(), 11, -416);
			if (CellOps.isValidInt(idx))
				o.setAttrBoolC(idx != 0);
			int index = shareAttLib.addToCell(getAttrType(), getSharedAttrIndex(), 11);
			setSharedAttrIndex(index);
		}
		int value = CellOps.getEncodedCellRef(others, 0x3F42);
		if (value != Integer.MAX_VALUE) {
			o.setOthers16011(value);
			others = CellOps.removeEntry(others, 0x3F42);
		}
	}

	/**
	 * With isC and a library, the old source is removed and the new one put into imageLib under
	 * this path and hash. The basic size is taken from the bitmap and hasInit set afterwards, so
	 * initImageInfo does not read the file again; a null bitmap marks a read failure.
	 */
	public void setSrcImage(BitmapCanvas srcImage,boolean isC ) {
		if(isC && imageLib != null){
			if(this.srcImage != null)
            {
				imageLib.removeImage(imagePath, this.srcImage, hashCode());
			}
			this.srcImage = srcImage;
			imageLib.putImage(imagePath, this.srcImage.getWidth(), this.srcImage.getHeight(), this.srcImage, hashCode());
		}
		else
        {
			this.srcImage = srcImage;
		}
		if (this.srcImage == null) {
			readFail = true;
		} else {
			readFail = false;
			basicWidth = this.srcImage.getWidth();
			basicHeight = this.srcImage.getHeight();
		}
		initEnviroment();
		hasInit = true;
	}

	@Override
	public void setTopMargin(int topMargin) {
	}

	/**
	 * Ignored while the shape is hidden; compares references, removes the entry for null and
	 * stores the RGB value otherwise. Expects an attached shape when the value changes.
	 */
	public void setTransparencyColor(Color transparencyColor){
		if (solidObject != null && !solidObject.isShown())
            return;
		 if(getTransparencyColor() != transparencyColor){
			isChanged = true;
			if(transparencyColor == null){
				others = CellOps.removeEntry(others,0x3F3B);
			}
			else{
				others = CellOps.setIntEntryNoFlags( others,0x3F3B,transparencyColor.getRGB(),false);
			}
			solidObject.setGroupFlag2(true);
			colorImageFlag = true;
			setIsDefault();
		}
	}

	@Override
	public void setVertScale(float hSize) {
	}

	@Override
	public void setVerticalAlign(int valign) {
	}

	public void setViewDimension(float x, float y, float w, float h)
	{
		setViewDimension(x, y, w, h, false);
	}

	/**
	 * Scales and rounds the rectangle into bounds, then decides whether the cached copy is stale;
	 * an already dirty picture stays dirty. A preview copy is kept when it is within 3 px, and
	 * also when the area grows 100-fold or more (integer division). Example: 100 x 100 against 130
	 * x 130 is a ratio of 1 with small sizes, so it is rebuilt. A view copy is kept when it is
	 * half the draw size within 1 px and the source area times 4 is above 3 * 1024 * 1024;
	 * otherwise the area ratios decide.
	 */
	public void setViewDimension(float x, float y, float w, float h, boolean isPreview)
    {
		if(bounds == null)
			bounds = new int[4];
		if(wScale <= 0 || hScale <= 0 )
        {
			wScale = 1;
			hScale = 1;
		}
		bounds[0] = (int)(x * wScale + 0.5);
		bounds[1] = (int)(y * hScale + 0.5);
		bounds[2] = (int)(w * wScale + 0.5);
		bounds[3] = (int)(h * hScale + 0.5);
		if(isPreview)
        {
			if(previewImage != null)
				if(isChanged)
					setChanged(true);
				else
                {
					if(Math.abs(previewImage.getWidth() - bounds[2]) > 3 ||
						Math.abs(previewImage.getHeight() - bounds[3]) > 3){
						int size = previewImage.getWidth() * previewImage.getHeight();
						int curSize = bounds[2] * bounds[3];
						if(curSize / size >= 100)
							setChanged(false);
						else
							if(((size <= 250 * 240 && curSize <= 1600 * 1600 ) ||
								curSize / size < 20))
								setChanged(true);
							else
								setChanged(false);
					}
				}
		}
		else
        {
			if(viewImage != null)
				if(isChanged)
					setChanged(true);
				else
                {
					if ((bounds[2] != viewImage.getWidth() * 2) && (bounds[2] - 1) != viewImage.getWidth() * 2 && (bounds[2] + 1) != viewImage.getWidth() * 2
							|| (bounds[3] != viewImage.getHeight() * 2) && (bounds[3] - 1) != viewImage.getHeight() * 2 && (bounds[3] + 1) != viewImage.getHeight() * 2
							|| ((srcWidth * srcHeight * 4) <= (1024 * 1024 * 3)))//缓存图为绘制区域一半大小时不需要重新计算
                    {
						if(Math.abs(viewImage.getWidth() - bounds[2]) > 3 |
							Math.abs(viewImage.getHeight() - bounds[3]) > 3)
                        {
							int size = viewImage.getWidth() * viewImage.getHeight();
							int curSize = bounds[2] * bounds[3];
							if(((size <= 250 * 240 && curSize <= 1600 * 1600 ) ||
								curSize / size < 20) || (curSize / (basicWidth * basicHeight)) < 2)
							{
								if ((curSize / size >= 100) && (curSize / (basicWidth * basicHeight)) > 4 && curSize > 700000)
									setChanged(false);
								else
									setChanged(true);
							}
							else
								setChanged(false);
						}
					}
					else
						setChanged(false);
				}
		}
		// A zero size at a non-zero origin becomes 1 so the draw is not dropped.
		if(bounds[2] == 0 && bounds[0] != 0)
			bounds[2] = 1;
		if(bounds[3] == 0 && bounds[1] != 0)
			bounds[3] = 1;
	}

	public void setWHScale(double w, double h) {
		wScale = w;
		hScale = h;
	}

	/**
	 * Frees every bitmap and the GIF frame but keeps the paths, so the picture can be loaded
	 * again.
	 */
	public void slim(){
		clearContent();
		if(gifPlayer != null){
			BaseImage image = gifPlayer.getImage();
			if(image != null)
				image.flush();
			gifPlayer = null;
		}
	}

	@Override
	public void stopEdit(View view) {

	}

}
