/*
 * Edits an article body in a rich-text view and returns it to the caller as an activity result.
 * Each save path sets getType and then calls richEditView.getContent(); the text arrives later in
 * onGetContent, where getType chooses between returning it, opening a preview, or storing a draft.
 * Images go from the picker through FileUploadManager, and the first uploaded URL is inserted into
 * the editor. Callers start it with open and read the result with the static getData.
 */
package com.welvidor.app.common.view.activity.opus.article;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.welvidor.app.assembly.rich.RichEditView;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.manager.StorageManager;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.config.PictureSelectorConfig;
import com.welvidor.app.common.data.bean.OpusBean;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.FileUploadManager;

import java.util.List;

public class OpusArticleEditActivity3 extends BaseActivity implements View.OnClickListener, PictureSelectorConfig.OnPictureSelectorConfigListener, FileUploadManager.OnFileUploadManagerListener {

    private static final String TAG = "OpusArticleEditActivity";
    /**
     * Request code passed to startActivityForResult by open and checked by getData.
     */
    private static final Integer CODE_REQ = 3021;
    /**
     * TAG also serves as the intent key for the bean passed in and for the content string
     * returned.
     */
    private static final String TITLE = "TITLE";

    private RichEditView richEditView;
    private FileUploadManager fileUploadManager;
    private PictureSelectorConfig config;
    private OpusBean bean;
    // What to do with the fetched content: 0 return it, 1 preview it, otherwise store it as a draft
    private int getType;
    private String title;
    private StorageManager storageManager;
    private DialogManager dialogManager;
    /**
     * Compared with the content's String length (UTF-16 chars) in isOk.
     */
    private int maxTxt = 25000;

    /**
     * The bean goes in as a Serializable extra; the caller's onActivityResult should forward to
     * getData to receive the edited content.
     */
    public static void open(BaseActivity activity, String title, OpusBean bean) {
        Intent intent = new Intent(activity, OpusArticleEditActivity3.class);
        intent.putExtra(TAG, bean);
        intent.putExtra(TITLE, title);
        activity.startActivityForResult(intent, CODE_REQ);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_article_edit3;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("编辑正文")
                .addRightTxt("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The editor returns its text asynchronously, so the type is set first and
                        // read later in onGetContent.
                        getType = 0;
                        richEditView.getContent();
                    }
                })
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goBack();
                    }
                });
        mSwipeBackHelper.setSwipeBackEnable(false);
        richEditView = findViewById(R.id.rich_edit);
        config = new PictureSelectorConfig(this);
        config.setOnPictureSelectorConfigListener(this);
    }

    /**
     * When the content is too long it shows a toast and returns false, so onGetContent keeps the
     * editor open instead of finishing.
     */
    private boolean isOk() {
        if (bean.getContent().length() > maxTxt) {
            ToastUtil.show("文字数量不能超过20000字");
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        bean = (OpusBean) getIntent().getSerializableExtra(TAG);
        title = getIntent().getStringExtra(TITLE);
        fileUploadManager = new FileUploadManager(this);
        dialogManager = new DialogManager(this);
        // Drafts are written into this "OPUS" storage under the key "ARTICLE" as the bean's JSON.
        storageManager = new StorageManager("OPUS");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_opus_article_edit_add_txt).setOnClickListener(this);
        findViewById(R.id.act_opus_article_edit_add_img).setOnClickListener(this);
        config.setCrop(true);
        config.setCropMove(true);
        fileUploadManager.setOnFileUploadManagerListener(this);
        richEditView.start();
        richEditView.setOnRichEditViewListener(new RichEditView.OnRichEditViewListener() {
            @Override
            public void onAddImage() {
                // The keyboard is hidden first and the picker starts 20 ms later.
                updateSoftKeyBoard();
                richEditView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        config.start();
                    }
                }, 20);
            }

            @Override
            public void onGetContent(String content) {
                SoftKeyBoardManager.hideSoftKeyboard(OpusArticleEditActivity3.this);
                // The content is stored in the bean before branching, so return, preview and draft
                // all use the same text.
                bean.setContent(content);
                Log.e("获取到的内容", content);
                if (getType == 0) {
                    if (isOk()) {
                        Intent intent = new Intent();
                        // Only the content string goes back to the caller, not the whole bean.
                        intent.putExtra(TAG, bean.getContent());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (getType == 1) {
                    OpusArticlePreviewActivity.open(OpusArticleEditActivity3.this, title, bean.getContent());
                } else {
                    storageManager.setData("ARTICLE", new Gson().toJson(bean));
                }
            }

            @Override
            public void onLoadFinish() {
                // Once the editor has loaded, it is filled with the bean's existing content, or an
                // empty string if there is none.
                richEditView.setContent(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
            }
        });
    }

    @Override
    public void keyBoardShow(int height) {
        super.keyBoardShow(height);
        // Padding by the keyboard height keeps the editor above the keyboard; the selection is
        // refreshed 10 ms later, after the layout change.
        findViewById(R.id.act_opus_article_edit_root).setPadding(0, 0, 0, height);
        richEditView.postDelayed(new Runnable() {
            @Override
            public void run() {
                richEditView.updateSelection();
            }
        }, 10);
    }

    @Override
    public void keyBoardHide(int height) {
        super.keyBoardHide(height);
        findViewById(R.id.act_opus_article_edit_root).setPadding(0, 0, 0, 0);
    }

    @Override
    public void onSelect(List<LocalMedia> list) {
        fileUploadManager.upload(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the picker config so a selection comes back through onSelect.
        config.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Does nothing unless both the request code and RESULT_OK match; a null listener is skipped.
     */
    public static void getData(int requestCode, int resultCode, Intent data, OnOpusArticleEditActivityListener listener) {
        if (requestCode == CODE_REQ && resultCode == RESULT_OK) {
            String content = data.getStringExtra(TAG);
            if (null != listener) {
                listener.onData(content);
            }
        }
    }

    public interface OnOpusArticleEditActivityListener {
        void onData(String content);
    }

    @Override
    public void onUploadSuccess(List<String> url) {
        // Inserts the first URL of the upload result into the editor.
        richEditView.insertImage(url.get(0));
    }

    @Override
    public void onUploadFail(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    protected boolean goBack() {
        // Confirm fetches the content with type 0, so it is returned to the caller; cancel leaves
        // without setting a result.
        dialogManager.confirm("是否保存当前的内容？", new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onConfirm() {
                getType = 0;
                richEditView.getContent();
            }

            @Override
            public void onCancel() {
                mSwipeBackHelper.backward();
            }
        });
        return true;
    }

    private void updateSoftKeyBoard() {
        SoftKeyBoardManager.hideSoftKeyboard(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the activity stops, including when the preview opens over it, type 2 makes the
        // next content callback store a draft.
        getType = 2;
        richEditView.getContent();
    }
}
