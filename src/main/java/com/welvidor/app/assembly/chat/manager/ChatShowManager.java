/*
 * Maps a message content-type code to a bracketed placeholder label for image, video, voice,
 * goods, work and transfer messages. It returns the text unchanged when the type is null or
 * matches none of them.
 */
package com.welvidor.app.assembly.chat.manager;

import com.belletor.chat.im.MessageType;
import com.welvidor.app.base.util.ObjectUtil;

public class ChatShowManager {
    public static String contentConvert(String content, Integer type) {
        if (ObjectUtil.isNull(type)) {
            return content;
        }
        if (type == MessageType.MessageContentType.IMAGE.getMsgContentType()) {
            return "[图片]";
        } else if (type == MessageType.MessageContentType.VIDEO.getMsgContentType()) {
            return "[视频]";
        } else if (type == MessageType.MessageContentType.VOICE.getMsgContentType()) {
            return "[语音]";
        } else if (type == MessageType.MessageContentType.GOODS.getMsgContentType()) {
            return "[商品]";
        } else if (type == MessageType.MessageContentType.OPUS.getMsgContentType()) {
            return "[作品]";
        } else if (type == MessageType.MessageContentType.MONEY.getMsgContentType()) {
            return "[转账]";
        }
        // Any type not listed above falls through to here.
        return content;
    }
}
