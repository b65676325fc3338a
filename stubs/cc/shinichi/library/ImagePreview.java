// Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library, not served): holds the
// settings of one preview and opens ImagePreviewActivity, which shows the image list from the index.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Intent;

import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.listener.OnBigImageClickListener;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;
import cc.shinichi.library.view.listener.OnBigImagePageChangeListener;
import cc.shinichi.library.view.listener.OnOriginProgressListener;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {

    /** The built-in progress view: a progress bar with its percentage as text. */
    public static final int PROGRESS_THEME_CIRCLE_TEXT = -1;

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Activity context;
    private List<String> imageList = new ArrayList<>();
    private int index;
    private boolean showCloseButton;
    private int closeIconResId;
    private boolean showIndicator = true;
    private int indicatorShapeResId;
    private int errorPlaceHolder;
    private OnBigImageClickListener bigImageClickListener;
    private OnBigImageLongClickListener bigImageLongClickListener;
    private OnBigImagePageChangeListener bigImagePageChangeListener;
    private int progressLayoutId = PROGRESS_THEME_CIRCLE_TEXT;
    private OnOriginProgressListener onOriginProgressListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Activity context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = new ArrayList<>(imageList);
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setCloseIconResId(int closeIconResId) {
        this.closeIconResId = closeIconResId;
        return this;
    }

    /** There is no download here: the screen has no download button either way. */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        // The argument is dropped, unlike BigImageViewPager, where true shows a download button on
        // the preview.
        return this;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public ImagePreview setIndicatorShapeResId(int indicatorShapeResId) {
        this.indicatorShapeResId = indicatorShapeResId;
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    public ImagePreview setBigImageClickListener(OnBigImageClickListener listener) {
        this.bigImageClickListener = listener;
        return this;
    }

    public ImagePreview setBigImageLongClickListener(OnBigImageLongClickListener listener) {
        this.bigImageLongClickListener = listener;
        return this;
    }

    public ImagePreview setBigImagePageChangeListener(OnBigImagePageChangeListener listener) {
        this.bigImagePageChangeListener = listener;
        return this;
    }

    /** layoutId is PROGRESS_THEME_CIRCLE_TEXT or a layout holding the views the listener reads. */
    public ImagePreview setProgressLayoutId(int layoutId, OnOriginProgressListener listener) {
        this.progressLayoutId = layoutId;
        this.onOriginProgressListener = listener;
        return this;
    }

    /** Opens the preview; the activity handed to setContext is not kept afterwards. */
    public void start() {
        Activity activity = context;
        context = null;
        activity.startActivity(new Intent(activity, ImagePreviewActivity.class));
    }

    public List<String> getImageList() {
        return imageList;
    }

    public int getIndex() {
        return index;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public int getCloseIconResId() {
        return closeIconResId;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public int getIndicatorShapeResId() {
        return indicatorShapeResId;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }

    public OnBigImageClickListener getBigImageClickListener() {
        return bigImageClickListener;
    }

    public OnBigImageLongClickListener getBigImageLongClickListener() {
        return bigImageLongClickListener;
    }

    public OnBigImagePageChangeListener getBigImagePageChangeListener() {
        return bigImagePageChangeListener;
    }

    public int getProgressLayoutId() {
        return progressLayoutId;
    }

    public OnOriginProgressListener getOnOriginProgressListener() {
        return onOriginProgressListener;
    }
}
