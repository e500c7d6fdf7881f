/*
 * Streams an HTTPS URL into a local file, resuming interrupted downloads through an AppRule record
 * kept in a shared map keyed by URL. download first ensures the file exists. If a record is
 * present, canResume checks it against the Last-Modified header, the Accept-Ranges header and the
 * file's length. A resumable download reopens the connection with a Range header; otherwise the
 * file is recreated empty and the record dropped. transfer writes 512-byte reads into the file and
 * sends throttled progress messages to a handler. It saves a record when a read fails, the stream
 * ends short or the download is cancelled, and removes the record on success. postBytes separately
 * sends a JSON POST and logs the reply.
 */
package unnamed;

import unnamed.AppContextHolder.AppRule;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class FileDownloader {

	private String url;
	/**
	 * Looked up once in the constructor; later decisions use this snapshot even after the shared
	 * map entry is removed.
	 */
	private AppRule appRule;
	private boolean cancelled;
	private Context context;
	/**
	 * Bytes in the file so far, including any resumed prefix; saveRecord stores it as the next
	 * resume offset.
	 */
	private long downloadedLength;
	/**
	 * Response length plus resumed offset; it goes negative-based when the server sends no length,
	 * since getContentLength then returns -1.
	 */
	private long totalLength;
	/**
	 * Stays null unless a response carried Last-Modified; saved into the record so canResume can
	 * later compare it.
	 */
	private String lastModified;
	
	/**
	 * Optional; when null, no progress messages are sent.
	 */
	private Handler progressHandler;
	private Bundle progressBundle;
	
	public FileDownloader(Context context,String url){
		this.context=context;
		this.url=url;
		appRule=AppContextHolder.getInstalledAppRuleMap().get(url);
	}
	
	
	public boolean download(File file){
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				Logger8.error("FileDownloader", "exception:" + e);
				return false;
			}
		}
		URL url;
		HttpsURLConnection conn=null;
		boolean resume=true;
		try {
			url = new URL(this.url);
			// The cast means only https URLs work; an http URL throws ClassCastException, which
			// the outer catch turns into false.
			conn=(HttpsURLConnection)url.openConnection();
			configureConnection(conn);
			if(appRule==null){
				resume=false;
				Logger8.info("FileDownloader", "第一次下载文件，开始下载");
			}else{
				Logger8.info("FileDownloader", "存在下载记录，尝试使用断点续传");
				try {
					// canResume reads headers from this first connection, which has already sent a
					// plain request without a range.
					if(!canResume(conn,file)){
						resume=false;
						Logger8.info("FileDownloader", "该文件不支持断点续传，重新下载！");
						// 删除原来的文件，重新下载
						file.delete();
						file.createNewFile();
						AppContextHolder.getInstalledAppRuleMap().remove(this.url);
					}else{
						Logger8.info("FileDownloader", "该文件支持断点续传，继续下载！");
						// A new connection is needed because request properties cannot be set once
						// headers have been read from the old one.
						conn.disconnect();
						conn=(HttpsURLConnection)url.openConnection();
						configureConnection(conn);
						// Example: a record with 40960 bytes sends the header "bytes=40960-".
						conn.setRequestProperty("Range", "bytes=" + appRule.downloadedLength + "-");
					}
				} catch (IOException e) {
					Logger8.error("FileDownloader", "exception:" + e);
					return false;
				}
				
			}
			
			if(conn==null){
				return false;
			}else{
				String lmString=conn.getHeaderField("Last-Modified");
				if(lmString!=null){
					lastModified=lmString;
				}
				int responseCode=conn.getResponseCode();
				Logger8.debug("FileDownloader", "1.4#responseCode:"+responseCode);
				// Only 200 and 206 proceed to transfer; any other status, including redirects that
				// were not followed, returns false.
				if(responseCode==HttpURLConnection.HTTP_OK||responseCode==HttpURLConnection.HTTP_PARTIAL){
					return transfer(conn,file,resume);
				}else{
					return false;
				}
			}
			
		} catch (Exception e) {
			Logger8.error("FileDownloader", "exception:" + e);
			return false;
		}finally{
			// Disconnects on every path, including after transfer returns.
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	public boolean downloadCopy(File file)
	{
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				Logger8.error("FileDownloader", "exception:" + e);
				return false;
			}
		}
		URL url;
		HttpsURLConnection conn=null;
		boolean resume=true;
		try {
			url = new URL(this.url);
			conn=(HttpsURLConnection)url.openConnection();
			configureConnection(conn);
			if(appRule==null){
				resume=false;
				Logger8.info("FileDownloader", "第一次下载文件，开始下载");
			}else{
				Logger8.info("FileDownloader", "存在下载记录，尝试使用断点续传");
				try {
					if(!canResume(conn,file)){
						resume=false;
						Logger8.info("FileDownloader", "该文件不支持断点续传，重新下载！");
						// 删除原来的文件，重新下载
						file.delete();
						file.createNewFile();
						AppContextHolder.getInstalledAppRuleMap().remove(this.url);
					}else{
						Logger8.info("FileDownloader", "该文件支持断点续传，继续下载！");
						conn.disconnect();
						conn=(HttpsURLConnection)url.openConnection();
						configureConnection(conn);
						conn.setRequestProperty("Range", "bytes=" + appRule.downloadedLength + "-");
					}
				} catch (IOException e) {
					Logger8.error("FileDownloader", "exception:" + e);
					return false;
				}
				
			}
			
			if(conn==null){
				return false;
			}else{
				String lmString=conn.getHeaderField("Last-Modified");
				if(lmString!=null){
					lastModified=lmString;
				}
				int responseCode=conn.getResponseCode();
				Logger8.debug("FileDownloader", "1.4#responseCode:"+responseCode);
				if(responseCode==HttpURLConnection.HTTP_OK||responseCode==HttpURLConnection.HTTP_PARTIAL){
					return transfer(conn,file,resume);
				}else{
					return false;
				}
			}
			
		} catch (Exception e) {
			Logger8.error("FileDownloader", "exception:" + e);
			return false;
		}finally{
			if(conn!=null){
				conn.disconnect();
			}
		}
	}
	
	private boolean transfer(HttpsURLConnection conn, File file, boolean resume) throws IOException {

		if(cancelled){
			return false;
		}
		RandomAccessFile raf=null;
		InputStream in=null;
		try {
		
		raf=new RandomAccessFile(file, "rw");
		in=conn.getInputStream();
		// Content length is -1 when the server does not send one.
		totalLength=conn.getContentLength();
		Logger8.debug("FileDownloader", "responseLen#"+totalLength);
		if(resume&&appRule!=null){
			Logger8.info("FileDownloader", "断点续传位置："+appRule.downloadedLength);
			// Example: record offset 40960 and response length 59040 give a totalLength of 100000.
			raf.seek(appRule.downloadedLength);// 定位到未下载完的位置，继续下载
			 downloadedLength=appRule.downloadedLength;
			// 累加已下位置
			totalLength+=downloadedLength;
		}else{
			// A fresh download truncates the file so no stale bytes remain past the new data.
			raf.setLength(0);
			raf.seek(0);
		}
		byte[] buffer=new byte[512];
		int length=0;
		
		if(progressBundle==null){
			 progressBundle=new Bundle();
		}
		while(true){
			try {
				length = in.read(buffer, 0, buffer.length);
			} catch (Exception e) {
				
				// A read error keeps progress so far in a record before failing.
				saveRecord();
				in.close();
				raf.close();
				return false;
			}
			
			if(length==-1){
				in.close();
				raf.close();
				// With a known length, a short stream means interruption: for a total of 100000,
				// ending at 80000 fails. With length -1, end of stream always counts as success.
				if(conn.getContentLength()>=0&&downloadedLength!=totalLength){// 中间断开
					Logger8.info("FileDownloader", "文件下载中断");
					if (appRule != null) {// 曾经有下载记录
						// A record existed but resume was refused, so the outdated record is
						// removed rather than refreshed.
						if (!resume) {
							Logger8.info("FileDownloader", "站点不支持断点续传，移除缓存项");
							// 原先不支持断点续传，移除缓存
							AppContextHolder.getInstalledAppRuleMap().remove(url);
						} else {
							saveRecord();
						}
					}else{
						// 原先没有下载记录，中间断开则记录下载记录
						saveRecord();
					}
					return false;
				}else{
					Logger8.info("FileDownloader", "文件下载成功，移除缓存项");
					AppContextHolder.getInstalledAppRuleMap().remove(url);
					return true;
				}
			}
			
			// Checked after each read and before writing, so the last chunk read is discarded and
			// not counted.
			if(cancelled){// 判断用户是否取消
				Logger8.info("FileDownloader", "用户取消下载");
				saveRecord();
				in.close();
				raf.close();
				return false;
			}
			
			raf.write(buffer, 0, length);
			downloadedLength+=length;
			
			boolean needShow=false;
			if(NetworkUtil3.isWifiConnected(context)){
				// Both branches apply the same test. A message goes out when the count falls
				// within 512 bytes past a multiple of 30720, roughly once per 30 KB; for example,
				// counts from 30720 to 31231 qualify.
				if(downloadedLength%(30*1024)<512){
					needShow=true;
				}else{
					needShow=false;
				}
			}else{
				if(downloadedLength%(30*1024)<512){
					needShow=true;
				}else{
					needShow=false;
				}
			}
			
			if(needShow&&progressHandler!=null){
				// The same Bundle instance is reused for every message, holding keys total and
				// curLen.
				Message msg=progressHandler.obtainMessage();
				msg.what=0x000;
				progressBundle.putLong("total", totalLength);
				progressBundle.putLong("curLen", downloadedLength);
				msg.setData(progressBundle);
				progressHandler.sendMessage(msg);
			}
			
		}
		} finally {
			// Streams may already be closed on the early-return paths; this closes them again.
			if(in!=null){
				in.close();
			}
			if(raf!=null){
				raf.close();
			}
		}
	}
	
	// 是否支持断点下载
	private boolean canResume(HttpURLConnection conn, File file) {
		// Resume needs all three conditions: the same Last-Modified as the record, Accept-Ranges
		// of bytes, and a local length equal to the recorded offset.
		String lastModifiedString = conn.getHeaderField("Last-Modified");
		if (lastModifiedString != null) {
			if (appRule != null && lastModifiedString.equals(appRule.lastModified)) {
				String acceptRanges = conn.getHeaderField("Accept-Ranges");
				if (acceptRanges != null && acceptRanges.equals("bytes")) {
					// This guards against a file altered or truncated since the record was saved.
					if (appRule.downloadedLength == file.length()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private static void configureConnection(HttpURLConnection conn) throws IOException {
		if (conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
		}
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Connection", "keep-alive");
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(NetConfig.connectTimeout);
		conn.setReadTimeout(60000);
		conn.setRequestProperty("User-agent", "Mozilla/4.0");
		// Identity encoding keeps byte counts and Range offsets in terms of the raw file rather
		// than a compressed body.
		conn.setRequestProperty("Accept-Encoding", "identity");
	}
	
	// 记录断点位置
	private void saveRecord() {
		// Nothing is recorded when no bytes arrived; otherwise any earlier record for the URL is
		// replaced.
		if (downloadedLength != 0) {// 下载断开后记录断点数据，以便下次接着下载
			AppRule rule=new AppRule();
			rule.downloadedLength=downloadedLength;
			rule.totalLength=totalLength;
			rule.lastModified=lastModified;
			AppContextHolder.getInstalledAppRuleMap().put(url, rule);
		}
	}
	
	
	/**
	 * 向服务器发送数据
	 * @param strPath 请求地址
	 * @param byteData 发送的数据
	 */
	public static void postBytes(String strPath, byte[] byteData) {
		// Every failure is only logged; the caller gets no signal of success or failure.
		try {
			URL url = new URL(strPath);

			// 打开连接
			HttpURLConnection con = null;
			String protocol = url.getProtocol();
			if (protocol.equals("https")) {
				con = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) con).setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
			} else {
				con = (HttpURLConnection) url.openConnection();
			}

			con.setDoInput(true);
			con.setDoOutput(true);
			con.setConnectTimeout(NetConfig.connectTimeout);
			con.setReadTimeout(60000);
			con.setUseCaches(false);

			con.setRequestMethod("POST");
			con.setRequestProperty("connection", "Keep-Alive");
			con.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

			OutputStream out = con.getOutputStream();
			out.write(byteData);
			out.flush();
			out.close();
			// Reading the response makes the request complete before the method returns.
			readUploadResponse(con);
		} catch (Exception e) {
	 		Logger8.info("FileDownloader", "httpConnect: " + e.toString());
		}
	}
	
	/**
	 * 读取返回结果
	 * @param con 连接
	 * @return 返回内容
	 */
	private static String readUploadResponse(HttpURLConnection con) {
		// Lines are joined without separators; on an error, whatever was read so far, possibly
		// empty, is returned.
		StringBuilder responseStr = new StringBuilder();
		try {
			InputStream inputStream = con.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String str = "";
			while ((str = reader.readLine()) != null) {
				responseStr.append(str);
			}
			Logger8.info("FileDownloader", "------上传结果----------"
					+ responseStr.toString());

		} catch (Exception e) {
			Logger8.error("FileDownloader", "get upload result error:"
							+ e.toString());
		}
		return responseStr.toString();
	}
}
