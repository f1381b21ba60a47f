/*
 * Binds a list of StoryListItem objects to RecyclerView rows inflated from list_item, filling each
 * row's title, subtitle and icon from the item at its position. The star is drawn from the item's
 * favourite flag only when the adapter was built with showFavorite; otherwise it is hidden. Taps
 * on a row or on its star go, with the holder's current adapter position, to the callback given to
 * setItemClickCallback, which has to be set before the first tap. setListData swaps the backing
 * list, and the caller then notifies the adapter.
 */
package com.briletor.converhbasicread;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each story as a row with its icon, title, subtitle and, when showFavorite is true, a star
 * drawn from isFavorite(). Taps on a row and on its star go to the ItemClickCallback.
 */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show once the caller
     * notifies the adapter.
     */
    private List<StoryListItem> listData;
    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's life; it decides for every row whether the star is drawn or hidden.
     */
    private boolean showFavorite;
    private ItemClickCallback itemClickCallback;

    public interface ItemClickCallback {
        void onItemClick(int p);

        void onSecondaryIconClick(int p);
    }

    public void setItemClickCallback(final ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public StoryAdapter(List<StoryListItem> listData, Context c, boolean showFavorite) {
        this.inflater = LayoutInflater.from(c);
        this.listData = listData;
        this.showFavorite = showFavorite;
    }

    @Override
    public StoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item, parent, false);
        return new StoryHolder(view);
    }

    @Override
    public void onBindViewHolder(StoryHolder holder, int position) {
        StoryListItem item = listData.get(position);
        holder.title.setText(item.getTitle());
        holder.subTitle.setText(item.getSubTitle());
        holder.icon.setImageResource(item.getImageResId());
        if (showFavorite) {
            // The star is set on every bind because holders are reused across positions; without
            // this a row could keep the star of the item it showed before.
            holder.secondaryIcon.setImageResource(item.isFavorite() ? R.drawable.star_on : R.drawable.star_off);
        } else {
            // Only GONE is ever set: showFavorite never changes, so no reused holder needs VISIBLE
            // back.
            holder.secondaryIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows another list from now on. The caller notifies the adapter of the change.
     */
    public void setListData(ArrayList<StoryListItem> listData) {
        this.listData = listData;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class StoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private TextView subTitle;
        private ImageView icon;
        private ImageView secondaryIcon;

        public StoryHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.lbl_item_text);
            subTitle = (TextView) itemView.findViewById(R.id.lbl_item_sub_title);
            icon = (ImageView) itemView.findViewById(R.id.im_item_icon);
            secondaryIcon = (ImageView) itemView.findViewById(R.id.im_item_icon_secondary);
            // The star has its own listener, so a tap on it is handled there and does not also
            // reach the row's listener.
            secondaryIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Star and row are told apart by the clicked view; getAdapterPosition indexes the list
            // currently held, so after setListData it points into the new list.
            if (v == secondaryIcon) {
                itemClickCallback.onSecondaryIconClick(getAdapterPosition());
            } else {
                itemClickCallback.onItemClick(getAdapterPosition());
            }
        }
    }
}
