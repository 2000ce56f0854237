/*
 * Declares a single callback, OnViewChange, which implementers receive with an int argument.
 */
package com.jc.mall;

public interface OnViewChangeListener {
	void OnViewChange(int view);
}
