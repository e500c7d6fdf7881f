/*
 * Full-screen activity that plays the active presentation. On its first start it builds a player
 * sized to the display, shows the player's view and starts it. The player's finish callback
 * detaches the listener and closes the activity. Back, Escape and Home stop the player instead of
 * closing directly. The player is also stopped when the activity stops while it is still playing.
 */
package emo.animatic;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import emo.main.MainApp;
import emo.pg.view.PresentationView;
import emo.sheet.DocumentManager;

/**
 * 演示放映页面
 */
public class PGPlayActivity extends Activity {

    /**
     * 是否已经启动了播放
     */
    private boolean started;

    private SlideShowView slideShowView;

    private AnimaticController controller;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window flags are set here, before startSlideShow calls setContentView, which the
        // window feature request requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key returns true, so all keys are consumed by the show, whether or not they are
        // handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                onBackPressed();
                break;
            case KeyEvent.KEYCODE_B:
                if (controller != null) {
                    controller.onKeyAction(KeyEvent.KEYCODE_B, event);
                }
                break;
            case KeyEvent.KEYCODE_W:
                if (controller != null) {
                    controller.onKeyAction(KeyEvent.KEYCODE_W, event);
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // super is called only when there is no player; otherwise Back does not close the activity directly.
        if (controller != null) {
            controller.stop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The flag keeps a return from the background from starting a second show.
        if (!started) {
            startSlideShow();
            started = true;
        }
    }

    @Override
    public void onStop() {

        // Stops a still-running player when the activity leaves the screen, through the same path
        // as Back.
        if (controller != null && !((AnimaticPlayer) controller).isStopped()) {
            onBackPressed();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.slideShowView = null;
        this.controller = null;
    }

    /**
     * 开启Slide Show
     */
    private void startSlideShow() {
        PresentationView view = (PresentationView) MainApp.getActivePane();
        // Without an active presentation pane the activity gets no content and no player.
        if(view == null)
            return;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Starts at page 0 and uses the display's full pixel width and height as the show size.
        controller = new AnimaticPlayer(view.getPresentation(), 0, dm.widthPixels, dm.heightPixels);

        AnimaticPlayer.setThreadBound(false);

        controller.setListener(new AnimaticPlayer.Listener() {

            @Override
            public void onFinish() {

                // The listener is removed before finishing so the callback does not run again.
                controller.setListener(null);
                finish();
            }

            @Override
            public void onStep(int nextPage) {
            }
        });

        //设置放映的文件名
        slideShowView = (SlideShowView) controller.getView();
        // A null presentation file only leaves the file name unset; the show still starts.
        try{
            String showFileName = DocumentManager.getActiveName()
                    + "-" + view.getPresentation().getFile()
                    .getName();

            slideShowView.setSlideShowFileName(showFileName);
        }catch (NullPointerException e){
            // No file name is shown for a presentation without a file.
        }

        // The view is attached before start so playback begins on a visible view.
        setContentView(slideShowView);
        controller.start();
    }

}
