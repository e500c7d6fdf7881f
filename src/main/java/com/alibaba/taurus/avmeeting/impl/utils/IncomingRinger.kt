/*
 * Plays the incoming-call alert by starting a vibration thread and/or a ringtone thread, chosen
 * from the system ringer mode, ring volume, vibrate settings and some vendor settings.
 * startRinging works out whether to vibrate and whether to skip sound, then launches
 * VibratorThread and RingtoneThread. Both threads read the shared ringSetting flags: enabled makes
 * vibration repeat, and visible makes the ringtone loop. stopRinging interrupts both threads,
 * releases the MediaPlayer and clears those flags. The thread references and mediaPlayer are
 * guarded by synchronizing on the IncomingRinger instance, and the ringtone thread sets up its
 * player inside that same lock.
 */
package com.alibaba.taurus.avmeeting.impl.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Vibrator
import android.provider.Settings
import unnamed.AvLogger
import unnamed.AvMeetingResources
import unnamed.ToggleFlags

class IncomingRinger(private val context: Context) {
    private val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var ringtoneThread: RingtoneThread? = null
    /**
     * Created only by RingtoneThread and released in stopRingtone; together with vibrateThread it
     * decides isRinging.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var vibrateThread: VibratorThread? = null
    /**
     * Replaced by each startRinging call, and stopVibrator and stopRingtone clear flags on
     * whatever object was passed in, so the caller's flags change too.
     */
    private var ringSetting: ToggleFlags = ToggleFlags()

    fun startRinging(ringSetting: ToggleFlags) {
        // Repeat calls are ignored while a player or vibrate thread exists.
        if (!isRinging) {
            this.ringSetting = ringSetting
            var ringerMode = audioManager.ringerMode
            // In silent mode neither thread is started and nothing is logged beyond this line.
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                AvLogger.logInfo(AvLogger.RINGER_TAG, "skip ring and vibrate because system setting is RINGER_MODE_SILENT")
            } else {
                synchronized(this@IncomingRinger) {
                    val vibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER)
                    val isVolumeZero = audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0
                    var isVibrateMode = ringerMode == AudioManager.RINGER_MODE_VIBRATE
                    var needVibrate: Boolean
                    // Vibrate mode or a zero ring volume forces vibration; for example, normal
                    // mode with STREAM_RING volume 0 vibrates and then skips the ringtone further
                    // down.
                    if (isVibrateMode || isVolumeZero) {
                        needVibrate = true
                    } else {
                        needVibrate = ringerMode == AudioManager.RINGER_MODE_NORMAL && isVolumeZero || vibrateSetting == AudioManager.VIBRATE_SETTING_ON
                        // On API 17 and later the system vibrate_when_ringing setting can still
                        // turn vibration on, read as 0 (off) when it is absent.
                        if (!needVibrate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            val applicationContext = context.applicationContext
                            needVibrate = Settings.System.getInt(applicationContext.contentResolver, "vibrate_when_ringing", 0) == 1
                        }
                    }

                    // Vendor-specific ringer settings
                    if (Build.MANUFACTURER.equals("smartisan", ignoreCase = true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        val applicationContext = context.applicationContext
                        Settings.System.getInt(applicationContext.contentResolver, "volume_panel_mute_enable", 0)
                        // When this vendor setting is 1, the mode is treated as silent and
                        // vibration is forced, which then sets isVibrateMode so the ringtone is
                        // skipped below.
                        val ringVibrateOn = Settings.Global.getInt(applicationContext.contentResolver, "telephony_vibration_enabled", 0)
                        if (ringVibrateOn == 1) {
                            ringerMode = AudioManager.RINGER_MODE_SILENT
                        }
                        if (ringVibrateOn == 1) {
                            needVibrate = true
                        }
                        if (ringerMode == AudioManager.RINGER_MODE_SILENT && needVibrate) {
                            isVibrateMode = true
                        }
                    } else if (Build.BRAND.equals("Xiaomi", ignoreCase = true)) {
                        val applicationContext = context.applicationContext
                        if (Settings.System.getInt(applicationContext.contentResolver, "vibrate_in_normal", 0) == 1 && needVibrate) {
                            needVibrate = true
                        }
                    }

                    AvLogger.logDebug(AvLogger.RINGER_TAG, "v=$vibrateSetting rm=$ringerMode")
                    if (needVibrate) {
                        vibrateThread = VibratorThread()
                        AvLogger.logDebug(AvLogger.RINGER_TAG, "starting vibrator")
                        vibrateThread!!.start()
                    }

                    // Sound is skipped in vibrate mode, including the vendor case above, or at
                    // zero ring volume; otherwise any older ringtone thread is interrupted before
                    // a new one starts.
                    if (isVibrateMode || ringerMode == AudioManager.RINGER_MODE_NORMAL && isVolumeZero) {
                        AvLogger.logInfo(AvLogger.RINGER_TAG, "-skipping ring because profile is Vibrate OR because volume is zero")
                    } else {
                        if (ringtoneThread != null) {
                            ringtoneThread!!.interrupt()
                            ringtoneThread = null
                        }

                        // The thread is stored before it starts so that RingtoneThread can compare
                        // itself with ringtoneThread and open nothing if it has been replaced.
                        ringtoneThread = RingtoneThread()
                        ringtoneThread!!.start()
                    }
                }
            }
        }
    }

    /**
     * Holds the instance lock while stopping vibration first and then the ringtone.
     */
    fun stopRinging() {
        synchronized(this@IncomingRinger) {
            AvLogger.logDebug(AvLogger.RINGER_TAG, "stop vibrator")
            stopVibrator()
            stopRingtone()
        }
    }

    /**
     * startRinging uses this to ignore calls while a MediaPlayer exists or a vibrate thread is
     * still referenced.
     */
    val isRinging: Boolean
        get() = mediaPlayer != null || vibrateThread != null

    /**
     * Interrupts the vibrate thread and waits at most 250 ms for it to finish, then drops the
     * reference and clears ringSetting.enabled.
     */
    private fun stopVibrator() {
        if (vibrateThread != null) {
            vibrateThread!!.interrupt()

            try {
                vibrateThread!!.join(250L)
            } catch (e: Exception) {
            }

            vibrateThread = null
            ringSetting.enabled = false
        }
    }

    /**
     * The lock is reentrant, so this is also reached from stopRinging, which already holds it, and
     * from the completion listener; the player is stopped only if playing but is always released.
     */
    private fun stopRingtone() {
        synchronized(this@IncomingRinger) {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    AvLogger.logDebug(AvLogger.RINGER_TAG, "stop the bell")
                    mediaPlayer!!.stop()
                }

                mediaPlayer!!.release()
                mediaPlayer = null
            }
        }

        if (ringtoneThread != null) {
            ringtoneThread!!.interrupt()
            ringtoneThread = null
        }

        ringSetting.visible = false
    }

    inner class RingtoneThread : Thread() {
        override fun run() {
            try {
                synchronized(this@IncomingRinger) {
                    val resources = context.resources
                    // If stopRingtone or a newer startRinging has replaced ringtoneThread, this
                    // thread opens no resource and exits.
                    val afd = if (ringtoneThread === this@RingtoneThread) resources?.openRawResourceFd(AvMeetingResources.raw.incoming) else null
                    if (afd != null) {
                        mediaPlayer = MediaPlayer()
                        mediaPlayer!!.reset()
                        mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_RING)
                        mediaPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                        afd.close()
                        // With visible set the sound loops until stopRinging; otherwise it plays
                        // once and the completion listener below releases it.
                        mediaPlayer!!.isLooping = ringSetting.visible
                        mediaPlayer!!.setOnErrorListener(PlayErrorListener)
                        mediaPlayer!!.setOnPreparedListener(PreparedListener)
                        if (!ringSetting.visible) {
                            mediaPlayer!!.setOnCompletionListener {
                                AvLogger.logInfo(
                                    AvLogger.RINGER_TAG,
                                    "play onCompletion"
                                )
                                stopRingtone()
                            }
                        }

                        AvLogger.logInfo(AvLogger.RINGER_TAG, "play prepare and start")
                        // prepare() is synchronous, so start() follows directly and the prepared
                        // listener only logs.
                        mediaPlayer!!.prepare()
                        mediaPlayer!!.start()
                    }
                }
            } catch (e: Exception) {
                // Any failure while setting up the player is only printed, so the call goes on
                // with vibration alone.
                e.printStackTrace()
            }
        }
    }

    private object PlayErrorListener : MediaPlayer.OnErrorListener {
        /**
         * Returning false marks the error as unhandled, so MediaPlayer goes on to call the
         * completion listener where one is set.
         */
        override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
            AvLogger.logError(AvLogger.RINGER_TAG, "play error = $what,$extra")
            return false
        }
    }

    private object PreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(player: MediaPlayer) {
            AvLogger.logInfo(AvLogger.RINGER_TAG, "--onPrepared")
        }
    }

    inner class VibratorThread : Thread() {
        override fun run() {
            // Repeats long pulses while enabled; otherwise a single short pulse
            while (!this.isInterrupted) {
                try {
                    if (ringSetting.enabled) {
                        vibrator.vibrate(1000L)
                        // With enabled set this gives a 1 s buzz every 2 s; an interrupt during
                        // sleep lands in the catch and ends the loop.
                        sleep(2000L)
                    } else {
                        vibrator.vibrate(200L)
                        sleep(200L)
                        break
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    break
                }
            }
            // Cancels any vibration still running after the loop ends.
            vibrator.cancel()
            // The thread clears the shared reference itself, so isRinging turns false once a
            // single 200 ms pulse ends.
            vibrateThread = null
            AvLogger.logInfo(AvLogger.RINGER_TAG, "vibrator thread exiting")

        }
    }
}
