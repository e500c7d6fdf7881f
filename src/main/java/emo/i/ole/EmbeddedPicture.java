/*
 * Keeps a picture whose data lives in a compressed file. It tracks two paths: docPath, which is
 * shared through FileCache, and emfPath, a working file that switches between compressed
 * (.ezf/.pzf) and inflated (.eof/.emf/.wmf) forms. getEofPath resolves docPath, then copies,
 * inflates or extracts the data into a local file, caches that file in emfPath and marks it
 * resolved. adjustBeforeSave deflates inflated data back to .ezf and hands it to FileCache,
 * clearing emfPath, and getBytes wraps writing the paths and flags between it and adjustAfterSave.
 * The flags field packs the compression bit (bit 0), a bit choosing .emf over .wmf when loading
 * (bit 1) and the linked bit (0x10).
 */
package emo.i.ole;

import emo.sheet.AuxSheet;
import emo.sheet.Disposable;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.storage.FileCache;
import emo.file.storage.DocumentHandler;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.ZlibFiles;
import emo.dialog.PathUtil;
import emo.image.Picture;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 嵌入式图片
 */
public class EmbeddedPicture extends Picture implements Disposable, Runnable {
	
	private transient int mode = -1;
	
	/**
	 * 压缩方式及链接模式的标志位
	 */
	private int flags;

	
	
	/**
	 * 记录压缩文件的路径
	 */
	private String docPath;

	/**
	 * Set by getEofPath once docPath has been resolved to a local file; with emfPath it decides
	 * whether getEofPath and adjustBeforeSave resolve again.
	 */
	transient private boolean resolved = false;
	private transient String cachePath;
	/**
	 * Read by adjustBeforeSave: when true and a sibling .eof file exists, that file is deflated
	 * instead of emfPath, and the flag is then cleared.
	 */
	private transient boolean converted;
	/**
	 * Remembers an external emfPath seen in adjustBeforeSave so adjustAfterSave can restore
	 * emfPath after it was cleared.
	 */
	private transient String savedPath;

	
	public EmbeddedPicture() {
		this(true);
	}

	
	/**
	 * @param embedded 是否是嵌入式
	 */
	public EmbeddedPicture(boolean embedded) {
		// A non-embedded picture gets a fresh temp name at once: emfPath keeps the .eof name and
		// the image path uses the same stem with .emf, e.g. tempDir + 123.eof and tempDir +
		// 123.emf.
		if(!embedded)
		{
			emfPath = createTempPath(1);
			setImagePath(emfPath.substring(0, emfPath.lastIndexOf(".")).concat(".emf"));
		}
	}
	
	/**
	 * Shared by all instances, filled lazily by createTempPath and reset by dispose.
	 */
	private transient static String tempDir;
	
	/**
	 * eof 路径
	 */
	private String emfPath; 
	
	/**
	 * Copies a byte range of a document into embFullname, where path is docPath, separator,
	 * offset, separator, size; e.g. doc, 100, 20 copies 20 bytes from offset 100. A non-empty
	 * target is reused, and a missing document leaves the target created but empty.
	 */
	private void copyEmbeddedData(String path, String embFullname) throws IOException {
		RandomAccessFile fis = null, 
						 in  = null;
		try {
			File file = new File(embFullname);
			if(file.exists() && file.length() > 0)
				return;
			
			in = new RandomAccessFile(file, "rw");
			path = path.trim();
			int p = path.indexOf(FileCache.SEPARATOR);
			if(p != -1) {
				String docPath = path.substring(0, p);
				if(new File(docPath).exists()) {
					int q = path.indexOf(FileCache.SEPARATOR, p + 1);
					// A malformed offset or size, or a missing second separator, throws here and
					// is rethrown as IOException.
					int offset = Integer.parseInt(path.substring(p + 1, q));
					int size = Integer.parseInt(path.substring(q + 1, path.length()));
					fis = new RandomAccessFile(docPath, "r");
					fis.seek(offset);
					byte[] buf = new byte[size];
					fis.read(buf);
					in.write(buf);
				}
			}
		} catch(Exception e) {
			// 拷贝出错时抛出异常，文件流在 finally 中关闭
			throw new IOException(e.toString());
		} finally {
			if(fis != null) {
				fis.close();
			}
			if(in != null) {
				in.close();
			}
 		}
	}
	
	public String getEmbeddedPath()
	{
		return getImagePath();
	}
	
	
	
	
	/**
	 * @param mode 压缩方式
	 */
	public void setCompressionMode(int mode) {
		// A mode of 64 counts as 1, and only the low bit is kept in bit 0 of flags, so 64 and 1
		// set it while 0 and 2 clear it.
		mode = mode ==64 ? 1 : mode;
		flags = (flags & (~(1)))+(mode & 1);
	}
	
	/**
	 * 载入 压缩文件
	 */
	public void loadImage(String path) {
		// Paths that are not existing .pzf files become the image source directly.
		if(!path.endsWith(".pzf") || !new File(path).exists()) {
			setSource(path, true);
			return;
		}
		// Bit 1 of flags picks the inflated sibling, e.g. a.pzf becomes a.emf when set and a.wmf
		// otherwise; an existing sibling is reused without inflating.
		String embFullname = (flags & 2) != 0? path.substring(0, path.length()-4).concat(".emf"):path.substring(0, path.length()-4).concat(".wmf");
		if(!new File(embFullname).exists())
			try {
				ZlibFiles.inflateFile(path, embFullname);
			} catch (IOException e) {
				// On inflate failure the image source is set to null.
				embFullname = null;
			}
		setSource(embFullname, true);
	}
	
	public void setSource(String source, boolean isFileServer) {
		setImagePath(source);
	}

	/**
	 * 设置是否为链接模式
	 */
	public void setLinked(boolean flag) {
        if (flag) {
            flags |= 0x10;
        } else {
            flags &= ~0x10;
        }
    }

	public void adjustAfterOpen(AuxSheet sheet, int width, int height) {
		// Cleared before the superclass runs so the data is resolved again from docPath; docPath
		// is then replaced by FileCache.importPath's result and unregistered for this sheet.
		emfPath = null;
		
		super.adjustAfterOpen(sheet, width, height);
		docPath = FileCache.importPath(docPath, emfPath);
		FileCache.unregister(docPath, sheet);
	}
	 
	public void adjustAfterSave(AuxSheet sheet, int width, int height) {
		// Restores the path cleared by adjustBeforeSave when it lay outside the cache or was an
		// .ezf file.
		if(savedPath != null && (FileCache.isExternalPath(docPath, savedPath) || savedPath.endsWith(".ezf"))) {
			emfPath = savedPath;
		}
	}
	
	public void adjustBeforeSave(AuxSheet sheet, int width, int height) {
		super.adjustBeforeSave(sheet, width, height);
		// IOExceptions here are swallowed, leaving docPath and emfPath as they were when the
		// failure occurred.
		try {
			// Pictures that have not been resolved and hold no path skip the file branch; docPath
			// is just re-registered from its resolved location.
			if(resolved || savedPath != null || emfPath != null) {
				emfPath = ensurePath();
				if(FileCache.isExternalPath(docPath, emfPath)) savedPath = emfPath;
				if(emfPath != null) {
					File fi = new File(emfPath);
					if(fi == null || ! fi.exists()) {
						docPath = FileCache.resolveOrCopy(docPath, emfPath, false, sheet);
						emfPath = null;
						return;
					}
					// Inflated .eof data is deflated first, e.g. x.eof goes through deflateToEzf
					// and the returned path is registered as docPath.
					if(emfPath.endsWith(".eof")) {
						if(fi.exists() ) {
							String dpath = ZlibFiles.deflateToEzf(emfPath);
							docPath = FileCache.resolveOrCopy(docPath, dpath, false, sheet);
							emfPath = null;
						}
					} else {
						// For other extensions, a sibling with the same stem, e.g. x.eof next to
						// x.emf, is deflated instead when converted is set.
						String path1 = emfPath.substring(0,emfPath.length()-4).concat(".eof");
						if(new File(path1).exists() && converted ) {
							String dpath = ZlibFiles.deflateToEzf(path1);
							docPath = FileCache.resolveOrCopy(docPath, dpath, false, sheet);
							emfPath = null;
							converted = false;
						} else {
							docPath = FileCache.resolveOrCopy(docPath, emfPath, false, sheet);
							emfPath = null;
						}
					}
					
				}
			} else {
				 docPath = FileCache.resolveOrCopy(docPath, FileCache.resolve(docPath, emfPath), false, sheet);
			}
		} catch (IOException e) {
		}
	}
	
	/**
	 * 获取eof文件 ，当不在正常加载时为null
	 */
	public String getEofPath() {
		// Returns a local path to inflated data and stores it in emfPath so later calls take
		// cheaper branches. An external .ezf is inflated next to itself, and an inflated .eof that
		// already sits beside it is reused. A cached .ezf is read as a byte-range reference for
		// copyEmbeddedData.
		String path=null;
		
		String fullname = null;
		
		boolean flag = false, create = false;
		
		// On this first resolution the resolved file is copied to a new .ezf temp file; resolved
		// becomes true even if the copy fails, leaving emfPath at the resolved location.
		if(!resolved || emfPath == null) {
			if (docPath != null) {
				emfPath = FileCache.resolve(docPath, emfPath);
				File fi = new File(emfPath);
				if (fi != null) {
					if (fi.exists()) {
						String name = BiffUtil.createTempFile(".ezf");
						if(DocumentHandler.copyFile(fi, new File(name), 0, fi.length())) {
							emfPath = name;
						}
					}
				}
				resolved = true;
			}
		}
		
		if(!FileCache.isKnown(docPath, emfPath)) {
			if(emfPath != null && emfPath.endsWith(".ezf")) {
				if(FileCache.isExternalPath(docPath, emfPath)) {
					create = true;
					fullname = emfPath;
					path = emfPath.substring(0,emfPath.lastIndexOf(".")).concat(".eof");
				} else {
					path = createTempPath(1);
					// Dropping the extension turns the cached path into the doc/offset/size
					// reference that copyEmbeddedData parses.
					fullname = emfPath.substring(0, emfPath.lastIndexOf('.'));
					flag = true;
					create = true;
				}
			}
		} else {
			if(FileCache.isExternalPath(docPath, emfPath)) {
				if(emfPath != null && emfPath.endsWith(".ezf")) {
					String suf = ".eof";
					String f = emfPath.substring(0,emfPath.length()-4).concat(suf);
					if( new File(f).exists() ) {
						emfPath = f;
						path = null;
					} else {
						create = true;
						fullname = emfPath;
						path =  f;
					}
				}
			} else {
				
				if(docPath.endsWith(".ezf")) {
					// The target is the temp dir plus docPath's stem, e.g. docPath p.ezf gives
					// tempDir + p.eof.
					path = FileCache.getTempDir() + docPath.substring(0, docPath.lastIndexOf('.')) + ".eof";
					create = true;
					fullname = emfPath;
				}
			}
		}
		if(create) {
			try {
				// flag selects byte-range extraction; otherwise the file is inflated, and emfPath
				// changes only if inflateFile reports success.
				if(flag && fullname != null && path != null) {
					copyEmbeddedData(fullname, path);
					emfPath = path;
					resolved = true;
				} else {
					if(fullname != null && path != null) {
						if(ZlibFiles.inflateFile(fullname, path)) {
							emfPath = path;
							resolved = true;
						}
					}
				}
			} catch (IOException e) {
			}	
		}
		return emfPath;
	}
	
	protected String createTempPath(int overrided) {
		// overrided 1 yields an .eof name and any other value an .emf name, both under a Temp/ole/
		// directory created on demand.
		if(tempDir == null)
			tempDir = PathUtil.getPath(6).concat("/Temp/ole/");
		File dir = new File(tempDir);
		if(!dir.exists() || !dir.isDirectory())
			dir.mkdirs();
		String name = "";
		try {
			long currentTime = nextTempTime();
			name = String.valueOf(currentTime);
			String wmfFname = name.concat(".eof"), emfFname = name.concat(".emf");
			wmfFname = overrided == 1 ? wmfFname : emfFname;
			wmfFname = tempDir.concat(wmfFname);
			name = wmfFname;
		} catch(Exception ex) {
		}
		return name;
	}
	
	private static long lastTempTime;

	/**
	 * Synchronized and strictly increasing, so two calls in the same millisecond return t and t+1
	 * and createTempPath names do not collide.
	 */
	private static synchronized long nextTempTime() {
		long t = System.currentTimeMillis();
		if(t <= lastTempTime)
			t = lastTempTime + 1;
		lastTempTime = t;
		return t;
	}

	public void setEmfPath(String emfPath) {
		this.emfPath = emfPath;
	}
	
	/**
	 * 保证一定有压缩文件的路径 eof
	 * 如果路径为空 由文档路径重新解析
	 */
	public String ensurePath() {
		// Resolves from docPath only when emfPath is empty.
		if(emfPath == null) emfPath = FileCache.resolve(docPath, emfPath);
	    
		return emfPath;
	}

	/**
	 * 重写此方法，提供文件复制
	 */
	public Object clone() {
		// The clone gets its own file copies: the inflated data is copied to a new temp name with
		// the same extension and becomes its emfPath, and the image file is copied and loaded
		// through loadImage. Calling getEofPath here may resolve and inflate data on this object
		// too.
		EmbeddedPicture object = (EmbeddedPicture) super.clone();
		
		String filePath = null;
		String path1 = null;
		File file = null;
		String extName = null;
		
		filePath = this.getEofPath();
		if(filePath != null) {
			file = new File(filePath);
			if(file.exists()) {
				extName = filePath.substring(filePath.lastIndexOf("."),filePath.length());
				path1 = createTempPath(1);
				path1 = path1.substring(0,path1.lastIndexOf("."))
						.concat(extName);
				if(copyFile(file, path1))
					object.setEmfPath(path1);
				else
					object.setEmfPath(null);
			}
		}

		filePath = this.getEmbeddedPath();
		if(filePath != null) {
			file = new File(this.getEmbeddedPath());
			if (file.exists()) {
				extName = this.getEmbeddedPath().substring(this
						.getEmbeddedPath().lastIndexOf("."),
						this.getEmbeddedPath().length());
				path1 = createTempPath(0);
				path1 = path1.substring(0, path1.lastIndexOf("."))
						.concat(extName);
				if (copyFile(file, path1))
					object.loadImage(path1);
			}
		}
		return object;
	}
	
	
	/**
	 * 复制指定文件到指定目标
	 */
	private static boolean copyFile(File file,String newFname) {
		File f = new File(newFname);
		return DocumentHandler.copyFile(file, f, 0, -1L);
	}
	
	public int getMode2() {
		// Reads the compression bit written by setCompressionMode.
		return flags & 1;
	}

	public void dispose() {
		super.dispose();
		emfPath = null;
		cachePath = null;
		// Clears the directory shared by all instances; the next createTempPath recomputes it.
		tempDir = null;
	}

	/**
	 * 判断是否是链接模式
	 * @return 链接模式 返回true
	 */
	public boolean isLinked() {
        return (flags & 0x10) != 0;
    }

	public String getCachedPath() {
		return null;
	}

	public boolean isConverted() {
		return converted;
	}

	/**
	 * 获取OLE 控件的字节
	 */
	public byte[] getBytes(AuxSheet sheet, int format) {
		// Runs the full save cycle itself: adjustBeforeSave registers the data, and
		// adjustAfterSave restores emfPath at the end.
		adjustBeforeSave(sheet, -1,-1);
		ByteBuilder bb = new ByteBuilder();

		byte[] datas =super.getBytes(sheet,  format);
		if(datas!=null)	bb.appendAll(datas);
		datas =Bytes.stringToBytes(getEmbeddedPath());
		if(datas !=null) bb.appendAll(datas);
		
		// When adjustBeforeSave has cleared emfPath, this call resolves the data again from
		// docPath.
		datas = Bytes.stringToBytes(getEofPath());//转化字节数组保存路径
		if(datas!=null)	bb.appendAll(datas);
		
		// Reserves four bytes and writes flags into them, so flags follows the two path strings.
		bb.advance(4);
		Bytes.putInt(bb.data, bb.size - 4, flags);// 保存包括ole对象压缩类型在内的相关信息
		
		if(idPath != null)	bb.appendAll(Bytes.stringToBytes(idPath));
		if(docPath != null)	bb.appendAll(Bytes.stringToBytes(docPath));				
		adjustAfterSave(sheet,-1,-1);
		return bb.toByteArray();
	}

	public void run() {
	}

	public int getContentType() {
		return 17;
	}

	public int getDoorsObjectType() {
		return 1708032;
	}

	public boolean hasContent() {
		return true;
	}

	/** The embedded document's path (docPath, the one registered with FileCache). */
	public String getPath() {
		return docPath;
	}
}
