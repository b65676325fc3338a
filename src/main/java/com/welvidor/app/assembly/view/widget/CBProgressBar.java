/*
 * Draws a ring progress indicator. A grey full circle is the track, and an orange arc starting at
 * 12 o'clock covers progress/max of it. The rounded percentage sits in the centre. Both setters
 * only store the value and request a redraw, so all computation happens in onDraw.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvidor.app.base.util.DensityUtil;

/**
 * 圆环进度条，中间显示百分比
 */
public class CBProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int strokeWidth;

    public CBProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DensityUtil.dip2px(4);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.dip2px(14));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 60dp. resolveSize keeps it under wrap_content unless the parent
        // allows less, and uses an exact size when one is given.
        int size = DensityUtil.dip2px(60);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is reduced by a full stroke width, so the stroked ring has a margin inside
        // the view. For example, 180x180 px with a 12 px stroke gives a radius of 78.
        float radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        ringPaint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);

        // The ratio is clamped to 0..1, and max <= 0 yields 0 to avoid dividing by zero. For
        // example, progress 33 of max 200 gives 0.165, shown as "17%".
        float ratio = max > 0 ? Math.max(0, Math.min(1f, progress / (float) max)) : 0;
        ringPaint.setColor(Color.parseColor("#FF6149"));
        // The start angle -90 is the top of the circle, and the sweep runs clockwise.
        canvas.drawArc(oval, -90, 360 * ratio, false, ringPaint);

        String text = Math.round(ratio * 100) + "%";
        // The ascent is negative and the descent positive, so subtracting half their sum from cy
        // centres the glyphs vertically.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, cx, baseline, textPaint);
    }
}
