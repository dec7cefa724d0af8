/*
 * Shows a list of WeiboPic entries as image cells. Each getView starts an image load for the
 * picture's URL through CommonUtils and gives the cell a PicClickListener, which reads this
 * adapter's activity and pics fields when tapped.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabetro.android.R;
import com.drabetro.model.WeiboPic;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;

public class PicGridAdapter extends BaseAdapter {
	ArrayList<WeiboPic> pics;
	Activity activity;

	public PicGridAdapter(Activity activity, ArrayList<WeiboPic> pics) {
		this.activity = activity;
		this.pics = pics;
	}

	public WeiboPic getPic(int position) {
		return pics.get(position);
	}

	public int getCount() {
		return pics.size();
	}

	public Object getItem(int position) {
		return getPic(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WeiboPic pic = pics.get(position);
		// A fresh cell is inflated on every call and convertView is ignored, so no cell is reused.
		convertView = LayoutInflater.from(activity).inflate(
				2130903076, null);
		ImageView picView = (ImageView) convertView.findViewById(R.id.picView);
		CommonUtils.displayImage(CommonUtils.getImageLoader(), pic.getUrl(), picView, CommonUtils.getDisplayOptions(2130837884));
		convertView.setOnClickListener(new PicClickListener(this));
		return convertView;
	}
}
