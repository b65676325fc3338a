/*
 * Lets the user pick media, uploads it, and keeps the picked items and their uploaded URLs
 * together in a LocalMediaBean. It runs in one of two modes, chosen by which init is called: a
 * RecyclerView grid backed by GridImageAdapter, or a single ImageView with an optional delete
 * button. Picking goes through ImageSelectorConfig. The host forwards the picker result to
 * onActivityResult, which uploads through FileUploadManager and, only on success, stores both
 * lists, refreshes the view and reports the URLs to the listener. onDestroy cancels any upload in
 * flight.
 */
package com.welvidor.app.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.welvidor.app.assembly.picture.adapter.GridImageAdapter;
import com.welvidor.app.assembly.picture.image.GlideEngine;
import com.welvidor.app.assembly.picture.manager.FullyGridLayoutManager;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.R;
import com.welvidor.app.common.config.ImageSelectorConfig;
import com.welvidor.app.common.data.bean.LocalMediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorManager {

    public final String TAG = "ImageSelectorManager";

    /**
     * Null when the manager is built from a fragment, in which case the image preview falls back
     * to the fragment.
     */
    private BaseActivity activity;
    private BaseFragment fragment;
    private Context context;
    private ImageSelectorConfig config;
    private LocalMediaBean dataBean;
    private int maxCount;
    /**
     * Request code the picker is started with and that onActivityResult matches; other results are
     * ignored.
     */
    private int requestCode = 188;
    private GridImageAdapter adapter;
    /**
     * Set only by the single-image init; when it is present, updateView takes the ImageView path
     * instead of the adapter path.
     */
    private View rootView, deleteView;
    private ImageView imgView;
    private FileUploadManager manager;

    private OnImageSelectorManagerListener onImageSelectorManagerListener;
    private OnImageSelectorOperationListener onImageSelectorOperationListener;

    private int defaultImg = R.mipmap.img_add_img_icon;

    public ImageSelectorManager(BaseActivity activity) {
        this.activity = activity;
        this.context = activity;
        dataBean = new LocalMediaBean();
        config = new ImageSelectorConfig(activity);
        manager = new FileUploadManager(activity);
    }

    public ImageSelectorManager(BaseFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        dataBean = new LocalMediaBean();
        config = new ImageSelectorConfig(fragment);
        manager = new FileUploadManager(context);
    }

    /**
     * 初始化RecyclerView adapter
     *
     * @param recyclerView
     * @param adapter
     */
    public void init(RecyclerView recyclerView, GridImageAdapter adapter, int spanCount, int max) {
        this.adapter = adapter;
        adapter.setSelectMax(max);
        this.maxCount = max;
        adapter.setmOnAddPicClickListener(new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Passes the number of URLs already held along with the request code.
                config.start(requestCode, dataBean.getUrlList().size());
                if (onImageSelectorOperationListener != null) {
                    onImageSelectorOperationListener.onAddClick();
                }
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                clickSeeDetail(position);
            }
        });
        adapter.setOnItemDeleteListener(new GridImageAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // Removes the item at the adapter position from the bean and reports the remaining
                // URLs.
                dataBean.removeLocal(position);
                if (onImageSelectorManagerListener != null) {
                    onImageSelectorManagerListener.onUrlList(dataBean.getUrlList());
                }
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // The layout manager and spacing are set only while the list has no decoration, so calling
        // init again on the same RecyclerView does not stack 8 dp gaps.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.setLayoutManager(new FullyGridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false));
            int spacingInPixels = DensityUtil.dip2px(8);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, false));
        }
        // The same max limits both the adapter and the picker, and cropping is turned on for every
        // pick.
        config.setMaxSelectNum(max);
        config.setCrop(true);
    }

    public void init(View view) {
        // Expects the view to contain the fiv image and the iv_del delete button.
        init(view, (ImageView) view.findViewById(R.id.fiv), view.findViewById(R.id.iv_del));
    }

    /**
     * 初始化ImageView
     *
     * @param view
     * @param imageView
     * @param deleteView
     */
    public void init(View view, ImageView imageView, View deleteView) {
        rootView = view;
        this.imgView = imageView;
        this.deleteView = deleteView;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an item is present a tap previews it; otherwise the tap opens the picker
                // with a count of zero.
                if (dataBean.getLocalList().size() > 0) {
                    clickSeeDetail(0);
                } else {
                    config.start(requestCode, 0);
                }

            }
        });
        // Starts in the empty state, with the placeholder image and a hidden delete button.
        this.imgView.setImageResource(defaultImg);
        if (this.deleteView != null) {
            this.deleteView.setVisibility(View.GONE);
            this.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting returns the view to the empty state and removes the first item, the
                    // only one this mode shows.
                    deleteView.setVisibility(View.GONE);
                    imageView.setImageResource(defaultImg);
                    dataBean.removeLocal(0);
                    if (onImageSelectorManagerListener != null) {
                        onImageSelectorManagerListener.onUrlList(dataBean.getUrlList());
                    }
                }
            });
        }
    }

    public void onDestroy() {
        manager.cancel();
    }

    public ImageSelectorConfig getConfig() {
        return config;
    }

    public void setOnImageSelectorManagerListener(OnImageSelectorManagerListener onImageSelectorManagerListener) {
        this.onImageSelectorManagerListener = onImageSelectorManagerListener;
    }

    public FileUploadManager getManager() {
        return manager;
    }

    /**
     * 点击查看大图
     *
     * @param position
     */
    public void clickSeeDetail(int position) {
        Log.e("点击查看大图", "点击查看大图" + dataBean.getLocalList().get(position));
        // Chooses the preview by MIME type. Videos and audio open their own players on the item's
        // path, and anything else opens the image gallery at this position over the whole list.
        if (dataBean.getLocalList().size() > 0) {
            LocalMedia media = dataBean.getLocalList().get(position);
            int pictureType = PictureMimeType.getMimeType(media.getMimeType());
            switch (pictureType) {
                case PictureConfig.TYPE_VIDEO:
                    // 预览视频
                    PictureSelector.create(activity).externalPictureVideo(media.getPath());
                    break;
                case PictureConfig.TYPE_AUDIO:
                    // 预览音频
                    PictureSelector.create(activity).externalPictureAudio(media.getPath());
                    break;
                default:
                    // 预览图片
                    PictureSelector selector;
                    if (activity == null) {
                        selector = PictureSelector.create(fragment);
                    } else {
                        selector = PictureSelector.create(activity);
                    }
                    selector.themeStyle(R.style.picture_Sina_style)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, dataBean.getLocalList());
                    break;
            }
        }
    }

    /**
     * 返回
     *
     * @param srcData
     */
    public void onActivityResult(int requestCode, int resultCode, Intent srcData) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                // Runs only for a successful result that carries this manager's request code.
                final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(srcData);
                for (LocalMedia media : selectList) {

                }
                // Nothing is added to the bean until the upload succeeds; on failure the message
                // is shown and the held lists stay as they were.
                manager.upload(selectList);
                manager.setOnFileUploadManagerListener(new FileUploadManager.OnFileUploadManagerListener() {
                    @Override
                    public void onUploadSuccess(List<String> list) {
                        // The picked items and the returned URLs are appended together, then the
                        // active mode is redrawn.
                        dataBean.addLocal(selectList);
                        dataBean.addUrl(list);
                        updateView();
                        if (onImageSelectorManagerListener != null) {
                            onImageSelectorManagerListener.onUrlList(dataBean.getUrlList());
                        }
                    }

                    @Override
                    public void onUploadFail(String data) {
                        ToastUtil.show(data);
                    }
                });
            }
        }
    }

    private void updateView() {
        // A root view means single-image mode; otherwise the grid adapter is refreshed, and
        // nothing happens when neither init has run.
        if (rootView != null) {
            updateDataView();
        } else {
            updateDataAdapter();
        }
    }

    /**
     * 更新adapter数据
     */
    private void updateDataAdapter() {
        if (adapter != null) {
            // Hands the bean's whole local list to the adapter and redraws every cell.
            adapter.setList(dataBean.getLocalList());
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 更新ImageView数据
     */
    private void updateDataView() {
        if (deleteView != null) {
            deleteView.setVisibility(View.VISIBLE);
        }
        // Only the first item is shown, since this mode displays a single image.
        LocalMedia media = dataBean.getLocalList().get(0);
        if (media != null && !TextUtils.isEmpty(media.getPath())) {
            String path;
            // Picks the file to display. A cropped-only item gives the cut path, any compressed
            // item (cropped or not) gives the compressed path, and anything else gives the
            // original path. For example, an item both cropped and compressed shows its compressed
            // file.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            Log.i(TAG, "原图地址::" + media.getPath());
            if (media.isCut()) {
                Log.i(TAG, "裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                Log.i(TAG, "压缩地址::" + media.getCompressPath());
                // Logs the size in whole kilobytes by integer division, so 204800 bytes log as
                // 200k and 1023 bytes as 0k.
                Log.i(TAG, "压缩后文件大小::" + new File(media.getCompressPath()).length() / 1024 + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                Log.i(TAG, "是否开启原图功能::true");
                Log.i(TAG, "开启原图功能后地址::" + media.getOriginalPath());
            }
            // When config.isAndroidQ() holds, an untouched original is loaded as a parsed Uri,
            // while cropped or compressed files are loaded as plain paths.
            Glide.with(rootView.getContext())
                    .load(config.isAndroidQ() && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgView);
        }
    }

    public List<String> getUrlList() {
        return dataBean.getUrlList();
    }

    public void setUrlList(List<String> list) {
        // Replaces the held data with the given URLs and refreshes only the grid adapter, so
        // single-image mode is not redrawn here.
        dataBean.setDataList(list);
        updateDataAdapter();
    }
    public GridImageAdapter getAdapter(){
        return adapter;
    }

    public void setOnImageSelectorOperationListener(OnImageSelectorOperationListener onImageSelectorOperationListener) {
        this.onImageSelectorOperationListener = onImageSelectorOperationListener;
    }

    public void addImage(){
        // Opens the picker with a count of zero, however many items are already held.
        config.start(requestCode, 0);
    }

    public void setUrl(String imgUrl){
        // A null or empty URL leaves the current data untouched.
        if(TextUtils.isEmpty(imgUrl)){
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(imgUrl);
        // Replaces the data with this single URL and refreshes whichever mode is active.
        dataBean.setDataList(list);
        updateView();
    }

    public interface OnImageSelectorManagerListener {
        void onUrlList(List<String> list);
    }

    public interface OnImageSelectorOperationListener {
        void onAddClick();
    }
}
