/*
 * Checked exception without a message; callers must catch or declare it.
 */
package com.drabetro.exception;

/**
 * 返回的列表为空。
 */
public class EmptyDataException extends Exception {

	private static final long serialVersionUID = 1L;
}
