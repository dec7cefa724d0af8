package com.drabetro.util;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Wraps a response stream so that it can be closed together with the request.
 */
public class StreamWrapper extends FilterInputStream {

	public StreamWrapper(InputStream in) {
		super(in);
	}
}
