package com.drabetro.exception;

/**
 * 文件上传失败。Unchecked: caught where no upload call is made.
 */
public class UploadException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UploadException(String message) {
		super(message);
	}
}
