/*
 * Checks that a LazyLoadFragment in a ViewPager calls loadData once, the first time its page
 * becomes current, and not again when the pager returns to it. PagerActivity builds the pager in
 * initView, fills three PageFragments in initData and sets the adapter in initEvent. initEvent
 * uses both the pager and the list, so it needs the other two to have run first. Each PageFragment
 * only counts its loads.
 */
package com.welvidor.app.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.base.Base;
import com.welvidor.app.base.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazyLoadFragmentTest {

    public static class PageFragment extends LazyLoadFragment {
        /**
         * Counts how often loadData has run for this page; the test reads it directly.
         */
        int loads;

        @Override
        protected void loadData() {
            loads++;
        }

        @Override
        protected int getLayoutId() {
            // A platform layout, so the test needs no resources of its own.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initEvent() {
        }
    }

    public static class PagerActivity extends BaseActivity {
        final List<PageFragment> pages = new ArrayList<>();
        ViewPager pager;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
            // The pager is made in code and given a generated id, since a ViewPager hosting
            // fragment pages needs an id for them to attach to.
            pager = new ViewPager(this);
            pager.setId(View.generateViewId());
            setContentView(pager);
        }

        @Override
        protected void initData() {
            pages.add(new PageFragment());
            pages.add(new PageFragment());
            pages.add(new PageFragment());
        }

        @Override
        protected void initEvent() {
            pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), pages));
        }
    }

    @Test
    public void eachPageLoadsOnceWhenItFirstBecomesTheCurrentPage() {
        // Base is initialised inside the test, before the activity is built.
        Base.init(RuntimeEnvironment.getApplication());
        PagerActivity activity = Robolectric.buildActivity(PagerActivity.class).setup().get();
        // Lets the work posted on the main looper run, so the first page is attached and shown
        // before anything is counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<PageFragment> pages = activity.pages;
        // Page 1 is already created beside page 0, but only the page shown loads.
        assertEquals(1, pages.get(0).loads);
        assertEquals(0, pages.get(1).loads);
        assertEquals(0, pages.get(2).loads);

        // Switches without smooth scrolling, then drains the looper so that page 1 has become
        // current before the assert.
        activity.pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.get(1).loads);

        // Going back to page 0, which the pager still keeps, must not load it again.
        activity.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.get(0).loads);
        assertEquals(1, pages.get(1).loads);
        assertEquals(0, pages.get(2).loads);
    }
}
