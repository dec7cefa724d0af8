package com.drabetro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * Icon text: the title buttons and weather icons are characters drawn in the icon typeface.
 * No icon font ships with the app, so the typeface is the default one and the icon strings are
 * plain words or symbols.
 */
public class StyleUtils {

	/** No icon typeface to load: the default one serves. */
	public static void init(Activity activity) {
	}

	/** Shows the icon string in the icon typeface. */
	public static void setIconText(Activity activity, TextView view, int stringId) {
		view.setTypeface(Typeface.DEFAULT);
		view.setText(activity.getString(stringId));
	}

	/** An icon code as the server writes it (hex code point, e.g. "2600"); 0 when absent or bad. */
	public static int parseCode(String code) {
		try {
			return Integer.parseInt(code.trim(), 16);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Shows the icon of the code in the given colour resource; code 0 shows nothing. */
	public static void applyIcon(Context context, TextView view, int code, int colorId) {
		view.setTypeface(Typeface.DEFAULT);
		view.setText(code == 0 ? "" : new String(Character.toChars(code)));
		view.setTextColor(context.getResources().getColor(colorId));
	}

	/** A plain shape filled with the colour resource: a dot when the code is set, else a bar. */
	public static Drawable createDrawable(Context context, int code, int colorId, boolean stroke) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(code != 0 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
		d.setColor(context.getResources().getColor(colorId));
		return d;
	}
}
