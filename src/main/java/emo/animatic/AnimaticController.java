/*
 * Defines the slide-show player as seen by its callers. It exposes the view to show, page count
 * and current index, start and stop, key handling, state queries, slide shapes, a listener and a
 * state map.
 */
package emo.animatic;

import android.view.KeyEvent;
import android.view.View;

import emo.draw.shape.ShapeObject;

import java.util.Hashtable;

/**
 * 播放器类(播放图形对象)
 */
public interface AnimaticController {

    View getView();

    int getPageCount();

    int getCurrentIndex();

    int mapKeyCode(int keyCode);

    void start();

    void stop();

    ShapeObject[] getSlides();

    void onKeyAction(int keyCode, KeyEvent ke);

    boolean isFinished();

    boolean isPlaying();

    boolean isReady();

    void setListener(AnimaticPlayer.Listener listener);

    Hashtable<Integer, Integer> getStateMap();

}
