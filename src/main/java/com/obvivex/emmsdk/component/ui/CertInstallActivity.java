/*
 * Installs a certificate file through the system installer and reports the resulting alias.
 * onCreate reads the file named by the cerPath extra and puts its bytes into an install intent, as
 * PKCS12 for .p12 files and as CERT otherwise. It also starts a LogcatCertWatcher thread that
 * reads CertInstaller log lines for the added credential's name. onActivityResult takes that name
 * unless the user cancelled, and the overridden finish passes certName to CertDownloadProcessor,
 * with null meaning failure.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.security.KeyChain;

import com.obvivex.emmsdk.component.push.processor.CertDownloadProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import unnamed.Logger8;

/** 
 * 证书安装回调
  */
public class CertInstallActivity extends Activity
{

	/**
	 * Started only once the install intent is built; stopped on the result or when no installer is
	 * found.
	 */
	private LogcatCertWatcher watcher = new LogcatCertWatcher();
	/**
	 * Starts as the cerName extra, is replaced by the alias read from logcat on success, and is
	 * set to null on each failure before finish reports it.
	 */
	private String certName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {

			String path = intent.getStringExtra("cerPath");
			certName = intent.getStringExtra("cerName");
			Logger8.debug("CerInstallActivity", "path:" + path);
			Logger8.debug("CerInstallActivity", "certName:" + certName);
			// A missing cerPath extra makes this constructor throw.
			File file = new File(path);
			if (file.exists()) {
				byte[] data = readFileBytes(file);
				if (data == null) {
					certName = null;
					finish();
				} else {
					String filename = file.getName();
					Intent mIntent;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						mIntent = KeyChain.createInstallIntent();
					} else {
						// Before API 14 the certinstaller component is targeted directly with a
						// VIEW action.
						mIntent = new Intent("/");
						mIntent.setComponent(new ComponentName("com.android.certinstaller", "com.android.certinstaller.CertInstaller"));
						mIntent.setAction("android.intent.action.VIEW");
					}
					// The file name is offered as the default alias.
					mIntent.putExtra("name", filename);// 证书别名

					if (filename.endsWith(".p12"))// PKCS12格式证书
						mIntent.putExtra("PKCS12", data);
					else {
						mIntent.putExtra("CERT", data);// CA证书
					}

					// Started before the installer so the log line written after the user confirms
					// is captured.
					watcher.start(); // 监测证书安装结果
					try {
						startActivityForResult(mIntent, 1);// 安装证书
					} catch (ActivityNotFoundException e) {
						Logger8.error("CerInstallActivity", "证书安装组件没有找到，无法安装！");
						watcher.stopLogcat();
						certName = null;
						finish();
					}
				}
			} else {
				Logger8.error("CerInstallActivity", "文件不存在:" + file.getPath());
				certName = null;
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * 读取证书文件到字节数组
	 */
	private static byte[] readFileBytes(File file)
	{
		byte[] data = null;
		try {
			// The array is sized from the file length; any exception yields null, and onCreate
			// then finishes.
			data = new byte[(int) file.length()];
			FileInputStream fin = new FileInputStream(file);
			fin.read(data);
			fin.close();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onActivityResult(int resquestCode, int resultCode, Intent intent)
	{
		Logger8.debug("CerInstallActivity", "onActivityResult");
		if (resquestCode == 1) {
			if (resultCode == RESULT_CANCELED) {
				certName = null;
			} else {
				// Null when no matching log line was seen; certName then keeps the cerName extra.
				String name = watcher.getCertName();
				Logger8.debug("CerInstallActivity", "输入的证书名称：" + name);
				if (name != null) {
					certName = name;
				}
			}
			watcher.stopLogcat();
			finish();
		}
		super.onActivityResult(resquestCode, resultCode, intent);
	}

	/**
	 * 监测证书安装后的结果
	 */
	final class LogcatCertWatcher extends Thread
	{
		private Process logcatProcess;
		private boolean stopped = false;
		/**
		 * Volatile because the watcher thread writes it while onActivityResult reads it on the UI
		 * thread.
		 */
		private volatile String certName = null;

		public String getCertName()
		{
			return certName;
		}

		/**
		 * Synchronized with the block in run, so a stop requested before logcat starts still
		 * destroys the process once it exists.
		 */
		public synchronized void stopLogcat()
		{
			stopped = true;
			if (logcatProcess != null) {
				logcatProcess.destroy();
			}
		}

		@Override
		public void run()
		{
			Runtime runTime = Runtime.getRuntime();
			try {
				// Clears the log buffer first so older "credential is added:" lines are not taken
				// for this install.
				runTime.exec("logcat -c");
				Process proc = runTime.exec("logcat -s CertInstaller");
				synchronized (this) {
					logcatProcess = proc;
					if (stopped) {
						logcatProcess.destroy();
					}
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
				String line;
				// Reading ends when stopLogcat destroys the process; a later match overwrites an
				// earlier one.
				while ((line = reader.readLine()) != null) {
					if (line.contains("credential is added:")) {
						// Takes the text after the last colon, skipping the colon and one space:
						// "credential is added: mycert" gives "mycert".
						certName = line.substring(line.lastIndexOf(":") + 2);
					}
				}
			} catch (Exception e) {
				Logger8.error("CerInstallActivity", "exception:" + e);
			}
		}
	}

	/**
	 * 处理最终的结果
	 */
	@Override
	public void finish()
	{
		CertDownloadProcessor.notifyCertInstalled(certName);
		super.finish();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}
}
