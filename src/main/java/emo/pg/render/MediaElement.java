package emo.pg.render;

import android.graphics.Bitmap;

import com.android.java.awt.geom.AffineTransform;
import com.syrotro.office.base.R;

import emo.main.MainApp;
import emo.main.MediaFile;
import emo.sheet.AuxSheet;
import emo.storage.ByteBuilder;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.MalformedURLException;
import java.net.URL;

import unnamed.BitmapCanvas;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.RenderingHints;

public final class MediaElement extends ImageElement implements Runnable {

    /**
     * Static and shared: building any element with detect false turns it off for all instances.
     */
    private transient static boolean playable;

    /**
     * Loaded during class initialization, so app resources must be available when this class is
     * first used.
     */
    static Bitmap playIcon = MainApp.createBitmap(R.drawable.pgplay);
    static BitmapCanvas playIconImage = new BitmapCanvas(playIcon, playIcon.getWidth(),
            playIcon.getHeight(), 5);

    private byte loopFlag;
    private transient boolean rewind;
    private transient boolean embeddedSound;
    private transient boolean narration;
    private transient int length;
    private transient int volume;
    private transient int startTrack;
    private transient int endTrack;
    private transient boolean prepared;

    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private transient boolean active = true;
    public transient boolean visible = true;
    private transient boolean stopped = false;

    public transient URL url;

    public MediaElement() {
        super();
        // Kind 1 maps to content type 6, which run() treats as playable.
        setContentKind(1);
    }

    public MediaElement(String uri) throws MalformedURLException {
        this(uri, true,false);
    }

    public MediaElement(String uri, boolean detect, boolean autoStart) throws MalformedURLException {
        super();
        if (detect) {
            // The loop flag reuses autoStart, and the kind changes only when the file is audio.
            setFileName(uri);
            url = new URL("file:" + getPath());
            setLoop(autoStart);
            detectAudio(uri);
        } else {
            setFileName(uri);
            url = new URL("file:" + getPath());
            playable = false;
        }
    }

    private void detectAudio(String uri) {
        boolean audio = MediaFile.isAudioFileType(uri);
        if (audio) {
            setContentKind(2);
        }
    }

    public static boolean isPlayable() {
        return playable;
    }

    private synchronized void startPlayback() {
    }

    private synchronized void stopPlayback() {
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Puts the play state back to that of a new element (not prepared, active, not stopped), as
     * when the controller places the element on a slide.
     */
    public void resetState() {
        prepared = false;
        active = true;
        stopped = false;
    }


    public void removeChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    public void loadFrom(String path, boolean autoStart) {
        setFileName(path);
        setLoop(autoStart);
        String uri = getPath();
        // Audio detection is skipped for a missing or empty path.
        if (uri != null && !uri.equals("")) {
            detectAudio(uri);
        }
    }

    public void prepare() {
    }

    /**
     * 媒体元素不根据源图片更新基本尺寸
     */
    @Override
    public void updateBasicSize() {
    }

    @Override
    public void run() {
        // Only content type 6 starts playback; audio and every other type stop it.
        if (getContentType() == 6) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    @Override
    public void clearContent() {
        setFileName((String)null);
        super.clearContent();
    }

    @Override
    public Object clone() {
        return (MediaElement) super.clone();
    }

    @Override
    public void dispose() {
    }

    public void setLoop(boolean loop) {
        loopFlag = (loop)? (byte)1: (byte)0;
    }

    public boolean isLoop() {
        return loopFlag == 1;
    }

    public boolean isRewind() {
        return rewind;
    }

    /** The playback volume setVolume stored (0 when none was read). */
    public int getVolume() {
        return volume;
    }

    /** The media goes back to its start once it has played (the importers' rewind setting). */
    public void setRewind(boolean rewind) {
        this.rewind = rewind;
    }

    /** The sound is stored in the document rather than linked (VML sound with embedded data). */
    public void setEmbeddedSound(boolean embedded) {
        this.embeddedSound = embedded;
    }

    /**
     * The media is played from its own file rather than stored in the document (the paste gives a
     * linked movie's frame the tiled fill and shadow of a poster frame).
     */
    public boolean isLinked() {
        return !embeddedSound;
    }

    /** The sound is a recorded narration (VML isNarration). */
    public void setNarration(boolean narration) {
        this.narration = narration;
    }

    /** Length of the sound as the VML reader reads it (its length attribute). */
    public void setLength(int length) {
        this.length = length;
    }

    /** Playback volume as the importers read it (p:cMediaNode vol; a positive value). */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    /** The first track of a CD audio clip (VML cd-audio starttrack, its track byte). */
    public void setStartTrack(int track) {
        this.startTrack = track;
    }

    public int getStartTrack() {
        return this.startTrack;
    }

    /** The last track of a CD audio clip (VML cd-audio endtrack, its track byte). */
    public void setEndTrack(int track) {
        this.endTrack = track;
    }

    public int getEndTrack() {
        return this.endTrack;
    }

    @Override
    public int getDoorsObjectType() {
        return 1716480;
    }

    @Override
    public byte[] getBytes(AuxSheet sheet, int operationCode) {
        adjustBeforeSave(sheet, -1, -1);
        ByteBuilder builder = new ByteBuilder();
        byte[] content = super.getBytes(sheet, operationCode);
        if (content != null) {
            builder.appendAll(content);
        }

        builder.advance(1);
        // A single trailing byte holds the loop flag, after the image bytes.
        builder.data[builder.size - 1] = loopFlag;

        adjustAfterSave(sheet, -1, -1);
        return builder.toByteArray();
    }

    @Override
    public synchronized void paint(Graphics g, float x, float y, float width, float height,
                                   float theta, int flipStyle, float rw, float rh, boolean log, int style, boolean effect) {
        super.paint(g, x, y, width, height, theta, flipStyle, rw, rh, log, style, effect);

        // The icon is skipped on effect passes and drawn only for kind 1 in edit or play view.
        if (!effect && getContentKind() == 1
                && (MainApp.getInstance().isEditView() || MainApp.getInstance().isPlay())) {
            Graphics2D g2 = (Graphics2D) g;
            AffineTransform at = null;
            RenderingHints hints = null;
            // The transform and hints are saved so the rotation and flip below affect only the
            // icon, and they are restored at the end.
            at = g2.getTransform();
            hints = g2.getRenderingHints();


            int xPos = getDrawX();
            int yPos = getDrawY();

            int curW = getWidth();
            int curH = getHeight();

            if (theta != 0.0f) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // Degrees to radians about the shape centre: 90 becomes π/2.
                g2.rotate(theta * Math.PI / 180.0, curW / 2 + xPos, curH / 2 + yPos);
            }
            // 0: 水平翻转, 1: 垂直翻转, 2: 双向翻转
            boolean flipX = ((flipStyle == 0) || (flipStyle == 2));
            boolean flipY = ((flipStyle == 1) || (flipStyle == 2));
            int signX, signY;
            signX = (flipX) ? -1 : 1;
            signY = (flipY) ? -1 : 1;
            if (signX != 1 || signY != 1) {
                // prepare transform affine
                int oX = xPos + curW / 2;
                int oY = yPos + curH / 2;
                g2.translate(oX, oY);
                g2.scale(signX, signY);
                g2.translate(-oX, -oY);
            }

            // 在中心绘制播放图标, 边长为短边的四分之一
            int minL = Math.min(curH, curW);
            int finalLen = minL / 4;
            xPos = xPos + curW / 2 - finalLen / 2;
            yPos = yPos + curH / 2 - finalLen / 2;

            minL = finalLen;

            g2.drawImage(playIconImage, xPos, yPos, minL, minL, null);

            if (hints != null) {
                g2.setRenderingHints(hints);
            }
            if (at != null) {
                g2.setTransform(at);
            }
        }
    }

    public transient boolean hovered;

    /** Loads the media again from its path (loadFrom), keeping its loop setting. */
    public void load() {
        loadFrom(getPath(), isLoop());
    }
}
