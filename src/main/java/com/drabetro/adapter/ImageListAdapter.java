/*
 * Shows picture groups as rows with a scaling image and a title. Each image is loaded through the
 * shared Universal Image Loader instance with one set of display options built at construction.
 * Items live in an internal linked list that clear and addItems change without notifying
 * observers, so a caller must call notifyDataSetChanged afterwards. Each bound row gets an
 * ItemClickListener carrying its position, which opens the group detail screen.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.picture.pull.ScaleImageView;
import com.drabetro.picture.view.XListView;
import com.drabetro.model.PictureGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {

    Activity activity;
    private DisplayImageOptions displayOptions;
    LinkedList<PictureGroup> items;


    public ImageListAdapter(Activity activity, XListView listView) {
        this.activity = activity;
        // The list starts empty, and the XListView argument is not stored.
        this.items = new LinkedList<PictureGroup>();
        initOptions();
    }

    private void initOptions() {
        // Empty URIs and failed loads both show the default drawable. The view is reset before
        // each load so a recycled row does not keep its previous image, and results are cached on
        // disc and in memory and decoded as RGB_565.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.vector_drawable_default_image)
                .showImageOnFail(R.drawable.vector_drawable_default_image).resetViewBeforeLoading()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).cacheInMemory()
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
                .build();

        imageLoader = ImageLoader.getInstance();
    }

    public void clear() {
        this.items.clear();
    }

    public void addItems(List<PictureGroup> items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Field initializers run before the constructor body, so this null is set first and the
     * assignment made by initOptions from the constructor is kept.
     */
    private ImageLoader imageLoader = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PictureGroup group = items.get(position);
        ScaleImageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_scale_image, null);
            holder = new ScaleImageViewHolder(this);

            holder.scaleImageView = (ScaleImageView) convertView.findViewById(R.id.scaleImageView);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ScaleImageViewHolder) convertView.getTag();
        }
        // The group's stored width and height are handed to the view before its image loads.
        holder.scaleImageView.setImageWidth(group.getWidth());
        holder.scaleImageView.setImageHeight(group.getHeight());
        // A new listener is made on every bind, so its position always matches the group this row
        // currently shows.
        holder.scaleImageView.setOnClickListener(new ItemClickListener(this, position));
        holder.titleView.setText(group.getTitle());

        imageLoader.displayImage(group.getImageUrl(), holder.scaleImageView, displayOptions);
        return convertView;

    }

}
