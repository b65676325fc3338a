// Stand-in for BigImageViewPager's preview screen (cc.shinichi.library, not served): a pager of the
// images set in ImagePreview, opened at its index, loaded with Glide, with the close button, the
// dot indicator and the progress view it asks for. Its views are built in code.
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvidor.app.R;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

import java.util.List;

public class ImagePreviewActivity extends Activity {

    private ImagePreview preview;
    private LinearLayout indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = ImagePreview.getInstance();
        final List<String> images = preview.getImageList();
        int dp = (int) getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (preview.isShowCloseButton()) {
            ImageView close = new ImageView(this);
            if (preview.getCloseIconResId() != 0) close.setImageResource(preview.getCloseIconResId());
            close.setOnClickListener(v -> finish());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(40 * dp, 40 * dp, Gravity.TOP | Gravity.END);
            lp.setMargins(16 * dp, 32 * dp, 16 * dp, 0);
            root.addView(close, lp);
        }
        if (preview.isShowIndicator() && images.size() > 1) {
            indicator = new LinearLayout(this);
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(this);
                if (preview.getIndicatorShapeResId() != 0) dot.setBackgroundResource(preview.getIndicatorShapeResId());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(8 * dp, 8 * dp);
                lp.setMargins(4 * dp, 0, 4 * dp, 0);
                indicator.addView(dot, lp);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = 32 * dp;
            root.addView(indicator, lp);
        }
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = createPage(images.get(position), position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (preview.getBigImagePageChangeListener() != null)
                    preview.getBigImagePageChangeListener().onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
                if (preview.getBigImagePageChangeListener() != null)
                    preview.getBigImagePageChangeListener().onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (preview.getBigImagePageChangeListener() != null)
                    preview.getBigImagePageChangeListener().onPageScrollStateChanged(state);
            }
        });
        int index = Math.max(0, Math.min(preview.getIndex(), images.size() - 1));
        pager.setCurrentItem(index, false);
        selectDot(index);
    }

    private void selectDot(int position) {
        if (indicator == null) return;
        for (int i = 0; i < indicator.getChildCount(); i++) indicator.getChildAt(i).setSelected(i == position);
    }

    private View createPage(String url, final int position) {
        FrameLayout page = new FrameLayout(this);
        final ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            if (preview.getBigImageClickListener() != null)
                preview.getBigImageClickListener().onClick(this, v, position);
        });
        image.setOnLongClickListener(v -> preview.getBigImageLongClickListener() != null
                && preview.getBigImageLongClickListener().onLongClick(this, v, position));
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final View progressView = createProgressView(page);
        page.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final OnOriginProgressListener progressListener = preview.getOnOriginProgressListener();
        // Progress reaches the listener only as 0 here and as 100 once the image is ready, with no
        // steps between, whereas BigImageViewPager reports the original image's download as it
        // goes.
        if (progressListener != null) progressListener.progress(progressView, 0);

        Glide.with(this).load(url).error(preview.getErrorPlaceHolder())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progressListener != null) {
                            progressListener.progress(progressView, 100);
                            progressListener.finish(progressView);
                        }
                        progressView.setVisibility(View.GONE);
                        return false;
                    }
                }).into(image);
        return page;
    }

    private View createProgressView(ViewGroup parent) {
        if (preview.getProgressLayoutId() != ImagePreview.PROGRESS_THEME_CIRCLE_TEXT)
            return LayoutInflater.from(this).inflate(preview.getProgressLayoutId(), parent, false);
        int dp = (int) getResources().getDisplayMetrics().density;
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(R.id.sh_progress_view);
        bar.setMax(100);
        view.addView(bar, new LinearLayout.LayoutParams(120 * dp, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(this);
        text.setId(R.id.sh_progress_text);
        text.setTextColor(Color.WHITE);
        view.addView(text);
        return view;
    }
}
