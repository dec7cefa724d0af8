package com.drabetro.exception;

/**
 * HTTP 传输失败。Unchecked: caught where no call declares it.
 */
public class HttpException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
