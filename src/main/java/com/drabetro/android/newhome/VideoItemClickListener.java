/*
 * Opens the video detail screen for the tapped row, passing the row's content id as "contentid".
 */
package com.drabetro.android.newhome;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.android.DrabeTroVideosDetail;
import com.drabetro.android.R;
import com.drabetro.model.VideoItem;
import com.drabetro.util.ActivityTransition;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final NewHomeFragment fragment;

    VideoItemClickListener(NewHomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        // The host activity's own intent is reused, so its existing extras, such as "isTab",
        // travel with it; position indexes fragment.videos directly and that row must be a
        // VideoItem.
        Intent intent = fragment.activity.getIntent();
        intent.putExtra("contentid", ((VideoItem) fragment.videos
                .get(position)).getContentId());
        intent.setClass(fragment.activity, DrabeTroVideosDetail.class);
        // The tapped title gets the pressed-state colour list before the detail screen starts.
        ColorStateList colorStateList = fragment.activity
                .getBaseContext()
                .getResources()
                .getColorStateList(
                        R.color.newslist_textview_item_press_selector);
        ((TextView) view.findViewById(R.id.item_title))
                .setTextColor(colorStateList);
        fragment.activity.startActivity(intent);
        ActivityTransition.perform(this.fragment.activity, 0);
    }
}
