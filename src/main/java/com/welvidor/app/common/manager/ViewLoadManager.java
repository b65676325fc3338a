/*
 * Static and instance helpers that write formatted text, visibility, paint flags and click
 * listeners straight into views the caller passes in. The address helpers build their text with
 * join, which drops empty names. The red package helpers compute each amount with PriceManager,
 * then show or hide a row through setRow, which finds the row's text with findText. setFollow and
 * setPlayTag are instance methods, so callers need an instance to use them.
 */
package com.welvidor.app.common.manager;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.AreaRes;

/**
 * Fills the views that many pages show the same way: addresses, ratios, author icons, follow
 * buttons, struck-through prices and the red package rows.
 */
public class ViewLoadManager {

    /**
     * 直辖市的省级区划代码前缀（北京、天津、上海、重庆），它们的市名与省名相同，不再重复显示
     */
    private static final String[] MUNICIPALITIES = {"11", "12", "31", "50"};

    /**
     * 显示省市区并返回显示的文字
     *
     * @param provinceId 省id，直辖市时不显示市；为 null 时省市区照原样显示
     * @param split      分隔符
     */
    public static String setAddress(TextView textView, String provinceId, String province, String city, String area, String split) {
        // Example: provinceId "310000" matches "31", so the city is left out, and "上海市", "上海市",
        // "浦东新区" with split " " becomes "上海市 浦东新区"; when provinceId is null, all three names are
        // joined.
        boolean isMunicipality = false;
        if (provinceId != null) {
            for (String code : MUNICIPALITIES) {
                isMunicipality |= provinceId.startsWith(code);
            }
        }
        String address = join(split, province, isMunicipality ? null : city, area);
        textView.setText(address);
        return address;
    }

    /**
     * 显示省市区全称，以“-”分隔
     */
    public static void setAddressLong(TextView textView, AreaRes province, AreaRes city, AreaRes area) {
        textView.setText(join("-",
                province == null ? null : province.getCriName(),
                city == null ? null : city.getCriName(),
                area == null ? null : area.getCriName()));
    }

    /**
     * Skips null and empty names and puts split only between the names it keeps: join("-", "A",
     * null, "C") gives "A-C", and if no names are kept the result is an empty string.
     */
    private static String join(String split, String... names) {
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(split);
            }
            builder.append(name);
        }
        return builder.toString();
    }

    /**
     * 比例（百分数）：5 显示为 5%
     */
    public static void setRatio(TextView textView, String ratio) {
        setRatio(textView, ratio, "");
    }

    /**
     * 带前缀的比例，如 好评率98%
     */
    public static void setRatio(TextView textView, String ratio, String hint) {
        textView.setText(hint + PriceUtil.format(ratio) + "%");
    }

    public static void setSign(TextView textView, String sign) {
        UserInfoManager.setSign(textView, sign);
    }

    /**
     * 中划线
     */
    public static void setStrikethrough(TextView textView) {
        textView.getPaint().setAntiAlias(true);
        // setFlags replaces the whole flag set, so any paint flag set earlier, such as underline,
        // is cleared; only strike-through and anti-alias remain.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 作者头像：店铺（作者类型 2）为 5dp 圆角，其他为圆形
     */
    public static void setIcon(ImageView imageView, String url, Integer authorType) {
        setIcon(imageView, url, authorType, 5);
    }

    /**
     * @param corners 店铺头像的圆角 dp
     */
    public static void setIcon(ImageView imageView, String url, Integer authorType, int corners) {
        // DataManager decides which author types count as a store.
        if (DataManager.isAuthorStore(authorType)) {
            ImageLoadManager.setImageFillet(imageView, url, R.mipmap.img_store_default, corners);
        } else {
            ImageLoadManager.setIcon(imageView, url, R.mipmap.img_opus_user_icon);
        }
    }

    /**
     * 关注按钮，未关注时选中
     *
     * @param isFocuson 空或 0 为未关注
     * @return 是否已关注
     */
    public boolean setFollow(String isFocuson, View followV, TextView followTV, ImageView followIV) {
        // Any non-empty value other than "0" counts as followed, e.g. "1" or "2"; null, "" and "0"
        // do not.
        boolean isFollow = !TextUtils.isEmpty(isFocuson) && !isFocuson.equals("0");
        // Selection is inverted: the button is selected while the user is not following.
        followV.setSelected(!isFollow);
        followIV.setVisibility(isFollow ? View.GONE : View.VISIBLE);
        followTV.setText(isFollow ? "已关注" : "关注");
        followTV.setTextColor(Color.parseColor(isFollow ? "#9b9b9b" : "#ffffff"));
        return isFollow;
    }

    /**
     * 视频作品显示播放标记
     */
    public void setPlayTag(View view, Integer opusType) {
        view.setVisibility(DataManager.isOpusVideo(opusType) ? View.VISIBLE : View.GONE);
    }

    /**
     * 商品的购物红包与分享红包（推推为推广佣金），金额为价格乘以各自的比例（百分数），为 0 时不显示
     *
     * @param isSale  推推身份：购物红包显示为“购买返”，分享红包换成推广佣金
     * @param isShare 是否显示分享红包
     */
    public static void setRedPackageShow(boolean isSale, boolean isShare, View buyRoot, View shareRoot,
                                         String price, String buyRatio, String shareRatio, String commissionRatio,
                                         View.OnClickListener buyClick, View.OnClickListener shareClick) {
        String buyMoney = PriceManager.getRedPackageMoney(price, buyRatio);
        // The buy row is shown whenever its amount passes isRedPackageMoney, whatever isSale and
        // isShare are; only its label changes.
        setRow(buyRoot, PriceManager.isRedPackageMoney(buyMoney), (isSale ? "购买返" : "返") + buyMoney + "元", buyClick);

        // For a promoter the commission ratio replaces the share ratio, so shareRatio is ignored
        // when isSale is true.
        String shareMoney = PriceManager.getRedPackageMoney(price, isSale ? commissionRatio : shareRatio);
        // The second row needs one of the two flags: for a promoter it may always show, otherwise
        // only when isShare is set, and in both cases the amount must pass isRedPackageMoney.
        setRow(shareRoot, (isSale || isShare) && PriceManager.isRedPackageMoney(shareMoney),
                (isSale ? "推广佣金" : "分享赚") + shareMoney + "元", shareClick);
    }

    /**
     * 优惠券商品：返的红包金额与立减金额，为 0 时不显示
     */
    public static void setTicketRedPackageShow(View buyRoot, View reduceRoot, String buyMoney, String reduceMoney,
                                               View.OnClickListener buyClick, View.OnClickListener reduceClick) {
        setRow(buyRoot, PriceManager.isRedPackageMoney(buyMoney), "返" + buyMoney + "元红包", buyClick);
        setRow(reduceRoot, PriceManager.isRedPackageMoney(reduceMoney), "减" + reduceMoney + "元", reduceClick);
    }

    /**
     * A hidden row keeps its earlier text and listener, because both are set only when the row is
     * shown.
     */
    private static void setRow(View root, boolean isShow, String text, View.OnClickListener listener) {
        root.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // If the row contains no TextView, the text is dropped, but the row is still shown and
            // clickable.
            TextView textView = findText(root);
            if (textView != null) {
                textView.setText(text);
            }
            root.setOnClickListener(listener);
        }
    }

    /**
     * The row itself when it is a TextView, else its first TextView.
     */
    private static TextView findText(View view) {
        // Searches depth-first in child order, so the first TextView inside a nested group wins
        // over later siblings.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findText(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }
}
