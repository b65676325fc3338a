/*
 * Shows a two-pane category browser: a list of categories on the left and, on the right, a grid
 * with each category header followed by its sub-categories. requestData fetches the categories,
 * flattens them into rightList and records in indexMap where each header sits; updateData then
 * gives both lists to the adapters. The panes stay in step through that map: tapping a left row
 * scrolls the grid to its header, and scrolling the grid reselects the left row whose header has
 * been passed. requestData depends on commonHttpManager, which is only set in getHttpManager.
 */
package com.welvidor.app.buy.view.fragment.home;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.activity.product.BuyProductClassifyActivity;
import com.welvidor.app.buy.view.activity.search.BuySearchActivity;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.res.product.ProductTypeRes;
import com.welvidor.app.common.manager.CommonHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyClassifyFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView leftRV, rightRV;

    private LoadView loadV;

    /**
     * This grid manager is shared by the scroll listener and the left adapter's click handler.
     */
    private GridLayoutManager manager;

    /**
     * Maps an index in dataList to the position of that category's header in rightList; it is
     * rebuilt on every successful load.
     */
    private Map<Integer, Integer> indexMap;

    private BuyClassifyLeftAdapter leftAdapter;
    private List<ProductTypeRes> dataList;

    private BuyClassifyRightAdapter rightAdapter;
    /**
     * Holds the flattened rows of the right pane: each category header, then its sub-categories,
     * in category order.
     */
    private List<ProductTypeRes> rightList;

    private CommonHttpManager commonHttpManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_classify;
    }

    @Override
    protected void initView() {
        loadV = getView().findViewById(R.id.fra_buy_classify_load);

        leftRV = getView().findViewById(R.id.fra_buy_classify_left);
        rightRV = getView().findViewById(R.id.fra_buy_classify_right);
    }

    @Override
    protected void initData() {
        leftAdapter = new BuyClassifyLeftAdapter(getActivity());
        rightAdapter = new BuyClassifyRightAdapter(getActivity());
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_buy_classify_exit).setOnClickListener(this);
        getView().findViewById(R.id.fra_buy_classify_search).setOnClickListener(this);

        leftRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The grid has three columns; GridSpanSizeLookup gives headers all three and
        // sub-categories one each.
        manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridSpanSizeLookup());
        rightRV.setLayoutManager(manager);
        leftRV.setAdapter(leftAdapter);
        rightRV.setAdapter(rightAdapter);

        rightRV.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Highlight the left category whose header lies above the middle of the visible range
                int p = (manager.findFirstVisibleItemPosition() + manager.findLastVisibleItemPosition()) / 2;
                LogUtil.e("p-", p + "-");
                // Each category is checked and the last one passed wins. This works because header
                // positions rise with the index, as rightList is filled in category order. Each
                // match calls setSelectPos, which refreshes the whole left list.
                for (int index = 0; index < dataList.size(); index++) {
                    int pos = indexMap.get(index);
                    if (p > pos) {
                        LogUtil.e("pp-", pos + "-");
                        leftAdapter.setSelectPos(index);
                    }
                }
            }
        });

        // The request starts only after both adapters and layout managers are attached, so the
        // result can be shown as soon as it arrives.
        requestData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fra_buy_classify_exit) {
            getBackHelper().backward();
        } else if (v.getId() == R.id.fra_buy_classify_search) {
            start(BuySearchActivity.class);
        }
    }

    private void requestData() {
        commonHttpManager.getClassify(new LoadCallback<List<ProductTypeRes>>(loadV) {
            @Override
            protected void onLoadSuccess(List<ProductTypeRes> data) {
                super.onLoadSuccess(data);
                dataList = data;
                rightList = new ArrayList<>();
                indexMap = new HashMap<>();
                // Flatten each category header followed by its sub-categories, remembering header positions
                for (ProductTypeRes item : data) {
                    rightList.add(item);
                    // rightList.size() - 1 is the header just added. indexOf gives the first equal
                    // item's index, which is the key used in onScrolled and by the left click
                    // handler.
                    indexMap.put(data.indexOf(item), rightList.size() - 1);
                    // addAll throws if getProductCategories returns null, so each category must
                    // carry a list, which may be empty.
                    rightList.addAll(item.getProductCategories());
                }
                updateData();
            }
        });
    }

    @Override
    protected HttpManager getHttpManager() {
        // A new instance is created on each call and kept in the field that requestData uses.
        commonHttpManager = new CommonHttpManager();
        return commonHttpManager;
    }

    private void updateData() {
        leftAdapter.setDataList(dataList);
        rightAdapter.setDataList(rightList);
    }

    // 分类
    private class BuyClassifyLeftAdapter extends RecyclerCommonAdapter<ProductTypeRes> {
        /**
         * Holds the index into dataList of the highlighted category; it starts at the first one.
         */
        private int selectPos = 0;

        public BuyClassifyLeftAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_classify_left;
        }

        @Override
        protected void onInitData(ProductTypeRes data, final int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_buy_classify_left_name, data.getName());
            // The underline is hidden on every row except the selected one.
            holder.setHide(R.id.ada_buy_classify_left_line, selectPos != position);

            holder.getView(R.id.ada_buy_classify_left_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole list is redrawn so the old highlight clears. The grid then brings
                    // this category's header to the top with a zero offset.
                    selectPos = position;
                    notifyDataSetChanged();
                    manager.scrollToPositionWithOffset(indexMap.get(position), 0);
                }
            });

            TextView view = (TextView) holder.getView(R.id.ada_buy_classify_left_name);
            // Styling is set again on every bind in both branches because rows are recycled. The
            // selected row gets darker, larger bold text; the others get lighter, normal text.
            if (selectPos == position) {
                view.setTextColor(getContext().getResources().getColor(R.color.col_font_33));
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimDp(R.dimen.dp_14));
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                view.setTextColor(getContext().getResources().getColor(R.color.col_font_66));
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getDimDp(R.dimen.dp_13));
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
            notifyDataSetChanged();
        }
    }

    private class BuyClassifyRightAdapter extends RecyclerMultipleAdapter<ProductTypeRes> {
        public BuyClassifyRightAdapter(Context context) {
            super(context);
        }

        @Override
        protected int[] getLayoutId() {
            // Supplies two layouts for the two view types returned by getItemViewType.
            return new int[]{R.layout.adapter_buy_classify_right_menu, R.layout.adapter_buy_classify_right};
        }

        @Override
        protected void onInitData(final ProductTypeRes data, int position, RecyclerBaseHolder holder, int viewType) {
            holder.setText(R.id.ada_buy_classify_right_name, data.getName());
            // Only non-header rows get an image and a click handler, which opens
            // BuyProductClassifyActivity with the category's pid. Header rows show only the name.
            if (viewType != 0) {
                holder.setImageFillet(R.id.ada_buy_classify_right_img, data.getIconUrl(), R.mipmap.img_product_default, 5);
                holder.getView(R.id.ada_buy_classify_right_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BuyProductClassifyActivity.open((BaseActivity) getActivity(), data.getPid());
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Rows with grade "1" are type 0, drawn as headers; every other grade is type 1. A
            // null grade throws here.
            return rightList.get(position).getGrade().equals("1") ? 0 : 1;
        }
    }

    public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // Uses the adapter's view type, so header rows fill all three columns and always start
            // a new grid line.
            if (rightAdapter.getItemViewType(position) == 0) {
                //如果是当前头部视图，占3列
                return 3;
            } else {
                //如果是其他item，占1列
                return 1;
            }
        }
    }
}
