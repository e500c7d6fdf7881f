// Stand-in for the Doraemon AudioMagician (not published): plays voice messages with MediaPlayer (local
// files, URLs mapped to a local file, or http(s) URLs with headers) and records from the microphone with
// AudioRecord into a 16 kHz mono WAV file under <cacheDir>/doraemon-audio, reporting the duration and a
// loudness sample every 100 ms, and each recorded buffer to the buffer listener.
package com.alibaba.doraemon.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.doraemon.Doraemon;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioMagician {
    public static final String AUDIO_ARTIFACT = "AUDIO";
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_RESUME = 5;
    public static final int STATE_COMPLETE = 6;
    public static final int ERROR_PLAY = -1;
    public static final int ERROR_RECORD = -1;
    private static final int SAMPLE_RATE = 16000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> localFiles = new ConcurrentHashMap<>();
    private MediaPlayer player;
    private String playingUrl;
    private OnPlayListener playListener;
    private volatile OnOpusBufferListener bufferListener;
    private volatile Object sampleConverter;
    private volatile Recording recording;

    // ---- playing

    public synchronized void play(String url, OnPlayListener listener, Map<String, String> params,
                                  Map<String, String> headers) {
        start(url, 0, listener, headers);
    }

    public synchronized void seekTo(String url, int position, OnPlayListener listener, Map<String, String> params,
                                    Map<String, String> headers) {
        if (player != null && url != null && url.equals(playingUrl)) {
            player.seekTo(position);
        } else {
            start(url, position, listener, headers);
        }
    }

    public synchronized void pause(String url) {
        if (player != null && url != null && url.equals(playingUrl) && player.isPlaying()) {
            player.pause();
            notifyState(STATE_PAUSE);
        }
    }

    public synchronized void resume(String url) {
        if (player != null && url != null && url.equals(playingUrl) && !player.isPlaying()) {
            player.start();
            notifyState(STATE_RESUME);
        }
    }

    public synchronized void stop(String url) {
        if (player != null && (url == null || url.equals(playingUrl))) {
            release();
            notifyState(STATE_STOP);
        }
    }

    public synchronized int getAudioSessionId() {
        return player == null ? 0 : player.getAudioSessionId();
    }

    private void start(final String url, final int position, OnPlayListener listener, Map<String, String> headers) {
        if (player != null) {
            release();
            notifyState(STATE_STOP);
        }
        playingUrl = url;
        playListener = listener;
        if (url == null) {
            notifyError(url, "no url");
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            String local = localPath(url);
            Context ctx = Doraemon.getContext();
            if (local != null) {
                mp.setDataSource(local);
            } else if (ctx != null) {
                if (listener != null) {
                    listener.onRequestStart(url);
                }
                mp.setDataSource(ctx, Uri.parse(url), headers);
            } else {
                mp.setDataSource(url);
            }
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    synchronized (AudioMagician.this) {
                        if (p != player) {
                            return;
                        }
                        if (position > 0) {
                            p.seekTo(position);
                        }
                        p.start();
                        notifyState(STATE_START);
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    synchronized (AudioMagician.this) {
                        if (p == player) {
                            release();
                            notifyState(STATE_COMPLETE);
                        }
                    }
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer p, int what, int extra) {
                    synchronized (AudioMagician.this) {
                        if (p == player) {
                            release();
                            notifyError(url, "media error " + what + "/" + extra);
                        }
                    }
                    return true;
                }
            });
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
            notifyError(url, String.valueOf(e.getMessage()));
        }
    }

    private void release() {
        if (player != null) {
            try {
                player.release();
            } catch (RuntimeException ignored) {
                // already released
            }
            player = null;
        }
    }

    private void notifyState(int state) {
        OnPlayListener l = playListener;
        if (l != null) {
            l.onPlayStateListener(playingUrl, state);
        }
    }

    private void notifyError(String url, String message) {
        OnPlayListener l = playListener;
        if (l != null) {
            l.onPlayErrorListener(url, ERROR_PLAY, message);
        }
    }

    // ---- local copies

    void mapToLocal(String url, String localPath) {
        if (url != null && localPath != null) {
            localFiles.put(url, localPath);
        }
    }

    private String localPath(String url) {
        String mapped = localFiles.get(url);
        if (mapped != null && new File(mapped).isFile()) {
            return mapped;
        }
        if (url.startsWith("file://")) {
            return Uri.parse(url).getPath();
        }
        return url.startsWith("/") ? url : null;
    }

    public boolean hasAudioCache(String url) {
        return url != null && localPath(url) != null && new File(localPath(url)).isFile();
    }

    public void removeAudioCacheAsync(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mapped = url == null ? null : localFiles.remove(url);
                if (mapped != null && mapped.startsWith(dir().getPath())) {
                    new File(mapped).delete();
                }
            }
        }, "audio-cache").start();
    }

    public void clearDiskCache() {
        localFiles.clear();
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    // ---- recording

    public void setOnRecordBufferListener(OnOpusBufferListener listener) {
        this.bufferListener = listener;
    }

    /** Kept for the caller; recorded samples are reported as peak amplitudes. */
    public void setSampleConverter(Object converter) {
        this.sampleConverter = converter;
    }

    /** Starts recording; returns the file the recording goes to. */
    public synchronized String record(OnRecordListener listener) {
        if (recording != null) {
            recording.stop();
        }
        File file = new File(dir(), "record_" + System.currentTimeMillis() + ".wav");
        recording = new Recording(file, listener);
        recording.start();
        return file.getPath();
    }

    public synchronized void stopRecord() {
        if (recording != null) {
            recording.stop();
            recording = null;
        }
    }

    private static File dir() {
        Context ctx = Doraemon.getContext();
        File base = ctx != null ? ctx.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File d = new File(base, "doraemon-audio");
        d.mkdirs();
        return d;
    }

    private final class Recording implements Runnable {
        private final File file;
        private final OnRecordListener listener;
        private final List<Integer> samples = new ArrayList<>();
        private volatile boolean running = true;
        private Thread thread;

        Recording(File file, OnRecordListener listener) {
            this.file = file;
            this.listener = listener;
        }

        void start() {
            thread = new Thread(this, "doraemon-record");
            thread.start();
        }

        void stop() {
            running = false;
        }

        @Override
        public void run() {
            int minBuf = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            int size = Math.max(minBuf, SAMPLE_RATE / 10 * 2);
            AudioRecord record = null;
            RandomAccessFile out = null;
            long started = SystemClock.elapsedRealtime();
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, size);
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IOException("microphone not available");
                }
                out = new RandomAccessFile(file, "rw");
                out.setLength(0);
                out.write(new byte[44]);
                record.startRecording();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordStart(file.getPath());
                    }
                });
                byte[] buf = new byte[SAMPLE_RATE / 10 * 2];
                int dataLen = 0;
                while (running) {
                    int n = record.read(buf, 0, buf.length);
                    if (n <= 0) {
                        continue;
                    }
                    out.write(buf, 0, n);
                    dataLen += n;
                    OnOpusBufferListener bl = bufferListener;
                    if (bl != null) {
                        byte[] copy = new byte[n];
                        System.arraycopy(buf, 0, copy, 0, n);
                        bl.onBufferChangeInWorkerThread(AudioFormat.ENCODING_PCM_16BIT, copy);
                    }
                    int peak = 0;
                    for (int i = 0; i + 1 < n; i += 2) {
                        peak = Math.max(peak, Math.abs((short) ((buf[i] & 0xff) | (buf[i + 1] << 8))));
                    }
                    final long duration = SystemClock.elapsedRealtime() - started;
                    final List<Integer> snapshot;
                    synchronized (samples) {
                        samples.add(peak);
                        snapshot = new ArrayList<>(samples);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.notifySampleResult(duration, snapshot);
                        }
                    });
                }
                writeWavHeader(out, dataLen);
                final long duration = SystemClock.elapsedRealtime() - started;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordCompleted(file.getPath(), samples, duration);
                    }
                });
            } catch (final IOException | RuntimeException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordErrorListener(ERROR_RECORD, String.valueOf(e.getMessage()));
                    }
                });
            } finally {
                if (record != null) {
                    try {
                        record.stop();
                    } catch (RuntimeException ignored) {
                        // never started
                    }
                    record.release();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // best effort
                    }
                }
            }
        }

        private void post(Runnable r) {
            if (listener != null) {
                main.post(r);
            }
        }
    }

    private static void writeWavHeader(RandomAccessFile out, int dataLen) throws IOException {
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + dataLen));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataLen));
    }
}
