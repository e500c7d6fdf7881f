/*
 * Process-wide bitmap cache keyed by width, height and source path, with a list of keys kept in
 * insertion order for eviction. Before a new entry is added, putImage estimates the cache's memory
 * at 4 bytes per pixel. When the estimate reaches 1/12 of the maximum heap, clearMemory removes
 * the oldest entries and recycles their bitmaps until usage drops to half of that threshold.
 * Lookups and the memory estimate purge entries whose bitmaps have already been recycled. dispose
 * empties the cache and clears the singleton, so getInstance builds a fresh one.
 */
package emo.image;

import android.graphics.Bitmap;
import android.util.Log;

import emo.log.ErrorLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import unnamed.BitmapCanvas;

public class ImageLib
{
	/**
	 * 原图
	 */
	public static final int SRC = 1;

	/**
	 * 原图，视图
	 */
	public static final int SRC_VIEW = 3;

	/**
	 * 缩放到视图大小的原图
	 */
	public static final int PREVIEW = 2;

	/**
	 * 缩放到视图大小的原图，视图
	 */
	public static final int PREVIEW_VIEW = 4;
	
	private static final String TAG = "bitmap缓存";
	
	private static ImageLib instance;
	
	private Hashtable<String, BitmapCanvas> imageCache;
	
	// 内存阀值，堆内存的1/12
	private int memoryThreshold = (int) (Runtime.getRuntime().maxMemory() / 12);
	
	// 清理内存时剩余内存比例，0-1
	private float memoryClearRatios = 0.5f;
	
	private final String SEP = "|";

	/**
	 * Keys in insertion order; lookups do not reorder them, so eviction removes the oldest
	 * insertions first.
	 */
	private List<String> keyList;
	
	private ImageLib()
	{
		imageCache = new Hashtable<String, BitmapCanvas>();
		keyList = new LinkedList<String>();
	}

	/**
	 * Example: with a 192 MB maximum heap the threshold is 16 MB, and entries are recycled until
	 * the estimate is at most 8 MB. Anyone still holding an evicted canvas is left with a recycled
	 * bitmap.
	 */
	private void clearMemory()
	{
		int useMemory = getUseMemory();
		while (keyList.size() > 0 && getUseMemory() > (memoryThreshold * memoryClearRatios)) {
			String key = keyList.remove(0);
			if(imageCache.containsKey(key)) {
				BitmapCanvas image = imageCache.remove(key);
				Bitmap bitmap = image.getBitmap();
				if(bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				image.release();
			}
		}
		System.gc();
        System.gc();
        
        Log.d(TAG, "清理内存" + (useMemory - getUseMemory()) / 1024f + "KB");
	}

	public static ImageLib getInstance()
	{
		if (instance == null)
			instance = new ImageLib();

		return instance;
	}

	/**
	 * 生成一个图片key
	 * 
	 * @param picSrc
	 *            图片源
	 * @param width
	 *            指定宽度
	 * @param height
	 *            指定高度
	 * @return
	 */
	private String getKey(String picSrc, int width, int height, int hash, int type)
	{
		// hash and type do not enter the key, so SRC and PREVIEW requests for the same path and
		// size share one entry.
		StringBuilder key = new StringBuilder();
		key.append(width).append(SEP);
		key.append(height).append(SEP);
		key.append(picSrc);
		return key.toString();
	}

	/**
	 * Drops the maps without recycling their bitmaps. After this, this object returns null from
	 * getImage and ignores putImage.
	 */
	public synchronized void dispose()
	{
		if (keyList != null) {
			keyList.clear();
			keyList = null;
		}
		if (imageCache != null) {
			imageCache.clear();
			imageCache = null;
		}
		instance = null;
		System.gc();
		System.gc();
	}

	/**
	 * 从缓存中获取一张图片
	 * 
	 * @param picSrc
	 * @return
	 */
	public BitmapCanvas getImage(String picSrc, int width, int height, int hash)
	{
		return getImage(picSrc, width, height, hash, SRC);
	}
	
	public synchronized BitmapCanvas getImage(String picSrc, int width, int height, int hash,
			int type)
	{
		if(imageCache == null || picSrc == null)
			return null;
		
		String key = getKey(picSrc, width, height, hash, type);
		BitmapCanvas image = imageCache.get(key);
		if(image == null) {
			return null;
		}
		Bitmap bitmap = image.getBitmap();
		// A bitmap recycled elsewhere counts as a miss, and its entry is removed from both
		// collections.
		if(bitmap != null && !bitmap.isRecycled()) {
			return image;
		} else {
			imageCache.remove(key);
			keyList.remove(key);
			return null;
		}
	}
	
	public synchronized int getUseMemory() {
		if (imageCache == null) {
			return 0;
		}

		int sum = 0;
		Enumeration<String> keys = imageCache.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			BitmapCanvas value = imageCache.get(key);
			boolean isError = false;
			if (value != null) {
				Bitmap bitmap = value.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					// The estimate assumes 4 bytes per pixel whatever the bitmap's config.
					int size = (4 * w * h);
					sum = sum + size;
				} else {
					isError = true;
				}
			} else {
				isError = true;
			}
			if (isError) {
				imageCache.remove(key);
				keyList.remove(key);
			}
		}

		return sum;
	}
	
	/**
	 * 添加一张图片
	 * 
	 * @param picSrc
	 * @param image
	 */
	public void putImage(String picSrc, int width, int height,
			BitmapCanvas image, int hash) {
		putImage(picSrc, width, height, image, hash, SRC);
	}
	
	public synchronized void putImage(String picSrc, int width, int height,
			BitmapCanvas image, int hash, int type)
	{
		if(picSrc == null || image == null || image.getBitmap() == null
				|| image.getBitmap().isRecycled() || imageCache == null) return;
		
		String key = getKey(picSrc, width, height, hash, type);
		try {
			// An existing key keeps its old image, and the new one is not stored.
			if (!imageCache.containsKey(key)) {
				int currentMemory = getUseMemory();
				// The check happens before the insert, so the cache can exceed the threshold by
				// the size of one image.
				if (currentMemory >= memoryThreshold) {
					clearMemory();
				}
				imageCache.put(key, image);
				keyList.add(key);
				Log.d(TAG, "当前内存开销：" + getUseMemory() / (float) 1024 + "KB");
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	public void setUseTime(int seconds) {

	}
	
	public synchronized boolean releaseImage(String picSrc, BitmapCanvas image, boolean delete)
	{
		return false;
	}
	
	public synchronized void removeImage(String picSrc, int w, int h)
	{
	}
	
	public synchronized void removeImage(String picSrc, BitmapCanvas image, int hash)
	{
	}
}
