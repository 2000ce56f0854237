/*
 * Two public, mutable static base URLs, both set to one host.
 */
package com.example.jkfshjkfs;

public class QuestionConst {

	public static String QuestionTextUrl = "http://m.training.example/";
	public static String QuestionLiveUrl = "http://m.training.example/";

}
