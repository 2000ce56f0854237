/*
 * Billing stand-in: the payment service (a pay SDK or the pay page of the school) is not rebuilt here. Every
 * payment answers "not paid"; only a test's own call to setPaid(true) makes it answer "paid".
 */
package com.pay.stub;

public final class PayStub {

	private static boolean paid;

	private PayStub() {
	}

	/** For tests only: what the next payments answer. */
	public static void setPaid(boolean answer) {
		paid = answer;
	}

	/** Pays the order for the amount; true when the payment went through. */
	public static boolean pay(String orderId, String amount) {
		return paid;
	}
}
