/*
 * Single process-wide store for the shared strings and side tables of attribute, error, formula
 * and number values met while reading a workbook. Shared strings arrive in chunks: one
 * concatenated string plus an array of offsets, with iSStrIndexList holding running counts so that
 * a global string index maps to a chunk and a slice of it. Chunks are held by SoftReference, and
 * each chunk is also written to a cache file by a background pool so a collected chunk can be read
 * back from disk. dispose clears the lists, stops the pool, deletes the cache files and drops the
 * singleton so the next getInstance builds a new one.
 */
package emo.fc.oox.xlsx;

import emo.sheet.AttrSet;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SSSharedLib {
	private static final String TAG = "SharedStrings";
	/**
	 * Used as a prefix; each chunk's cache file is this path followed by the chunk number.
	 */
	private final String iCachePath = BiffUtil.getCachePath();
	/**
	 * Built lazily by getInstance; dispose sets it back to null.
	 */
	private static SSSharedLib instance;
	/** 共享字符AttrSet */
	private AttrSet sstHash;
	/**
	 * These per-chunk lists are indexed by chunk number and filled together in addShareStringBuf.
	 */
	private ArrayList<SoftReference<String>> iSStrList;
	private ArrayList<short[]> iSStrPosList;
	/**
	 * Starts with 0, and entry k is the number of strings in all chunks before chunk k; for chunks
	 * of 3 and 5 strings it holds [0, 3, 8].
	 */
	private IntList iSStrIndexList;
	private ArrayList<short[]> iAttrList;
	private ArrayList<String> iErrorList;
	private ArrayList<String> iFormulaList;
	private ArrayList<Double> iDoubleList;
	private FileExecutePool iFilePool;

	private SSSharedLib() {

		iSStrList = new ArrayList<SoftReference<String>>();
		iSStrPosList = new ArrayList<short[]>();
		iSStrIndexList = new IntList();
		iSStrIndexList.add(0);
		iAttrList = new ArrayList<short[]>();
		iErrorList = new ArrayList<String>();
		iFormulaList = new ArrayList<String>();
		iDoubleList = new ArrayList<Double>();
		sstHash = new AttrSet();
		iFilePool = new FileExecutePool();
	}

	/**
	 * Deletes only plain files whose names have no dot, such as the numbered cache files, then
	 * tries to delete the directory, which fails if any other files remain.
	 */
	private static void disposeTempFile(File file, boolean disposeRootFile) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = files.length - 1; i >= 0; i--) {
				if (files[i].isFile() && files[i].getName().indexOf(".") < 0) {
					files[i].delete();
				}
			}
			file.delete();
		}
	}

	public static SSSharedLib getInstance() {
		if (instance == null) {
			instance = new SSSharedLib();
		}
		return instance;
	}

	/**
	 * The add methods return the position of the new value in their list, for later lookup by
	 * index.
	 */
	public int addAttrValue(short[] data) {
		iAttrList.add(data);
		return iAttrList.size() - 1;
	}

	public void addComplexString(Object str, int index) {
		sstHash.put(index, str);
	}

	public int addErrorValue(String data){
		iErrorList.add(data);
		return iErrorList.size()-1;
	}
	
	public int addFormulaValue(String data) {
		iFormulaList.add(data);
		return iFormulaList.size() - 1;
	}
	
	public int addNumberValue(double data){
		iDoubleList.add(data);
		return iDoubleList.size()-1;
	}
	
	/**
	 * iPosArray must hold iCount + 1 offsets: the start of each of the iCount strings plus the end
	 * of the last. The chunk number passed to the cache is the list size before the add, so the
	 * file name matches the chunk's list position.
	 */
	public void addShareStringBuf(String iSStr, short[] iPosArray, int iCount) {
		iFilePool.cacheString(iSStrList.size(),iSStr);
		iSStrList.add(new SoftReference<String>(iSStr));
		short[] iNewPosArray = new short[iCount + 1];
		System.arraycopy(iPosArray, 0, iNewPosArray, 0, iCount + 1);
		iSStrPosList.add(iNewPosArray);
		int index = iSStrIndexList.size();
		if (index > 0) {
			iCount += iSStrIndexList.get(index - 1);
		}
		iSStrIndexList.add(iCount);
	}

	public void dispose() {
		if (iSStrList != null) {
			iSStrList.clear();
			iSStrList = null;
		}
		if (iSStrPosList != null) {
			iSStrPosList.clear();
			iSStrPosList = null;
		}
		if (iFilePool != null) {
			iFilePool.dispose();
			iFilePool = null;
		}

		if (iAttrList != null) {
			iAttrList.clear();
			iAttrList  = null;
		}
		
		if (iErrorList != null) {
			iErrorList.clear();
			iErrorList = null;
		}
		
		if (iFormulaList != null) {
			iFormulaList.clear();
			iFormulaList = null;
		}
		
		if (iDoubleList != null) {
			iDoubleList.clear();
			iDoubleList = null;
		}
		
		// deleteCache
		File f = new File(iCachePath);
		disposeTempFile(f, false);
		instance = null;
	}

	public Object getComplexString(int index) {
		return sstHash.get(index);
	}

	/**
	 * Returns -1 for an index outside the list.
	 */
	public double getNumberValue(int index){
		if(index<0||index>=iDoubleList.size())
			return -1;
		else
			return iDoubleList.get(index);
	}
	
	/**
	 * Finds the first running count greater than index and takes the chunk before it; with counts
	 * [0, 3, 8] and index 4 this stops at i = 2, so the chunk is 1, the local position is 4 - 3 =
	 * 1, and the slice runs from iPosArray[1] to iPosArray[2]. If no count exceeds index, the
	 * chunk stays 0.
	 */
	public String getShareStringBuf(int index) {
		int count = 0;
		String iText = "";
		int iLen = iSStrIndexList.size() - 1;
		for (int i = 0; i <= iLen; i++) {
			int iLastIndex = iSStrIndexList.get(i);
			if (iLastIndex > index) {
				count = i - 1;
				break;
			}
		}

		SoftReference<String> sosf = iSStrList.get(count);
		String iStr = sosf.get();
		// When the soft reference was cleared, the chunk is read back from its cache file and
		// wrapped again at the same position.
		if(iStr==null){
			iStr = iFilePool.restoreString(count);
			iSStrList.remove(count);
			iSStrList.add(count, new SoftReference<String>(iStr));
		}
		short[] iPosArray = iSStrPosList.get(count);
		int iLastIndex = iSStrIndexList.get(count);
		try {
			int iStart, iEnd;
			iStart = index - iLastIndex;
			iEnd = iStart + 1;
			iStart = iPosArray[iStart];
			iEnd = iPosArray[iEnd];
			// Offsets are stored as shorts, so values above 32767 come out negative; masking with
			// 0xFFFF reads them as unsigned 0 to 65535.
			if (iStart < 0) {
				iStart &= 0xFFFF;
			}
			if (iEnd < 0) {
				iEnd &= 0xFFFF;
			}

			// Out-of-range positions, or a chunk that could not be restored, give an empty string
			// instead of an exception; any exception thrown above gives the same result.
			if (null == iStr || iPosArray == null
					|| (index - iLastIndex + 1) >= iPosArray.length || iStart < 0
					|| iStart > iStr.length()|| iEnd > iStr.length()
					|| iEnd<0) {
				iText = "";
			} else {
				iText = iStr.substring(iStart, iEnd);
			}

		} catch (Exception e) {
			iText = "";
		}

		return iText;
	}

	/**
	 * Writes chunks to cache files with between 2 and 4 threads and a queue of 2; when that is
	 * full, CallerRunsPolicy runs the write on the calling thread, so no write is dropped but the
	 * caller may block on disk.
	 */
	class FileExecutePool {

		public class CacheThread implements Runnable {
			String iStr;
			int iCacheIndex;

			public CacheThread(int iCacheIndex, String iStr) {
				this.iStr = iStr;
				this.iCacheIndex = iCacheIndex;
			}

			@Override
			public void run() {
				if (iStr != null) {
					try {
						FileWriter writer = new FileWriter(new File(iCachePath
								+ iCacheIndex));
						writer.write(iStr);
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				iStr = null;
			}

		}
		private ThreadPoolExecutor threadPool;
		/**
		 * iSstChars is a read buffer reused across restores; it starts at MAXCOUNT + 1024 chars
		 * and is replaced by a larger one when a file is longer.
		 */
		private final int MAXCOUNT = 32768;
		private char[] iSstChars;

		private FileExecutePool() {
			iSstChars = new char[MAXCOUNT+1024];
			ArrayBlockingQueue<Runnable> abqueue = new ArrayBlockingQueue<Runnable>(2);
			RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.CallerRunsPolicy();
			threadPool = new ThreadPoolExecutor(2, 4, 512, TimeUnit.MILLISECONDS, abqueue, rejectedExecutionHandler);
		
		}
		public void cacheString(int iCacheIndex,String iStr) {
			CacheThread thread = (new CacheThread(iCacheIndex,iStr));
			threadPool.execute(thread);
		}
		
		/**
		 * shutdownNow interrupts running writes and discards queued ones.
		 */
		public void dispose(){
			if (threadPool != null) {
				threadPool.shutdownNow();
				threadPool = null;
			}
			iSstChars = null;
		}
		
		/**
		 * Returns null when the cache file does not exist or reading it fails.
		 */
		public String restoreString(int iCacheIndex){
			
			File file = new File(iCachePath+iCacheIndex);
			if(file.exists()){
				try {					
					FileReader reader = new FileReader(file);
					if(file.length()>iSstChars.length){
						iSstChars = new char[(int) file.length()];
					}
					
					int len = reader.read(iSstChars);
					reader.close();
					return String.valueOf(iSstChars, 0, Math.max(len, 0));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

	}

	public void logInfo() {

	}
}
