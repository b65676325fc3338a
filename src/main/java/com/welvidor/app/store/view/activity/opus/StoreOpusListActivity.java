/*
 * Lists a store's own opus and runs actions on them. getData pages through the store list endpoint
 * 25 at a time into the inherited pageManager. updateMenuState runs after both success and
 * failure, so the menu matches what was loaded. Hot and delete requests reset the menu and restart
 * paging from the first page when they succeed. Tapping an item opens the article or video detail
 * screen, the edit hooks do nothing, and pending requests tagged with this activity are cancelled
 * in onDestroy.
 */
package com.welvidor.app.store.view.activity.opus;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.StringUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.OpusListRes;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.view.activity.opus.OpusListActivity;
import com.welvidor.app.store.Url;

import java.util.List;

/**
 * 作品列表
 */
public class StoreOpusListActivity extends OpusListActivity {

    @Override
    protected void initEvent() {
        super.initEvent();
        loadView.setEmptyHint("快来发布作品推广自己店铺的商品吧！");
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(int page) {
        OkGo.<OpusListRes>get(Url.storeOpusList())
                .tag(this)
                .params("pageNum", page)
                .params("pageSize", 25)
                .execute(new BaseCallback<OpusListRes>() {
                    @Override
                    protected void onSuccess(OpusListRes res) {
                        pageManager.updateData(res.getContent(), res.getTotalCount());
                        // The menu is refreshed only after the page is applied, so its state
                        // reflects the updated list.
                        updateMenuState();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // A failed page is reported to pageManager, and the menu still refreshes.
                        pageManager.fail();
                        updateMenuState();
                    }
                });
    }

    @Override
    protected void hotData(String opusId) {
        OkGo.<Object>post(Url.storeHotOpus())
                .tag(this)
                .params("opusId", String.valueOf(opusId))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show("申请成功");
                        // The menu is reset before the reload so the list restarts without a stale
                        // menu state.
                        resetMenu();
                        pageManager.start();
                    }
                });
    }

    @Override
    protected void deleteData(List<String> opusIds) {
        OkGo.<Object>post(Url.storeDeleteOpus())
                .tag(this)
                .params("opusId", StringUtil.listToString(opusIds, ","))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtil.show("删除成功");
                        resetMenu();
                        pageManager.start();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, so no callback updates pageManager
        // or the menu after the screen is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onToArticle(String opusId) {
        StoreOpusArticleDetailActivity.open(this, opusId);
    }

    @Override
    public void onToVideo(OpusRes res) {
        // Video items pass the whole OpusRes, while article items pass only the id.
        StoreOpusVideoDetailActivity.openOpus(this, res);
    }

    @Override
    public void onToArticleEdit(OpusRes res) {

    }

    @Override
    public void onToVideoEdit(OpusRes res) {

    }
}
