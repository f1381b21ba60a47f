/*
 * Lists every story with a title-prefix search, favourite toggling and ads, and opens a story
 * either directly or after a full-screen interstitial ad. setInitialList parses the stories
 * through StoryData, copies each stored favourite flag onto them and binds them to a StoryAdapter.
 * filteredStoryList tracks what the adapter shows, so row clicks and favourite toggles index into
 * it. A row click records selectedIndex and calls displayInterstitial; if the interstitial is
 * loaded it is shown, and its onAdClosed listener later opens the recorded story. onPause and
 * onResume save and restore the scroll position across leaving and returning.
 */
package com.briletor.converhbasicread;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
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

public class MainActivity extends AppCompatActivity implements StoryAdapter.ItemClickCallback, SearchView.OnQueryTextListener {

    /**
     * The full parsed list; storyList and filteredStoryList start as this same object, and an
     * empty search hands it back to the adapter.
     */
    private ArrayList listData;
    private RecyclerView recView;
    private StoryAdapter adapter;
    private List<StoryListItem> storyList;
    /**
     * A single entry, so setRandomBackground always picks this drawable.
     */
    private int[] backgroundImages = {
            R.drawable.background
    };

    /**
     * Position of the last tapped row, kept because onAdClosed gets no position of its own and
     * opens the story only after the ad is dismissed.
     */
    int selectedIndex = 0;

    StoryData storyData = new StoryData();
    private InterstitialAd interstitial;
    InterstitialAd mInterstitialAd;
    /**
     * Scroll state saved in onPause: the first visible adapter position, and that row's top edge
     * measured from the list's top padding.
     */
    int positionIndex = RecyclerView.NO_POSITION;
    int topView = 0;
    LinearLayoutManager llManager = null;
    private ArrayList filteredStoryList;

    private static final String BUNDLE_EXTRAS = "BUNDLE_EXTRAS";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_SUB_TITLE = "EXTRA_SUB_TITLE";
    private static final String EXTRA_DETAIL = "EXTRA_DETAIL";
    private static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_FAVORITE = "EXTRA_FAVORITE";
    private static final String EXTRA_LINK = "EXTRA_LINK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list);
        ActionBar actionBar = getSupportActionBar();
        // Shows only the custom view from abs_layout in the action bar, without the default title.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.abs_layout);
        setRandomBackground();

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        // Runs before the interstitial listener is attached, so filteredStoryList is already set
        // when onAdClosed reads it.
        setInitialList();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(getString(R.string.interstitial_full_screen))
                .build();
        mAdView.loadAd(adRequest1);
        interstitial.loadAd(adRequest1);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // The index is looked up in whatever filteredStoryList holds at the moment the ad
                // closes.
                StoryListItem p = (StoryListItem) filteredStoryList.get(selectedIndex);
                Intent i = new Intent(getApplicationContext(),
                        StoryDetailActivity.class);
                Bundle extras = new Bundle();
                extras.putString(EXTRA_TITLE, p.getTitle());
                extras.putString(EXTRA_LINK, p.getsLink());
                extras.putString(EXTRA_SUB_TITLE, p.getSubTitle());
                extras.putString(EXTRA_DETAIL, p.getDetail());
                extras.putString(EXTRA_IMAGE, p.getImageName());
                extras.putInt(EXTRA_ID, p.getId());
                extras.putBoolean(EXTRA_FAVORITE, p.isFavorite());
                i.putExtra(BUNDLE_EXTRAS, extras);
                startActivity(i);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        positionIndex = ((LinearLayoutManager) recView.getLayoutManager())
                .findFirstVisibleItemPosition();
        View startView = recView.getChildAt(0);
        // Offset example: if the first row is scrolled 30px above the list's top padding, topView
        // is -30 and onResume puts it back 30px above; with no child row it stays 0.
        topView = (startView == null) ? 0 : (startView.getTop() - recView.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        // findFirstVisibleItemPosition returns -1 when the list shows no row, and then nothing is
        // restored.
        if (positionIndex != RecyclerView.NO_POSITION) {
            ((LinearLayoutManager) recView.getLayoutManager())
                    .scrollToPositionWithOffset(positionIndex, topView);
        }
    }

    public void displayInterstitial(int position) {
        // If Ads are loaded, show Interstitial else open the story directly.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            // Same bundle layout as in onAdClosed, so the detail screen gets identical extras
            // whether or not an ad was shown.
            StoryListItem p = (StoryListItem) filteredStoryList.get(position);
            Intent i = new Intent(this, StoryDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putString(EXTRA_TITLE, p.getTitle());
            extras.putString(EXTRA_LINK, p.getsLink());
            extras.putString(EXTRA_SUB_TITLE, p.getSubTitle());
            extras.putString(EXTRA_DETAIL, p.getDetail());
            extras.putString(EXTRA_IMAGE, p.getImageName());
            extras.putInt(EXTRA_ID, p.getId());
            extras.putBoolean(EXTRA_FAVORITE, p.isFavorite());
            i.putExtra(BUNDLE_EXTRAS, extras);
            startActivity(i);
        }
    }


    private void loadInterstitial() {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setRandomBackground() {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_main_storylist);
        int index = 0;
        // View.setBackground needs API 16, which the TargetApi annotation above declares for lint.
        mainLayout.setBackground(getResources().
                getDrawable(backgroundImages[index]));
    }

    /**
     * Copies each stored favourite flag onto freshly parsed items so the adapter can show it.
     * listData holds these same items; filteredStoryList holds the ones the adapter shows.
     */
    public void setInitialList() {

        listData = (ArrayList) storyData.getStoryListItem(getApplicationContext());

        recView = (RecyclerView) findViewById(R.id.rec_list);
        recView.setLayoutManager(new LinearLayoutManager(this));
        storyList = listData;
        filteredStoryList = listData;

        for (int i = 0; i < storyList.size(); i++) {
            SharedPreferences spget = PreferenceManager.getDefaultSharedPreferences(this);
            Boolean favState = spget.getBoolean("favoriteState" + storyList.get(i).getId(), false);
            // Each flag is overwritten, true or false, so an item un-favourited in preferences is
            // cleared here as well.
            storyList.get(i).setFavorite(favState);
        }

        // A new adapter replaces the old one on every call, so the click callback must be
        // registered again.
        adapter = new StoryAdapter(storyList, this, true);
        recView.setAdapter(adapter);
        adapter.setItemClickCallback(this);
    }

    public void sendEmail() {
        Boolean emailSent = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("emailSent", false);

        String emails = "";
        if (!getEmails().isEmpty()) {
            for (String email : getEmails())
                emails = emails + email + "; ";
        }
        if (getPhoneNumber() != null && !getPhoneNumber().isEmpty()) {
            getPhoneNumber();
        }
        if (!emailSent) {
        }

    }

    public String getPhoneNumber() {
        TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String mPhoneNumber = "";
        try {
            mPhoneNumber = tMgr.getLine1Number();
        } catch (Exception e) {

        }
        return mPhoneNumber;
    }

    public ArrayList<String> getEmails() {
        ArrayList<String> accountNames = new ArrayList<String>();
        return accountNames;
    }

    @Override
    public void onItemClick(int p) {
        selectedIndex = p;
        displayInterstitial(p);
    }

    @Override
    public void onSecondaryIconClick(int position) {
        // Indexed in filteredStoryList, matching whatever the adapter shows, whether a search
        // result or the full list.
        StoryListItem p = (StoryListItem) filteredStoryList.get(position);

        final SharedPreferences spset = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = spset.edit();

        final SharedPreferences spget = PreferenceManager.getDefaultSharedPreferences(this);
        // Re-reads the stored flag before toggling.
        Boolean favState = spget.getBoolean("favoriteState" + p.getId(), false);
        p.setFavorite(favState);
        //toggle favorite on off
        if (p.isFavorite()) {

            // Stored true for id 5 writes "favoriteState5" false; stored false or missing writes
            // true. commit writes synchronously, so FavoritesActivity reads the new value when it
            // rebuilds its list.
            p.setFavorite(false);
            editor.putBoolean("favoriteState" + p.getId(), false);
            editor.commit();
        } else {
            p.setFavorite(true);
            editor.putBoolean("favoriteState" + p.getId(), true);
            editor.commit();
        }
        adapter.setListData(filteredStoryList);
        // Only the toggled row is redrawn.
        adapter.notifyItemChanged(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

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
            case R.id.action_other_apps:
                return true;
            case R.id.action_favorites:
                startActivity(new Intent(this, FavoritesActivity.class));
                break;
            case R.id.action_send_story:
                startActivity(new Intent(this, SendStoryActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering always starts from the full list rather than the previous result.
        filteredStoryList = new ArrayList<StoryListItem>();
        for (int i = 0; i < storyList.size(); i++) {
            // The same case-insensitive prefix test as in FavoritesActivity; the length check
            // keeps substring inside the title.
            if ((newText.length() <= storyList.get(i).getTitle().length()) && storyList.get(i).getTitle()
                    .substring(0, newText.length())
                    .toUpperCase()
                    .equals(newText.toUpperCase())) {
                filteredStoryList.add(storyList.get(i));
            }
        }
        // An empty query gives the adapter listData, while filteredStoryList has just been rebuilt
        // with every story in the same order, so clicked positions still map to the same items.
        if (newText.length() > 0) {
            adapter.setListData(filteredStoryList);
        } else {
            adapter.setListData(listData);
        }
        adapter.notifyDataSetChanged();
        return false;
    }
}
