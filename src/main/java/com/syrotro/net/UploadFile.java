/*
 * Uploads one local file to a URL as a multipart/form-data POST, with three text fields sent ahead
 * of the file body. The upload runs in an AsyncTask behind a cancellable progress dialog. File
 * bytes fill the bar to 90 percent, and the last 10 percent is added only after the server replies
 * with HTTP 200. The reply body is decoded as UTF-8 and handed to the owning AppFrameActivity
 * through setUploadURL. The listener then hears success, failure or cancel.
 */
package com.syrotro.net;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.syrotro.AppFrameActivity;
import com.syrotro.office.R;

import emo.system.ErrorUtility;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class UploadFile implements DialogInterface.OnClickListener {

	private UploadListener mListener;

	/**
	 * Charset named in the request headers, the file part's Content-Type and the closing boundary.
	 */
	private static final String CHARSET = "utf-8";
	private String mPath;
	private String mUploadURL;
	private UploadFileTask mUploadTask;
	private ProgressDialog mProgressDlg;
	private AppFrameActivity mContext;

	/**
	 * The time out limit of the net, time unit is ms
	 */
	private static final int TIME_OUT = 10000;
	/**
	 * These three values are sent as the form fields xtoken, xpara and documentFrom, and a null
	 * value is sent as an empty string.
	 */
	private String xToken;
	private String xPara;
	private String documentFrom;

	/**
	 * Result codes passed from doInBackground to onPostExecute; UPLOAD_CANCEL is returned when the
	 * user cancels mid-copy.
	 */
	private static final int UPLOAD_SUCCESS = 0;
	private static final int UPLOAD_FAILURE = 1;
	private static final int UPLOAD_CANCEL = 2;

	public UploadFile(AppFrameActivity context, UploadListener listener, String path, String uploadUrl,
			String documentFrom, String xPara, String xToken) {
		this.mContext = context;
		this.mPath = path;
		this.mUploadURL = uploadUrl;
		this.mListener = listener;
		this.documentFrom = documentFrom;
		this.xPara = xPara;
		this.xToken = xToken;
		mProgressDlg = new ProgressDialog(context);
		mProgressDlg.setTitle(context.getString(R.string.upload));
		mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDlg.setCanceledOnTouchOutside(false);
		mProgressDlg.setButton(ProgressDialog.BUTTON_NEGATIVE,
				context.getString(R.string.cancel), this);
	}

	public void doUpload() {
		try {
			File file = new File(mPath);
			// When the file is missing or unreadable, no task starts and the listener gets no
			// callback at all.
			if(file.exists() && file.canRead()) {
				mUploadTask = new UploadFileTask(file);
				mUploadTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mUploadTask != null && mUploadTask.getStatus() != AsyncTask.Status.FINISHED) {
			// This only sets the cancelled flag, which the file copy loop checks once per 512-byte
			// block.
			mUploadTask.cancel(false);
		}
	}

	class UploadFileTask extends AsyncTask<Void, Integer, Integer> {

		private File mFile;

		public UploadFileTask(File file) {
			this.mFile = file;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			HttpURLConnection connection = null;
			OutputStream outputStream = null;
			InputStream inputStream = null;
			DataOutputStream dos = null;
			StringBuffer stb = null;
			// A random UUID serves as the multipart boundary, so it is very unlikely to appear
			// inside the field values or the file bytes.
			String uuid = UUID.randomUUID().toString();
			// Stays at failure unless the server answers 200, so exceptions and non-OK statuses
			// both report failure.
			int result = UPLOAD_FAILURE;
			try {
				URL url = new URL(mUploadURL);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(TIME_OUT);
				connection.setReadTimeout(TIME_OUT);
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Accept-Charset", CHARSET);
				connection.setRequestProperty("Charset", CHARSET);
				connection.setRequestProperty("connection", "keep-alive");
				connection.setRequestProperty("Content-Type",
						("multipart/form-data;boundary=" + uuid));
				ErrorUtility.writeLog("HttpURLConnection== "+connection);
				
				if (mFile != null) {
					outputStream = connection.getOutputStream();
					dos = new DataOutputStream(outputStream);
					stb = new StringBuffer();
					// Each part is written as "--boundary", its headers, a blank line, then the
					// value and CRLF, and the next part's boundary follows directly.
					stb.append("--");
					stb.append(uuid);
					stb.append("\r\n");
					stb.append("Content-Disposition: form-data; name=\"documentFrom\"" + "\r\n");
					stb.append("\r\n");
					if(documentFrom == null) {
						stb.append("");
					} else {
						stb.append(documentFrom);
					}
					stb.append("\r\n");
					dos.write(stb.toString().getBytes());
					dos.flush();
					
					stb = new StringBuffer();
					stb.append("--");
					stb.append(uuid);
					stb.append("\r\n");
					stb.append("Content-Disposition: form-data; name=\"xpara\"" + "\r\n");
					stb.append("\r\n");
					if(xPara == null) {
						stb.append("");
					} else {
						stb.append(xPara);
					}
					stb.append("\r\n");
					dos.write(stb.toString().getBytes());
					dos.flush();
					
					stb = new StringBuffer();
					stb.append("--");
					stb.append(uuid);
					stb.append("\r\n");
					stb.append("Content-Disposition: form-data; name=\"xtoken\"" + "\r\n");
					stb.append("\r\n");
					if(xToken == null) {
						stb.append("");
					} else {
						stb.append(xToken);
					}
					stb.append("\r\n");
					dos.write(stb.toString().getBytes());
					dos.flush();
					
					stb = new StringBuffer();
					stb.append("--");
					stb.append(uuid);
					stb.append("\r\n");
					// Only the file's base name goes into filename; the local directory path is
					// not sent.
					stb.append("Content-Disposition: form-data; name=\"fileUpload\";filename=\""
							+ mFile.getName() + "\"\r\n");
					stb.append("Content-Type: application/octet-stream; charset="
							+ CHARSET + "\r\n");
					stb.append("\r\n");
					ErrorUtility.writeLog("DataOutputStream== "+stb.toString());
					dos.write(stb.toString().getBytes());
					dos.flush();
					
					// A zero-length file never enters the loop because read returns -1 at once, so
					// length is never used as a divisor of zero.
					long length = mFile.length();
					long count = 0;
					int size = 0;
					byte[] buffer = new byte[512];
					inputStream = new FileInputStream(mFile);
					while ((size = inputStream.read(buffer)) != -1) {
						if(isCancelled()) {
							// Returning here skips the closing boundary and the response read, and
							// the finally block still closes the file and disconnects.
							return UPLOAD_CANCEL;
						}
						dos.write(buffer, 0, size);
						count += size;
						// Scaled to 90 so the bar cannot reach full before the server answers; for
						// example, 512 of 1000 bytes gives 90 * 512 / 1000 = 46.
						publishProgress((int) ((90 * count) / length));
					}
					inputStream.close();
					
					dos.write("\r\n".getBytes());
					// The closing delimiter adds two dashes after the boundary to end the
					// multipart body.
					dos.write(("--" + uuid + "--" + "\r\n").getBytes(CHARSET));
					dos.flush();
					// Reading the status code completes the request and waits for the server's
					// reply, within the TIME_OUT read limit.
					int status = connection.getResponseCode();
					if(status == HttpURLConnection.HTTP_OK) {
						result = UPLOAD_SUCCESS;
						inputStream = connection.getInputStream();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// The reply is read one byte at a time into memory until end of stream,
						// then decoded as UTF-8.
						while(true) {
							int ch = inputStream.read();
							if(ch == -1)
								break;
							bos.write(ch);
						}
						String receive = new String(bos.toByteArray(), "UTF-8");
						// The whole decoded response body is passed to the activity as the upload
						// URL.
						mContext.setUploadURL(receive);
						publishProgress((int) 100);
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes whichever stream was last assigned, either the local file or the response
				// body, and then releases the connection.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			// AsyncTask calls this instead of onPostExecute after cancel, so the listener gets
			// onCancel and not a result code.
			mProgressDlg.cancel();
			if (mListener != null) {
				mListener.onCancel();
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			mProgressDlg.cancel();
			if (mListener != null) {
				switch (result) {
				case UPLOAD_SUCCESS:
					mListener.onSuccess();
					break;
				case UPLOAD_FAILURE:
					// The failure callback always receives code 0 and null, because no HTTP status
					// or error detail is passed on.
					mListener.onFailure(0, null);
					break;
				case UPLOAD_CANCEL:
					break;
				default:
					break;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressDlg.setMax(100);
			mProgressDlg.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgressDlg.setProgress(values[0]);
		}

	}
	
}
