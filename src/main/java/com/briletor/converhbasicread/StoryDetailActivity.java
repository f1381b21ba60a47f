/*
 * Reads the extras bundle nested under BUNDLE_EXTRAS in the launching intent and fills the title,
 * subtitle, detail and link labels and the picture from it. The image extra is a drawable name
 * that is turned into a resource id at run time, and getIdentifier gives 0 when no drawable has
 * that name. The lists also put EXTRA_FAVORITE in the bundle, which this screen does not read.
 */
package com.briletor.converhbasicread;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows one story from the extras bundle that the lists put under BUNDLE_EXTRAS. Only
 * MainActivity passes a link; without one the link line stays empty.
 */
public class StoryDetailActivity extends AppCompatActivity {
    /**
     * These keys must match the ones the list activities write; a key that is missing reads as
     * null, and setText(null) leaves that label empty.
     */
    private static final String BUNDLE_EXTRAS = "BUNDLE_EXTRAS";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_SUB_TITLE = "EXTRA_SUB_TITLE";
    private static final String EXTRA_DETAIL = "EXTRA_DETAIL";
    private static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    private static final String EXTRA_LINK = "EXTRA_LINK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_detail);

        // Every value is read from this one nested bundle, not from the intent's top-level extras.
        Bundle extras = getIntent().getBundleExtra(BUNDLE_EXTRAS);
        ((TextView) findViewById(R.id.lbl_title)).setText(extras.getString(EXTRA_TITLE));
        ((TextView) findViewById(R.id.lbl_sub_title)).setText(extras.getString(EXTRA_SUB_TITLE));
        ((TextView) findViewById(R.id.lbl_detail)).setText(extras.getString(EXTRA_DETAIL));
        // autoLink in the layout makes the link open in a browser.
        ((TextView) findViewById(R.id.lbl_link)).setText(extras.getString(EXTRA_LINK));

        // The image is found by name the way StoryData finds an Icon.
        int resourceId = getResources().getIdentifier(
                extras.getString(EXTRA_IMAGE), "drawable", getPackageName());
        ((ImageView) findViewById(R.id.im_image)).setImageResource(resourceId);
    }
}
