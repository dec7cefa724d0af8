package com.drabetro.util;

import java.io.InputStream;

/**
 * One file of a multipart upload: its data, file name, form field and content type.
 */
public class FileUploadPart {
	final InputStream data;
	final String fileName;
	final String fieldName;
	final String contentType;

	public FileUploadPart(InputStream data, String fileName, String fieldName, String contentType) {
		this.data = data;
		this.fileName = fileName;
		this.fieldName = fieldName;
		this.contentType = contentType;
	}
}
