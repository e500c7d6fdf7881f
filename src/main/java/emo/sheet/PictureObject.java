/*
 * A picture held in an auxiliary sheet and loaded lazily into a bitmap. loadImage first normalizes
 * the path, then drops bitmaps that are empty or were loaded at thumbnail size on the load thread.
 * It then tries the document's ImageLib and falls back to reading the file, caching the result
 * there. The ImageLib key includes the identity hash code, since equals and hashCode stay
 * identity-based, so each instance and its clone keep separate entries.
 */
package emo.sheet;

import emo.image.IMetedata;
import emo.image.ImageKit;
import emo.image.ImageLib;
import emo.image.PictureUtil;
import emo.fc.attr.ZlibFiles;
import emo.pg.data.PresentationUtil;
import emo.pg.view.OutlineView;
import emo.pg.view.PGSlideLayout;
import emo.storage.FileCache;
import unnamed.BitmapCanvas;

import java.io.IOException;

public final class PictureObject implements DoorsObject {

	/**
	 * True while image is a thumbnail loaded on the load thread; loadImage discards it when called
	 * on any other thread.
	 */
	private boolean loadedOffThread = false;

	/**
	 * 图片的路径
	 */
	private transient String path;
	private transient BitmapCanvas image;
	private String originalPath;
		
	/**
	 * 图片的源文件
	 */
	private String source;
	
	public PictureObject(){
	}
	
	public PictureObject(String path){
		//初始化时将路径置为原始路径和当前路径
		this.path = path;
		originalPath = path;

	}
	
	/**
	 * 获取图片对象，先从ImageLib中获取，获取不到时再从文件中加载
	 * @return 图片对象
	 */
	public BitmapCanvas loadImage(SheetContext binder) {
		int originalWidth = -1;
		int originalHeight = -1;
		//设置源 
		normalizePath();

		//若图片不空但图片的数据为空则将其置空
		if (this.image != null && this.image.getBitmap() == null) {
			this.image.flush();
			this.image = null;
		}

		//若图片是在'加载'线程中加载的而当前不在'加载'线程中，则将其释放
		if (loadedOffThread && this.image != null && !PresentationUtil.isLoadThread(Thread.currentThread())) {
			if (this.image.getBitmap() != null && !this.image.getBitmap().isRecycled()) {
				this.image.getBitmap().recycle();				
			}	
			this.image = null;
		}
		if (this.image == null) {
			//若图片路径为空则直接返回空
			if (path == null || path.trim().length() == 0) {
				return null;
			}
			path = path.trim();
			try 
			{
				// Metadata supplies the original size, used both as the ImageLib key and for
				// full-size loading; without metadata both stay -1 and the library is not
				// searched.
				IMetedata mateInfo = PictureUtil.getPictureService().getMetedata(path);
				if (mateInfo != null) 
				{
					originalWidth = mateInfo.getWidth();
					originalHeight = mateInfo.getHeight();
					if (binder == null) 
					{
						binder = DocumentManager.getActiveBinder();
					}
					//若sheetContext不空 则在imagelib里获取图像
					if (binder != null) 
					{
						ImageLib lib = binder.getImageLib();
						this.image = lib.getImage(path, originalWidth, originalHeight, this.hashCode());
						// A cached bitmap that is already recycled is ignored, so it is reloaded
						// below.
						if (this.image != null && (this.image.getBitmap() == null || this.image.getBitmap().isRecycled())) {
							this.image = null;
						}
						loadedOffThread = false;
					}
				} 
				//若image为空 则从file中获取
				if (this.image == null) 
				{
					//若不在'加载'线程里，则按原始尺寸加载并将标志置为false
					if (!PresentationUtil.isLoadThread(Thread.currentThread())) 
					{
						loadedOffThread = false;
						this.image = ImageKit.getImage(path, false, originalWidth, originalHeight, -1,
							false, null);
					} 
					//若在'加载'线程里，则按缩略尺寸加载并将标志置为true
					else 
					{
						loadedOffThread = true;
						// Thumbnail size: the outline width less 39 by the item height less 16.
						this.image = ImageKit.getImage(path, false, PGSlideLayout.outlineWidth - 39,
							OutlineView.ITEM_HEIGHT - 16, -1, false, null);
					}
					if (binder != null && this.image != null) 
					{
						ImageLib lib = binder.getImageLib();
						// Stored under the original size, even when a thumbnail was loaded.
						lib.putImage(path, originalWidth, originalHeight, this.image, this.hashCode());
					}
				}
			} catch (Exception e) {
				// The failure is only printed; the method then returns whatever image holds,
				// possibly null.
				e.printStackTrace();
			}
		}
		return this.image;
	}
    
	public String getOriginalPath(){
		return originalPath;
	}
	
	/**
	 * 获取当前路径对应的源
	 * @return 当前路径对应的源
	 */
	public String getSource() {
		return this.source;
	}
	
	/**
	 * 规范图片路径，若路径对应的图片为EMZ/WMZ，则将其解压为对应的EMF/WMF文件
	 */
    public String normalizePath(){
    	if(source == null){
		    if(path != null && (path.endsWith(".emz") || path.endsWith("wmz"))){
			    // Replaces everything from the last 'z' onward with 'f': a.emz becomes a.emf.
			    String ext = path.substring(0, path.lastIndexOf('z')) + 'f';
			    try{
			    	// Only a successful inflate switches both paths; an IOException leaves them as
			    	// they were.
			    	if(ZlibFiles.inflateFile(path, ext)){
			    	    originalPath = ext;
			    	    path = ext;
			        }
			    }catch(IOException e){
			    }
		    }
		    if(path == null) {
			    path = originalPath;
			    return path;
		    }		    
		    return path;
    	}else{
    		// With a source, a missing path is resolved from the file cache, and EMF or WMF
    		// sources are reopened through it.
    		if(path == null) path = FileCache.resolve(source, path);
    		if(source != null && (source.endsWith(".emf") || source.endsWith(".wmf"))){
    			path = FileCache.openStream(source, path);
    		}
    		//若path为空则直接返回空，否则返回除空格后的剩余字符串
		    if(path == null) return null;
		    return (path = path.trim());
    	}    	
    }

	public void prepareMove(AuxSheet as, int rc, AuxSheet as0, int md, int md1, int md2) {
	}

	/**
	 * 清除对象
	 * @param as
	 * @param rc
	 */
	public void clear(AuxSheet as, int rc, int md) {
		
	}

	/**
	 * 拷贝对象
	 * @param as 数据来源表
	 * @param rc 数据来源地址
	 * @param as0 拷贝目的表
	 * @param rc0 拷贝目的地址
	 * @param md 标志位
	 * @return 对象拷贝
	 */
	public DoorsObject clone(AuxSheet as, int rc, AuxSheet as0, int rc0, int md) {
		return (DoorsObject)clone();
	}

	/**
	 * 获取对象的字节流
	 * @param as 数据来源表
	 * @param rc 数据来源地址
	 * @return byte[] 获取对象字节流
	 */
	public byte[] getBytes(AuxSheet as, int rc) {
		return null;
	}

	/**
	 * 获取Doors对象的类型
	 * @return 对象类型 
	 */
	public int getDoorsObjectType() {
		return 4980736;
	}
	
	/**
	 * 判断对象是否相同
	 * @param obj
	 * @return boolean类型
	 */
	public boolean equals(Object obj) {
		if(this == obj) return true;
		return false;
	}

	/**
	 * 克隆对象，并将图像以克隆对象的路径放入当前文档的ImageLib中
	 */
	public Object clone() {
		try{
			PictureObject obj = (PictureObject)super.clone();
			// The clone gets its own path from the file cache and no source, so its normalizePath
			// takes the branch without a source.
			obj.path = FileCache.openStream(source, path);
			obj.source = null;
			if(image != null) {
				// The clone shares this bitmap, which is registered in the active binder's library
				// under the clone's path and hash code.
				DocumentManager.getActiveBinder().getImageLib().putImage(obj.path, image.getWidth(), image.getHeight(), image, obj.hashCode());
			}
			return obj;
		}catch(CloneNotSupportedException e){
			//cannot arrive here
			return null;
		}
	}

}
