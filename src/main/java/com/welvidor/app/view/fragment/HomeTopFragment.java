/*
 * Shows the second-floor panel with store and sale entries. A click runs the matching login
 * manager's check(1) or check(2) when store or sale info exists, and otherwise opens
 * SplashActivity with 1 or 2. A one-second gate drops repeated clicks. Touches on the three views
 * are passed to a listener set by the host, and the listener's result decides whether the touch is
 * consumed.
 */
package com.welvidor.app.view.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.welvidor.app.R;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.sale.manager.SaleLoginManager;
import com.welvidor.app.store.manager.StoreLoginManager;
import com.welvidor.app.view.activity.SplashActivity;

public class HomeTopFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private StoreLoginManager storeLoginManager;
    private SaleLoginManager saleLoginManager;
    private OnHomeTopFragmentListener onHomeTopFragmentListener;
    /**
     * Cleared on each accepted click and restored one second later by a posted runnable.
     */
    private boolean isClick = true;

    public interface OnHomeTopFragmentListener {
        boolean onTouch(View view, MotionEvent event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_top;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Created here and used in onClick, so clicks depend on initData having run.
        storeLoginManager = new StoreLoginManager(getActivity());
        saleLoginManager = new SaleLoginManager(getActivity());
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_home_top_store).setOnClickListener(this);
        getView().findViewById(R.id.fra_home_top_store).setOnTouchListener(this);
        getView().findViewById(R.id.fra_home_top_sale).setOnClickListener(this);
        getView().findViewById(R.id.fra_home_top_sale).setOnTouchListener(this);
        getView().findViewById(R.id.fra_home_top).setOnClickListener(this);
        getView().findViewById(R.id.fra_home_top).setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        // Example: a click at time t is accepted and closes the gate, and a second click before t
        // + 1000 ms is ignored. The gate closes before the id check, so a tap on fra_home_top
        // alone also starts the lockout.
        if (!isClick) {
            return;
        }
        isClick = false;
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClick = true;
            }
        }, 1000);
        switch (view.getId()) {
            case R.id.fra_home_top_store:
                if (storeLoginManager.getLoginInfoManager().isHaveStore()) {
                    storeLoginManager.check(1);
                } else {
                    SplashActivity.open(getActivity(), getBackHelper(), 1);
                }
                break;
            case R.id.fra_home_top_sale:
                if (saleLoginManager.getLoginInfoManager().isHaveSale()) {
                    saleLoginManager.check(2);
                } else {
                    SplashActivity.open(getActivity(), getBackHelper(), 2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (onHomeTopFragmentListener != null) {
            return onHomeTopFragmentListener.onTouch(view, event);
        }
        return false;
    }

    public void setOnHomeTopFragmentListener(OnHomeTopFragmentListener onHomeTopFragmentListener) {
        this.onHomeTopFragmentListener = onHomeTopFragmentListener;
    }
}
