package com.drabetro.exception;

/**
 * 返回数据无法解析为模型。Unchecked: caught beside JSONException where nothing declares it.
 */
public class RequestException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
