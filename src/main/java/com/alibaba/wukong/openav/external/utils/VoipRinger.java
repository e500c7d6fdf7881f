/*
 * Sets up call ringing and vibration support by fetching the vibrator and audio manager from the
 * context passed to the constructor. No media player exists after construction, and the ringing,
 * vibrating and looping flags start false.
 */
package com.alibaba.wukong.openav.external.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class VoipRinger {
	private Context context;
	private Vibrator vibrator;
	private AudioManager audioManager;
	private MediaPlayer mediaPlayer;

	/**
	 * Static, so this value and defaultAudioManager are shared by every instance rather than held
	 * per ringer.
	 */
	private static int ringMode = 2;
	private static AudioManager defaultAudioManager = null;
	private boolean isRinging = false;
	private boolean isVibrating = false;
	private boolean isLooping = false;
	
	private RingerCallback callback = null;
	public static interface RingerCallback
	{
	}
	
	public VoipRinger(Context context)
	{
		this.initialize(context);
	}

	private void initialize(Context context)
	{
		this.context = context;
		// getSystemService returns Object, hence the casts to the expected service types.
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.mediaPlayer = null;
	}

}
