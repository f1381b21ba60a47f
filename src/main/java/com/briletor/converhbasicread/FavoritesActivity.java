/*
 * Shows only the stories whose favourite flag is true in the default shared preferences, with a
 * title-prefix search over them and a banner ad. setInitialList parses all stories through
 * StoryData, keeps those whose "favoriteState" plus id key is set, and installs a fresh
 * StoryAdapter. It runs in onCreate and again in onRestart, so flags written while this screen was
 * stopped are picked up. Tapping a row passes that story's fields to StoryDetailActivity in a
 * nested Bundle, and each search keystroke rebuilds filteredStoryList from favoriteStoryList.
 */
package com.briletor.converhbasicread;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends AppCompatActivity implements StoryAdapter.ItemClickCallback, SearchView.OnQueryTextListener {
    private ArrayList listData;
    private RecyclerView recView;
    private StoryAdapter adapter;
    private List<StoryListItem> storyList;
    StoryData storyData = new StoryData();
    /**
     * Favourites in story order: the source that onQueryTextChange searches, and what the adapter
     * gets back when the query is empty.
     */
    private List<StoryListItem> favoriteStoryList;
    /**
     * Rows the adapter currently shows; onItemClick indexes into it, so it has to change whenever
     * the adapter's data does.
     */
    private ArrayList filteredStoryList;

    private static final String BUNDLE_EXTRAS = "BUNDLE_EXTRAS";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_SUB_TITLE = "EXTRA_SUB_TITLE";
    private static final String EXTRA_DETAIL = "EXTRA_DETAIL";
    private static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_FAVORITE = "EXTRA_FAVORITE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Favourites");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        setInitialList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setInitialList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favorites, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate closes this screen and returns to whatever opened
            // it.
            case android.R.id.home:
                this.finish();
                break;
            // Consumed with no action, so super never sees this item.
            case R.id.action_other_apps:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setInitialList() {

        listData = (ArrayList) storyData.getStoryListItem(getApplicationContext());

        recView = (RecyclerView) findViewById(R.id.fav_list);
        recView.setLayoutManager(new LinearLayoutManager(this));
        // A second parse yields new item objects, so setting flags on them leaves listData's items
        // untouched.
        storyList = storyData.getStoryListItem(getApplicationContext());
        favoriteStoryList = new ArrayList<StoryListItem>();

        //take all stories and filter to favorites list
        for (int i = 0; i < storyList.size(); i++) {
            SharedPreferences spget = PreferenceManager.getDefaultSharedPreferences(this);
            // Key example: a story with id 12 is looked up as "favoriteState12", and a missing key
            // counts as not a favourite.
            Boolean favState = spget.getBoolean("favoriteState" + storyList.get(i).getId(), false);
            if (favState) {
                // Marked so the adapter can draw these rows as favourites.
                storyList.get(i).setFavorite(true);
                favoriteStoryList.add(storyList.get(i));
            }
        }

        // The same list object as favoriteStoryList, so clicks index exactly the rows just given
        // to the adapter.
        filteredStoryList = (ArrayList) favoriteStoryList;
        // A new adapter replaces any earlier one each time this runs, which is why the click
        // callback is set again below.
        adapter = new StoryAdapter(favoriteStoryList, this, false);
        recView.setAdapter(adapter);
        adapter.setItemClickCallback(this);
    }

    @Override
    public void onItemClick(int position) {
        // filteredStoryList holds the rows the adapter shows, searched or not.
        StoryListItem p = (StoryListItem) filteredStoryList.get(position);
        Intent i = new Intent(this, StoryDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString(EXTRA_TITLE, p.getTitle());
        extras.putString(EXTRA_SUB_TITLE, p.getSubTitle());
        extras.putString(EXTRA_DETAIL, p.getDetail());
        extras.putString(EXTRA_IMAGE, p.getImageName());
        extras.putInt(EXTRA_ID, p.getId());
        extras.putBoolean(EXTRA_FAVORITE, p.isFavorite());
        i.putExtra(BUNDLE_EXTRAS, extras);
        startActivity(i);
    }

    @Override
    public void onSecondaryIconClick(int position) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        filteredStoryList = new ArrayList<StoryListItem>();
        for (int i = 0; i < favoriteStoryList.size(); i++) {
            // Case-insensitive title prefix: "fox" keeps "Fox and Crow" but not "The Fox"; the
            // length check stops substring from throwing when the query is longer than the title.
            if ((newText.length() <= favoriteStoryList.get(i).getTitle().length()) &&
                    favoriteStoryList.get(i).getTitle()
                            .substring(0, newText.length())
                            .toUpperCase()
                            .equals(newText.toUpperCase())) {
                filteredStoryList.add(favoriteStoryList.get(i));
            }
        }
        // An empty query matches every favourite, but instead of using that result the list is
        // rebuilt from preferences, which also resets filteredStoryList and installs a new
        // adapter.
        if (newText.length() > 0) {
            adapter.setListData(filteredStoryList);
        } else {
            setInitialList();
            adapter.setListData((ArrayList) favoriteStoryList);
        }
        adapter.notifyDataSetChanged();
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }
}
