/*
 * Base for chat product pickers: a search box stores the confirmed text in key and restarts the
 * PageLoadManager, which fills the adapter a subclass supplies. Tapping a row's select control
 * marks that one row and hands its product to the hosting ChatProductActivity. initEvent relies on
 * initView having created the PageLoadManager and on initData having fetched the adapter.
 */
package com.welvidor.app.common.view.fragment;

import android.content.Context;
import android.view.View;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.view.LazyLoadFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.common.view.activity.chat.ChatProductActivity;

public abstract class ChatProductFragment extends LazyLoadFragment implements SearchView.OnSearchViewListener, PageLoadManager.OnPageLoadListener {
    private ChatProductAdapter adapter;
    protected ChatProductActivity activity;
    protected PageLoadManager pageLoadManager;
    /**
     * Last confirmed search text, null until the first search. It is not read here and is
     * protected so subclasses can use it in their page requests.
     */
    protected String key;

    @Override
    protected void loadData() {
        pageLoadManager.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        // The SearchView is built against this fragment and not kept in a field; only its listener
        // registration is needed afterwards.
        SearchView searchView = new SearchView(this, R.layout.view_search_chat);
        searchView.setHint("商品名称");
        searchView.setOnSearchViewListener(this);
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initData() {
        // The host must be a ChatProductActivity or this cast throws; rows call select on it when
        // tapped.
        activity = (ChatProductActivity) getActivity();
        adapter = getChatProductAdapter();
    }

    @Override
    protected void initEvent() {
        pageLoadManager.init(adapter, this);
    }

    @Override
    public void onSearchConfirm(String key) {
        this.key = key;
        // A new key restarts paging so results match the latest search.
        pageLoadManager.start();
    }

    /**
     * -1 matches no position, so the full refresh rebinds every row as unselected.
     */
    public void reset() {
        adapter.pos = -1;
        adapter.notifyDataSetChanged();

    }

    protected abstract ChatProductAdapter getChatProductAdapter();

    public abstract class ChatProductAdapter<D> extends RecyclerCommonAdapter<D> implements ProductItemManager.OnProductItemManagerListener {
        /**
         * Position of the single selected row, or -1 for none.
         */
        private int pos = -1;
        protected ProductItemManager productItemManager;

        public ChatProductAdapter(Context context) {
            super(context);
            productItemManager = new ProductItemManager(context);
            // The adapter registers itself as the manager's listener, so concrete adapters provide
            // those callbacks.
            productItemManager.setOnProductItemManagerListener(this);
        }

        @Override
        protected void onInitData(D data, final int position, RecyclerBaseHolder holder) {
            holder.setSelect(getSelectId(), pos == position);
            holder.getView(getSelectId()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping row 3 while row 1 is selected sets pos to 3, and the full
                    // refresh then unselects row 1.
                    pos = position;
                    notifyDataSetChanged();
                    activity.select(getProductInfoRes(data));
                }
            });
        }

        protected abstract ProductInfoRes getProductInfoRes(D data);

        /**
         * View id in the row layout that shows the selected state and takes the tap.
         */
        protected abstract int getSelectId();
    }
}
