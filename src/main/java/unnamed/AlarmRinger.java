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
	private MediaPlayer player;
	private AudioManager audioManager;
	private int savedVolume = -1;
	private boolean stopped;
	private int generation = 0;
	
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
		// Taken on every call. A call made while an earlier alarm has already raised the volume
		// records that raised level.
		savedVolume = currentVolume;
		// Raises one step at a time until the music stream reaches its maximum.
		while( currentVolume < maxVolume ){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,  0);//提高音量
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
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
		}
		 
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public final void onCompletion(MediaPlayer player) {
				try {
					AlarmRinger.this.player.release();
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
				} catch (Exception e) {
					Logger8.error(TAG,"exception:"+e);
				}
				
				return false;
			}
		});
	}

	private void restoreVolume() {
		// -1 means no alarm has recorded a volume yet.
		if(savedVolume < 0 || audioManager==null){return;}
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Only lowers the volume. A level the user set below savedVolume is left unchanged.
		while( currentVolume > savedVolume ){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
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
			// A newer alarm, an earlier stop or a missing player makes this task do nothing.
			// Otherwise the volume is restored and playback stops, but the player is kept.
			if(player==null || stopped || 
					expectedGeneration != generation){
				return;
			}
			restoreVolume();
			player.stop();
			stopped = true;
		}
	}
}
