package com.evrarex.androidcustomcamera.view.widget;

/**
 * Callbacks for delete, edit and rotate actions and for sticker selection changes.
 */
public interface OnStickerOperateListener {

    void onDeleteClicked();

    void onEditClicked();

    void onRotateClicked();

    void onStickerSelected(boolean isSelected);
}
