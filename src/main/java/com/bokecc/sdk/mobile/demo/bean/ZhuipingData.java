/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.bokecc.sdk.mobile.demo.bean;

public class ZhuipingData {
	
}
