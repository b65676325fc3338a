/*
 * Builds one HTML string from an ordered list of article edit items by filling asset templates. A
 * text item fills TXT_DATA in template_txt.html, and an image item fills IMG_DATA in
 * template_img.html. Items with empty content, and items of any other type, add nothing, so an
 * empty list yields an empty string.
 */
package com.welvidor.app.common.manager;

import android.text.TextUtils;

import com.welvidor.app.base.util.AssetUtil;
import com.welvidor.app.common.data.bean.OpusArticleEditBean;
import com.welvidor.app.common.data.bean.OpusArticleEditImageBean;
import com.welvidor.app.common.data.bean.OpusArticleEditTextBean;

import java.util.List;

public class ArticleManager {
    public static String getHtml(List<OpusArticleEditBean> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            OpusArticleEditBean editBean = list.get(i);
            if (editBean instanceof OpusArticleEditTextBean) {
                OpusArticleEditTextBean textBean = (OpusArticleEditTextBean) editBean;
                if (!TextUtils.isEmpty(textBean.getTxt())) {
                    // Escaping runs before newlines become <br>, so the inserted tags stay real
                    // markup and are not escaped; for example, "a<b\nc" becomes "a&lt;b<br>c".
                    sb.append(AssetUtil.read("template_txt.html").replace("TXT_DATA", TextUtils.htmlEncode(textBean.getTxt()).replaceAll("\n", "<br>")));
                }
            } else if (editBean instanceof OpusArticleEditImageBean) {
                OpusArticleEditImageBean imageBean = (OpusArticleEditImageBean) editBean;
                if (!TextUtils.isEmpty(imageBean.getImg())) {
                    sb.append(AssetUtil.read("template_img.html").replace("IMG_DATA", TextUtils.htmlEncode(imageBean.getImg())));
                }
            }
        }
        return sb.toString();
    }
}
