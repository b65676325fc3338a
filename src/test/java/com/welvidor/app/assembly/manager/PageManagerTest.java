/*
 * Drives PageManager through whole paging cycles inside a Robolectric activity, with a real
 * LoadView, a refresh layout subclass and a bare list adapter. start asks the listener for page 1,
 * updateData feeds one page of rows plus the total row count, onLoadMore asks for the next page
 * and fail rolls the page back. The tests record every page number asked for and the last LoadView
 * callback. They read the refresh layout's flags through the probe subclass, and they advance the
 * main looper so that posted UI work has run before they assert.
 */
package com.welvidor.app.assembly.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageManagerTest {

    /**
     * Exposes the refresh layout's load-more and no-more-data flags.
     */
    static class ProbeRefreshLayout extends SmartRefreshLayout {
        ProbeRefreshLayout(Context context) {
            super(context);
        }

        boolean loadMoreEnabled() {
            return mEnableLoadMore;
        }

        boolean refreshEnabled() {
            return mEnableRefresh;
        }

        boolean noMoreData() {
            return mFooterNoMoreData;
        }
    }

    /**
     * Layout id 0 and no binding are enough because the tests only read getDataList and never bind
     * a row.
     */
    static class StringAdapter extends RecyclerCommonAdapter<String> {
        StringAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void onInitData(String data, int position, RecyclerBaseHolder holder) {
        }
    }

    private PageManager pageManager;
    private ProbeRefreshLayout refresh;
    private StringAdapter adapter;
    /**
     * Page numbers in the order PageManager asked for them; duplicates are kept so a retried page
     * shows twice.
     */
    private final List<Integer> requested = new ArrayList<>();
    /**
     * Overwritten by each LoadView callback, so assertions see only the most recent state.
     */
    private String loadState;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadView loadView = new LoadView(activity, null);
        loadView.setOnLoadViewListener(new LoadView.OnLoadViewListener() {
            @Override
            public void onLoadFinish() {
                loadState = "finish";
            }

            @Override
            public void onErrorShow() {
                loadState = "error";
            }

            @Override
            public void onEmptyShow() {
                loadState = "empty";
            }

            @Override
            public void onWaitShow() {
                loadState = "wait";
            }
        });
        refresh = new ProbeRefreshLayout(activity);
        adapter = new StringAdapter(activity);

        pageManager = new PageManager(activity);
        pageManager.setLoadView(loadView);
        // pagesFromFirstToLastThenNoMoreData first asserts that refresh is disabled on the layout,
        // so this flag has to reach the layout attached next.
        pageManager.setRefresh(false);
        pageManager.setRefresh(refresh);
        pageManager.setAdapter(adapter);
        pageManager.setOnPagingAssemblyListener(requested::add);
    }

    /**
     * Rows are named "page-index", e.g. page(2, 25) gives "2-0" to "2-24", so a test can tell
     * which page a row came from.
     */
    private static List<String> page(int page, int size) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(page + "-" + i);
        }
        return list;
    }

    private void settle() {
        // Advances two seconds of virtual time on the main looper, so delayed posts run without
        // the test waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pagesFromFirstToLastThenNoMoreData() {
        assertFalse(refresh.refreshEnabled());

        pageManager.start();
        assertEquals(Collections.singletonList(1), requested);
        assertEquals("wait", loadState);
        // Load-more stays off while the first page is still outstanding.
        assertFalse(refresh.loadMoreEnabled());

        // 60 rows at 25 a page make 3 pages
        pageManager.updateData(page(1, 25), 60L);
        settle();
        assertEquals(3, pageManager.getMaxPage());
        assertEquals("finish", loadState);
        assertEquals(25, adapter.getDataList().size());
        assertTrue(refresh.loadMoreEnabled());
        assertFalse(refresh.noMoreData());

        pageManager.onLoadMore(refresh);
        assertEquals(Arrays.asList(1, 2), requested);
        pageManager.updateData(page(2, 25), 60L);
        settle();
        assertEquals(50, adapter.getDataList().size());
        // Page 2 is appended after page 1, so index 25 holds its first row.
        assertEquals("2-0", adapter.getDataList().get(25));
        assertFalse(refresh.noMoreData());

        pageManager.onLoadMore(refresh);
        assertEquals(3, pageManager.getPage());
        // 50 + 10 reaches the total of 60, so the footer is switched to no-more-data.
        pageManager.updateData(page(3, 10), 60L);
        settle();
        assertEquals(60, adapter.getDataList().size());
        assertTrue(refresh.noMoreData());

        // a new start goes back to page 1 and replaces the rows
        pageManager.start();
        assertEquals(1, pageManager.getPage());
        assertFalse(refresh.noMoreData());
        // A total of 5 fits in one page, so the page count is 1 and load-more is turned off.
        pageManager.updateData(page(9, 5), 5L);
        settle();
        assertEquals(page(9, 5), adapter.getDataList());
        assertEquals(1, pageManager.getMaxPage());
        assertFalse(refresh.loadMoreEnabled());
    }

    @Test
    public void failuresRollBackOrShowTheErrorState() {
        // first page fails with nothing shown: error state, no toast
        pageManager.start();
        // Nothing is shown yet, so the failure goes to the LoadView error state instead of a
        // toast.
        pageManager.fail();
        assertEquals("error", loadState);
        assertNull(ShadowToast.getLatestToast());

        // a later page that fails is asked for again by the next load-more
        pageManager.start();
        pageManager.updateData(page(1, 25), 30L);
        pageManager.onLoadMore(refresh);
        assertEquals(2, pageManager.getPage());
        pageManager.fail();
        // The failed page is undone, so the next onLoadMore asks for page 2 again.
        assertEquals(1, pageManager.getPage());
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(25, adapter.getDataList().size());
        pageManager.onLoadMore(refresh);
        // Page 1 from each of the two starts, then page 2 and its retry.
        assertEquals(Arrays.asList(1, 1, 2, 2), requested);

        // a reload of page 1 that fails keeps the rows on screen
        ShadowToast.reset();
        // With dialog mode set and 25 rows already shown, start leaves the LoadView in finish
        // instead of wait.
        pageManager.setDialogMode(true);
        pageManager.start();
        assertEquals("finish", loadState);
        pageManager.fail();
        assertEquals("finish", loadState);
        assertEquals(25, adapter.getDataList().size());
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyState() {
        pageManager.start();
        // The first fill shows that a later empty page 1 clears the rows it left behind.
        pageManager.updateData(page(1, 3), 3L);
        pageManager.start();
        pageManager.updateData(new ArrayList<String>(), 0L);
        assertEquals("empty", loadState);
        assertTrue(adapter.getDataList().isEmpty());
        // A total of 0 gives 0 pages.
        assertEquals(0, pageManager.getMaxPage());
    }
}
