/*
 * Chat screen logic that sends a typed one-to-one message and shows incoming ones. onCreate
 * subscribes this object to the event center for the names in EVENTS, and onDestroy removes the
 * same subscription. sendMsg builds a SingleMessage from the EditText text and passes it to the
 * MessageProcessor singleton. onCEvent receives CHAT_SINGLE_MESSAGE events and puts the message
 * text into the TextView on the main thread.
 */
package com.belletor.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.event.CEventCenter;
import com.belletor.chat.event.Events;
import com.belletor.chat.event.I_CEventListener;
import com.belletor.chat.im.MessageProcessor;
import com.belletor.chat.im.MessageType;
import com.belletor.chat.utils.CThreadPoolExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MainActivity implements I_CEventListener {
    /**
     * Registration and unregistration both use this array, so they always cover the same set of
     * event names.
     */
    private static final String[] EVENTS = {
            Events.CHAT_SINGLE_MESSAGE
    };
    private TextView mTextView;
    private EditText mEditText;
    String userId = "289808748938002688";
    String token = "token_" + userId;
    private String id = "12";

    protected void onCreate(Bundle savedInstanceState) {
        CEventCenter.registerEventListener(this, EVENTS);
    }

    public void sendMsg(View view) {

        SingleMessage singleMsg = new SingleMessage();
        // A random UUID gives each outgoing message its own msgId, which SingleMessage uses as its
        // only identity in equals and hashCode.
        singleMsg.setMsgId(UUID.randomUUID().toString());
        singleMsg.setMsgType(MessageType.SINGLE_CHAT.getMsgType());
        singleMsg.setSendUserId(id);
        singleMsg.setTimestamp(System.currentTimeMillis());
        singleMsg.setKey(id);
        Map<String, Object> content = new HashMap();
        content.put("content", mEditText.getText().toString());
        content.put("sendUserId", 12);
        content.put("receivedId", 13);
        // The cast is needed because the map holds Object values; only the typed text is copied
        // into the message.
        singleMsg.setContent((String) content.get("content"));

        MessageProcessor.getInstance().sendMsg(singleMsg);
    }

    protected void onDestroy() {

        CEventCenter.unregisterEventListener(this, EVENTS);
    }

    @Override
    public void onCEvent(String event, int tag, int code, Object extra) {

        switch (event) {

            case Events.CHAT_SINGLE_MESSAGE:
                // For this event the extra payload must be a SingleMessage; any other type makes
                // this cast throw ClassCastException.
                final SingleMessage message = (SingleMessage) extra;
                // Android views may only be changed on the main thread, and this callback may run
                // on another thread, so the update is posted there.
                CThreadPoolExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        mTextView.setText(message.getContent().toString());
                    }
                });
                break;
        }
    }
}
