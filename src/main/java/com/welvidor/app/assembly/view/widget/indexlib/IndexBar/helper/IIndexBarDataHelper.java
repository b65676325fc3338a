package com.welvidor.app.assembly.view.widget.indexlib.IndexBar.helper;

import com.welvidor.app.assembly.view.widget.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Each step returns the helper so the calls can be chained. getSortedIndexDatas expects data
 * already ordered by sortSourceDatas.
 */
public interface IIndexBarDataHelper {

    /**
     * 转化字符串为拼音
     * @param datas 用户的原始数据源
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 对数据源排序
     * @param datas 用户的原始数据源
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /**
     * 获取索引数组
     * @param datas 排序后的数据源
     * @param targetIndexTags 需要得到的索引标签集合
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> datas, List<String> targetIndexTags);

    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> datas);
}
