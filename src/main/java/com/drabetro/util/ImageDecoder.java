package com.drabetro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drabetro.http.AppContext;
import com.drabetro.model.ImageFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Local image files: decoding at a size fit for a list, and saving downloaded images.
 */
public class ImageDecoder {
	/** Longest side a decoded image keeps at most. */
	private static final int MAX_SIDE = 1024;

	/** Decodes the file, halving its size until its longest side fits MAX_SIDE. */
	public static Bitmap decodeFile(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	/** Writes the stream to a file in the app's cache dir, named by the url's MD5. */
	public static ImageFile saveToFile(String url, InputStream in) throws IOException {
		File dir = new File(AppContext.getInstance().getCacheDir(), "images");
		dir.mkdirs();
		File file = new File(dir, CommonUtils.encodePassword(url));
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
		} finally {
			out.close();
		}
		return new ImageFile(file.getPath());
	}
}
