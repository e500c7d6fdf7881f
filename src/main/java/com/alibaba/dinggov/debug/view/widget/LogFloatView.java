/*
 * Shows a half-screen overlay that streams the device log into a text view. After the window is
 * attached, a background thread runs logcat and reads its output one line at a time. Each line is
 * posted to a handler bound to the thread that created this object, which appends it to a growing
 * StringBuilder and sets the whole text again.
 */
package com.alibaba.dinggov.debug.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.ResourceIds2;

public class LogFloatView extends FloatView {
    private TextView contentText;
    String[] logcatCommand = new String[]{"logcat", "-s", "adb logcat *:" + " E" };

    public StringBuilder logBuilder = new StringBuilder();

    public LogFloatView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onViewInflated(View decor, WindowManager.LayoutParams layoutParams) {
        super.onViewInflated(decor, layoutParams);
        contentText = findView(ResourceIds2.ViewIds.tv_content);
        setDraggable(false);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds2.LayoutIds.debug_view_log_trace;
    }

    @Override
    protected int getWindowHeight() {
        // Half of the display height, so a 1920-pixel-tall display gives a 960-pixel window. This
        // runs from the superclass constructor, so it depends only on getContext().
        return getDisplaySize(113) / 2;
    }

    @Override
    protected int getWindowWidth() {
        return getDisplaySize(112) / 2;
    }

    // 112 requests the display width, 113 the display height.
    private int getDisplaySize(int type) {
        int result = 0;
        // For a type code other than 112 or 113 the result stays 0.
        if (getContext() != null) {
            WindowManager dm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            switch (type) {
                case 112:
                    result = dm.getDefaultDisplay().getWidth();
                    break;
                case 113:
                    result = dm.getDefaultDisplay().getHeight();
                    break;
            }
        }
        return result;
    }

    /**
     * A Handler created without an explicit Looper binds to the looper of the constructing thread,
     * so the TextView is updated on that thread and not on the reader thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Each message is appended to the accumulated text and the whole buffer is set
                // again, so the cost of rendering grows with the length of the log.
                logBuilder.append((String) msg.obj);
                contentText.setText(logBuilder.toString());
            }
        }
    };

    public void startLogcatReader() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String[] command = new String[] {"logcat", "*:D *:S"};
                    final Process p = Runtime.getRuntime().exec(
                            command);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line = null;
                    // readLine blocks until logcat emits a line and returns null only when the
                    // process output closes, so this thread runs as long as logcat does.
                    while ((line = reader.readLine()) != null) {
                        uiHandler.obtainMessage(1, line + "\n").sendToTarget();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onShown() {
        super.onShown();
        // This runs once per window, because FloatView calls onShown only on the first attach.
        startLogcatReader();
    }
}
