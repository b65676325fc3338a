/*
 * Runs the search entry screen: a list of saved search history under a top row of hot keywords
 * fetched from the server. Searches confirmed in the search bar and taps on hot tags go the same
 * way: save the key, reload the whole history from BuySearchManager into the adapter, then open
 * BuySearchResultActivity. Tapping a history row opens the results without saving again. initEvent
 * attaches the adapter and shows history before the hot-word request starts, so the top row first
 * binds with an empty keyword array.
 */
package com.welvidor.app.buy.view.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.flowlayout.FlowLayout;
import com.welvidor.app.base.widget.flowlayout.TagAdapter;
import com.welvidor.app.base.widget.flowlayout.TagFlowLayout;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.mol.HistoryMol;
import com.welvidor.app.buy.manager.BuySearchManager;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.GuideManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * 搜索
 */
public class BuySearchActivity extends BaseActivity implements SearchView.OnSearchViewListener {
    private RecyclerView mainRV;
    private SearchAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_search;
    }

    @Override
    protected void initView() {
        // The activity is passed as the listener, so keys typed and confirmed in the bar arrive in
        // onSearchConfirm.
        new SearchView(this).setWhiteTheme("请输入搜索内容").setOnSearchViewListener(this);
        mainRV = findViewById(R.id.act_search_main);
    }

    @Override
    protected void initData() {
        adapter = new SearchAdapter(this);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);
        // History is shown at once; hot keywords fill the top row later when the asynchronous
        // request returns.
        adapter.setDataList(BuySearchManager.getHistory());
        GuideManager.slide(this);
        requestHotKey();
    }

    private void requestHotKey() {
        OkGo.<String[]>get(Url.getHotWord())
                .tag(this)
                .execute(new BaseCallback<String[]>() {
                    @Override
                    protected void onFail(String str) {
                        ToastUtil.show(str);
                    }

                    @Override
                    protected void onSuccess(String[] data) {
                        // setmVals swaps in the array and refreshes the whole adapter, so
                        // onInitTop runs again and rebuilds the tag layout from the new keywords.
                        adapter.setmVals(data);
                    }
                });
    }

    /**
     * The top row holds the hot keyword tags and the clear-all button; each normal row binds one
     * HistoryMol key.
     */
    private class SearchAdapter extends RecyclerTopAdapter<HistoryMol> {

        /**
         * Starts as an empty array so the top row can bind before any hot words arrive; it is
         * replaced whole, never appended to.
         */
        private String[] mVals = new String[]{};

        public SearchAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_buy_search_top;
        }

        @Override
        protected int getNormalLayoutId() {
            return R.layout.adapter_buy_search_history;
        }

        @Override
        protected void onInitTop(int position, RecyclerBaseHolder holder) {
            TagFlowLayout tag = holder.getView(R.id.ada_search_top_hot);
            // A new TagAdapter is built over the current mVals on each bind, so a tag's position
            // indexes straight into mVals.
            tag.setAdapter(new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String str) {
                    TextView tv = (TextView) LayoutInflater.from(BuySearchActivity.this).inflate(R.layout.view_search_hot, tag, false);
                    tv.setText(str);
                    return tv;
                }
            });
            tag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // History is saved and then reloaded in full, not inserted locally, so the
                    // list order and any duplicate handling follow BuySearchManager.
                    BuySearchManager.saveHistory(mVals[position]);
                    adapter.setDataList(BuySearchManager.getHistory());
                    goSearchResult(mVals[position]);
                    return true;
                }
            });
            tag.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                }
            });

            // The clear button is shown only when history has entries, and this is checked each
            // time the top row binds.
            holder.setShow(R.id.ada_search_top_delete, adapter.getDataList().size() > 0);
            holder.getView(R.id.ada_search_top_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DialogManager(BuySearchActivity.this)
                            .confirm("确定要删除全部历史记录吗？", new ConfirmDialog.OnConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // The store is cleared first, then the adapter gets a new
                                    // empty list, so the shown list matches the emptied history.
                                    BuySearchManager.clearHistory();
                                    SearchAdapter.this.setDataList(new ArrayList<HistoryMol>());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            });
        }

        @Override
        protected void onInitNormal(HistoryMol mol, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_search_history_key, mol.getKey());

            holder.getView(R.id.ada_search_history_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens results for the saved key without calling saveHistory, so tapping a
                    // history entry does not add it again.
                    goSearchResult(mol.getKey());
                }
            });
        }

        public void setmVals(String[] mVals) {
            this.mVals = mVals;
            notifyDataSetChanged();
        }
    }

    private void goSearchResult(String key) {
        BuySearchResultActivity.open(context, key);
    }

    @Override
    public void onSearchConfirm(String key) {
        // Uses the same save, reload, then navigate order as a hot-tag tap.
        BuySearchManager.saveHistory(key);
        adapter.setDataList(BuySearchManager.getHistory());
        goSearchResult(key);
    }
}
