/*
 * Supplies full-size Gallery slides, one image per SlideItem, from the list given to the
 * three-argument constructor. getItem and getView wrap the position with modulo over the list
 * size. Paths that contain http but not offline go to the image loader, and all others are decoded
 * from a local file. picture_no is shown when the file is missing and serves as the loader's
 * placeholder.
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
import com.drabetro.model.SlideItem;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.ImageDecoder;

import java.io.File;
import java.util.List;

/**
 * 新闻页幻灯
 */
public class NewsPageSlidesAdapter extends BaseAdapter {

	Activity activity;

	private Context context;
	NewsPageSlidesAdapter adapter;
	/**
	 * This adapter's own slides, set by the three-argument constructor.
	 */
	public List<SlideItem> slides;
	private Handler handler = new SlidesHandler(this);

	/**
	 * Leaves slides null, so slides must be assigned before getCount or getView run.
	 */
	public NewsPageSlidesAdapter(Context context) {
		this.context = context;
		adapter = this;

	}

	public NewsPageSlidesAdapter(Context context, Activity activity,
			List<SlideItem> slides) {
		super();
		this.context = context;
		this.adapter = this;
		this.slides = slides;
		this.activity = activity;
	}

	@Override
	public int getCount() {

		return slides.size();
	}

	@Override
	public Object getItem(int position) {
		// Wraps the position; for example, position 5 with 2 slides gives index 1.
		return slides.get(position % slides.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlidesViewHolder holder;
		if (convertView == null) {
			holder = new SlidesViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.newspage_slidesimage, null);
			// Match-parent Gallery params make each slide fill the gallery.
			convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (SlidesViewHolder) convertView.getTag();
		}
		// An empty list leaves the row unbound.
		if (slides.size() != 0) {
			SlideItem slideItem = slides.get(position % slides.size());
			try {
				// remote images go through the loader, local files are decoded directly
				if (slideItem.getImagePath().contains("http")
						&& !slideItem.getImagePath().contains("offline")) {
					CommonUtils.displayImage(CommonUtils.getImageLoader(),
							slideItem.getImagePath(), holder.imageView,
							CommonUtils.getDisplayOptions(R.drawable.picture_no));
				} else {
					// Covers paths without http as well as http paths that contain offline.
					File file = new File(slideItem.getImagePath());
					if (file.exists()) {
						Bitmap bm = ImageDecoder.decodeFile(file);
						holder.imageView.setImageBitmap(bm);
					} else {
						holder.imageView.setImageResource(R.drawable.picture_no);
					}
				}
			} catch (Exception e) {
				// Any exception above falls back to the image loader with the same path.
				CommonUtils.displayImage(CommonUtils.getImageLoader(),
						slideItem.getImagePath(), holder.imageView,
						CommonUtils.getDisplayOptions(R.drawable.picture_no));
			}
			// The scale type is set after loading, and only when the list is non-empty.
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		return convertView;
	}

}
