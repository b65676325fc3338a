/*
 * Builds a row of equally wide star views in the constructor and keeps a whole-star rating in step
 * with them. The star count and starting rating come from android attributes and are clamped, with
 * the rating held between 0 and numStars. Each star comes from its own IRatingView: the class
 * named in android:tag, or a built-in image view. A touch anywhere on the row sets the rating from
 * its x position, and updateStars pushes full or empty state to every star after each change. Only
 * changes made by touch reach the listener.
 */
package com.welvidor.app.assembly.view.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 星级评分条：由若干颗星组成，点击或滑动选择星数，变化时回调监听；setEnabled(false) 后只显示不可选。
 * 布局属性：android:numStars 星星总数（默认 5），android:rating 初始星数（默认全选），
 * android:tag 星星视图的 IRatingView 实现类名（不设时使用系统星星图片）。
 */
public class SelfRatingBar extends LinearLayout {

    /**
     * Attributes are read raw from the android namespace through AttributeSet, so no styleable
     * declaration is needed.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int numStars;
    private final int norImgRes = android.R.drawable.btn_star_big_off;
    private final int selImgRes = android.R.drawable.btn_star_big_on;
    private final IRatingView[] ratingViews;
    private int rating;
    private OnRatingChangeListener onRatingChangeListener;

    public SelfRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int stars = attrs == null ? 5 : attrs.getAttributeIntValue(ANDROID_NS, "numStars", 5);
        numStars = Math.max(1, stars);
        // A fractional rating attribute is rounded to whole stars, so 3.5 becomes 4, then clamped
        // to 0..numStars.
        rating = attrs == null ? numStars : Math.round(attrs.getAttributeFloatValue(ANDROID_NS, "rating", numStars));
        rating = Math.max(0, Math.min(numStars, rating));

        // View's constructor has already applied android:tag from the XML. The same class name is
        // instantiated once per star.
        String viewClass = getTag() instanceof String ? (String) getTag() : null;
        ratingViews = new IRatingView[numStars];
        for (int i = 0; i < numStars; i++) {
            ratingViews[i] = createRatingView(viewClass);
            ViewGroup starView = ratingViews[i].getRatingView(context, i, numStars);
            // Width 0 with weight 1 gives every star an equal share of the row, which the touch
            // math relies on.
            addView(starView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        updateStars();
    }

    private IRatingView createRatingView(String className) {
        if (className != null) {
            try {
                // The named class needs an accessible no-argument constructor. Any failure is
                // rethrown as IllegalArgumentException and stops inflation.
                return (IRatingView) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("android:tag must name an IRatingView class: " + className, e);
            }
        }
        return new DefaultRatingView();
    }

    /**
     * 星星总数
     */
    public int getNumStars() {
        return numStars;
    }

    /**
     * 设置选中的星数（不回调监听）
     */
    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(numStars, rating));
        updateStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void updateStars() {
        for (int i = 0; i < numStars; i++) {
            ratingViews[i].setCurrentState(i < rating ? IRatingView.STATE_FULL : IRatingView.STATE_NONE, norImgRes, selImgRes);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When enabled, every touch is taken from the star views so onTouchEvent handles it. When
        // disabled, touches go on to the stars.
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // 触点所在的星及其左边的星被选中，至少一颗
            int selected = (int) (event.getX() / (getWidth() / (float) numStars)) + 1;
            selected = Math.max(1, Math.min(numStars, selected));
            // The listener fires only on a real change, so dragging within one star does not
            // repeat it.
            if (selected != rating) {
                rating = selected;
                updateStars();
                if (onRatingChangeListener != null) {
                    // Ratings are whole numbers here, so rating and selectedStar carry the same
                    // value.
                    onRatingChangeListener.onChange(rating, rating, numStars);
                }
            }
        }
        return true;
    }

    /**
     * 未指定星星视图时使用的系统星星图片
     */
    private static class DefaultRatingView implements IRatingView {
        /**
         * Set in getRatingView, which SelfRatingBar calls before any setCurrentState.
         */
        private ImageView imageView;

        @Override
        public ViewGroup getRatingView(Context context, int position, int numStars) {
            FrameLayout layout = new FrameLayout(context);
            imageView = new ImageView(context);
            layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return layout;
        }

        @Override
        public void setCurrentState(int state, int norImgRes, int selImgRes) {
            // Any state other than STATE_NONE shows the selected image.
            imageView.setImageResource(state == STATE_NONE ? norImgRes : selImgRes);
        }
    }

    public abstract static class OnRatingChangeListener {
        /**
         * @param rating       选中的星数
         * @param selectedStar 选中的星数（整数）
         * @param numStars     星星总数
         */
        public abstract void onChange(float rating, int selectedStar, int numStars);
    }
}
