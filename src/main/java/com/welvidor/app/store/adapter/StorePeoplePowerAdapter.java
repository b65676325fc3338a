/*
 * Shows PowerRes names as toggleable rows and keeps the marked rows in a map keyed by row
 * position. Taps toggle a row only while edit mode is on, then redraw the list. setSelect
 * pre-marks rows from given items, and getSelect turns the marked positions back into pid values.
 */
package com.welvidor.app.store.adapter;

import android.content.Context;
import android.view.View;

import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.store.R;
import com.welvidor.app.store.data.res.PowerRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorePeoplePowerAdapter extends RecyclerCommonAdapter<PowerRes> {

    private boolean isEdit = true;
    private Map<Integer, PowerRes> select = new HashMap<>();

    public StorePeoplePowerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_store_people_power;
    }

    @Override
    protected void onInitData(PowerRes s, int position, RecyclerBaseHolder holder) {
        holder.setText(R.id.ada_store_people_power_txt, s.getName());

        holder.getView(R.id.ada_store_people_power_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEdit) {
                    return;
                }

                // A first tap marks the row and a second unmarks it; the full redraw rebinds the
                // highlight of every row.
                if (select.get(position) == null) {
                    select.put(position, s);
                } else {
                    select.remove(position);
                }

                notifyDataSetChanged();
            }
        });

        holder.setSelect(R.id.ada_store_people_power_txt, select.get(position) != null);
    }

    /**
     * Looks up each marked position in the current data list; HashMap key order need not match row
     * order, and the list is empty when nothing is marked.
     */
    public List<Integer> getSelect() {
        List<Integer> list = new ArrayList<>();
        for (Integer integer : select.keySet()) {
            list.add(getDataList().get(integer).getPid());
        }
        return list;
    }

    /**
     * Matches items by equals at their first index and skips items not in the list; earlier marks
     * are kept, and rows show the new marks on their next bind.
     */
    public void setSelect(List<PowerRes> select) {
        for (PowerRes res : select) {
            if (getDataList().contains(res)) {
                int index = getDataList().indexOf(res);
                this.select.put(index, getDataList().get(index));
            }
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
