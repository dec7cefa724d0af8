/*
 * Pairs a local file path, fixed at construction, with a bitmap that can be set later.
 */
package com.drabetro.model;

import android.graphics.Bitmap;

/**
 * 下载到本地的图片文件及解码后的位图。
 */
public class ImageFile {

	private String path;
	private Bitmap bitmap;

	public ImageFile(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
