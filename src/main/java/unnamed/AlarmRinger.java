package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

/* 告警铃声：播放时把媒体音量调到最大，30秒内没有新的告警则停止播放并恢复原来的音量。 */
public class AlarmRinger {
	private static final String TAG = AlarmRinger.class.getSimpleName();
	private static final AlarmRinger instance = new AlarmRinger();
	private Context context;
	private volatile MediaPlayer player;
	private AudioManager audioManager;
	private volatile int savedVolume = -1;
	private volatile boolean stopped;
	private volatile int generation = 0;
	
	private AlarmRinger() {
	}
	
	/**
	 * Each call replaces the stored context. The player is created only once, from the raw
	 * resource, and is then reused by later alarms.
	 */
	public static synchronized AlarmRinger getInstance(Context context) {
		instance.context = context;
		if(instance.player==null){
			instance.player = MediaPlayer.create(instance.context, R.raw.obvivex_alarm);
		}
		return instance;
	}
	
	public final void startAlarm() {
		Logger8.error(TAG,"startAlarm");
		// A timeout task acts only if this counter still equals the value it captured. A later
		// alarm therefore restarts the 30 s window.
		generation++;//每次收到都更新此计数器
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前媒体音量
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取音乐最大音量
		// Taken only when no volume is recorded, so a call made while an earlier alarm has already
		// raised the volume keeps the original level.
		if(savedVolume < 0){
			savedVolume = currentVolume;
		}
		// Raises one step at a time until the music stream reaches its maximum or stops rising.
		while( currentVolume < maxVolume ){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,  0);//提高音量
			int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(newVolume <= currentVolume){break;}
			currentVolume = newVolume;
		}
		
		try {
			if (player == null) {
				Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
				player = MediaPlayer.create(context, alert);
			}
			if(player==null){return;}
			// stop() puts the player in a state where prepare() is allowed, so the same player can
			// be prepared and started again on each alarm.
			player.stop();
			stopped = false;
			player.setLooping(true);
			player.prepare();
			player.start();
			new Thread(new AlarmTimeoutTask(generation)).start();
		} catch (Exception e) {
			Logger8.error(TAG,"exception:"+e);
			restoreVolume();
		}
		 
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public final void onCompletion(MediaPlayer player) {
				try {
					AlarmRinger.this.player.release();
					AlarmRinger.this.player = null;
				} catch (Exception e) {
					Logger8.error(TAG,"exception:"+e);
				}
			}
		});
		
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public final boolean onError(MediaPlayer player, int what, int extra) {
				try {
					AlarmRinger.this.player.release();
					AlarmRinger.this.player = null;
				} catch (Exception e) {
					Logger8.error(TAG,"exception:"+e);
				}
				
				return false;
			}
		});
	}

	private void restoreVolume() {
		// -1 means no volume is currently recorded.
		if(savedVolume < 0 || audioManager==null){return;}
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Only lowers the volume. A level the user set below savedVolume is left unchanged.
		while( currentVolume > savedVolume ){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
			int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(newVolume >= currentVolume){break;}
			currentVolume = newVolume;
		}
		savedVolume = -1;
	}

	final class AlarmTimeoutTask implements Runnable {
		private int expectedGeneration;

		public AlarmTimeoutTask(int generation2) {
			this.expectedGeneration = generation2;
		}

		@Override
		public final void run() {
			try{
				Thread.sleep(30000);
			}catch(InterruptedException e){
				Logger8.error(TAG,"exception:"+e);
			}
			// A newer alarm or an earlier stop makes this task do nothing.
			// Otherwise the volume is restored and playback stops if a player exists, but the player is kept.
			MediaPlayer current = player;
			if(stopped || 
					expectedGeneration != generation){
				return;
			}
			restoreVolume();
			if(current!=null){
				current.stop();
			}
			stopped = true;
		}
	}
}
