/*
 * Static logging helpers keyed by a configurable tag, a class name or an explicit tag. Each level
 * has message-only, class and tag overloads that funnel into the tag-and-message form. Only
 * printAlways, e and printLongLog reach android.util.Log. The tag-and-message forms of v, d, i, w
 * and printline have empty bodies, so those calls produce no output, and neither does print, which
 * routes to i.
 */
package com.ixleria.donutlive.util;

import android.util.Log;

public class Debug implements Constants {
	/**
	 * Process-wide: setDebugTag changes the tag for every later message-only call.
	 */
	private static String sDebugTag = DEBUGTAG;

	public static String getDebugTag() {
		return sDebugTag;
	}

	public static void setDebugTag(final String pDebugTag) {
		sDebugTag = pDebugTag;
	}

	public static void v(final String pMessage) {
		v(sDebugTag, pMessage);
	}

	public static <T> void v(final Class<T> pClass, final String pMessage) {
		v(pClass.getName(), pMessage);
	}

	public static void v(final String pTag, final String pMessage) {
	}

	public static void d(final String pMessage) {
		d(sDebugTag, pMessage);
	}

	public static <T> void d(final Class<T> pClass, final String pMessage) {
		v(pClass.getName(), pMessage);
	}

	public static void d(final String pTag, final String pMessage) {
	}

	public static void printAlways(final String pMessage) {
		Log.i(sDebugTag, pMessage);
	}

	public static void print(final String pMessage) {
		i(sDebugTag, pMessage);
	}

	public static <T> void print(final Class<T> pClass, final String pMessage) {
		print(pClass.getName(), pMessage);
	}

	public static void print(final String pTag, final String pMessage) {
		i(pTag, pMessage);
	}

	public static void printline() {
		// The stack is captured here, in the caller's frame, and handed to the three-argument
		// overload under the blank DEBUGTAGDL tag.
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		printline(DEBUGTAGDL, "", arr);
	}

	public static void printline(final String pMessage) {
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		printline(DEBUGTAGDL, pMessage, arr);
	}

	public static <T> void printline(final Class<T> pClass, final String pMessage) {
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		printline(pClass.getName(), pMessage, arr);
	}

	public static void printline(final String pTag, final String pMessage, StackTraceElement[] arr) {
	}

	public static void i(final String pMessage) {
		i(sDebugTag, pMessage);
	}

	public static <T> void i(final Class<T> pClass, final String pMessage) {
		i(pClass.getName(), pMessage);
	}

	public static void i(final String pTag, final String pMessage) {
	}

	public static void w(final String pMessage) {
		w(sDebugTag, pMessage);
	}

	public static <T> void w(final Class<T> pClass, final String pMessage) {
		w(pClass.getName(), pMessage);
	}

	public static void w(final String pTag, final String pMessage) {
	}

	public static void e(final String pMessage) {
		e(sDebugTag, pMessage);
	}

	public static <T> void e(final Class<T> pClass, final String pMessage) {
		e(pClass.getName(), pMessage);
	}

	public static void e(final String pTag, final String pMessage) {
		Log.e(pTag, pMessage);
	}

	public static void printLongLog(String result, int num) {
		// Any num outside 1 to 3499 becomes 3500. For example, an 8000-character result with num
		// 3500 logs three entries tagged msg0, msg3500 and msg7000, the last holding the final
		// 1000 characters. Text no longer than num is logged once under the tag msg.
		if (num <= 0 || num >= 3500) {
			num = 3500;
		}
		if (result.length() > num) {
			for (int i = 0; i < result.length(); i += num) {
				if (i + num < result.length()) {
					Log.e("msg" + i, result.substring(i, i + num));
				} else {
					Log.e("msg" + i, result.substring(i, result.length()));
				}
			}
		} else {
			Log.e("msg", result);
		}
	}

	public static void printLongLog(String result) {
		printLongLog(result, 3500);
	}
}
