/*
 * Shows the stories returned by StoryData in a RecyclerView, with each item's favorite flag taken
 * from default SharedPreferences under "favoriteState" plus the item id. Tapping a row opens
 * StoryDetailActivity with that story's fields, and tapping its secondary icon flips and saves the
 * flag. Typing in the action-bar SearchView narrows the rows to titles that start with the query,
 * ignoring case. filteredStoryList maps adapter positions back to items for both tap handlers. The
 * list is rebuilt in onCreate and onRestart, and onResume then restores the scroll offset that
 * onPause saved.
 */
package com.briletor.converhbasicread;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class StoryListActivity extends AppCompatActivity implements StoryAdapter.ItemClickCallback, SearchView.OnQueryTextListener {
    /**
     * Key strings for the nested Bundle sent to StoryDetailActivity, which is stored under
     * BUNDLE_EXTRAS; whatever reads them has to use these exact strings.
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_SUB_TITLE = "EXTRA_SUB_TITLE";
    private static final String EXTRA_DETAIL = "EXTRA_DETAIL";
    private static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_FAVORITE = "EXTRA_FAVORITE";
    private static final String BUNDLE_EXTRAS = "BUNDLE_EXTRAS";
    private RecyclerView recView;
    private StoryAdapter adapter;
    private int[] backgroundImages = {R.drawable.background};
    private List<StoryListItem> storyList;
    private ArrayList listData;
    /**
     * Lists that adapter positions are resolved against in onItemClick and onSecondaryIconClick.
     * Until the first query change it is the same list object as listData and storyList.
     */
    private ArrayList filteredStoryList;
    InterstitialAd mInterstitialAd;
    StoryData storyData = new StoryData();
    int positionIndex = RecyclerView.NO_POSITION;
    int topView = 0;
    LinearLayoutManager llManager = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list);
        // DISPLAY_SHOW_CUSTOM replaces every other display flag, so the action bar shows only the
        // custom abs_layout view.
        this.getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        this.getSupportActionBar().setCustomView(R.layout.abs_layout);
        setRandomBackground();
        AdView mAdView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
        // Each call creates a fresh interstitial that shows itself as soon as it loads.
        loadInterstitial();
        sendEmail();
        setInitialList();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible row and its pixel offset below the list's top padding so
        // onResume can restore the scroll position. This is -1 when the list shows no row, and
        // the restore is then skipped.
        positionIndex = ((LinearLayoutManager)recView.getLayoutManager()).findFirstVisibleItemPosition();
        View startView = recView.getChildAt(0);
        topView = (startView == null) ? 0 : (startView.getTop() - recView.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 means no position was saved, either because onPause has not run yet or because no row
        // was visible.
        if((positionIndex != RecyclerView.NO_POSITION)) {
            ((LinearLayoutManager)recView.getLayoutManager()).scrollToPositionWithOffset(positionIndex, topView);
        }
    }

    private void loadInterstitial() {
        // Replaces the previous InterstitialAd in the field, so only the latest request can be
        // shown.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the ad the moment loading finishes, so every loadInterstitial call
        // ends in a full-screen ad whenever a fill arrives.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }
    private void showInterstitial() {
        // Guards show(), which needs a loaded ad; when the callback fires this check passes.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the list so that favorite changes saved elsewhere appear when the user returns;
        // onResume runs afterwards and reapplies the saved scroll position to the new adapter.
        setInitialList();
    }

    public void setRandomBackground(){
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_main_storylist);
        int index = 0;
        // index is fixed at 0, so the first and only entry of backgroundImages is always used.
        mainLayout.setBackground(
                getResources().getDrawable(this.backgroundImages[index]));
    }

    public void setInitialList(){
        // Re-reads the stories and installs a new layout manager and adapter on every call, and
        // resets the filter to the full list.
        listData = (ArrayList) storyData.getStoryListItem(this.getApplicationContext());
        recView = (RecyclerView)findViewById(R.id.rec_list);
        recView.setLayoutManager(new LinearLayoutManager(this));
        storyList = listData;
        filteredStoryList = listData;
        // Stories with no saved key default to not favorite.
        for (int i = 0;  i < storyList.size();  i++){
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            Boolean favState = settings.getBoolean("favoriteState" + storyList.get(i).getId(), false);
            storyList.get(i).setFavorite(favState);
        }
        adapter = new StoryAdapter(storyList, this, true);
        recView.setAdapter(adapter);
        adapter.setItemClickCallback(this);
    }

    public void sendEmail(){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean emailSent = mPrefs.getBoolean( "emailSent", false);
        String emails = "";

        if (!getEmails().isEmpty()) {
            for(String email : getEmails()) {
                emails = emails + email + "; ";
            }
        }

        if(!(getPhoneNumber() == null) && !getPhoneNumber().isEmpty()){
        }
            if(!emailSent){
            }
    }

    public String getPhoneNumber() {
        TelephonyManager tMgr =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String mPhoneNumber = "";
        try {
            mPhoneNumber = tMgr.getLine1Number();
        } catch (Exception e) {
        };
        return mPhoneNumber;
    }

    public ArrayList<String> getEmails() {
        ArrayList<String> emails = new ArrayList<String>();
        return emails;
    }

    @Override
    public void onItemClick(int p) {
        loadInterstitial();
        // p is a position in the list the adapter currently shows. With an empty query that is
        // listData, which holds the same items in the same order as filteredStoryList, so the
        // lookup still matches.
        StoryListItem item = (StoryListItem) filteredStoryList.get(p);
        Intent i = new Intent(this, StoryDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString(EXTRA_TITLE, item.getTitle());
        extras.putString(EXTRA_SUB_TITLE, item.getSubTitle());
        extras.putString(EXTRA_DETAIL, item.getDetail());
        extras.putString(EXTRA_IMAGE, item.getImageName());
        extras.putInt(EXTRA_ID, item.getId());
        // The flag comes from the item in memory, which setInitialList and onSecondaryIconClick
        // keep in step with the stored value.
        extras.putBoolean(EXTRA_FAVORITE, item.isFavorite());
        i.putExtra(BUNDLE_EXTRAS, extras);
        startActivity(i);
    }

    @Override
    public void onSecondaryIconClick(int p) {
        StoryListItem item = (StoryListItem) filteredStoryList.get(p);
        SharedPreferences spset = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = spset.edit();

        SharedPreferences spget = PreferenceManager.getDefaultSharedPreferences(this);
        // Loads the stored value before flipping it, so the toggle starts from what is persisted.
        // For example, stored true becomes false both in memory and on disk.
        Boolean favState = spget.getBoolean("favoriteState" + item.getId(), false);
        item.setFavorite(favState);
        if (item.isFavorite()){
            item.setFavorite(false);
            editor.putBoolean("favoriteState" + item.getId(), false);
            // commit() writes synchronously, so the new value is on disk before the row is
            // redrawn.
            editor.commit();
        } else {
            item.setFavorite(true);
            editor.putBoolean("favoriteState" + item.getId(), true);
            editor.commit();
        }
        // Only position p is rebound, which keeps the visible rows and the scroll position as they
        // are.
        adapter.setListData(filteredStoryList);
        adapter.notifyItemChanged(p);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        Intent i;
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_other_apps) {

            return true;
        }
        else if(id == R.id.action_send_story){
            i = new Intent(this, SendStoryActivity.class);
            startActivity(i);
        }

        else if(id == R.id.action_favorites){
            loadInterstitial();
            i = new Intent(this, FavoritesActivity.class);
            startActivity(i);
        }
        // Send-story and favorites start their activities and then fall through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default submit action, since filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filteredStoryList = new ArrayList();
        for (int i = 0; i < storyList.size(); i++) {
            // Skips titles shorter than the query, which would otherwise make substring throw. For
            // "catalog" against "Cat", 7 > 3, so the title is skipped; "ca" against "Cat Tale"
            // compares "CA" with "CA" and keeps it.
            if (newText.length() <= storyList.get(i).getTitle().length()) {
                if (storyList.get(i).getTitle().substring(0, newText.length()).toUpperCase().equals(newText.toUpperCase())) {
                    filteredStoryList.add(storyList.get(i));
                }
            }
        }
        // An empty query matches every title, because a zero-length prefix always matches, but the
        // adapter is pointed back at listData itself.
        if (newText.length() > 0){
            adapter.setListData(filteredStoryList);
        } else {
            adapter.setListData(listData);
        }
        adapter.notifyDataSetChanged();
        // Returning false leaves the SearchView free to show any suggestions it has.
        return false;
    }
}
