/*
 * Drives page progress from a never-ending ValueAnimator. The animator runs linearly from 0 to
 * Integer.MAX_VALUE over as many milliseconds, so its value is roughly the elapsed time in ms.
 * Each tick either carries out a requested stop, refreshes a paused frame, or maps elapsed time to
 * a page. The four state methods (pause, resume, stop, reset) set the running, stopped, finished
 * and idle flags. Page advance happens only after resume and while the player can scroll.
 */
package emo.animatic;

import android.animation.ValueAnimator;

import emo.pg.render.AnimatedShape;

/**
 * 幻灯片计时器
 */
public class SlideTimer {

    private boolean running;
    private boolean finished;
    private boolean stopped;

    private boolean idle = true;

    /**
     * Requests a stop at the next animator tick; setPaused sets it while the animator runs.
     */
    private boolean pendingStop;

    private AnimaticView listener;

    private ValueAnimator animator;

    public boolean disposed = false;

    /**
     * Guards the tick body against re-entry.
     */
    private volatile boolean updating = false;

    /**
     * resume sets these from the animator value; frameSpan starts at 1 so the progress division
     * never divides by zero.
     */
    private int startFrame = 0, endFrame = 0, frameSpan = 1;

    /**
     * A false value suppresses the render of one deferred stop only; the tick sets it back to
     * true.
     */
    private boolean loop = true;

    private float progress;

    private AnimaticPlayer projector;

    /**
     * 计时器构造方法.
     */
    public SlideTimer(AnimaticView listener) {

        this.listener = listener;
        if (listener != null) {
            this.projector = listener.getProjector();
        }

        // The timer starts ticking on construction. It stays idle, so it does nothing until
        // resume.
        animator = ValueAnimator.ofInt(0, Integer.MAX_VALUE);
        animator.setDuration(Integer.MAX_VALUE);
        animator.setInterpolator(null);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onAnimationTick(animation);
            }
        });
        animator.start();
    }

    private void onAnimationTick(ValueAnimator animation) {

        // A deferred stop moves the show to its first step and renders unless looping was turned
        // off.
        if (pendingStop) {
            projector.showFirst();
            pendingStop = false;
            if (loop && listener != null) {
                listener.render();
            }
            loop = true;
        } else if (stopped) {
            listener.updateFrame();
        } else if (!updating && !idle && !finished && projector.canScroll()) {
            updating = true;

            if (listener != null && !listener.busy) {
                // Example: with 10 pages and a span of 5000 frames, a value 2500 past startFrame
                // gives progress 0.5 and page 5.
                progress = (float) (((Integer) animation.getAnimatedValue() - startFrame)) / frameSpan;
                int pageNum = (int) (projector.getPageCount() * progress);
                // Once the player is ready and the last page is reached, resume restarts the span
                // from the current value, so the run repeats.
                if (projector.isReady() && pageNum >= projector.getPageCount() - 1) {
                    resume();

                } else {
                    projector.clampPosition(pageNum);
                    listener.onTick();
                }
            }

            updating = false;
        }
    }

    public void setPaused(boolean paused) {

        // Pausing resets the span to 1. With the animator running, the stop is deferred to the
        // next tick. Otherwise it happens at once.
        if (paused) {
            frameSpan = 1;
        }
        if (animator != null && animator.isRunning()) {
            pendingStop = paused;
        } else if (paused) {
            projector.showFirst();
            pendingStop = false;
            if (listener != null) {
                listener.render();
            }
        }
    }

    public boolean isStopPending() {
        return pendingStop;
    }

    public void setLoop(boolean flag) {
        loop = flag;
    }

    /**
     * 获取幻灯片计时器是否正在运行
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 获取幻灯片计时器是否停止
     */
    public boolean isFinishedState() {
        return finished;
    }

    /**
     * 获取幻灯片计时器是否在空闲状态
     */
    public boolean isIdle() {
        return idle;
    }

    /**
     * 获取调用此方法时幻灯片播放进度
     *
     * @return 当前播放进度
     */
    public float getProgress() {

        return progress;
    }

    /**
     * 暂停幻灯片播放.
     */
    public void pause() {

        stopped = true;
        running = false;
        idle = false;
        finished = false;
    }

    /**
     * 恢复幻灯片播放.
     */
    public void resume() {

        stopped = false;
        running = true;
        idle = false;
        finished = false;
        updating = false;
        pendingStop = false;
        if (projector != null) {
            int pageCount = projector.getPageCount();
            if (animator != null) {
                // Duration in ms is 1000 times pageCount divided by AnimatedShape.scale. With 10
                // pages and a scale of 2 that is 5000 ms.
                float duration = 1000.0F * ((float) pageCount / AnimatedShape.scale);
                startFrame = (Integer) animator.getAnimatedValue();
                endFrame = (int) (startFrame + duration);
                frameSpan = endFrame - startFrame;

            }
        }
    }

    /**
     * 停止幻灯片播放.
     */
    public void stop() {

        stopped = false;
        finished = true;
        running = false;
        idle = false;
        updating = false;
        pendingStop = false;
    }

    /**
     * 重置幻灯片计时器状态.
     */
    public void reset() {

        stopped = false;
        idle = true;
        finished = false;
        running = false;
        updating = false;
        pendingStop = false;
    }

    /**
     * 释放资源.
     */
    public void dispose() {

        // Cancelling the animator ends all ticks; the listener is dropped so the timer cannot
        // render again.
        disposed = true;
        reset();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        listener = null;
    }


}
