/*
 * Supplies Gallery images for a list of SpecialItem entries, reusing the slide layout but binding
 * only its image. getItem and getView wrap positions with modulo over the list size and cast each
 * entry to SpecialItem. Paths containing http go to the image loader, and any other path is
 * decoded from a local file. pic_big_loading is shown when that file is missing.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drabetro.android.R;
import com.drabetro.model.ListItem;
import com.drabetro.model.SpecialItem;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.ImageDecoder;

import java.io.File;
import java.util.List;

public class SpecialPage_imagesAdapter extends BaseAdapter{
	private Context context;
	Activity activity;
	SpecialPage_imagesAdapter adapter;
	/**
	 * This adapter's own items, set by the three-argument constructor.
	 */
	public List<ListItem> items;
	private Handler handler = new AdapterRefreshHandler(this);

	/**
	 * Leaves items null, so items must be assigned before the adapter's count is read.
	 */
	public SpecialPage_imagesAdapter(Context context){
		this.context = context;
		adapter = this;
	}
	/**
	 * The list must hold SpecialItem entries, since getItem and getView cast to that type.
	 */
	public SpecialPage_imagesAdapter(Context context,Activity activity ,List<ListItem>items){
		this.context = context;
		this.items = items;
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position){
		// Wraps the position; for example, 4 with 3 items gives index 1.
		return (SpecialItem)items.get(position%items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialPageImageHolder holder;
		if (convertView == null) {
			holder = new SpecialPageImageHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.nespage_image_slid, null);
			// Wrap-content Gallery params, set once when the row is inflated.
			convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (SpecialPageImageHolder) convertView.getTag();
		}
		// Modulo keeps the index inside the list for any non-negative position.
		SpecialItem specialItem = (SpecialItem)items.get(position%items.size());
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		try {
            // remote images go through the loader, local files are decoded directly
            if (specialItem.getImagePath().contains("http")) {
                CommonUtils.displayImage(CommonUtils.getImageLoader(), specialItem.getImagePath(),
                        holder.imageView,
                        CommonUtils.getDisplayOptions(R.drawable.pic_big_loading));
            }
            else {
                // Paths without http are treated as local files, and a missing file shows the
                // loading placeholder.
                File file = new File(specialItem.getImagePath());
                if (file.exists()) {
                    Bitmap bm = ImageDecoder.decodeFile(file);
                    holder.imageView.setImageBitmap(bm);
                } else {
                    holder.imageView.setImageResource(R.drawable.pic_big_loading);
                }
            }
        }
        catch (Exception e) {
            // Any failure above falls back to the image loader with the same path.
            CommonUtils.displayImage(CommonUtils.getImageLoader(), specialItem.getImagePath(),
                    holder.imageView,
                    CommonUtils.getDisplayOptions(R.drawable.pic_big_loading));
        }
			return convertView;
	}
}
