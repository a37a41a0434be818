package com.lenovo.ad.base;

import java.util.Arrays;

/**
 * A checked exception made from a message key and the arguments of that message.
 */
public class BaseException extends Exception {
	/**
	 * The message is the key then the arguments, as "error.x [a, b]"; null args gives "error.x
	 * null".
	 */
	public BaseException(String key, Object[] args) {
		super(key + " " + Arrays.toString(args));
	}
}
