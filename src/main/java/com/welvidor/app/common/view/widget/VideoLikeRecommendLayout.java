/*
 * A FrameLayout that turns raw touches on itself into taps, double taps, long presses or drags,
 * reports a single tap to its listener as a pause and a double tap as a like, and shows a heart
 * image at the double-tap point that pops, floats up and is removed. onTouchEvent counts presses
 * in mClickcount and schedules mSingleClickTask and mLongPressTask on mBaseHandler. A second press
 * soon enough cancels both tasks and takes the like path; otherwise the single-click task fires
 * 400 ms later and calls onPauseListener. The listener is called directly from these paths, so it
 * has to be set before touches arrive. LikeLayoutHandler maps message codes to pauseClick and
 * onPause through a weak reference.
 */
package com.welvidor.app.common.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.common.R;

import java.lang.ref.WeakReference;
import java.util.Random;

public class VideoLikeRecommendLayout extends FrameLayout {

    private OnLikeLayoutListener onLikeLayoutListener;
    /**
     * The same Drawable instance is set on every heart ImageView that addHeartView creates.
     */
    private Drawable icon = getResources().getDrawable(R.mipmap.ic_heart);
    /**
     * Counter read only by pauseClick and onPause; it is separate from mClickcount, which the
     * touch logic uses.
     */
    private int mClickCount = 0;
    private LikeLayoutHandler mHandler = new LikeLayoutHandler(this);

    // 用户两次点击，如果两次间隔太长，就认为是单击事件
    private long mFirstClick;
    private long mSecondClick;

    // 是否处于双击状态
    private boolean isDoubleClick = false;
    // 用户一次点击需要经过多长时间才算长按事件
    private int MAX_LONG_PRESS_TIME = 400;
    // 用户点击时间，如果在此时间间隔内，用户再次点击即为双击
    private int MAX_SINGLE_CLICK_TIME = 400;

    private long mLastDownTime;
    private long mLastUpTime;

    private int mDownX;
    private int mDownY;
    private int mMoveX;
    private int mMoveY;
    private int mUpX;
    private int mUpY;

    /**
     * Number of presses in the current tap sequence; it is reset to 0 by either task, a drag, a
     * long hold or a detected double tap.
     */
    private int mClickcount;

    // 用户点击时移动的最大距离，超过此距离即视为移动操作
    private int MAX_MOVE_FOR_CLICK = 50;

    /**
     * Created with the no-argument Handler, so the tap tasks run on the looper of the thread that
     * builds the view.
     */
    private Handler mBaseHandler = new Handler();

    /**
     * Fires when no second press cancels it within MAX_SINGLE_CLICK_TIME, ending the sequence as a
     * single tap.
     */
    private Runnable mSingleClickTask = new Runnable() {
        @Override
        public void run() {
            mClickcount = 0;
            onLikeLayoutListener.onPauseListener();
        }
    };

    /**
     * A press still held after MAX_LONG_PRESS_TIME only discards the count, so it produces neither
     * a pause nor a like.
     */
    private Runnable mLongPressTask = new Runnable() {
        @Override
        public void run() {

            mClickcount = 0;
        }
    };

    //暂停
    void onPause() {
        // Clears the pause counter and drops every pending message and callback on mHandler, but
        // leaves the tasks on mBaseHandler alone.
        mClickCount = 0;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Every constructor turns off child clipping because the hearts grow to 2x and rise 150 px,
     * which takes them past their laid-out box.
     */
    public VideoLikeRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 取消对子 view 的裁剪
        setClipChildren(false);
    }

    public VideoLikeRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    public VideoLikeRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setClipChildren(false);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownTime = System.currentTimeMillis();
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                mClickcount++;

                if (mSingleClickTask != null) {
                    mBaseHandler.removeCallbacks(mSingleClickTask);
                }

                // No long-press check is scheduled while a double tap is still being finished.
                if (!isDoubleClick) {
                    mBaseHandler.postDelayed(mLongPressTask, MAX_LONG_PRESS_TIME);
                }

                // Example: a press at t=0 sets the count to 1 and schedules the single tap for
                // t=400; a second press at t=250 gives a gap of 250 ms, which is at most 400, so
                // it counts as a double tap.
                if (1 == mClickcount) {
                    mFirstClick = System.currentTimeMillis();
                    mBaseHandler.postDelayed(mSingleClickTask, MAX_SINGLE_CLICK_TIME);
                } else if (2 == mClickcount) {
                    mSecondClick = System.currentTimeMillis();
                    if (mSecondClick - mFirstClick <= MAX_LONG_PRESS_TIME) {
                        isDoubleClick = true;
                        mClickcount = 0;
                        mFirstClick = 0;
                        mSecondClick = 0;

                        mBaseHandler.removeCallbacks(mSingleClickTask);
                        mBaseHandler.removeCallbacks(mLongPressTask);

                        //双击
                        float doubleClickX = event.getX();
                        float doubleClickY = event.getY();
                        addHeartView(doubleClickX, doubleClickY);
                        onLikeLayoutListener.onLikeListener();
                        // Consumes the second press so FrameLayout's default handling does not see
                        // it.
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                mMoveX = (int) event.getX();
                mMoveY = (int) event.getY();

                int absMoveX = Math.abs(mMoveX - mDownX);//对X轴滑动距离取绝对值
                int absMoveY = Math.abs(mMoveY - mDownY);//对Y轴滑动距离取绝对值

                // Only a move beyond 50 px on both axes cancels the tasks here; a straight
                // horizontal swipe is caught instead at ACTION_UP, which tests either axis.
                if (absMoveX > MAX_MOVE_FOR_CLICK && absMoveY > MAX_MOVE_FOR_CLICK) {
                    mBaseHandler.removeCallbacks(mLongPressTask);
                    mBaseHandler.removeCallbacks(mSingleClickTask);
                    isDoubleClick = false;
                    mClickcount = 0;
                }

                // A diagonal drift of at least 5 px on both axes resets the count and the double
                // state, but it leaves any scheduled tasks pending.
                if (absMoveX >= 5 && absMoveY >= 5) {
                    isDoubleClick = false;
                    mClickcount = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                mLastUpTime = System.currentTimeMillis();
                mUpX = (int) event.getX();
                mUpY = (int) event.getY();

                int absUpX = Math.abs(mUpX - mDownX);
                int absUpY = Math.abs(mUpY - mDownY);

                // Release more than 50 px from the press point on either axis is treated as a drag
                // and ends the sequence.
                if (absUpX > MAX_MOVE_FOR_CLICK || absUpY > MAX_MOVE_FOR_CLICK) {
                    mClickcount = 0;
                } else {
                    // A hold longer than 400 ms, for example down at 0 and up at 600, counts as a
                    // long press and resets the count.
                    if (mLastUpTime - mLastDownTime > MAX_LONG_PRESS_TIME) {
                        mClickcount = 0;
                    } else {
                        mBaseHandler.removeCallbacks(mLongPressTask);

                        if (!isDoubleClick) {
                            mBaseHandler.postDelayed(mSingleClickTask, MAX_SINGLE_CLICK_TIME);
                        }
                    }
                }

                // Clearing the flag on the release of the second press lets the next press start a
                // fresh sequence.
                if (isDoubleClick) {
                    isDoubleClick = false;
                }
                break;
        }
        // Apart from the double tap, the result comes from the FrameLayout default, so later MOVE
        // and UP events depend on that default consuming the press.
        return super.onTouchEvent(event);
    }


    /**
     * Reports a pause only when exactly one click was counted, then always resets the counter.
     */
    private void pauseClick() {
        if (mClickCount == 1) {
            onLikeLayoutListener.onPauseListener();
        }
        mClickCount = 0;
    }


    /**
     * 添加一个心形到上涨效果的图片
     */
    private void addHeartView(Float x, Float y) {
        int width = DensityUtil.getDimDp(R.dimen.dp_110);
        int height = DensityUtil.getDimDp(R.dimen.dp_110);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // Centers the heart horizontally on the touch and puts its bottom edge at it; for x=300
        // and width 330, the left margin is 135, with width/2 using integer division.
        layoutParams.leftMargin = (int) (x - width / 2);
        layoutParams.topMargin = (int) (y - height);
        layoutParams.width = width;
        layoutParams.height = height;

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // 获取随机旋转角度
        Matrix matrix = new Matrix();
        matrix.postRotate(getRandomRotate());
        // 设置显示的图片
        imageView.setImageDrawable(icon);
        imageView.setLayoutParams(layoutParams);
        // getRandomRotate yields whole degrees from -10 to 9 because nextInt(20) returns 0 to 19.
        imageView.setRotation(getRandomRotate());
        // 添加到布局中
        addView(imageView);

        // 显示的动画
        final AnimatorSet animNo = getShowAnimSet(imageView);
        final AnimatorSet set = getHideAnimSet(imageView);
        // The listeners are added right after start; the animations end on a later frame, so the
        // chain still runs. The pop runs for 100 ms, then the 500 ms fade, then the view is
        // removed, so each heart lives about 600 ms and repeated double taps stack separate
        // hearts.
        animNo.start();
        animNo.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                set.start();
            }
        });
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(imageView);
            }
        });
    }


    /**
     * 点击时添加的view的显示动画
     *
     * @return AnimatorSet
     */
    private AnimatorSet getShowAnimSet(ImageView target) {
        // view 从大到小
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.2f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.2f, 1);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleX, scaleY);
        // Shrinks both axes from 1.2 to 1 together, which gives a brief pop.
        scaleSet.setDuration(100);
        return scaleSet;
    }

    /**
     * 点击时添加的view的渐隐和上涨效果
     *
     * @return AnimatorSet
     */
    private AnimatorSet getHideAnimSet(ImageView target) {
        // view 渐隐
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.1f);
        // view 从小到大
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 2f);
        // view 上涨
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", 0, -150);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, scaleX, scaleY, translationY);
        // For 500 ms alpha goes from 1 to 0.1, scale from 1 to 2 and the view rises 150 px, all
        // together; removal after this set keeps finished hearts from piling up.
        set.setDuration(500);
        return set;
    }

    // 获取一个随机旋转角度
    private Float getRandomRotate() {
        Random random = new Random();
        return (float) (random.nextInt(20) - 10);
    }

    public void setOnLikeLayoutListener(OnLikeLayoutListener onLikeLayoutListener) {
        this.onLikeLayoutListener = onLikeLayoutListener;
    }

    public interface OnLikeLayoutListener {
        void onLikeListener();

        void onPauseListener();
    }

    /**
     * Keeps the layout both in a plain field and in a WeakReference; handleMessage dereferences
     * the weak one, sending code 0 to pauseClick and 1 to onPause and ignoring other codes.
     */
    private static class LikeLayoutHandler extends Handler {
        private WeakReference mView;
        private VideoLikeRecommendLayout view;

        public LikeLayoutHandler(VideoLikeRecommendLayout view) {
            this.view = view;
            mView = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    ((VideoLikeRecommendLayout) mView.get()).pauseClick();
                    break;

                case 1:
                    ((VideoLikeRecommendLayout) mView.get()).onPause();
                    break;

                default:
                    break;
            }
        }
    }
}
