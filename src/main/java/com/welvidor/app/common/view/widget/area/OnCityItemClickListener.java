package com.welvidor.app.common.view.widget.area;

import com.welvidor.app.common.data.res.AreaRes;

/**
 * 省市区选择监听
 */
public abstract class OnCityItemClickListener {

    /**
     * @param province 省
     * @param city     市，未选时为 null
     * @param district 区县，未选时为 null
     */
    public abstract void onSelected(AreaRes province, AreaRes city, AreaRes district);
}
