/*
 * Keeps a recent-files list in properties.yozo under the app's files directory and finds storage
 * roots for browsing. Each stored path is written as 16-bit chars, low byte first, and ends with
 * the char 10. WriteFilePath reads the list through getWriteFilePath, moves or removes one entry,
 * then rewrites the whole file. Storage roots come from SystemConfig's mounted folders, kept only
 * where StorageManager's volume paths match them, and fall back to the external storage directory.
 */
package com.syrotro.ui.launchui;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import emo.main.SystemConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class FileManagerUtility {

	/**
	 * 默认的存储目录候选路径
	 */
	private static String[] DEF_PATH1 = new String[]{"/mnt/sdcard","/flash","/mnt/flash","/udisk","/sdcard"};

	public  static String DEF_MOUNTED = "/mnt";
	
	/**
	 * 保存最近文件列表
	 * @param path 文件路径
	 * @param bAdd 是否写到最前面，false的时候为根据path删除最近文件。
	 * @return 删除时找到并移除了path返回true，其余情况返回false
	 */

	public static boolean WriteFilePath(Context context, String path, boolean bAdd) {
		
		// When adding, an empty or nonexistent path is rejected; any path starting with
		// USER_DOWNLOAD_PATH is never added or removed.
		if((bAdd == true && (path.length() == 0 || (new File(path)).exists() == false)) 
							|| path.indexOf(SystemConfig.USER_DOWNLOAD_PATH) == 0 )
			return false;
		
			 
		if(context.getFilesDir() == null)
			return false;
		
		if(path == null || path.length() == 0)
			return false;
		
		String str = context.getFilesDir().getAbsolutePath();
		File file = new File(str+"/properties.yozo");
		// The first add creates the file holding only this path and returns false.
		if(file.exists() == false && bAdd == true){
			try {
				RandomAccessFile f = new RandomAccessFile(file, "rw");
				try {
				for(int i = 0; i<path.length();i++){
					char p = path.charAt(i);
					f.writeByte(p);
					f.writeByte(p >>> 8);
				}
				f.writeByte('\n');
				f.writeByte(0);
				} finally {
				f.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		boolean bUpdate = false;
		try {
			// The list comes back already pruned of missing or excluded files, so the rewrite
			// below drops them from disk too.
			Vector<String> vt = getWriteFilePath(context);
			{
				for(int i=0; i<vt.size(); i++) {
					if(vt.get(i).equals(path)) {
						vt.remove(i);
						bUpdate = true;
					}
				}
			}
			
			if(bAdd == true) {
				// Index 0 is the most recent entry.
				vt.insertElementAt(path, 0);
			}
			// The file is deleted and recreated so that no bytes from longer old content are left
			// past the new end.
			file.delete();
			
			RandomAccessFile f = new RandomAccessFile(file, "rw");
			try {
			for( int k=0; k<vt.size(); k++){
				String strRec = vt.elementAt(k);
				for(int i = 0; i<strRec.length();i++){
					char p = strRec.charAt(i);
					f.writeByte(p);
					f.writeByte(p >>> 8);
				}
				// 加个换行符
				f.writeByte('\n');
				f.writeByte(0);
				
				// 只改变20个，
				if( k >= 20-1 )
					break;
			}
			} finally {
			f.close();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		// True only for a removal that found the path; adds always return false.
		return bUpdate && !bAdd;
	}

    public static void sortFiles(File[] files) {
         if (files != null && files.length != 0) {
             // Directories sort before files; two of the same kind compare by File.compareTo on
             // their paths.
             Arrays.sort(files, new Comparator<File>() {
                 public int compare(File f1, File f2) {
                     if (f1.isDirectory() && f2.isFile())
                         return -1;
                     else if (f1.isFile() && f2.isDirectory())
                         return 1;
                     else
                         return f1.compareTo(f2);
                 }
             });
         }
    }

	static class compratorByLastModify implements Comparator{
		public int compare(Object o1, Object o2) {

			File file1 = (File)o1;
			File file2 = (File)o2;

			// Newest first: a positive diff means file1 was modified later, so it sorts earlier.
			long diff = file1.lastModified() - file2.lastModified();
			if(diff > 0)
				return -1;
			else if(diff == 0)
				return 0;
			else
				return 1;

		}

		public boolean equals(Object obj) {
			return true;
		}

	}

	public static void sortDirs(File[] dirs) {	
		Arrays.sort(dirs);
	}

    public static File[] vectorToFileArray(Vector<String> vtfiles) {
		File[] files = new File[vtfiles.size()];
		for(int i=0; i<vtfiles.size(); i++) {
			files[i] = new File(vtfiles.get(i));
		}
		return files;
	}
	    	    
	public static Vector<String> getWriteFilePath(Context context){
		
		Vector<String> vt = new Vector<String>();
		
		try {
			if(context.getFilesDir() == null)
				return vt;
			String str = context.getFilesDir().getAbsolutePath();
			File file = new File(str+"/properties.yozo");

			RandomAccessFile f = new RandomAccessFile(file, "rw");
			try {
			StringBuffer sb = new StringBuffer();
			// The file is read as two-byte units; an odd trailing byte is ignored.
			long num = f.length()/2;

			for(int j=0;j<num;j++){
				short c = f.readByte();
				// The low byte is masked to 0..255 and the high byte is shifted into the upper 8
				// bits, so bytes 0x41, 0x00 give 'A'.
				c = (short) (c & 0xff);
				short p = f.readByte();
				p = (short) (p << 8);
			    c+=p;
			    // The unit 10 ends a record; chars after the last terminator are discarded.
			    if(c == '\n' || c == 10)
			    {
			    	// 表格样例等不应该显示出来。
			    	String u_path = sb.toString();
			    	File u_file = new File(u_path);
			    	// Skips files that no longer exist, the three named sample files, anything
			    	// under USER_NOTE_PATH and image-like extensions.
			    	if(u_file.exists() && !u_file.getName().equalsIgnoreCase("欢迎使用.doc") 
							&& !u_file.getName().equalsIgnoreCase("表格样例.xls")
								&& !u_file.getName().equalsIgnoreCase("一起做简报.ppt")
								&& !u_file.getAbsolutePath().startsWith(SystemConfig.USER_NOTE_PATH)
								&& !u_file.getName().toLowerCase().matches("^.*?\\.(bmp|emz|emf|wma|wmf|pict|dib|jpg|jpeg|gif|png)$"))
			    		vt.add(sb.toString());
			    		
			    	// A new buffer is started for the next record whether or not this one was
			    	// kept.
			    	sb = new StringBuffer();
			    	
			    }
			    else
			    	sb.append((char) c);
			}
			} finally {
			f.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return vt;
	}
	
	/**
	 * Keeps only mounted folders whose path exactly equals a volume path, then sorts them by path;
	 * with no volume paths the input is returned unchanged.
	 */
	private static File[] filtMount( Context context, File[] files ){
		// 屏蔽有些机型通过mount命令包含的无用目录.
		String[] storagepath = getVolumePaths( context );
		
		if(storagepath == null  ){
			return files;
		}
		
		ArrayList< File > list = new ArrayList<File>();
		
		for( File newfile : files ){
			for( String path : storagepath ){
				if( newfile.getPath().equals( path ) ){
					list.add( newfile );
					break;
				}
			}
		}
				
	
		files	= new File[list.size()];
		list.toArray( files );
		
		Arrays.sort( files );
			
		return files;
	}
	
	public static File[] getAllMountedFolder( Context context) throws IOException{
		// The writable folders that the mount command lists (SystemConfig reads them).
		File[] file = SystemConfig.getAllMountedFolder();
		
		if( file != null ){
			// 过滤,因为还有一些无用路径.
			file = filtMount( context, file );
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			String[] storagepath = getVolumePaths( context );
			if(storagepath != null ){
				ArrayList< File > list = new ArrayList<File>();
				for(String fileName : storagepath){
					File folder = new File(fileName);
	    			if(folder.exists() && folder.isDirectory() && folder.canRead() ){
	    				//判断读取有效性
	    				list.add( folder );
	    			}
				}
				
	    		if( !list.isEmpty() ){
	    			file = new File[ list.size() ];
	    			list.toArray(file);
	    		}
			}
		}
		
		// Falls back to the single external storage directory; if that is also null, the result
		// may still be null or empty.
		if( file == null || file.length == 0 ){
			File sroot = Environment.getExternalStorageDirectory();
			if(sroot != null){
			    file = new File[ 1 ];
			    file[0] = sroot;
			}
		}
		
		return file;
	}
	
	public static String getDefaultPath(Context context){
		File sroot = Environment.getExternalStorageDirectory();
		// Only when no external storage directory is known does it search mounted folders and then
		// DEF_PATH1 for a writable directory.
		if(sroot == null){
			File[] allSD = null;
			try{
				allSD = getAllMountedFolder(context);
			}catch( IOException e ){
				
			}
			if( allSD != null ){
				for( int i = 0; i < allSD.length; ++i ){
					File folder = allSD[ i ];
	    			if(folder != null && folder.exists() && folder.isDirectory() && folder.canWrite() ){
	    				return folder.getAbsolutePath();
	    			}
				}
			}
		    for(int i=0; i<DEF_PATH1.length; i++){
		    	File f = new File(DEF_PATH1[i]);
		    	if(f.exists() && f.isDirectory() && f.canWrite() == true)
	    			return DEF_PATH1[i];
		    }
		    // Returned without any check when nothing writable was found.
		    return "/sdcard";
		}else{
			return sroot.getAbsolutePath();
		}
	}
	
    private static String[] getVolumePaths( Context context ){
    	String[] path	= null;
		try{
			StorageManager manager = (StorageManager) context.getSystemService( Context.STORAGE_SERVICE );
			// getVolumePaths is called by reflection; any failure leaves path null, which callers
			// treat as "no volume list".
			Method method = StorageManager.class.getMethod("getVolumePaths");			
			path = (String[]) method.invoke( manager );
		}catch( Exception e ){
		}
		return path;
    }
}
