/*
 * Builds a video work before publishing: the user adds one video, a cover and up to three
 * products, and the subclass decides how to submit. Each picker runs as a separate activity, and
 * onActivityResult hands every result to all the helpers, which fill the shared OpusRes res and
 * the fields videoPath and productList. The cover comes either from the album through
 * ImageSelectorManager or from a video frame that is uploaded through fileUploadManager.
 * updateCoverState and updateImageState redraw the cover area from res after each change.
 * Publishing validates res before calling confirmSubmit, and leaving with unsaved input asks for
 * confirmation.
 */
package com.welvidor.app.common.view.activity.opus.video;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrarex.androidcustomcamera.view.activity.VideoSetCoverActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;
import com.welvidor.app.assembly.view.dialog.CancelSelectDialog;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.OpusProductAdapter;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.FileUploadManager;
import com.welvidor.app.common.manager.ImageSelectorManager;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.common.manager.VideoSelectorManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the product-adding screen and the submit step; everything else is shared.
 */
public abstract class OpusVideoActivity extends BaseActivity implements View.OnClickListener, VideoSelectorManager.OnVideoSelectorManagerListener, FileUploadManager.OnFileUploadManagerListener, OpusProductAdapter.OnOpusProductAdapterListener, ImageSelectorManager.OnImageSelectorManagerListener {

    protected EditText titleET;
    protected TextView hintTV;
    private View addV;
    private RecyclerView mainRV;
    private View deleteV;
    private ImageSelectorManager manager;
    private ImageView coverIV;
    private View coverV;
    private VideoSelectorManager videoSelectorManager;
    private FileUploadManager fileUploadManager;
    private DialogManager dialogManager;
    private OpusProductAdapter adapter;
    private String videoPath;
    /**
     * Single model for the whole screen; it holds the video URL in content, the cover URL, the
     * title and the products.
     */
    protected OpusRes res;
    protected List<ProductInfoRes> productList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_video;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme(getTitleText())
                .addRightTxt("发布", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm();
                    }
                }).setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleET = findViewById(R.id.act_opus_video_title_edit);
        mainRV = findViewById(R.id.act_opus_video_product_main);
        addV = findViewById(R.id.act_opus_video_product_add);
        hintTV = findViewById(R.id.act_opus_video_hint);
        coverV = findViewById(R.id.act_opus_video_cover_root);
        // The delete icon and the image are looked up inside the cover container, because ids such
        // as iv_del and fiv are reused by included layouts.
        deleteV = findViewById(R.id.act_opus_video_cover).findViewById(R.id.iv_del);
        coverIV = findViewById(R.id.act_opus_video_cover).findViewById(R.id.fiv);
    }

    @Override
    protected void initData() {
        res = new OpusRes(2);
        productList = new ArrayList<>();
        videoSelectorManager = new VideoSelectorManager(this);
        fileUploadManager = new FileUploadManager(this);
        adapter = new OpusProductAdapter(this);
        adapter.setDataList(productList);
        dialogManager = new DialogManager(this, R.color.col_main);
        manager = new ImageSelectorManager(this);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_opus_video_add).setOnClickListener(this);
        findViewById(R.id.act_opus_video_product).setOnClickListener(this);
        coverIV.setOnClickListener(this);
        adapter.setOnOpusProductAdapterListener(this);
        // The add-video view is given to the selector manager, which shows the chosen video there
        // and later reports deletion through onVideoDelete.
        videoSelectorManager.init(findViewById(R.id.act_opus_video_add));
        videoSelectorManager.setOnVideoSelectorManagerListener(this);
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setHasFixedSize(true);
        mainRV.setNestedScrollingEnabled(false);
        mainRV.setAdapter(adapter);
        fileUploadManager.setOnFileUploadManagerListener(this);
        // With empty content the cover block starts hidden, and the cover image starts as the
        // add-image icon.
        updateCoverState();
        updateImageState();
        // Swipe-back is turned off, so exits go through goBack and its discard prompt.
        mSwipeBackHelper.setSwipeBackEnable(false);
        hintTV.setVisibility(View.GONE);
        //封面
        manager.getConfig().setOpusCoverConfig();
        manager.init(findViewById(R.id.act_opus_video_cover));
        manager.setOnImageSelectorManagerListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same result is offered to each helper in turn; OpusProductAddActivity.getData
        // replaces productList with the returned list and rebinds the adapter.
        OpusProductAddActivity.getData(requestCode, resultCode, data, new OpusProductAddActivity.OnOpusProductAddActivityListener() {
            @Override
            public void onData(List<ProductInfoRes> list) {
                productList = list;
                adapter.setDataList(productList);
                updateAddbtnState();
            }
        });
        OpusVideoAddActivity.getData(requestCode, resultCode, data, new OpusVideoAddActivity.OnOpusVideoAddActivityListener() {
            @Override
            public void onData(LocalMedia localMedia) {
                // videoPath keeps the local file for cover-frame extraction. The content gets the
                // compress path, which OpusVideoAddActivity fills with the uploaded URL.
                // The file itself: from Android Q on the path is the media's content:// URI.
                videoPath = localMedia.getRealPath();
                res.setContent(localMedia.getCompressPath());
                // Setting content makes the cover block visible through updateCoverState.
                videoSelectorManager.updateViewData(localMedia);
                updateCoverState();
            }
        });
        VideoSetCoverActivity.getData(requestCode, resultCode, data, new VideoSetCoverActivity.OnVideoSetCoverActivityListener() {
            @Override
            public void onData(String path) {
                Log.e("path", "-" + path);
                // The extracted frame is wrapped in a LocalMedia whose compress path is the file
                // to upload; the URL comes back in onUploadSuccess as the new cover.
                List<LocalMedia> dataList = new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressPath(path);
                dataList.add(localMedia);
                fileUploadManager.upload(dataList);
            }
        });

        // Album selections for the cover are finished here and reach this class through onUrlList.
        manager.onActivityResult(requestCode, resultCode, data);
    }

    private void updateCoverState() {
        // The cover can only be chosen once a video is present, since the cover block is hidden
        // while content is empty.
        coverV.setVisibility(TextUtils.isEmpty(res.getContent()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_opus_video_add) {
            OpusVideoAddActivity.open(this);
        } else if (v.getId() == R.id.act_opus_video_product) {
            // Products are capped at three; at 3 the click does nothing, matching
            // updateAddbtnState, which hides the add view.
            if (productList.size() >= 3) return;
            OpusProductAddActivity.open(this, getProductAddClass(), productList);
        } else if (v.getId() == coverIV.getId()) {
            // With no cover yet, a dialog offers album or video frame; with a cover, tapping shows
            // it full size.
            if (TextUtils.isEmpty(res.getCoveimgUrl())) {
                dialogManager.cancelSelect("选择封面", "从相册选择", "从视频获取", new CancelSelectDialog.OnCancelSelectDialogListener() {
                    @Override
                    public void onSelect1() {
                        manager.addImage();
                    }

                    @Override
                    public void onSelect2() {
                        // Frame extraction needs the local file, so this option does nothing until
                        // a video has been added and videoPath set.
                        if (!TextUtils.isEmpty(videoPath))
                            VideoSetCoverActivity.open(OpusVideoActivity.this, videoPath);
                    }
                });
            } else {
                ImageShowManager.open(this, res.getCoveimgUrl());
            }
        }
    }

    private void confirm() {
        // Products are copied into res before validation so that confirmVideo and confirmSubmit
        // see the current list; only a true result from confirmVideo leads to submission.
        res.setOpusProductVoList(adapter.getData());
        if (res.confirmVideo(titleET.getText().toString().trim())) {
            confirmSubmit();
        }
    }

    private void updateAddbtnState() {
        addV.setVisibility(productList.size() >= 3 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetail(ProductInfoRes productInfoRes) {

    }

    @Override
    public void onVideoDelete() {
        // Removing the video also drops the cover, and the cover block is hidden again because
        // content is now empty.
        res.setContent(null);
        res.setCoveimgUrl(null);
        updateCoverState();
        updateImageState();
    }

    @Override
    public void onUploadSuccess(List<String> list) {
        // Only cover frames are uploaded through fileUploadManager here, so the first URL is taken
        // as the cover.
        res.setCoveimgUrl(list.get(0));
        updateImageState();
    }

    private void updateImageState() {
        // The image stays visible in both states; the empty state shows the add-image icon and
        // hides the delete button.
        coverIV.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(res.getCoveimgUrl())) {
            coverIV.setImageResource(R.mipmap.img_add_img_icon);
            deleteV.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(res.getCoveimgUrl())
                    .centerCrop().placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(coverIV);
            deleteV.setVisibility(View.VISIBLE);
            // The delete button clears only the cover URL and redraws, leaving the video in place.
            deleteV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    res.setCoveimgUrl(null);
                    updateImageState();
                }
            });
        }
    }

    @Override
    public void onUploadFail(String des) {
        ToastUtil.show(des);
    }

    @Override
    public void onDelete() {
        updateAddbtnState();
    }

    /**
     * 菜单点击，处理退出逻辑
     */
    @Override
    protected boolean goBack() {
        res.setTitle(titleET.getText().toString().trim());
        res.setOpusProductVoList(adapter.getData());
        // Leaving closes at once only when cover, content and title are empty and the product list
        // is null or empty; otherwise the user must confirm that edits will be lost. Title and
        // products are written into res first so this check sees the current input.
        if (TextUtils.isEmpty(res.getCoveimgUrl()) && TextUtils.isEmpty(res.getContent()) && TextUtils.isEmpty(res.getTitle()) && ListUtil.isNull(res.getOpusProductVoList())) {
            mSwipeBackHelper.backward();
        } else {
            dialogManager.confirm("退出后您的编辑将丢失，是否确认退出？", new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    mSwipeBackHelper.backward();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Always reports the back action as handled, so the base class never closes the screen
        // itself.
        return true;
    }

    @Override
    public void onUrlList(List<String> stringList) {
        // The first URL becomes the cover; a null or empty list clears it.
        res.setCoveimgUrl(ListUtil.isNull(stringList) ? null : stringList.get(0));
    }

    /**
     * 主题
     *
     * @return 默认“视频作品”
     */
    protected String getTitleText() {
        return "视频作品";
    }

    /**
     * 获取发布产品界面class
     *
     * @return class
     */
    protected abstract Class<? extends OpusProductAddActivity> getProductAddClass();

    /**
     * 发布逻辑
     */
    protected abstract void confirmSubmit();
}
