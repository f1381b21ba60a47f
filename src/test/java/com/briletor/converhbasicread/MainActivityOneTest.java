/*
 * Checks under Robolectric that clicking the first child of MainActivityOne's root layout starts
 * MainActivity. The view is found by its position rather than by id, so reordering that layout
 * breaks the test.
 */
package com.briletor.converhbasicread;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOneTest {

    @Test
    public void nextOpensTheStoryList() {
        MainActivityOne activity = Robolectric.setupActivity(MainActivityOne.class);
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // performClick runs the click handler at once, so the started intent is already recorded.
        layout.getChildAt(0).performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
