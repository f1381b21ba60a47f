/*
 * Builds StoryListItem objects from the bundled Stories.json asset. getStoryListItem calls
 * getJSONArray, which calls loadJSONFromAsset to read the file as UTF-8 text and takes its
 * "StoryList" array; each element becomes one item. Every call rereads and reparses the asset, so
 * each returned list holds new objects.
 */
package com.briletor.converhbasicread;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryData {
    public List<StoryListItem> getStoryListItem(Context context) {

        List<StoryListItem> data = new ArrayList<>();

        JSONArray storyJSON = getJSONArray(context);
        Resources resources = context.getResources();

        try {
            for (int i = 0; i < storyJSON.length(); i++) {
                JSONObject storyItem = storyJSON.getJSONObject(i);

                StoryListItem item = new StoryListItem();

                // Looks up the drawable named by "Icon" in this package; Resources.getIdentifier
                // returns 0 when no such drawable exists.
                int resourceId = resources.getIdentifier(
                        storyItem.getString("Icon"), "drawable",
                        context.getPackageName());
                item.setImageResId(resourceId);

                item.setId(storyItem.getInt("Id"));
                item.setTitle(storyItem.getString("Title"));
                item.setsLink(storyItem.getString("Link"));
                item.setSubTitle(storyItem.getString("Subtitle"));
                item.setDetail(storyItem.getString("Detail"));
                item.setImageName(storyItem.getString("Image"));

                data.add(item);
            }
        } catch (JSONException e) {
            // A bad element ends the loop but keeps earlier items: if element 3 lacks "Link",
            // items 0 to 2 are returned.
            e.printStackTrace();
        }
        return data;
    }

    public JSONArray getJSONArray(Context context) {
        JSONArray storyListJson = null;
        try {
            JSONObject jsonObj = new JSONObject(loadJSONFromAsset(context));
            storyListJson = jsonObj.getJSONArray("StoryList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return storyListJson;
    }

    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open("Stories.json");

            // The buffer is sized from available() and filled by a single read, relying on the
            // asset stream reporting its whole length.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
