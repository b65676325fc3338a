/*
 * Fills home list pages for the fragment by chaining model requests until at least maxCount items
 * are gathered or too many pages in a row come back empty, then delivers the batch in one call.
 * Each successful response requests the next page from inside its callback, so a chain continues
 * without the fragment asking again. The three list methods share cacheList and current, and
 * cancel resets both and cancels the model's outstanding requests.
 */
package com.welvidor.app.presenter;

import com.welvidor.app.base.presenter.BasePresenter;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.data.res.HomeRes;
import com.welvidor.app.model.HomeChildModel;
import com.welvidor.app.view.fragment.HomeChildFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeChildPresenter extends BasePresenter<HomeChildModel, HomeChildFragment> {
    /**
     * maxCount is the batch size to reach before delivering; retry limits how many empty pages in
     * a row are tolerated; current counts those empty pages starting from 1.
     */
    private int maxCount = 10;
    private int retry = 5;
    private int current = 1;
    private List<ProductItemRes> cacheList = new ArrayList<>();
    /**
     * Set by cancel so that a late recommend response is dropped instead of continuing the chain.
     */
    private boolean isStop;

    public HomeChildPresenter(HomeChildModel model, HomeChildFragment rootView) {
        super(model, rootView);
    }

    public void getRecommendList(int index) {
        this.mModel.getRecommendList(index, new BaseCallback<HomeRes>() {
            protected void onSuccess(HomeRes result) {
                if (HomeChildPresenter.this.isStop) {
                    return;
                }

                cacheList.addAll(result.getContent());

                // With current at 1, pages of 3, 0, 4 and 5 items give totals 3, 3, 7 and 12. The
                // empty page raises current to 2, the next non-empty page resets it to 1, and at
                // 12 the batch is delivered with the last page index. An unbroken run of empty
                // pages stops at the sixth, once current has reached 6.
                if (cacheList.size() < maxCount &&
                        (!ListUtil.isNull(result.getContent()) || (current <= retry))) {
                    getRecommendList(index + 1);
                    if (ListUtil.isNull(result.getContent())) {
                        current++;
                    } else {
                        current = 1;
                    }
                } else {
                    ((HomeChildFragment) mRootView).getDataSuccess(index, cacheList);
                    // The same list object was just handed to the fragment, so the fragment must
                    // take what it needs during that call, because the list is emptied here.
                    cacheList.clear();
                }
            }

            protected void onFail(String msg) {
                // On failure, anything gathered so far is still delivered before the error, so
                // earlier pages are not lost.
                if (cacheList.size() > 0) {
                    ((HomeChildFragment) mRootView).getDataSuccess(index, cacheList);
                    cacheList.clear();
                }
                ((HomeChildFragment) mRootView).getDataFail(msg);
            }
        });
    }

    public void getOpusList(int index, int opusType) {
        this.mModel.getOpusList(index, opusType, new BaseCallback<HomeRes>() {
            protected void onSuccess(HomeRes result) {

                cacheList.addAll(result.getContent());

                if (cacheList.size() < maxCount &&
                        (!ListUtil.isNull(result.getContent()) || (current <= retry))) {
                    getOpusList(index + 1, opusType);
                    if (ListUtil.isNull(result.getContent())) {
                        current++;
                    } else {
                        current = 1;
                    }
                } else {
                    ((HomeChildFragment) mRootView).getDataSuccess(index, cacheList);
                    cacheList.clear();
                }
            }

            protected void onFail(String msg) {
                if (cacheList.size() > 0) {
                    ((HomeChildFragment) mRootView).getDataSuccess(index, cacheList);
                    cacheList.clear();
                }
                ((HomeChildFragment) mRootView).getDataFail(msg);
            }
        });
    }

    public void getDiscountList(int index) {
        this.mModel.getDiscountList(index, new BaseCallback<HomeRes>() {
            protected void onSuccess(HomeRes result) {

                cacheList.addAll(result.getContent());

                if (cacheList.size() < maxCount &&
                        (!ListUtil.isNull(result.getContent()) || current <= retry)) {
                    getDiscountList(index + 1);

                    if (ListUtil.isNull(result.getContent())) {
                        current++;
                    } else {
                        current = 1;
                    }
                } else {
                    ((HomeChildFragment) mRootView).getDataSuccess(index, cacheList);
                    cacheList.clear();
                }
            }

            protected void onFail(String msg) {
                if (cacheList.size() > 0) {
                    ((HomeChildFragment) mRootView).getDataSuccess(index, cacheList);
                    cacheList.clear();
                }
                ((HomeChildFragment) mRootView).getDataFail(msg);
            }
        });
    }

    public void cancel() {
        isStop = true;
        cacheList.clear();
        this.mModel.onDestroy();
        current = 1;
    }

}
