/*
 * Draws a pill-shaped sales bar: a pale full-width track with an orange filled part. Each call to
 * setTotalAndCurrentCount clamps the sold count, cancels any running animation, and animates
 * progress from 0 to sold/total over 800 ms. Every animation frame stores progress, sends the
 * derived label to the listener if one is set, and redraws.
 */
package com.welvidor.app.assembly.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 销售进度条：圆角底条上绘制已售部分，设置数量后从 0 动画到当前进度，
 * 动画过程中把显示文字（如"已抢37%"）回调给监听方
 */
public class SaleProgressView extends View {

    private int totalCount;
    private int currentCount;
    private float progress;
    private ValueAnimator animator;
    private OnSaleProgressViewListener onSaleProgressViewListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalAndCurrentCount(int totalCount, int currentCount) {
        this.totalCount = totalCount;
        // The sold count is clamped into 0..total. For example, total 200 with current 250 is
        // stored as 200.
        this.currentCount = Math.max(0, Math.min(currentCount, totalCount));
        // A total of zero or less gives a target of 0. For example, 74 of 200 gives 0.37.
        float target = totalCount > 0 ? this.currentCount / (float) totalCount : 0;
        if (animator != null) {
            // Cancelling the previous animator stops its frames from overwriting the new progress.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                if (onSaleProgressViewListener != null) {
                    onSaleProgressViewListener.onChange(getSaleText());
                }
                invalidate();
            }
        });
        animator.start();
    }

    private String getSaleText() {
        // "已抢光" appears only when stock is fully sold and the animation has reached 1; earlier
        // frames of the same animation still show a percentage.
        if (totalCount > 0 && currentCount >= totalCount && progress >= 1f) {
            return "已抢光";
        }
        return "已抢" + Math.round(progress * 100) + "%";
    }

    public void setOnSaleProgressViewListener(OnSaleProgressViewListener onSaleProgressViewListener) {
        this.onSaleProgressViewListener = onSaleProgressViewListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(Color.parseColor("#FFD7D1"));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress > 0) {
            paint.setColor(Color.parseColor("#FF6149"));
            // The fill is never narrower than the bar height, so even tiny progress draws a full
            // round cap. For example, width 300, height 20 and progress 0.03 give 20 instead of 9.
            rect.set(0, 0, Math.max(getHeight(), getWidth() * progress), getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // end() jumps to the final value and stops further frame callbacks after detach.
            animator.end();
        }
    }

    public abstract static class OnSaleProgressViewListener {
        /**
         * @param currentSale 当前显示的销售文字
         */
        public abstract void onChange(String currentSale);
    }
}
