package com.drabetro.exception;

/**
 * 服务端返回 404。Unchecked: BaseHttpRequest.execute throws it undeclared.
 */
public class ApiException2 extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ApiException2(String message) {
		super(message);
	}
}
