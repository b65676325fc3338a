/*
 * Shows a tabbed product picker for a chat and hands the chosen product back to the activity that
 * started it. initData builds two index-aligned lists: the first tab ("全部商品") paired with
 * getChatProductFragment(), then whatever titles and fragments the subclass appends. initEvent
 * feeds both lists to the pager and to the radio nav strip. A product passed to select() is held
 * in productInfoRes and reveals the confirm button. Confirming returns the product as a RESULT_OK
 * extra that getData unpacks, and changing page clears any held product.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.fragment.ChatProductFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 聊天－选择商品
 */
public abstract class ChatProductActivity extends BaseActivity implements RadioLayout.OnRadioLayoutListener, ViewPager.OnPageChangeListener {
    /**
     * Request code the caller should start this activity with; getData ignores results under any
     * other code.
     */
    public static final int REQUEST_CODE = 1231;

    /**
     * Used as the intent extra key both when the result is written and when getData reads it back.
     */
    private static String TAG = "ChatProductActivity";
    private TitleView titleView;
    private RadioLayout navRL;
    private ViewPager mainVP;

    private List<String> titleList;
    private List<BaseFragment> fragmentList;
    private ProductInfoRes productInfoRes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_product;
    }

    @Override
    protected void initView() {
        // The confirm button starts hidden and is shown only by select(), so a result is returned
        // only after a product was picked on the current page.
        titleView = new TitleView(this).setWhiteTheme("商品链接").addRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(TAG, productInfoRes);
                setResult(RESULT_OK, intent);
                finish();
            }
        }).updateRightTxtShow(false);

        navRL = findViewById(R.id.act_buy_chat_blacklist_nav);
        mainVP = findViewById(R.id.act_buy_chat_blacklist_main);
    }

    protected abstract List<String> getProductListTitle(List<String> titleList);

    protected abstract void getProductListFragment(List<BaseFragment> fragmentList);

    protected abstract BaseFragment getChatProductFragment();

    @Override
    protected void initData() {
        // titleList and fragmentList must stay the same length and order, because position i in
        // the nav strip labels and selects page i in the pager.
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();

        titleList.add("全部商品");
        // The subclass appends its own tab titles after the fixed first one; only the filled list
        // is used, not the return value.
        getProductListTitle(titleList);

        fragmentList.add(getChatProductFragment());
        getProductListFragment(fragmentList);
    }

    @Override
    protected void initEvent() {
        mainVP.setOnPageChangeListener(this);
        // Setting the offscreen limit to the page count keeps every page's fragment alive instead
        // of letting off-screen pages be torn down.
        mainVP.setOffscreenPageLimit(fragmentList.size());
        mainVP.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));

        navRL.setOnRadioLayoutListener(this); //item选中监听
        navRL.addItem(R.layout.view_top_item, titleList.size()); //添加item布局

        // With only the default page there is nothing to switch between, so the nav strip is
        // hidden.
        if (fragmentList.size() <= 1) {
            navRL.setVisibility(View.GONE);
        } else {
            navRL.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        navRL.setSelectPos(i);
        // The swipe-back gesture is enabled only while the first page is showing.
        mSwipeBackHelper.setSwipeBackEnable(i == 0);
        // A product picked on one page does not carry over: the choice is dropped, the confirm
        // button is hidden again and the newly shown ChatProductFragment is reset.
        productInfoRes = null;
        titleView.updateRightTxtShow(false);
        BaseFragment baseFragment = fragmentList.get(i);
        if (baseFragment instanceof ChatProductFragment) {
            ((ChatProductFragment) baseFragment).reset();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Nav items were created with titleList.size() as their count, so each position here has a
     * matching title.
     */
    @Override
    public void initItem(View view, int position) {
        ((TextView) view.findViewById(R.id.v_buy_order_top_item_txt)).setText(titleList.get(position));
    }

    @Override
    public void onItemClick(int position) {
        // Moving the pager to a different page triggers onPageSelected, which updates the nav
        // highlight and clears the selection.
        mainVP.setCurrentItem(position);
    }

    public void select(ProductInfoRes productInfoRes) {
        this.productInfoRes = productInfoRes;
        titleView.updateRightTxtShow(true);
    }

    //商品点击
    public abstract void toDetail(ProductItemBean productItemBean);

    //店铺点击
    public abstract void toStore(ProductItemBean productItemBean);

    /**
     * 返回数据
     */
    public interface OnChatProductActivityListener {

        void onSelect(ProductInfoRes productInfoRes);

    }

    /**
     * Static helper for the caller's onActivityResult. The listener runs only for REQUEST_CODE
     * together with RESULT_OK; a cancelled picker or a different request code produces no
     * callback.
     */
    public static void getData(int requestCode, int resultCode, Intent data, OnChatProductActivityListener onChatProductActivityListener) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            onChatProductActivityListener.onSelect((ProductInfoRes) data.getSerializableExtra(TAG));
        }
    }
}
