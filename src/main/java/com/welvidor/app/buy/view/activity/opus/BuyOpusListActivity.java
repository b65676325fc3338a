/*
 * A buy-side list of the user's own notes, built on the shared note list screen. getData pages the
 * list 25 per request into pageManager, refreshes the menu state, and broadcasts the total and the
 * adapter's current items on the default EventBus. A failed request marks the page failed and also
 * refreshes the menu. Hot-listing and deleting post the selected ids, then reset the menu and
 * restart paging so the list shows the change. Taps open the article or video viewer, or the
 * article editor. Every request is tagged with this activity and cancelled in onDestroy.
 */
package com.welvidor.app.buy.view.activity.opus;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.event.BuyOpusListUpdateEvent;
import com.welvidor.app.buy.view.activity.territory.BuyTerritoryArticleActivity;
import com.welvidor.app.buy.view.activity.territory.BuyTerritoryVideoActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.OpusListRes;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.view.activity.opus.OpusListActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyOpusListActivity extends OpusListActivity {

    @Override
    protected void initEvent() {
        super.initEvent();
        loadView.setEmptyHint("快来写笔记赚红包吧！");
    }

    @Override
    protected String getTitleText() {
        return "笔记管理";
    }

    @Override
    public void onToArticle(String id) {
        BuyTerritoryArticleActivity.open(this, id);
    }

    @Override
    public void onToVideo(OpusRes res) {
        BuyTerritoryVideoActivity.open(activity, res.getPid());
    }

    @Override
    public void onToArticleEdit(OpusRes res) {
        BuyOpusArticleActivity.open(this, res);
    }

    @Override
    public void onToVideoEdit(OpusRes res) {

    }

    @Override
    public void getData(int state) {
        requestData(state);
    }

    /**
     * state is passed through as pageNum; unlike the comment screens, this list is fetched with a
     * POST and a BaseCallback, so loadView is not driven here.
     */
    private void requestData(int state) {
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Url.buyOpusList())
                .tag(this))
                .params("pageNum", state))
                .params("pageSize", 25))
                .execute(new BaseCallback<OpusListRes>() {
                    @Override
                    protected void onSuccess(OpusListRes data) {
                        pageManager.updateData(data.getContent(), data.getTotalCount());
                        updateMenuState();
                        // Posted after updateData, so adapter.getDataList() reflects this page
                        // once applied; the event also carries the server's total count.
                        EventBus.getDefault().post(new BuyOpusListUpdateEvent(data.getTotalCount(), adapter.getDataList()));
                    }

                    @Override
                    protected void onFail(String error) {
                        // The menu state is refreshed on failure too, so it matches whatever list
                        // remains after the failed page.
                        pageManager.fail();
                        updateMenuState();
                    }
                });
    }

    /**
     * id is already a String; String.valueOf turns a null id into the text "null" rather than
     * failing.
     */
    @Override
    protected void hotData(String id) {
        ((PostRequest) ((PostRequest) OkGo.post(Url.buyHotOpus())
                .tag(this))
                .params("opusId", String.valueOf(id)))
                .execute(new DialogCallback<Object>(this){
                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("申请成功");
                        resetMenu();
                        pageManager.start();
                    }
                });
    }

    /**
     * All selected ids are sent in one opusId parameter, joined by StringUtil.listToString with a
     * comma separator.
     */
    @Override
    protected void deleteData(List<String> list) {
        ((PostRequest) ((PostRequest) OkGo.post(Url.buyDeleteOpus())
                .tag(this))
                .params("opusId", StringUtil.listToString(list, ",")))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String error) {
                        ToastUtil.show(error);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("删除成功");
                        // resetMenu runs before pageManager.start, so the menu is reset before the
                        // list reloads without the deleted notes.
                        resetMenu();
                        pageManager.start();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request this class tagged with this activity, so pending list, hot and
        // delete calls are dropped once the screen is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
