/*
 * Renders a circular gauge filled with animated water. The value, clamped to 0..10, sets the water
 * level as a fraction of the height. Two sine waves, one in each colour and half a period apart,
 * are clipped to a circle. Each draw advances the shared phase and schedules the next frame while
 * the view is shown, so the waves keep moving.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水波进度：以 10 分为满，水位高度随分值变化，两层波浪持续流动
 */
public class WaveProgress extends View {

    private static final float MAX_VALUE = 10f;

    private float value;
    private int lightColor = Color.parseColor("#80FFFFFF");
    private int darkColor = Color.parseColor("#56D065");
    private float phase;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param value 分值（0~10）
     */
    public void setValue(float value) {
        // Out-of-range values are clamped, so 12 draws as full and -1 as empty.
        this.value = Math.max(0, Math.min(MAX_VALUE, value));
        invalidate();
    }

    /**
     * @param lightColor 后层波浪颜色，如 #80FFFFFF
     * @param darkColor  前层波浪颜色，如 #56D065
     */
    public void setColor(String lightColor, String darkColor) {
        // Color.parseColor throws on strings it cannot parse.
        this.lightColor = Color.parseColor(lightColor);
        this.darkColor = Color.parseColor(darkColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f;
        circle.reset();
        circle.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        canvas.save();
        // The save and restore pair limits the circular clip to the two waves.
        canvas.clipPath(circle);

        // Level is a y coordinate measured from the top. For example, with height 200, value 4
        // gives 120, value 10 gives 0 (full) and value 0 gives 200.
        float level = height - height * value / MAX_VALUE;
        float amplitude = height / 30f;
        // The back wave is offset by π, so its crests sit over the front wave's troughs.
        drawWave(canvas, level, amplitude, phase + (float) Math.PI, lightColor);
        drawWave(canvas, level, amplitude, phase, darkColor);
        canvas.restore();

        phase += 0.08f;
        // Redrawing continues only while shown. Once hidden the loop stops, and it resumes on the
        // next invalidate.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    private void drawWave(Canvas canvas, float level, float amplitude, float offset, int color) {
        int width = getWidth();
        wave.reset();
        // The path starts at the bottom-left corner and closes back along the bottom, so the area
        // under the wave is filled.
        wave.moveTo(0, getHeight());
        // Points every 4 px trace exactly one sine period across the width.
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * x / width + offset;
            wave.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        wave.lineTo(width, getHeight());
        wave.close();
        paint.setColor(color);
        canvas.drawPath(wave, paint);
    }
}
