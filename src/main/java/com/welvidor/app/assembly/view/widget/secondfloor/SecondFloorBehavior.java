/*
 * Moves a second-floor view, held above a CoordinatorLayout's content, with translationY so that
 * the height showing equals distance. With pulling enabled and the floor closed, a downward drag
 * past a threshold is taken over from the content. After that, each move reveals half the finger
 * travel, and release animates either fully open or back to closed. All changes to distance go
 * through applyDistance and all state changes through changeState, so listeners see every step.
 * The child is captured at layout, so enterSecondFloor and leaveSecondFloor do nothing before the
 * first layout.
 */
package com.welvidor.app.assembly.view.widget.secondfloor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 二楼：挂在 CoordinatorLayout 中二楼视图上的 Behavior。
 * 收起时二楼整体位于父布局上方；允许下拉时（setIsPull），在页面上向下拖动会把二楼从上方拉出，
 * 松手时露出超过父布局高度的 1/4 则进入二楼，否则收回。
 */
public class SecondFloorBehavior extends CoordinatorLayout.Behavior<View> {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_RELEASE_TO_ENTER = 2;
    public static final int STATE_ENTERING = 3;
    public static final int STATE_OPEN = 4;
    public static final int STATE_LEAVING = 5;

    // 拖动阻尼
    private static final float DRAG_RATE = 0.5f;
    /**
     * A release counts as entering once a quarter of the floor's height is showing.
     */
    private static final float ENTER_RATIO = 0.25f;
    private static final long ANIM_DURATION = 300;

    private View child;
    private int state = STATE_CLOSED;
    private boolean isPull;
    /**
     * Fraction of the parent's height the finger must travel before the drag is taken; the default
     * on a 2000 px parent is 20 px.
     */
    private float startInterceptDistance = 0.01f;
    /**
     * Header scroll offset added to the translation so the hidden floor moves with the header.
     */
    private int headerTranslationY;
    private float downY;
    /**
     * Height revealed so far in px, 0 when closed. Animations start from it.
     */
    private float distance;
    private boolean isDragging;
    private ValueAnimator animator;
    private OnStateChangeListener onStateChangeListener;
    private OnScrollSecondFloorListener onScrollSecondFloorListener;

    public SecondFloorBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        this.child = child;
        parent.onLayoutChild(child, layoutDirection);
        // After normal layout the translation is recomputed for the current height. An open floor
        // is pinned to its full height.
        applyDistance(state == STATE_OPEN ? child.getHeight() : distance);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
        return handleTouch(parent, child, ev);
    }

    /**
     * 页面上没有子视图接手的触摸也由这里处理
     */
    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
        boolean handled = handleTouch(parent, child, ev);
        // Claiming ACTION_DOWN on a closed, pullable floor makes the parent route the following
        // moves here even when no child view took the touch.
        return handled || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isPull && state == STATE_CLOSED);
    }

    /**
     * @return 是否正在拖动二楼
     */
    private boolean handleTouch(CoordinatorLayout parent, View child, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undragged, and downY marks the start point for the threshold
                // test.
                downY = ev.getY();
                isDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    if (isPull && state == STATE_CLOSED
                            && ev.getY() - downY > startInterceptDistance * parent.getHeight()) {
                        isDragging = true;
                        // Resetting downY makes the reveal count from where the threshold was
                        // crossed, so the floor does not jump by the threshold distance.
                        downY = ev.getY();
                        changeState(STATE_PULLING);
                    }
                    // Once this returns true from interception, the parent hands the rest of the
                    // gesture to this behavior and cancels it for the child.
                    return isDragging;
                }
                // Finger travel is halved and clamped to 0..height: 300 px of drag on a 1000 px
                // floor reveals 150 px.
                float pulled = Math.max(0, Math.min(child.getHeight(), (ev.getY() - downY) * DRAG_RATE));
                applyDistance(pulled);
                // In that example 150 px is under the 250 px threshold, so the state stays
                // PULLING. From 500 px of drag it switches to RELEASE_TO_ENTER, and dragging back
                // switches it again.
                changeState(pulled >= child.getHeight() * ENTER_RATIO ? STATE_RELEASE_TO_ENTER : STATE_PULLING);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragging) {
                    return false;
                }
                isDragging = false;
                // Both outcomes animate from the current distance, so the floor does not jump on
                // release.
                if (state == STATE_RELEASE_TO_ENTER) {
                    enterSecondFloor();
                } else {
                    leaveSecondFloor();
                }
                return true;
            default:
                return isDragging;
        }
    }

    /**
     * 二楼露出 distance 高度
     */
    private void applyDistance(float distance) {
        this.distance = distance;
        if (child == null) {
            return;
        }
        // A translation of -height hides the floor fully above. Adding the header offset and
        // distance reveals it from its bottom edge.
        child.setTranslationY(-child.getHeight() + headerTranslationY + distance);
        if (onScrollSecondFloorListener != null) {
            onScrollSecondFloorListener.onScrollSecondFloor(distance);
        }
    }

    private void changeState(int state) {
        // Repeated states are dropped, so calling this on every move does not flood the listener.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(state);
        }
    }

    private void animateTo(float target, final int runningState, final int endState) {
        if (child == null) {
            return;
        }
        if (animator != null) {
            // After cancel, the new animation starts from the distance the old one had reached.
            animator.cancel();
        }
        changeState(runningState);
        animator = ValueAnimator.ofFloat(distance, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyDistance((float) animation.getAnimatedValue());
                // The end state is set from the last update, when the fraction reaches 1, so a
                // cancelled animation never sets it.
                if (animation.getAnimatedFraction() >= 1f) {
                    changeState(endState);
                }
            }
        });
        animator.start();
    }

    /**
     * 进入二楼
     */
    public void enterSecondFloor() {
        // Already open means nothing to do. If an entering animation is running, it restarts
        // toward full height from the current distance.
        if (child != null && state != STATE_OPEN) {
            animateTo(child.getHeight(), STATE_ENTERING, STATE_OPEN);
        }
    }

    /**
     * 离开二楼
     */
    public void leaveSecondFloor() {
        if (state == STATE_CLOSED) {
            return;
        }
        // Target 0 ends in STATE_CLOSED, after which pulling can start again.
        animateTo(0, STATE_LEAVING, STATE_CLOSED);
    }

    public int getState() {
        return state;
    }

    /**
     * 是否允许下拉拉出二楼
     */
    public void setIsPull(boolean isPull) {
        this.isPull = isPull;
    }

    /**
     * @param startInterceptDistance 开始拦截拖动的下拉距离，占父布局高度的比例
     */
    public void setStartInterceptDistance(float startInterceptDistance) {
        this.startInterceptDistance = startInterceptDistance;
    }

    /**
     * 头部随页面滚动的偏移（px，向上为负），收起的二楼跟随头部移动
     */
    public void setHeaderTranslationY(int headerTranslationY) {
        this.headerTranslationY = headerTranslationY;
        // Only a closed floor follows the header at once. In other states the offset takes effect
        // the next time applyDistance runs.
        if (state == STATE_CLOSED && child != null) {
            child.setTranslationY(-child.getHeight() + headerTranslationY);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void setOnScrollSecondFloorListener(OnScrollSecondFloorListener onScrollSecondFloorListener) {
        this.onScrollSecondFloorListener = onScrollSecondFloorListener;
    }
}
