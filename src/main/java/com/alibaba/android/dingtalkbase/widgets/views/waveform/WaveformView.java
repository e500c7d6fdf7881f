package com.alibaba.android.dingtalkbase.widgets.views.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A voice message's waveform: one rounded bar a volume sample, the bars left of the play progress
 * in the progress colour, the rest in the normal colour.
 */
public class WaveformView extends View {

    private final List<Integer> samples = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int normalColor = Color.LTGRAY;
    private int progressColor = Color.DKGRAY;
    private float barWidth;
    private float barGap;
    private float barRadius;
    private int max = 100;
    private int progress;
    /** one bar slot a sample from the left (a recording as it grows) instead of spreading them over the width */
    private boolean slotted;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 2 * density;
        barGap = 2 * density;
        barRadius = density;
    }

    public void setColors(int normalColor, int progressColor) {
        this.normalColor = normalColor;
        this.progressColor = progressColor;
        invalidate();
    }

    /** Bar width and gap in pixels, and the bars' corner radius. */
    public void setBarSize(float barWidth, float barGap, float radius) {
        this.barWidth = barWidth;
        this.barGap = barGap;
        this.barRadius = radius;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /** Samples (volumes, largest = full height) spread over the width; durationMs is the audio's length. */
    public void setSamples(List<Integer> samples, long durationMs) {
        setSamples(samples, durationMs, false);
    }

    public void setSamples(List<Integer> samples, long durationMs, boolean slotted) {
        this.samples.clear();
        if (samples != null) {
            for (Integer sample : samples) {
                this.samples.add(sample != null ? Math.max(0, sample) : 0);
            }
        }
        this.slotted = slotted;
        invalidate();
    }

    public void clear() {
        samples.clear();
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (samples.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        float slot = barWidth + barGap;
        int bars = slotted ? Math.min(samples.size(), (int) (width / slot)) : Math.max(1, (int) (width / slot));
        if (!slotted && bars > samples.size()) {
            bars = samples.size();
            slot = (float) width / bars;
        }
        int peak = 1;
        for (int sample : samples) {
            peak = Math.max(peak, sample);
        }
        float progressX = getPaddingLeft() + width * (float) progress / max;
        float centerY = getPaddingTop() + height / 2f;
        int first = slotted ? samples.size() - bars : 0;
        for (int i = 0; i < bars; i++) {
            int sample = slotted ? samples.get(first + i) : samples.get((int) ((long) i * samples.size() / bars));
            float half = Math.max(barWidth / 2f, height * (float) sample / peak / 2f);
            float left = getPaddingLeft() + i * slot;
            bar.set(left, centerY - half, left + barWidth, centerY + half);
            paint.setColor(left < progressX ? progressColor : normalColor);
            canvas.drawRoundRect(bar, barRadius, barRadius, paint);
        }
    }
}
