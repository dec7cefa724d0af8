package com.drabetro.exception;

/**
 * 接口请求失败，message 为提示给用户的文字。Unchecked: the list adapters call ApiClient without catching it.
 */
public class ApiException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ApiException(String message) {
		super(message);
	}
}
