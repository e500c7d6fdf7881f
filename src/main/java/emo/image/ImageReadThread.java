/*
 * Singleton background thread with its own Looper that preloads images into the cache. Callers
 * take the Handler from getHandler, which waits until run has created it, and send what=1 messages
 * carrying Params. Each such message calls ImageKit.getImage and then posts a what=2 message to
 * itself, which decrements the pending count sum. dispose quits the looper and clears the
 * singleton.
 */
package emo.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import emo.log.ErrorLog;

public class ImageReadThread extends Thread
{
	private static ImageReadThread instance;

	private Looper loop;
	private volatile Handler handler;

	private int sum;

	private ImageReadThread()
	{
		setName("ImageReadThread");
		start();
	}

	public static ImageReadThread getInstance()
	{
		if (instance == null)
			instance = new ImageReadThread();

		return instance;
	}

	public void dispose()
	{
		if (loop != null){
			loop.quit();
			loop = null;
		}
		handler = null;
		instance = null;
	}

	public Handler getHandler()
	{
		// Polls every 100 ms because the handler is created asynchronously in run after start.
		while (handler == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				ErrorLog.log(e);
			}
		}
		return handler;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		loop = Looper.myLooper();
		handler = new Handler(loop)
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1 :
					{
						sum++;
						Params params = (Params) msg.obj;
						ImageKit.getImage(params.srcPath, false, params.width, params.height, -1, false, null);
						this.sendMessage(obtainMessage(2));
						break;
					}
					case 2 :
					{
						if (sum > 1){
							sum--;
							break;
						}
						sum--;
						break;
					}
				}
			}

		};

		Looper.loop();
	}

	public class Params
	{
		public String srcPath;
		public int width;
		public int height;
	}
}
