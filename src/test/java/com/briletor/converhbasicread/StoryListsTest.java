/*
 * Starts the story screens under Robolectric, seeds favourite flags straight into the default
 * shared preferences, then taps rows and stars, types searches and picks menu items, checking the
 * rows, stored flags and detail intents that result. The helpers find views by id and idle the
 * main looper after each action so posted work has run before anything is read. Robolectric gives
 * each test a fresh application, so flags stored in one test do not reach another.
 */
package com.briletor.converhbasicread;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The story lists: MainActivity, the older StoryListActivity and FavoritesActivity, each driven
 * through its rows, stars, search box and menu, and the detail screen they open.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryListsTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void star(int id) {
        // Writes the same key the app reads, so the screen started afterwards must pick the flag
        // up from storage.
        prefs().edit().putBoolean("favoriteState" + id, true).commit();
    }

    private static <T extends Activity> T start(Class<T> activityClass) {
        T activity = Robolectric.setupActivity(activityClass);
        // Runs the work the activity posted during start-up, so the list has laid out its rows
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        View list = activity.findViewById(R.id.rec_list);
        // A screen without rec_list is looked up under fav_list instead.
        return (RecyclerView) (list != null ? list : activity.findViewById(R.id.fav_list));
    }

    private static View row(Activity activity, int position) {
        // Only laid-out rows have a holder; a position that has none gives null here and the test
        // fails with a NullPointerException.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.lbl_item_text)).getText().toString();
    }

    private static int drawable(View row, int imageViewId) {
        // Reads which resource the drawable was created from, so images are compared by resource
        // id, not by pixels.
        return shadowOf(((ImageView) row.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    private static int starOf(Activity activity, int position) {
        return drawable(row(activity, position), R.id.im_item_icon_secondary);
    }

    private static void search(Activity activity, String text) {
        ((SearchView) activity.findViewById(R.id.action_search)).setQuery(text, false);
        // setQuery without submit fires only the text-change callback, the same path as typing;
        // idling lets the filtered list settle before counts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a row and returns the extras bundle of the intent it started, after checking that the
     * intent targets the detail screen.
     */
    private static Bundle openRow(Activity activity, int position) {
        row(activity, position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("BUNDLE_EXTRAS");
    }

    private static void tapStar(Activity activity, int position) {
        row(activity, position).findViewById(R.id.im_item_icon_secondary).performClick();
        // Idles after the tap so any rebinding the list posts has run before the star is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsEveryStoryWithIconAndStoredStar() {
        // The flag is stored before start, so the list must copy it in; id 3 is the story in row
        // 2, which is why only that row's star is on.
        star(3);
        MainActivity activity = start(MainActivity.class);

        assertEquals(5, list(activity).getAdapter().getItemCount());
        assertEquals("The Red Kite", title(activity, 0));
        assertEquals(R.drawable.icon_kite, drawable(row(activity, 0), R.id.im_item_icon));
        assertEquals(R.drawable.star_off, starOf(activity, 0));
        assertEquals(R.drawable.star_on, starOf(activity, 2));
    }

    @Test
    public void tappedStoryOpensInTheDetailScreen() {
        MainActivity activity = start(MainActivity.class);
        row(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();

        // The intent recorded from the row tap is handed to a real detail activity, so the keys
        // are checked on both the sending and the reading side.
        StoryDetailActivity detail = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
        assertEquals("A Day at the Sea", ((TextView) detail.findViewById(R.id.lbl_title)).getText().toString());
        assertEquals("Sand, shells and a big wave", ((TextView) detail.findViewById(R.id.lbl_sub_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.lbl_detail)).getText().toString().startsWith("Mia and her mum"));
        assertEquals("https://en.wikipedia.org/wiki/Beach", ((TextView) detail.findViewById(R.id.lbl_link)).getText().toString());
        assertEquals(R.drawable.icon_sea, shadowOf(((ImageView) detail.findViewById(R.id.im_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingAStarFlipsItsStoredFlag() {
        MainActivity activity = start(MainActivity.class);

        tapStar(activity, 1);
        // Row 1 holds the story with id 2, hence the key favoriteState2.
        assertTrue(prefs().getBoolean("favoriteState2", false));
        assertEquals(R.drawable.star_on, starOf(activity, 1));

        tapStar(activity, 1);
        // With a default of true, this passes only if the second tap stored false rather than
        // removing the key.
        assertFalse(prefs().getBoolean("favoriteState2", true));
        assertEquals(R.drawable.star_off, starOf(activity, 1));
    }

    @Test
    public void searchKeepsTitlesStartingWithTheTextAndEmptyBringsAllBack() {
        MainActivity activity = start(MainActivity.class);

        // Matching ignores case and is by prefix: "the" keeps The Red Kite and The Lost Key but
        // not Rain on the Farm, which has "the" only inside its title.
        search(activity, "the");
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("The Lost Key", title(activity, 1));

        // A query longer than every title matches nothing and leaves an empty list.
        search(activity, "The Red Kite and more");
        assertEquals(0, list(activity).getAdapter().getItemCount());

        search(activity, "");
        assertEquals(5, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void menuOpensFavouritesAndSendStory() {
        MainActivity activity = start(MainActivity.class);

        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        assertEquals(FavoritesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_send_story);
        assertEquals(SendStoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchedRowOpensAndStarsTheStoryShownInIt() {
        MainActivity activity = start(MainActivity.class);
        search(activity, "the");

        // After filtering, position 1 must index the filtered list: the opened story is The Lost
        // Key, id 3, and the star tap stores its flag while story 2, at row 1 of the full list, is
        // left untouched.
        assertEquals("The Lost Key", openRow(activity, 1).getString("EXTRA_TITLE"));
        tapStar(activity, 1);
        assertTrue(prefs().getBoolean("favoriteState3", false));
        assertFalse(prefs().contains("favoriteState2"));
        // Starring must not undo the search; the two filtered rows stay.
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void starsShowTheStoredFlagAfterAnotherStarSearchAndClear() {
        star(1);
        star(3);
        MainActivity activity = start(MainActivity.class);
        // Row 3 is a full-list position, so this tap stars id 4 beside the stored ids 1 and 3.
        tapStar(activity, 3);

        search(activity, "the");
        // Stars must be redrawn from the stored flags after filtering, not left over from an
        // earlier bind.
        assertEquals(R.drawable.star_on, starOf(activity, 0));
        assertEquals(R.drawable.star_on, starOf(activity, 1));
        assertTrue(openRow(activity, 0).getBoolean("EXTRA_FAVORITE"));

        search(activity, "");
        // After clearing, ids 1, 3 and 4 sit at rows 0, 2 and 3, all starred.
        assertEquals(R.drawable.star_on, starOf(activity, 0));
        assertEquals(R.drawable.star_on, starOf(activity, 2));
        assertEquals(R.drawable.star_on, starOf(activity, 3));
    }

    @Test
    public void favouritesListsSearchesAndOpensOnlyStarredStories() {
        star(1);
        star(3);
        // Only ids 1 and 3 are stored, so the favourites screen lists just The Red Kite and The
        // Lost Key, drawn without stars.
        FavoritesActivity activity = start(FavoritesActivity.class);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.im_item_icon_secondary).getVisibility());

        // The space belongs to the prefix, so "the l" narrows the two favourites to The Lost Key.
        search(activity, "the l");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Bundle extras = intent.getBundleExtra("BUNDLE_EXTRAS");
        assertEquals("The Lost Key", extras.getString("EXTRA_TITLE"));
        assertTrue(extras.getBoolean("EXTRA_FAVORITE"));
        StoryDetailActivity detail = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
        // Favourites pass no link, so the detail screen's link label reads empty.
        assertEquals("", ((TextView) detail.findViewById(R.id.lbl_link)).getText().toString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Home in the action bar finishes the screen instead of starting another.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderStoryListListsThenOpensAndStarsTheSearchedStory() {
        star(3);
        StoryListActivity activity = start(StoryListActivity.class);

        assertEquals(5, list(activity).getAdapter().getItemCount());
        assertEquals("Rain on the Farm", title(activity, 4));

        // Row 2 is id 3, stored before start, so its extras say it is a favourite.
        assertTrue(openRow(activity, 2).getBoolean("EXTRA_FAVORITE"));
        search(activity, "the");
        assertEquals("The Lost Key", openRow(activity, 1).getString("EXTRA_TITLE"));
        tapStar(activity, 1);
        // Tapping the star of a story already stored as a favourite turns it off: id 3 starts true
        // and ends false.
        assertFalse(prefs().getBoolean("favoriteState3", true));
        assertFalse(prefs().contains("favoriteState2"));
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }
}
