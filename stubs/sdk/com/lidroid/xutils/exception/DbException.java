/* Stand-in for xUtils' com.lidroid.xutils.exception.DbException: a failed DbUtils operation. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	/**
	 * Only this constructor exists here; xUtils' DbException also has no-argument and message
	 * constructors.
	 */
	public DbException(Throwable cause) {
		super(cause);
	}
}
