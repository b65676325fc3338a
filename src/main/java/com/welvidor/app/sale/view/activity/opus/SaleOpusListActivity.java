/*
 * Shows the sale user's own works as a paged list and runs the hot and delete actions on them.
 * Each page comes from the sale opus list endpoint and goes to the inherited page manager, and the
 * total and adapter contents are then posted on the EventBus. Hot and delete use a dialog
 * callback; on success they reset the menu and restart loading through the page manager. Every
 * request is tagged with the activity so that onDestroy can cancel whatever is still pending. The
 * navigation overrides send article and video items to the sale detail and edit screens.
 */
package com.welvidor.app.sale.view.activity.opus;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.OpusListRes;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.view.activity.opus.OpusListActivity;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.event.SaleOpusListUpdateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SaleOpusListActivity extends OpusListActivity {

    @Override
    protected void initEvent() {
        super.initEvent();
        // Sets the text the load view shows when the list comes back empty.
        loadView.setEmptyHint("快来发布作品赚钱吧！");
    }

    @Override
    public void getData(int pageNum) {
        // Each page the base list asks for is fetched straight from the server, with no caching.
        requestData(pageNum);
    }

    private void requestData(int pageNum) {
        // The page size is fixed at 25, and pageNum is passed exactly as the page manager supplied
        // it.
        OkGo.<OpusListRes>post(Url.saleOpusList())
                .tag(this)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(new BaseCallback<OpusListRes>() {
                    @Override
                    protected void onSuccess(final OpusListRes res) {
                        // Both the page content and the server's total count go to the page
                        // manager, which uses them to decide whether more pages remain.
                        pageManager.updateData(res.getContent(), res.getTotalCount());
                        updateMenuState();
                        // The adapter list is read after updateData, so the event carries whatever
                        // the page manager has put into the adapter, not only this response's
                        // page.
                        EventBus.getDefault().post(new SaleOpusListUpdateEvent(res.getTotalCount(), adapter.getDataList()));
                    }

                    @Override
                    protected void onFail(String message) {
                        // The failure path also calls updateMenuState, so the menu is refreshed
                        // whether the load succeeded or failed.
                        pageManager.fail();
                        updateMenuState();
                    }
                });
    }

    @Override
    protected void hotData(String opusId) {
        OkGo.<Object>post(Url.saleHotOpus())
                .tag(this)
                .params("opusId", String.valueOf(opusId))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(Object res) {
                        ToastUtil.show("申请成功");
                        // The menu is reset before the reload so that selections made before the
                        // action do not carry over to the refreshed list.
                        resetMenu();
                        pageManager.start();
                    }
                });
    }

    @Override
    protected void deleteData(List<String> list) {
        OkGo.<Object>post(Url.saleDeleteOpus())
                .tag(this)
                .params("opusId", StringUtil.listToString(list, ","))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(Object res) {
                        ToastUtil.show("删除成功");
                        resetMenu();
                        pageManager.start();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity (list, hot and delete), so their
        // callbacks do not run against a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onToArticle(String opusId) {
        SaleOpusArticleDetailActivity.open(this, opusId);
    }

    @Override
    public void onToVideo(OpusRes opusRes) {
        // A single tapped video opens the detail screen as a one-item list.
        SaleOpusVideoDetailActivity.openOpus(this, mSwipeBackHelper, opusRes);
    }

    @Override
    public void onToVideoEdit(OpusRes opusRes) {

    }

    @Override
    public void onToArticleEdit(OpusRes opusRes) {
        SaleOpusArticleActivity.open(this, opusRes);
    }
}
