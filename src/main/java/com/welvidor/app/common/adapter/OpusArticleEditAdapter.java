/*
 * Drives an article editor built as a list of text and image blocks, each block a bean in the
 * adapter's data list. onInitData picks a binder by view type. Image rows size the picture and
 * cache its computed height in the bean, and text rows keep their bean in sync through a
 * TextWatcher. addText and addImage append blocks, a long-press asks for confirmation before
 * deleteText or deleteImage removes one, and getData prunes empty blocks before handing the list
 * back. isRequest links addText to the next bind so that the new text row gets focus.
 */
package com.welvidor.app.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.OpusArticleEditBean;
import com.welvidor.app.common.data.bean.OpusArticleEditImageBean;
import com.welvidor.app.common.data.bean.OpusArticleEditTextBean;
import com.welvidor.app.common.manager.DialogManager;

import java.util.List;

public class OpusArticleEditAdapter extends RecyclerMultipleAdapter<OpusArticleEditBean> {

    /**
     * Set by addText and cleared once the last row is bound, so focus is requested only for the
     * text block that was just appended.
     */
    private boolean isRequest;
    /**
     * These are the values getItemViewType returns; getLayoutId lists its layouts in the same
     * order, text layout first and image layout second.
     */
    private final int TYPE_TEXT = 0;
    private final int TYPE_IMAGE = 1;

    private DialogManager dialogManager;

    public OpusArticleEditAdapter(Context context) {
        super(context);
        dialogManager = new DialogManager(context);
    }

    @Override
    protected int[] getLayoutId() {
        return new int[]{R.layout.adapter_opus_article_edit_txt, R.layout.adapter_opus_article_edit_img};
    }

    @Override
    protected void onInitData(OpusArticleEditBean article, final int pos, RecyclerBaseHolder holder, int type) {
        switch (type) {
            case TYPE_IMAGE:
                initImage(holder, (OpusArticleEditImageBean) article, pos);
                break;

            case TYPE_TEXT:
                initText(holder, (OpusArticleEditTextBean) article, pos);
                break;
        }
    }

    private void initImage(RecyclerBaseHolder holder, final OpusArticleEditImageBean article, final int pos) {
        final ImageView iv = holder.getView(R.id.ada_opus_article_edit_img);
        // A positive height means an earlier load already measured this image, so the row gets
        // that fixed height and the image is loaded through the holder without measuring again.
        if (article.getHeight() > 0) {
            ViewGroup.LayoutParams p = iv.getLayoutParams();
            p.height = article.getHeight();
            iv.setLayoutParams(p);
            holder.setImage(R.id.ada_opus_article_edit_img, article.getImg());
        } else {
            // First load: the view wraps its content, and the scaled height is computed from the
            // decoded bitmap once it arrives.
            ViewGroup.LayoutParams p = iv.getLayoutParams();
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv.setLayoutParams(p);
            Glide.with(context).asBitmap().load(article.getImg()).into(new BitmapImageViewTarget(iv) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Log.e("res", resource.getHeight() + "");
                    int imgWidth = resource.getWidth();
                    int imgHeight = resource.getHeight();
                    //按比例计算缩放后的图片高度
                    int height = iv.getWidth() * imgHeight / imgWidth;
                    article.setHeight(height);
                    iv.setImageBitmap(resource);
                }
            });
        }
        // A long-press opens a confirm dialog, and only onConfirm removes the block, at the
        // position captured when this row was bound.
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialogManager.confirm("确定要删除吗？", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteImage(pos);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                return true;
            }
        });
    }

    private void initText(RecyclerBaseHolder holder, final OpusArticleEditTextBean textBean, final int pos) {
        EditText view = holder.getView(R.id.ada_opus_article_edit_txt);
        // Rows are recycled, so the watcher from the previous bind is kept in the view's tag and
        // removed first. Otherwise it would keep writing edits into the bean this view showed
        // before, and the text set below would overwrite that bean.
        if (view.getTag() instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) view.getTag());
        }
        // Only the last row takes focus, and only right after addText; clearing the flag keeps
        // later rebinds from taking focus.
        if (pos == getDataList().size() - 1 && isRequest) {
            view.requestFocus();
            isRequest = false;
        }
        // The text is set before the new watcher is attached, so filling the field does not run
        // onTextChanged for this bean.
        holder.setText(R.id.ada_opus_article_edit_txt, textBean.getTxt());

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches store the field's full current text in the bean, with an empty
                // field stored as an empty string.
                if (s.length() > 0) {
                    textBean.setTxt(s.toString());
                } else {
                    textBean.setTxt("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        view.addTextChangedListener(textWatcher);
        // The tag keeps this watcher so that the next bind of this view can detach it.
        view.setTag(textWatcher);

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialogManager.confirm("确定要删除吗？", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteText(pos);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                return true;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (getDataList().get(position) instanceof OpusArticleEditTextBean) {
            return TYPE_TEXT;
        }
        return TYPE_IMAGE;
    }


    public void addText() {
        getDataList().add(new OpusArticleEditTextBean(""));
        // The full refresh rebinds the rows, and the isRequest flag makes the new last row request
        // focus.
        isRequest = true;
        notifyDataSetChanged();
    }

    public void addImage(String img) {
        getDataList().add(new OpusArticleEditImageBean(img));
        notifyDataSetChanged();
    }

    /**
     * Removes by index and rebinds all rows, so the positions captured by each row's long-press
     * listener are refreshed.
     */
    public void deleteImage(int pos) {
        getDataList().remove(pos);
        notifyDataSetChanged();
    }

    public void deleteText(int pos) {
        getDataList().remove(pos);
        notifyDataSetChanged();
    }

    public List<OpusArticleEditBean> getData() {
        // Removes text blocks with empty text and image blocks with an empty path from the
        // adapter's own list. It steps i back after each removal so the element that shifts into
        // slot i is checked too; for example, [empty text, image] removes index 0, i goes to -1,
        // and the next pass at 0 examines the image. No refresh is triggered, and the pruned list
        // itself is returned.
        for (int i = 0; i < getDataList().size(); i++) {
            Object object = getDataList().get(i);
            if (object instanceof OpusArticleEditTextBean) {
                if (TextUtils.isEmpty(((OpusArticleEditTextBean) object).getTxt())) {
                    getDataList().remove(i);
                    i--;
                }
            } else if (object instanceof OpusArticleEditImageBean) {
                if (TextUtils.isEmpty(((OpusArticleEditImageBean) object).getImg())) {
                    getDataList().remove(i);
                    i--;
                }
            }
        }
        return getDataList();
    }
}
