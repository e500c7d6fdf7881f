/*
 * Downloads apps and images on the IntentService worker thread and reports status and progress to
 * one optional listener. The action code selects the work: 1 starts a download, records the app
 * and reports status 3; 2 cancels; 3 pauses; 9 resyncs apps whose downloads failed. Each download
 * gets its own DownloadCallback: a finished app package goes to an install task, while other file
 * types announce a background change by broadcast. A failure puts the app in a shared retry set
 * and posts a ReDownloadTask ten seconds later, and action 9 and that task compete to take the
 * entry.
 */
package com.obvivex.emmsdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.obvivex.download.exception.DownloadException;
import com.obvivex.emmsdk.base.model.AppInfoModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppContextHolder;
import unnamed.AppInstallTask;
import unnamed.AppInfoStore;
import unnamed.AppUtil;
import unnamed.DaoProvider;
import unnamed.DownloadManager2;
import unnamed.DownloadObserver;
import unnamed.DownloadRequest2;
import unnamed.FileCopyUtils;
import unnamed.Logger8;
import unnamed.NetworkUtil3;
import unnamed.PushPolicyUtil;
import unnamed.ResourceIds13;
import unnamed.ToastUtil3;

/**
 * APP下载服务. 处理APP的下载
 */
public class AppDownloadService extends IntentService {
	
	/**
	 * TAG
	 */
	private static final String TAG = AppDownloadService.class.getSimpleName();
	
	/**
	 * 下载器
	 */
	private DownloadManager2 downloader;
	/**
	 * APP下载目录
	 */
	private File downloadDir;
	/**
	 * APP下载状态事件监听
	 */
	private AppDownloadListener listener;
	/**
	 * Created in onCreate, which runs on the main thread, so retry tasks posted here run on the
	 * main thread rather than the worker.
	 */
	private Handler handler;
	/**
	 * A synchronized set because retry tasks on the main thread and action 9 on the worker both
	 * take entries from it.
	 */
	private Set<AppInfo> reDownloadSet;
	/**
	 * One progress value for the whole service, used only to avoid logging the same percentage
	 * twice; reset to 0 on completion or cancel.
	 */
	private int lastProgress;

	/**
	 * 构造方法
	 */
	public AppDownloadService() {
		super("AppDownloadService");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		Context context = this;
		// Every action, including cancel and pause, is dropped with a toast when there is no
		// network.
		if (!NetworkUtil3.isNetworkAvailable(context)) {
			ToastUtil3.showToastSafely(AppDownloadService.this,context.getString(ResourceIds13.StringRes2.obvivex_web_tip_error));
			return;
		}
		if (intent != null && intent.getExtras() != null) {
			int action = intent.getExtras().getInt("action");
			Logger8.debug(TAG, "============onStartCommand============action:" + action);
			switch (action) {
				case 1:
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						AppInfo appInfo = (AppInfo) bundle.getSerializable("appInfo");
						if (appInfo != null) {
							String packageName = appInfo.packageName;
							Logger8.debug(TAG, "============doStartFileDownload============packageName:" + packageName);
							startDownload(appInfo);
							// The same "" + appId string is the download key, the stored id parsed
							// in recordAppInfo, and the id sent with the status.
							recordAppInfo(getApplicationContext(), "" + appInfo.appId, packageName);
							AppUtil.sendAppStatusSync(getApplicationContext(), "" + appInfo.appId, 3);
						}
					}
					break;
				case 2:
					bundle = intent.getExtras();
					if (bundle != null) {
						String id = bundle.getString("id");
						if (downloader != null) {
							downloader.cancel(id);
						}
						if (listener != null) {
							listener.onStatusChanged(107, id);
						}
					}
					break;
				case 3:
					bundle = intent.getExtras();
					if (bundle != null) {
						String id = bundle.getString("id");
						if (downloader != null) {
							downloader.pause(id);
						}
						if (listener != null) {
							listener.onStatusChanged(106, id);
						}
					}
					break;
				case 9:
					Logger8.debug(TAG, "=====startReDownloadFailedTask=====mReDownloadSet size:" + (reDownloadSet == null ? 0 : reDownloadSet.size()));
					// Nothing to resync when no download has failed or every failure was already
					// taken by a retry.
					if(null == reDownloadSet || reDownloadSet.size() == 0){
						return;
					}
					AppInfo mAppInfos[];
					// Copying and clearing under the set's own lock gives a snapshot no retry task
					// can also take, because a ReDownloadTask restarts an app only if it removes
					// it from this set.
					synchronized (reDownloadSet) {
						mAppInfos = reDownloadSet.toArray(new AppInfo[0]);
						reDownloadSet.clear();
					}
					PushPolicyUtil.syncAppInstallState(this, mAppInfos);
					Logger8.debug(TAG, "======startReDownloadFailedTask finished  mReDownloadSet clear=======");
					break;
				default:
					Logger8.error(TAG, "未知状态：" + action);
					break;
				}
		}
		
	}
	
	/**
	 * 设置APP下载状态事件监听.
	 * @param appDownloadListener 监听Listener
	 */
	public final void setOnAppDownloadListener(AppDownloadListener appDownloadListener) {
		Logger8.debug(TAG, "setOnAppDownloadListener -->" + appDownloadListener);
		this.listener = appDownloadListener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getDir creates the private directory if needed; fileType 1 downloads are written here,
		// other types go to the path given in AppInfo.
		downloadDir = getDir("download", Context.MODE_PRIVATE);
		downloader = DownloadManager2.getInstance();
		reDownloadSet = Collections.synchronizedSet(new HashSet<AppInfo>());
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 开始下载
	 * @param appInfo 下载APP信息
	 */
	private void startDownload(AppInfo appInfo) {
		Logger8.debug(TAG, "startDownload fileName：" + appInfo.fileName + "   url:" + appInfo.url + "     fileHash : " + appInfo.fileHash);
		// The download is keyed by the app id, so cancel and pause with the same id string reach
		// it.
		DownloadRequest2 downloadRequest = new DownloadRequest2.DownloadRequestBuilder()
			.setDestinationDir(appInfo.fileType == 1 ? downloadDir : new File(appInfo.filePath))
			.setFileName(appInfo.fileName)
			.setUrl(appInfo.url)
			.build();
		downloader.download(downloadRequest, "" + appInfo.appId, new DownloadCallback(appInfo));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloader != null) {
			// Stopping the service cancels every download and drops pending retry tasks, so no
			// retry runs after destroy.
			downloader.cancelAll();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * 本地Binder
	 */
	public final class LocalBinder extends Binder {
		
		/**
		 * 获取Service接口
		 * @return Service接口
		 */
		public final AppDownloadService getService() {
			return AppDownloadService.this;
		}
	}
	
	/**
	 * App下载状态事件监听.
	 */
	public interface AppDownloadListener {
		
		/**
		 * 通知下载状态变更
		 * @param state 下载状态
		 * @param id  APP ID
		 */
		void onStatusChanged(int state, String id);
		
		/**
		 * 通知下载进度变更
		 * @param progress 进度信息
		 * @param id  APP ID
		 */
		void onProgress(int progress, String id);
	}

	/**
	 * 下载回调类
	 */
	final class DownloadCallback implements DownloadObserver {
		private AppInfo appInfo;//app信息
		private File tempFile;
		private final File targetFile;
	
		/**
		 * 构造方法 
		 * @param appInfo 下载app信息
		 */
		DownloadCallback(AppInfo appInfo) {
			this.appInfo = appInfo;
			// tempFile uses the AppInfo path, while targetFile sits in the private download
			// directory where fileType 1 downloads land; the install task receives both.
			tempFile = new File(appInfo.filePath, appInfo.fileName);
			targetFile = new File(downloadDir, appInfo.fileName);
		}
		
		/**
		 * 下载开始
		 */
		@Override
		public final void onStarted() {
			Logger8.debug(TAG, "DownloadCallback onStarted");
			if(listener != null){
				listener.onStatusChanged(101, appInfo.appId + "");
			}
		}
        
        /**
         * 下载中
         * @param progress 下载进程
         */
        @Override
		public final void onProgress(int progress) {
			if(listener != null){
				listener.onProgress(progress, appInfo.appId + "");
			}
			// Logs only multiples of 10 that differ from the last reported value, so the sequence
			// 19, 20, 20 logs 20 once.
			if (progress % 10 == 0 && progress != lastProgress) {
				Logger8.debug(TAG, "====onProgress====: " + progress);
			}
			lastProgress = progress;
		}
    
		/**
         * 下载完成
         */
        @Override
		public final void onCompleted() {
        	Logger8.debug(TAG, "DownloadCallback onCompleted type=" + (appInfo == null ? "null":appInfo.fileType));
        	if (appInfo != null) {
        		if (appInfo.fileType == 1) {
        			if("com.obvivex.emmshell".equals(appInfo.packageName)){
        				//emm shell 需要将安装包拷贝到data目录下
        				Logger8.debug(TAG,"copy emm shell to data dir:"+targetFile.getName());
        				FileCopyUtils.copyToDataDir(targetFile);
        			}
        			
        			// The app is put in the installed-app map before its install task starts. The
        			// task runs on the shared thread pool, so several installs can proceed at
        			// once.
        			AppContextHolder.getInstalledAppMap().put(appInfo.packageName, appInfo);
					AppInstallTask installTask = new AppInstallTask(AppDownloadService.this, tempFile, targetFile, appInfo.fileHash,  appInfo, listener);
        			installTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        		} else if (appInfo.fileType == 2) {
        			//背景图下载完成，发广播通知
        			Logger8.debug(TAG, "DownloadCallback onCompleted sendBroadcast ACTION_BG_CHANGED");
        			sendBroadcast(new Intent("com.nq.safelauncher.bgchanged"));
        		} else if (appInfo.fileType == 3) {
		            Logger8.debug(TAG, "DownloadCallback onCompleted sendBroadcast ACTION_CUSTOM_DESKTOP_BG_CHANGED");
		            sendBroadcast(new Intent("com.nq.launchActivity.changeBG"));
	            }
        		lastProgress = 0;
	        }
        }
    
        /**
         * 下载暂停
         */
        @Override
		public final void onPaused() {
			Logger8.debug(TAG, "DownloadCallback onPaused");
			if(listener != null){
				 listener.onStatusChanged(106, appInfo.appId + "");
			}
		}
        
        /**
         * 下载取消
         */
        @Override
		public final void onCanceled() {
			Logger8.debug(TAG, "DownloadCallback onCanceled");
			if(listener != null){
				listener.onStatusChanged(107, appInfo.appId + "");
			}
			lastProgress = 0;
		}
	    
        /**
         * 下载失败
         * @param exception 异常信息
         */
        @Override
		public final void onFailed(DownloadException exception) {
			Logger8.debug(TAG, "DownloadCallback onFailed : " + exception.getErrorMessage());
	
			exception.printStackTrace();
			
			Logger8.debug(TAG, "======addFailedToList=======" + appInfo.packageName + "==contains: " + (reDownloadSet == null ? "false" : reDownloadSet.contains(appInfo)));
			// Checking before adding keeps one entry per AppInfo as its equality defines, but each
			// failure still posts its own retry task.
			if(reDownloadSet != null){
				if(!reDownloadSet.contains(appInfo)){
					reDownloadSet.add(appInfo);
				}
			}
			Logger8.debug(TAG, "======reDownloadOnFailed=======10s后尝试重新下载==pkg name:" + appInfo.packageName);
			ReDownloadTask reDownloadTask = new ReDownloadTask(appInfo);
			handler.postDelayed(reDownloadTask, 10 * 1000);
		}
	}
	
	/**
	 * 重试下载任务
	 */
	final class ReDownloadTask implements Runnable {
		
		/**
		 * app信息
		 */
		private AppInfo appInfo;
		
		/**
		 * 构造方法
		 * @param appInfo app信息
		 */
		ReDownloadTask(AppInfo appInfo) {
			this.appInfo = appInfo;
		}
		
		/**
		 * 重新下载
		 */
		@Override
		public final void run() {
			Logger8.debug(TAG, "======ReDownloadTask=======run start===pkg name: " + appInfo.packageName);
			boolean isNetConnect = NetworkUtil3.isNetworkAvailable(AppContextHolder.getContext());
			// Removing the app from the set decides who owns the retry. If action 9 or an earlier
			// retry task already took it, remove returns false and this task only reports status
			// 107. With no network the call short-circuits, so the app stays in the set for a
			// later action 9.
			if(isNetConnect && reDownloadSet.remove(appInfo)){
				Logger8.debug(TAG, "======ReDownloadTask=======start reDownload");
				startDownload(appInfo);
				recordAppInfo(getApplicationContext(), "" + appInfo.appId,appInfo.packageName);
				Logger8.debug(TAG, "ReDownloadTask startDownload==   ==上传下载开始的状态");
				AppUtil.sendAppStatusSync(getApplicationContext(), "" + appInfo.appId, 3);
			}else{
				Logger8.debug(TAG, "======ReDownloadTask=======run over===no net connect or app is ReDownloading====");
				//如果失败，抛出状态
				if(listener != null){
					listener.onStatusChanged(107, appInfo.appId + "");
				}
			}
		}
	}
	
	/**
	 * 记录所下载的app的信息
	 * @param context 上下文
	 * @param id APP ID
	 * @param packageName 包名
	 */
	private static void recordAppInfo(Context context, String id, String packageName){
		//记录所下载的app的id、包名和状态,并刷新内存缓存中的信息
		AppInfoStore dao = DaoProvider.getPushAppInfoDao(context);
		AppInfoModel appInfo = new AppInfoModel();
		// Both callers pass "" + appId, which must parse as an int here.
		appInfo.setId(Integer.parseInt(id));
		appInfo.setPakname(packageName);
		appInfo.setS_class(3);
		dao.saveAppInfo(appInfo);
		dao.refreshAppInfo();	//刷新缓存
	}
}
