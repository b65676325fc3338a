/*
 * Draws a rounded track for the whole music length and a coloured rounded box for the span to
 * keep. The user drags the box sideways to pick where the cut starts. max, selectedCount and
 * position are all in seconds. Each setter, and each touch move, funnels through setPosition,
 * which clamps the start and redraws. Dragging reports a whole-second start on every move and a
 * snapped start when the finger lifts.
 */
package com.evrarex.androidcustomcamera.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 音频裁剪的选择框：整条代表音乐总时长，圆角框代表要截取的时长，左右拖动选择起点（单位秒）
 */
public class ScaleRoundRectView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /**
     * 音乐总时长（秒）
     */
    private int max;
    /**
     * 选择框的时长（秒）
     */
    private int selectedCount;
    /**
     * 选择框的起点（秒）
     */
    private float position;
    /**
     * X coordinate of the previous touch event. Each move converts only the difference since that
     * event into seconds.
     */
    private float lastX;
    private OnDragListener onDragListener;

    public ScaleRoundRectView(Context context) {
        this(context, null);
    }

    public ScaleRoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        selectPaint.setColor(Color.parseColor("#FF5A5F"));
    }

    public void setMax(int max) {
        this.max = max;
        // The position is clamped again because a new length can make the current start invalid.
        setPosition(position);
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        // Widening the box can push its end past the track, so the start is clamped again.
        setPosition(position);
    }

    /**
     * The value is treated as a start in seconds and clamped like a drag, without notifying the
     * listener.
     */
    public void setProgress(int progress) {
        setPosition(progress);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    /**
     * 起点限制在 0 到 总时长-选择时长 之间
     */
    private void setPosition(float position) {
        // With max 60 and selectedCount 15, the start stays within 0 to 45; a request for 50
        // becomes 45. When the box is longer than the music, the upper bound is 0, so the start is
        // pinned at 0.
        this.position = Math.max(0, Math.min(position, Math.max(0, max - selectedCount)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives both the track and the box semicircular ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Without a length there is no scale, so only the empty track is drawn; this also avoids
        // dividing by zero below.
        if (max <= 0) {
            return;
        }
        // Seconds map linearly to pixels. With width 300, max 60, position 10 and selectedCount
        // 15, the box spans from 50 to 125 px.
        float left = getWidth() * position / max;
        float right = getWidth() * Math.min(position + selectedCount, max) / max;
        rect.set(left, 0, right, getHeight());
        canvas.drawRoundRect(rect, radius, radius, selectPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed when there is nothing to scale against,
        // which also prevents a division by zero width.
        if (max <= 0 || getWidth() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Pixels become seconds at max/width per pixel. For example, a 30 px move on a 300
                // px track with max 60 shifts the start by 6 seconds before clamping.
                setPosition(position + (event.getX() - lastX) * max / getWidth());
                lastX = event.getX();
                if (onDragListener != null) {
                    // The cast truncates, so during a drag the listener sees a start of 12.7 s as
                    // 12.
                    onDragListener.onPositionChange((int) position);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapped to the whole second the labels show, so the cut starts where they say.
                setPosition((int) position);
                if (onDragListener != null) {
                    onDragListener.onChangeUp(position);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnDragListener {
        /**
         * 拖动中
         *
         * @param pos 起点（整秒）
         */
        void onPositionChange(int pos);

        /**
         * 松手
         *
         * @param pos 起点（秒）
         */
        void onChangeUp(float pos);
    }
}
