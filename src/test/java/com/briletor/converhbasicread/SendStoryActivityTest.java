/*
 * Drives SendStoryActivity under Robolectric by filling the two fields and clicking Send, then
 * inspects what was started. A filled form must start a chooser whose wrapped intent is
 * ACTION_SEND with the title as subject and the story as text. An empty field must get an error
 * and start nothing.
 */
package com.briletor.converhbasicread;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendStoryActivityTest {
    private SendStoryActivity activity;
    private EditText title;
    private EditText story;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(SendStoryActivity.class);
        title = (EditText) activity.findViewById(R.id.txt_title);
        story = (EditText) activity.findViewById(R.id.txt_story);
    }

    private void clickSend() {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Send is taken as the root layout's third child, so the test depends on the order of
        // views in activity_send_story.
        layout.getChildAt(2).performClick();
    }

    @Test
    public void filledStoryLeavesThroughASendChooser() {
        title.setText("My Cat");
        story.setText("My cat sleeps all day.");
        clickSend();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the real intent under EXTRA_INTENT, so the send intent is read from
        // there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("My Cat", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("My cat sleeps all day.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyFieldIsRefusedOnThatField() {
        story.setText("My cat sleeps all day.");
        clickSend();
        assertNotNull(title.getError());

        title.setText("My Cat");
        story.setText("");
        clickSend();
        assertNotNull(story.getError());
        // Both clicks returned early, so no intent was started; the title is checked first, which
        // is why the first click sets only the title's error.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
