/*
 * Keeps a SeekBar and one AudioManager stream volume in step. The bar's range and starting
 * position come from the stream's maximum and current volume, and each later progress change is
 * written back as the stream volume. A failing AudioManager call is logged and leaves 0 in its
 * place.
 */
package com.taobao.taopai.business.edit;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.taobao.taopai.logging.Log;

public class AudioVolumeBinding implements SeekBar.OnSeekBarChangeListener {

	private static final String TAG = "AudioVolume";

	private final SeekBar seekBar;

	private final AudioManager audioManager;

	private final int streamType;

	public AudioVolumeBinding(SeekBar seekBar, AudioManager audioManager, int streamType) {
		this.seekBar = seekBar;
		this.audioManager = audioManager;
		this.streamType = streamType;

		int maxVolume = 0;
		try {
			maxVolume = audioManager.getStreamMaxVolume(streamType);
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}

		// The maximum is set before the first progress so the progress is not clamped to the old
		// range; a failed query gives a bar with no steps.
		seekBar.setMax(maxVolume);
		doUpdateProgress();
		// The listener is registered last, so setting the initial progress does not write the
		// volume back.
		seekBar.setOnSeekBarChangeListener(this);
	}

	private void doUpdateProgress() {
		int progress = 0;
		try {
			progress = audioManager.getStreamVolume(streamType);
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}

		seekBar.setProgress(progress);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {
			// This also runs for programmatic changes, because fromUser is not checked; flags 0
			// sets the volume without the system volume UI.
			audioManager.setStreamVolume(streamType, progress, 0);
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
