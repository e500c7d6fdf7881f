/*
 * Downloads one URL into a named file under a local directory and shows a cancellable horizontal
 * progress dialog while it runs. startDownload launches an AsyncTask whose background step copies
 * the HTTP response body to the file and publishes percentages. The task's main-thread callbacks
 * update and then dismiss the dialog, and report success, failure or cancel to the listener. The
 * dialog's cancel button only flags the running task, and the copy loop checks that flag between
 * reads.
 */
package com.syrotro.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;

import com.syrotro.office.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile implements DialogInterface.OnClickListener {

	private ProgressDialog mProgressDlg;
	private DownLoadListener mListener;
	
	private String mUrl;
	private String mLocalDirectory;
	private String mFileName;
	private DownloadFileTask mDownloadTask;
	
	/**
	 * Result codes returned by doInBackground and switched on in onPostExecute.
	 */
	private final int DOWNLOAD_SUCCESS = 0;
	private final int DOWNLOAD_FAILURE = 1;
	private final int DOWNLOAD_CANCEL = 2;
	
	public DownloadFile(Context context, DownLoadListener listener, String url, 
			String localDirectory, String fileName) {
		mUrl = url;
		mLocalDirectory = localDirectory;
		mFileName = fileName;
		mListener = listener;
		// The dialog is built once per instance, and its negative button routes to onClick below.
		mProgressDlg = new ProgressDialog(context);
		mProgressDlg.setTitle(context.getString(R.string.download));
		mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDlg.setCanceledOnTouchOutside(false);
		mProgressDlg.setButton(ProgressDialog.BUTTON_NEGATIVE, 
				context.getString(R.string.cancel), this);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel(false) does not interrupt the worker thread; the copy loop polls isCancelled, and
		// AsyncTask then calls onCancelled instead of onPostExecute.
		if(mDownloadTask != null && mDownloadTask.getStatus() != AsyncTask.Status.FINISHED) {
			mDownloadTask.cancel(false);
		}
	}
	
	public void startDownload() {
		// Each call needs a fresh task because an AsyncTask instance can execute only once.
		mDownloadTask = new DownloadFileTask();
		mDownloadTask.execute();
	}
	
	class DownloadFileTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Starts as failure so an exception or unmounted external storage both return failure.
			int result = DOWNLOAD_FAILURE;
			try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					URL url = new URL(mUrl);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					InputStream input = null;
					FileOutputStream output = null;
					try {
					connection.setConnectTimeout(20000);
					connection.setReadTimeout(10000);
					connection.connect();
					// getContentLength returns -1 when the server sends no length, which disables
					// percentage progress below.
					int length = (int) connection.getContentLength();
					input = connection.getInputStream();
					File fileDirectory = new File(mLocalDirectory);
					if(!fileDirectory.exists()) {
						// mkdir creates only the last directory level, so the parent of
						// mLocalDirectory must already exist.
						fileDirectory.mkdir();
					}
					File file = new File(mLocalDirectory, mFileName);
					output = new FileOutputStream(file);
					int count = 0;
					int size = 0;
					byte[] buffer = new byte[512];
					while (true) {
						if (isCancelled()) {
							result = DOWNLOAD_FAILURE;
							break;
						}
						size = input.read(buffer);
						count += size;
						// the content length is unknown (-1) or zero for some responses
						if (length > 0) {
							// The long multiply keeps count * 100 from overflowing int on large
							// files; for example, 1024 of 2048 bytes gives 102400 / 2048 = 50.
							publishProgress((int) ((count * 100L) / length));
						}
						// read returns -1 at end of stream, which ends the loop as a success.
						if (size <= 0) {
							result = DOWNLOAD_SUCCESS;
							break;
						}
						output.write(buffer, 0, size);
					}
					} finally {
						// Runs whether the loop finishes, breaks on cancel or throws, so the file
						// and connection are released in every case.
						if (output != null) {
							output.close();
						}
						if (input != null) {
							input.close();
						}
						connection.disconnect();
					}
					if(result == DOWNLOAD_SUCCESS) {
						// Forces the bar to 100 even when the length was unknown, then pauses so
						// the full bar is visible before onPostExecute dismisses the dialog.
						publishProgress((Integer)100);
						try {
							Thread.sleep(2000L);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					result = DOWNLOAD_FAILURE;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			mProgressDlg.cancel();
			if (mListener != null) {
				mListener.onCancel();
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is dismissed before the listener runs, for every result code.
			mProgressDlg.cancel();
			if (mListener != null) {
				switch (result) {
				case DOWNLOAD_SUCCESS:
					mListener.onSuccess();
					break;
				case DOWNLOAD_FAILURE:
					mListener.onFailure(0, null);
					break;
				default:
					break;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// A maximum of 100 matches the percentage values sent by publishProgress.
			mProgressDlg.setMax(100);
			mProgressDlg.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgressDlg.setProgress(values[0]);
		}
		
	}
	
	

}
