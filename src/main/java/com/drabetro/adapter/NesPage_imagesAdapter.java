/*
 * Supplies Gallery slides from a static slides list that all instances share, each shown as an
 * image with its title. Positions wrap with modulo over the list size. getView loads remote paths
 * through the image loader and local paths by decoding the file, with picture_no as the
 * placeholder.
 */
package com.drabetro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.model.SlideItem;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.ImageDecoder;

import java.io.File;
import java.util.List;

public class NesPage_imagesAdapter extends BaseAdapter{
	private Context context;
	NesPage_imagesAdapter adapter;
	/**
	 * Static and shared by every instance; it must be assigned before the adapter is used, since
	 * getCount reads its size.
	 */
	public static List<SlideItem> slides;
	private Handler handler = new NesPageHandler(this);

	public NesPage_imagesAdapter(Context context){
		this.context = context;
		adapter = this;
	}

	@Override
	public int getCount() {
		return slides.size();
	}

	@Override
	public Object getItem(int position) {
		// Wraps the position; for example, position 7 with 3 slides gives index 1.
		return slides.get(position%slides.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NesPageViewHolder holder;
		if (convertView == null) {
			holder = new NesPageViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.nespage_image_slid, null);
			// Gallery layout params with wrap-content size, set once when the row is inflated.
			convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.titleView = (TextView) convertView.findViewById(R.id.slidetitle);
			convertView.setTag(holder);
		} else {
			holder = (NesPageViewHolder) convertView.getTag();
		}
		// With an empty list, the new or recycled row is returned unbound.
		if(slides.size()!=0){
			SlideItem slideItem= slides.get(position%slides.size());
			holder.titleView.setText(slideItem.getTitle());
			try {
				// remote images go through the loader, local files are decoded directly
				if(slideItem.getImagePath().contains("http")&&!slideItem.getImagePath().contains("offline")){
						CommonUtils.displayImage(CommonUtils.getImageLoader(), slideItem.getImagePath(),	holder.imageView, CommonUtils.getDisplayOptions(R.drawable.picture_no));
				} else {
					// Paths without http, and http paths that contain offline, are treated as
					// local files; a missing file shows picture_no.
					File file=	new File(slideItem.getImagePath());
					if(file.exists()){
						Bitmap bm = ImageDecoder.decodeFile(file);
						holder.imageView.setImageBitmap(bm);
					} else {
						holder.imageView.setImageResource(R.drawable.picture_no);
					}
				}
			} catch (Exception e) {
				// Any failure above falls back to the image loader with the same path.
				CommonUtils.displayImage(CommonUtils.getImageLoader(), slideItem.getImagePath(),	holder.imageView, CommonUtils.getDisplayOptions(R.drawable.picture_no));
					}
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
			return convertView;
	}

	
}
