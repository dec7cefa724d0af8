/*
 * A callback that maps a vertical coordinate y to an int index.
 */
package com.drabetro.android.newhome;

public interface IndexResolver {

	public int resolveIndex(int y);
}
