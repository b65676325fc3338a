/*
 * Edits an article-type opus draft made of a title, a cover picked through ImageSelectorManager,
 * HTML content returned by OpusArticleEditActivity3, and up to three linked products returned by
 * OpusProductAddActivity. All of it lives in an OpusBean that is stored as JSON under ARTICLE in
 * the OPUS storage on every onStop, read back in initData, and blanked in onDestroy. Saving and
 * publishing both fill the bean, let it validate itself and then call the subclass's
 * confirmSubmit.
 */
package com.welvidor.app.common.view.activity.opus.article;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.manager.StorageManager;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.OpusProductAdapter;
import com.welvidor.app.common.data.bean.OpusBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ImageSelectorManager;
import com.welvidor.app.common.view.activity.opus.OpusProductAddActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class OpusArticleActivity extends BaseActivity implements View.OnClickListener, ImageSelectorManager.OnImageSelectorManagerListener, OpusProductAdapter.OnOpusProductAdapterListener {

    protected static final String TAG = "OpusArticleActivity";

    protected EditText titleET;
    private View previewV;
    private RecyclerView mainRV;
    private View addV;

    private ImageSelectorManager manager;
    protected List<ProductInfoRes> productList;
    private OpusProductAdapter adapter;

    /**
     * The draft being edited; it is null straight after initData when no stored draft is read, and
     * is replaced in initEvent.
     */
    protected OpusBean bean;

    /**
     * HTML from the content editor; whether it is empty decides if the preview entry is shown.
     */
    private String inputHtml;

    private DialogManager dialogManager;

    private StorageManager storageManager;

    protected TextView hintTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_article;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme(getTitleText()).addRightTxt("发布", new View.OnClickListener() {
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
        titleET = findViewById(R.id.act_opus_article_title_edit);
        previewV = findViewById(R.id.act_opus_article_preview);
        mainRV = findViewById(R.id.act_opus_article_product_main);
        addV = findViewById(R.id.act_opus_article_add);
        hintTV = findViewById(R.id.act_opus_article_hint);
    }

    @Override
    protected void initData() {
        storageManager = new StorageManager("OPUS");
        // Restores the draft that onStop last stored, unless onDestroy has since blanked it.
        bean = new Gson().fromJson(storageManager.getStringData("ARTICLE"), OpusBean.class);

        dialogManager = new DialogManager(this);
        productList = new ArrayList<>();
        manager = new ImageSelectorManager(this);
        adapter = new OpusProductAdapter(this);
        // The adapter holds the productList reference; later code replaces both together so they
        // stay the same list.
        adapter.setDataList(productList);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_opus_article_edit).setOnClickListener(this);
        findViewById(R.id.act_opus_article_product).setOnClickListener(this);
        findViewById(R.id.act_opus_article_save).setOnClickListener(this);
        findViewById(R.id.act_opus_article_publish).setOnClickListener(this);
        previewV.setOnClickListener(this);

        manager.getConfig().setOpusCoverConfig();

        manager.init(findViewById(R.id.act_opus_article_img));
        manager.setOnImageSelectorManagerListener(this);
        adapter.setOnOpusProductAdapterListener(this);

        // inputHtml is still null here, so the preview stays hidden until a restored draft or an
        // editor result sets it.
        previewV.setVisibility(TextUtils.isEmpty(inputHtml) ? View.GONE : View.VISIBLE);
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setHasFixedSize(true);
        mainRV.setNestedScrollingEnabled(false);
        mainRV.setAdapter(adapter);

        // A new OpusBean(false) is used when nothing was restored; otherwise the title, cover,
        // content and products are pushed back into the views.
        if (bean == null) {
            bean = new OpusBean(false);
        } else {
            titleET.setText(bean.getTitle());
            manager.setUrl(bean.getCoveimgUrl());

            inputHtml = bean.getContent();
            updatePreviewV();

            // Products are taken only when the saved list is non-empty, so otherwise productList
            // stays the fresh empty list.
            if (!ListUtil.isNull(bean.getProductList())) {
                productList = bean.getProductList();
                adapter.setDataList(productList);
                updateAddbtnState();
            }
        }
        mSwipeBackHelper.setSwipeBackEnable(false);
        hintTV.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the image selector and to both static getData helpers;
        // OpusProductAddActivity.getData ignores results with another request code.
        manager.onActivityResult(requestCode, resultCode, data);

        OpusArticleEditActivity3.getData(requestCode, resultCode, data, new OpusArticleEditActivity3.OnOpusArticleEditActivityListener() {
            @Override
            public void onData(String html) {
                inputHtml = html;
                Log.e("内容", inputHtml);
                bean.setContent(inputHtml);
                previewV.setVisibility(TextUtils.isEmpty(inputHtml) ? View.GONE : View.VISIBLE);
            }
        });

        OpusProductAddActivity.getData(requestCode, resultCode, data, new OpusProductAddActivity.OnOpusProductAddActivityListener() {
            @Override
            public void onData(List<ProductInfoRes> dataList) {
                // The picker's list replaces productList outright and is given to the adapter,
                // then the add button is rechecked.
                productList = dataList;
                adapter.setDataList(productList);
                updateAddbtnState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_opus_article_edit) {
            // Products go into the bean first so the content editor receives them along with the
            // title.
            bean.setProductList(productList);
            OpusArticleEditActivity3.open(this, titleET.getText().toString().trim(), bean);
        } else if (v.getId() == R.id.act_opus_article_preview) {
            OpusArticlePreviewActivity.open(this, titleET.getText().toString().trim(), inputHtml);
        } else if (v.getId() == R.id.act_opus_article_product) {
            // Tapping add does nothing once three products are linked; updateAddbtnState hides the
            // add view at the same count.
            if (productList.size() >= 3) {
                return;
            }
            OpusProductAddActivity.open(this, getProductAddClass(), productList);
        } else if (v.getId() == R.id.act_opus_article_save) {
            save();
        } else if (v.getId() == R.id.act_opus_article_publish) {
            confirm();
        }
    }

    protected abstract Class<? extends OpusProductAddActivity> getProductAddClass();

    @Override
    public void onUrlList(List<String> urlList) {
        // Only the first URL becomes the cover; an empty or null list clears it.
        bean.setCoveimgUrl(ListUtil.isNull(urlList) ? null : urlList.get(0));
    }

    private void confirm() {
        // Publishing marks the bean with "1" and needs both the title and the HTML to pass
        // confirmArticle; productList is then nulled so only the vo list holds products when
        // confirmSubmit runs.
        bean.setOpusProductVoList(adapter.getData());
        bean.setIsPublication("1");
        if (bean.confirmArticle(titleET.getText().toString().trim(), inputHtml)) {
            bean.setProductList(null);
            confirmSubmit();
        }
    }

    private void save() {
        bean.setOpusProductVoList(adapter.getData());
        // Saving marks the bean with "3" and checks only the title through saveArticle.
        bean.setIsPublication("3");
        if (bean.saveArticle(titleET.getText().toString().trim())) {
            bean.setProductList(null);
            confirmSubmit();
        }
    }

    protected abstract void confirmSubmit();

    private void updateAddbtnState() {
        // Example: with three products the add view is GONE; deleting one through onDelete brings
        // it back as VISIBLE.
        addV.setVisibility(productList.size() >= 3 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDelete() {
        updateAddbtnState();
    }

    private void updatePreviewV() {
        previewV.setVisibility(TextUtils.isEmpty(inputHtml) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean goBack() {
        // The title and products are copied into the bean first so the emptiness check sees the
        // current input.
        bean.setTitle(titleET.getText().toString().trim());
        bean.setOpusProductVoList(adapter.getData());
        // Leaves at once only when the cover, content, title and products are all empty; otherwise
        // a confirm dialog asks first, and Cancel stays on the screen.
        if (TextUtils.isEmpty(bean.getCoveimgUrl()) && TextUtils.isEmpty(bean.getContent()) && TextUtils.isEmpty(bean.getTitle()) && ListUtil.isNull(bean.getOpusProductVoList())) {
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
        // Returns true whether it left at once or is waiting on the dialog.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Writes the live list, content and title back, because confirm and save may have nulled
        // productList in the bean.
        bean.setProductList(productList);
        bean.setContent(inputHtml);
        bean.setTitle(titleET.getText().toString().trim());
        storageManager.setData("ARTICLE", new Gson().toJson(bean));
    }

    @Override
    public void onDetail(ProductInfoRes bean) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.onDestroy();
        // Blanks the stored draft once the screen is destroyed, after onStop has saved it.
        storageManager.setData("ARTICLE", "");
    }

    protected String getTitleText() {
        return "文章作品";
    }
}
