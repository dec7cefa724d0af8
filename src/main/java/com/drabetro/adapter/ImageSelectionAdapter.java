/*
 * Lists DownloadItem entries with a check box each and tracks which ones are chosen. A maxSelect
 * of 1 selects single-choice mode; any other value selects multi-choice. The item list and the
 * checked-state map are static, so every instance and the click listeners share them, and each new
 * adapter replaces both. getView binds rows and attaches SingleChoiceClickListener or
 * MultiChoiceClickListener, which update selectedPosition, selectedCount and the checked map.
 * getSelectedItems then reads that map back against the item list. With showVotes set, rows use a
 * larger layout with a thumbnail sized to the screen, a vote count and a status text.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.model.DownloadItem;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图集选择适配器.
 */
public class ImageSelectionAdapter extends BaseAdapter {

    /** The context. */
    Context context;

    /** The inflater. */
    private LayoutInflater inflater = null;

    /**
     * Maps item position to its checked flag; resetCheckedStates fills keys 0 to size minus one,
     * which getSelectedItems relies on.
     */
    private static HashMap<Integer, Boolean> checkedStates;

    /** The check boxes. */
    private HashMap<Integer, CheckBox> checkBoxes;

    /**
     * Gets the checked states.
     * 
     * @return the checked states
     */

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /** The screen width. */
    int screenWidth;

    /** The max select. */
    int maxSelect;

    /** The items. */
    private static ArrayList<DownloadItem> items;
    /** The selected count. */
    int selectedCount = 0;

    /** The selection locked. */
    boolean selectionLocked;

    /** The selected position. */
    int selectedPosition = 0;

    /** The initial state. */
    boolean initialState = true;

    /** The single choice. */
    private boolean singleChoice = false;

    /** The show votes. */
    boolean showVotes = false;

    /** The checked color. */
    private ColorStateList checkedColor;

    /** The unchecked color. */
    private ColorStateList uncheckedColor;

    /**
     * Instantiates a new image selection adapter.
     * 
     * @param items
     * the items
     * @param context
     * the context
     * @param maxSelect
     * the max select
     * @param selectionLocked
     * the selection locked
     * @param showVotes
     * the show votes
     */
    public ImageSelectionAdapter(ArrayList<DownloadItem> items, Activity context, int maxSelect,
            boolean selectionLocked, boolean showVotes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Both maps start empty, and resetCheckedStates, called last, fills the checked map; it
        // reads items, so items must be assigned before that call.
        checkedStates = new HashMap<Integer, Boolean>();
        checkBoxes = new HashMap<Integer, CheckBox>();
        this.maxSelect = maxSelect;
        this.selectionLocked = selectionLocked;
        ImageSelectionAdapter.items = items;
        this.showVotes = showVotes;

        // Zero means the width has not been cached yet. In that case the display is measured once
        // and both dimensions are stored in DrabeTro for later use.
        this.screenWidth = DrabeTro.getScreenWidth();
        if (screenWidth == 0) {

            // 获取屏幕的宽和高
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            DrabeTro.setScreenHeight(metrics.heightPixels);
            DrabeTro.setScreenWidth(metrics.widthPixels);

            screenWidth = metrics.widthPixels;
        }

        // Exactly 1 switches to single choice; any other value keeps multi-choice with that value
        // as the limit.
        if (maxSelect == 1) {
            singleChoice = true;
        }

        Resources r = context.getBaseContext().getResources();
        checkedColor = r.getColorStateList(R.color.seleted_num);
        uncheckedColor = r.getColorStateList(R.color.unselect_num);

        // Every position starts unchecked.
        resetCheckedStates();
    }

    /**
     * Returns the selected items.
     * 
     * @return the selected items
     */
    public static ArrayList<DownloadItem> getSelectedItems() {
        // Walks positions 0 to the map size minus one and collects those marked true. Example:
        // states {0:false, 1:true, 2:true} return items 1 and 2. A missing key would unbox null
        // and throw, so the map must hold every position.
        ArrayList<DownloadItem> selected = new ArrayList<DownloadItem>();
        HashMap<Integer, Boolean> stats = getCheckedStates();

        int n = stats.size();
        for (int i = 0; i < n; i++) {
            if (stats.get(i)) {
                selected.add(items.get(i));
            }
        }
        return selected;
    }

    /**
     * Reset checked states.
     */
    final void resetCheckedStates() {
        // Overwrites rather than clears, so keys at or beyond the current list size keep whatever
        // they held.
        int n = items.size();
        for (int i = 0; i < n; i++) {
            getCheckedStates().put(i, false);
        }
    }

    /**
     * Sets the selected text.
     * 
     * @param textView
     * the text view
     * @param selected
     * the selected
     */
    public void setSelectedText(TextView textView, boolean selected) {
        // Only reached when showVotes is set, since getView and the multi-choice listener guard
        // every call with it.
        String text;
        ColorStateList color;
        if (selected) {
            text = "已选择";
            color = checkedColor;
        } else {
            text = "请选择";
            color = uncheckedColor;
        }

        textView.setTextColor(color);
        textView.setText(text);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        return items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    // return DownloadItem, not selected items
    public Object getItem(int position) {
        return items.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ImageSelectViewHolder holder;

        // Views are inflated and sized only on first creation; a recycled row keeps its holder, so
        // the layout chosen here stays with the view for its lifetime.
        if (convertView == null) {

            holder = new ImageSelectViewHolder(this);
            if (showVotes) {
                view = inflater.inflate(R.layout.xlistview_image_selection_item, null);

                holder.voteView = (TextView) view.findViewById(R.id.vote_count);
                holder.imageView = (ImageView) view.findViewById(R.id.image);

                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                // The image spans the screen width less 56dp of padding, in a 4:3 shape. Example:
                // a 1080px screen where 56dp converts to 168px gives 912px wide and 912*3/4 =
                // 684px high.
                int padding = DensityUtils.dipToPx(context, 56.0F);
                int imageWidth = screenWidth - padding;
                layoutparams.height = imageWidth * 3 / 4;
                layoutparams.width = imageWidth;

                CommonUtils.logDebug(String.valueOf(layoutparams.height));
                CommonUtils.logDebug(String.valueOf(layoutparams.width));

                holder.imageView.setLayoutParams(layoutparams);

            } else {
                view = inflater.inflate(R.layout.xlistview_image_selection_item2, null);
            }

            holder.statusView = (TextView) view.findViewById(R.id.status);
            holder.titleView = (TextView) view.findViewById(R.id.select_title);
            holder.checkBox = (CheckBox) view.findViewById(R.id.select);

            view.setTag(holder);
        } else {
            holder = (ImageSelectViewHolder) convertView.getTag();
        }

        final CheckBox checkBox = holder.checkBox;
        final TextView statusView = holder.statusView;
        // A recycled check box is registered again under the position it now shows.
        checkBoxes.put(position, checkBox);

        DownloadItem item = items.get(position);
        holder.titleView.setText(item.getTitle());

        // In single choice, the row at selectedPosition is checked and every other row is
        // unchecked.
        if (singleChoice) {
            if (position == selectedPosition) {
                checkBox.setChecked(true);
                if (showVotes) {
                    setSelectedText(statusView, true);
                }
            } else {
                checkBox.setChecked(false);
                if (showVotes) {
                    setSelectedText(statusView, false);
                }
            }

            // Until the first click, every row shows unchecked even though selectedPosition starts
            // at 0.
            if (initialState) {
                checkBox.setChecked(false);
                if (showVotes) {
                    setSelectedText(statusView, false);
                }
            }

            view.setOnClickListener(new SingleChoiceClickListener(this, position, checkBox));
        } else {
            // Multi-choice rows take their state from the shared map, so a recycled check box
            // shows the state of the item it now displays.
            Boolean checked = getCheckedStates().get(position);
            checkBox.setChecked(checked.booleanValue());
            view.setOnClickListener(new MultiChoiceClickListener(this, checkBox, position,
                    statusView));
        }

        if (showVotes) {
            CommonUtils
                    .displayImage(
                            CommonUtils.getImageLoader(),
                            item.getThumbnail(),
                            holder.imageView,
                            CommonUtils.getDisplayOptions(R.drawable.vector_drawable_default_image));

            int votes = item.getVoteCount();
            // Zero votes hides the count; any other value shows it followed by 票.
            if (votes == 0) {
                holder.voteView.setVisibility(View.GONE);
            } else {
                holder.voteView.setText(votes + "票");
                holder.voteView.setVisibility(View.VISIBLE);
            }

            // Tapping the thumbnail opens the item's link, separately from the row click that
            // changes the selection.
            holder.imageView.setOnClickListener(new WeiboLinkClickListener(this, item));
        }

        return view;
    }

}
