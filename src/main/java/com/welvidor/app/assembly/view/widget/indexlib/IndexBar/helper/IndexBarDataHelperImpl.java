/*
 * Turns item text into uppercase pinyin and derives a one-letter tag from its first character. It
 * then sorts the caller's list in place by tag group and pinyin, and collects the distinct tags in
 * list order. The steps are meant to run in that order, since each reads what the previous one
 * wrote onto the beans. Items whose tag is already set keep it and get no pinyin.
 */
package com.welvidor.app.assembly.view.widget.indexlib.IndexBar.helper;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import com.welvidor.app.assembly.view.widget.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 索引数据处理：汉字转拼音、按首字母生成标签、排序（自定标签在前，A~Z，# 在后）、汇总出现的标签
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    public static final String INDEX_OTHER = "#";

    /**
     * Built on the first conversion that needs it, then reused by every later call.
     */
    private static Transliterator transliterator;

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            // Items with a preset tag get no pinyin. If that tag happens to be a letter, sorting
            // treats their pinyin as an empty string, which puts them first in that letter group.
            if (TextUtils.isEmpty(bean.getBaseIndexTag())) {
                bean.setBaseIndexPinyin(toPinyin(bean.getTarget()));
            }
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            if (TextUtils.isEmpty(bean.getBaseIndexTag())) {
                String pinyin = bean.getBaseIndexPinyin();
                // Empty pinyin falls to '#'. Otherwise the first character decides: "ZHANG" gives
                // "Z", while "3D", or text the transliterator left unchanged, gives "#".
                char first = TextUtils.isEmpty(pinyin) ? '#' : pinyin.charAt(0);
                bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : INDEX_OTHER);
            }
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                // Group ranks are preset tags 0, A~Z 1 and '#' 2. Two preset items compare as 0
                // right away, and Collections.sort is stable, so they keep their input order.
                int rank = rank(o1.getBaseIndexTag()) - rank(o2.getBaseIndexTag());
                if (rank != 0 || rank(o1.getBaseIndexTag()) == 0) {
                    return rank;
                }
                // Inside the letter group, comparing the whole pinyin also orders the letters,
                // because each tag is the pinyin's first character; "BAI" sorts before "CHEN".
                String p1 = o1.getBaseIndexPinyin() == null ? "" : o1.getBaseIndexPinyin();
                String p2 = o2.getBaseIndexPinyin() == null ? "" : o2.getBaseIndexPinyin();
                return p1.compareTo(p2);
            }
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas, List<String> targetIndexTags) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String tag = bean.getBaseIndexTag();
            // Each tag is kept at its first occurrence, so on a sorted list the result follows
            // display order. Tags are appended to whatever the caller's list already holds.
            if (!targetIndexTags.contains(tag)) {
                targetIndexTags.add(tag);
            }
        }
        return this;
    }

    /**
     * 自定标签排最前（保持原有顺序），其次 A~Z，# 最后
     */
    private static int rank(String tag) {
        if (INDEX_OTHER.equals(tag)) {
            return 2;
        }
        if (isLetterTag(tag)) {
            return 1;
        }
        return 0;
    }

    /**
     * Only a single uppercase ASCII letter counts; null, "#" and "AB" all return false.
     */
    public static boolean isLetterTag(String tag) {
        return tag != null && tag.length() == 1 && tag.charAt(0) >= 'A' && tag.charAt(0) <= 'Z';
    }

    /**
     * 转成大写拼音（无音调），非汉字原样保留
     */
    static String toPinyin(String target) {
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        String latin = target;
        // The android.icu Transliterator exists only from Android N. On older versions the text
        // passes through unchanged, so Chinese text ends up tagged '#'.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (transliterator == null) {
                // Han-Latin produces pinyin with tone marks and spaces between syllables;
                // Latin-ASCII then strips the marks.
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            latin = transliterator.transliterate(target);
        }
        // Dropping the spaces and uppercasing with a fixed locale turns "zhang san" into
        // "ZHANGSAN", which is the form the A~Z check in fillInexTag expects.
        return latin.replace(" ", "").toUpperCase(Locale.ENGLISH);
    }
}
