/*
 * An EditText that, after a paste, runs its whole content through ChatMessageManager.parseContent
 * and moves the cursor to the end.
 */
package com.welvidor.app.assembly.chat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welvidor.app.assembly.chat.manager.ChatMessageManager;

/**
 * 聊天输入框
 */
public class ChatEditText extends EditText {
    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = super.onTextContextMenuItem(id);
        // The base paste has already run, so the entire text, not only the pasted part, is
        // replaced with the parsed result.
        if (id == android.R.id.paste) {
            setText(ChatMessageManager.parseContent(getContext(), getText().toString()));
            //使光标保持在文本末尾
            setSelection(getText().length());
        }
        return consumed;
    }
}
