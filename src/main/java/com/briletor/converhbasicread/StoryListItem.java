/*
 * Plain holder for one story's fields, filled through setters and read by the list adapter and by
 * the code that builds the detail screen's extras. Nothing is checked, so a field left unset stays
 * null, 0 or false.
 */
package com.briletor.converhbasicread;

/**
 * One story from assets/Stories.json, as StoryData builds it. The favourite flag is not in the
 * file: the lists copy it from the stored "favoriteState" + id preference.
 */
public class StoryListItem {
    /**
     * Also keys the stored favourite flag as "favoriteState" + id; in the tests the story in row 2
     * of the full list has id 3.
     */
    private int id;
    private String title;
    private String sLink;
    private String subTitle;
    private String detail;
    /**
     * The drawable's name, which the detail screen resolves itself; imageResId holds the already
     * resolved id that the list rows use.
     */
    private String imageName;
    private int imageResId;
    /**
     * Starts false, so a story shows an empty star until its stored flag is copied in.
     */
    private boolean favorite = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getsLink() {
        return sLink;
    }

    public void setsLink(String sLink) {
        this.sLink = sLink;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
