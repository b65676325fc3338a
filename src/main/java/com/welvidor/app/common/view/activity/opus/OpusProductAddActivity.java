/*
 * Lets the user pick products for an opus in a tabbed pager and hands the picks back to the
 * caller. open starts the screen for a result, passing the current picks under TAG. initData
 * copies those picks into the select map keyed by pid, and subclasses supply the first fragment
 * plus any further tab titles and fragments. The confirm button turns the map's values into the
 * result list, and the static getData unpacks that list in the caller's onActivityResult.
 */
package com.welvidor.app.common.view.activity.opus;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.internal.LinkedHashTreeMap;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.common.view.fragment.OpusProductAddFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class OpusProductAddActivity extends BaseActivity implements View.OnClickListener, ProductItemManager.OnProductItemManagerListener, ViewPager.OnPageChangeListener, RadioLayout.OnRadioLayoutListener {

    private static final String TAG = "OpusProductAddActivity";
    /**
     * Request code shared by open and getData; getData drops any result whose request code
     * differs.
     */
    private static final int CODE_REQ = 4123;

    private List<ProductInfoRes> dataList;
    /**
     * Picked products keyed by pid, so a duplicate pid keeps only one entry; getSelect hands out
     * this same map, not a copy, and onClick builds the result from it.
     */
    private Map<String, ProductInfoRes> select;

    private TextView countTV;

    private RadioLayout navRL;
    private ViewPager mainVP;
    private List<BaseFragment> fragmentList;
    private List<String> titleList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_product_add;
    }

    @Override
    protected void initView() {
        countTV = findViewById(R.id.act_opus_product_add_count);

        new TitleView(this).setWhiteTheme("添加同款商品");
        navRL = findViewById(R.id.act_buy_chat_blacklist_nav);
        mainVP = findViewById(R.id.act_buy_chat_blacklist_main);
    }

    @Override
    protected void initData() {
        dataList = ((List<ProductInfoRes>) getIntent().getSerializableExtra(TAG));
        // LinkedHashTreeMap iterates in insertion order, so the result list follows the order in
        // which products were first added.
        select = new LinkedHashTreeMap<>();

        for (ProductInfoRes item : dataList) {
            Log.e("ceshiu","次数");
            select.put(item.getPid(), item);
        }

        fragmentList = new ArrayList<>();


        // Titles and fragments are filled separately but paired by index: tab i shows
        // titleList.get(i) and selects page i, so subclasses must add them in matching order and
        // count.
        titleList = new ArrayList<>();
        titleList.add("全部商品");
        // The return value is ignored; subclass titles count only if they are added to the passed
        // list.
        getProductListTitle(titleList);

        fragmentList.add(getProductFragment());
        getProductListFragment(fragmentList);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_opus_product_add_confirm).setOnClickListener(this);

        // Relies on initData having run; the counter starts at the number of products passed in.
        updateCount(dataList.size());

        mainVP.setOnPageChangeListener(this);

        // Keeps every page alive, so no fragment is recreated when paging away and back.
        mainVP.setOffscreenPageLimit(fragmentList.size());
        mainVP.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        navRL.setOnRadioLayoutListener(this);
        navRL.addItem(R.layout.view_top_item, titleList.size());

        // With only the default fragment there is nothing to switch to, so the tab row is hidden.
        if (fragmentList.size() <= 1) {
            navRL.setVisibility(View.GONE);
        } else {
            navRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rebuilds the result from the current map on every tap; an empty selection shows a toast
        // and keeps the screen open.
        dataList = new ArrayList<>(select.values());
        if (ListUtil.isNull(dataList)) {
            ToastUtil.show("没有选择商品");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(TAG, (Serializable) dataList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        navRL.setSelectPos(position);
        // Swipe-back is enabled only while the first page is showing.
        mSwipeBackHelper.setSwipeBackEnable(position == 0);

        // Each time a page becomes current, an OpusProductAddFragment on it is reset; other
        // fragment types are left as they are.
        BaseFragment baseFragment = fragmentList.get(position);
        if (baseFragment instanceof OpusProductAddFragment) {
            ((OpusProductAddFragment) baseFragment).reset();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void initItem(View view, int position) {
        TextView titleTV = view.findViewById(R.id.v_buy_order_top_item_txt);
        titleTV.setText(titleList.get(position));
    }

    @Override
    public void onItemClick(int pos) {
        // Moving the pager fires onPageSelected, which marks this tab as selected.
        mainVP.setCurrentItem(pos);
    }

    protected abstract List<String> getProductListTitle(List<String> titleList);

    protected abstract BaseFragment getProductFragment();

    protected abstract void getProductListFragment(List<BaseFragment> list);

    /**
     * Public so other code can refresh the counter; countTV must already have been set by
     * initView.
     */
    public void updateCount(int count) {
        countTV.setText(String.valueOf(count));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity so none of them complete after it is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    public static void open(BaseActivity activity, Class<? extends OpusProductAddActivity> clazz, List<ProductInfoRes> selectList) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(TAG, (Serializable) selectList);
        activity.startActivityForResult(intent, CODE_REQ);
    }

    public static void getData(int requestCode, int resultCode, Intent data, OnOpusProductAddActivityListener listener) {
        if (requestCode != CODE_REQ || resultCode != RESULT_OK) {
            return;
        }

        List<ProductInfoRes> dataList = (List<ProductInfoRes>) data.getSerializableExtra(TAG);
        // A null listener means the list is read but not delivered.
        if (null != listener) {
            listener.onData(dataList);
        }
    }

    public Map<String, ProductInfoRes> getSelect() {
        return select;
    }

    public interface OnOpusProductAddActivityListener {
        void onData(List<ProductInfoRes> dataList);
    }
}
