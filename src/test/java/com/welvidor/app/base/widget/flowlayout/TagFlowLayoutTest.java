/*
 * Exercises TagFlowLayout with tags of a fixed 40 by 20 px: how they wrap into rows when measured
 * in a given width, and how taps select or deselect them under a select limit. A tap goes to the
 * OnTagClickListener first. Its return value decides whether the selection changes; if it does,
 * the OnSelectListener receives the new set of selected positions.
 */
package com.welvidor.app.base.widget.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagFlowLayoutTest {

    /**
     * Tags 40 x 20 px.
     */
    private static TagAdapter<String> adapter(String... tags) {
        // Every tag gets the same size in MarginLayoutParams, so the row and line positions below
        // follow from 40 and 20 alone.
        return new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setLayoutParams(new ViewGroup.MarginLayoutParams(40, 20));
                tv.setText(s);
                return tv;
            }
        };
    }

    @Test
    public void tagsWrapOntoTheNextLineWhenTheRowIsFull() {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        layout.setAdapter(adapter("a", "b", "c"));
        // With an exact width of 100 px, two 40 px tags fit in a row (80). A third would reach
        // 120, so it starts a second row, and the height is 2 x 20 = 40.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // layout must run after measure for getLeft and getTop to hold the placed positions.
        layout.layout(0, 0, 100, layout.getMeasuredHeight());
        assertEquals(40, layout.getMeasuredHeight());
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(20, layout.getChildAt(2).getTop());
    }

    @Test
    public void tapsSelectUnlessTheClickListenerConsumesThem() {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        List<Integer> clicked = new ArrayList<>();
        List<Set<Integer>> selections = new ArrayList<>();
        // An array, so the anonymous listener can read a flag that the test changes later.
        final boolean[] consume = {false};
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                clicked.add(position);
                return consume[0];
            }
        });
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                selections.add(selectPosSet);
            }
        });

        // Single choice: a preselected tag gives way to the tapped one; tapping it again clears it.
        layout.setMaxSelectCount(1);
        // The second argument preselects position 1 before any tap.
        layout.setAdapter(adapter("all", "good", "bad"), 1);
        assertTrue(layout.getChildAt(1).isSelected());
        layout.getChildAt(2).performClick();
        assertFalse(layout.getChildAt(1).isSelected());
        assertTrue(layout.getChildAt(2).isSelected());
        // After each change the listener gets the whole selected set, not only the tapped
        // position.
        assertEquals(Set.of(2), selections.get(0));
        layout.getChildAt(2).performClick();
        assertFalse(layout.getChildAt(2).isSelected());
        // With a limit of 1, a second tap on the selected tag deselects it and reports an empty
        // set.
        assertEquals(Set.of(), selections.get(1));

        // A consumed tap is reported but changes nothing.
        consume[0] = true;
        layout.getChildAt(0).performClick();
        assertFalse(layout.getChildAt(0).isSelected());
        // Every tap reaches the click listener in order, whether or not it is consumed.
        assertEquals(List.of(2, 2, 0), clicked);
        // No third selection event: a consumed tap skips the select listener.
        assertEquals(2, selections.size());

        // No limit: tags add up.
        consume[0] = false;
        layout.setMaxSelectCount(-1);
        layout.getChildAt(0).performClick();
        layout.getChildAt(1).performClick();
        // The first tap added selections index 2 holding {0}; with a limit of -1 the second tap
        // adds to it instead of replacing it.
        assertEquals(Set.of(0, 1), selections.get(3));
    }
}
