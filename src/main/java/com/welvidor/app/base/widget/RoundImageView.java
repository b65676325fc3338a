/*
 * Image view that clips its drawing to a rounded rectangle whose corners are quadratic curves of
 * radius round pixels, 5 dp by default. onLayout caches the view's size, and onDraw builds the
 * clip path from that size before the image draws. Below Jelly Bean MR2 the view uses a software
 * layer, since hardware-accelerated canvases there do not support clipPath.
 */
package com.welvidor.app.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.welvidor.app.base.util.DensityUtil;

public class RoundImageView extends AppCompatImageView {
    private int round = DensityUtil.dip2px(5);
    private float width, height;

    public RoundImageView(Context context) {
        this(context, null);
        // init has already run through the chained constructors; it only sets a layer type, so
        // running it again changes nothing.
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stored in pixels; until the first layout both are 0, so onDraw skips clipping.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With round 10, a 100 by 8 view fails the height test and draws unclipped with square
        // corners.
        if (width >= round && height > round) {
            Path path = new Path();
            path.moveTo(round, 0);
            path.lineTo(width - round, 0);
            // Each corner uses the view's corner point as control point, e.g. (width, 0) bending
            // from the top edge down to (width, round).
            path.quadTo(width, 0, width, round);
            path.lineTo(width, height - round);
            path.quadTo(width, height, width - round, height);
            path.lineTo(round, height);
            path.quadTo(0, height, 0, height - round);
            path.lineTo(0, round);
            path.quadTo(0, 0, round, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    public int getRound() {
        return round;
    }

    /**
     * Nothing is redrawn here; the new radius takes effect at the next onDraw.
     */
    public void setRound(int round) {
        this.round = round;
    }

}
