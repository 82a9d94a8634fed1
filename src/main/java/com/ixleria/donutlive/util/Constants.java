/*
 * Shared log-tag strings and vertex coordinate indices, inherited by any class implementing this
 * interface.
 */
package com.ixleria.donutlive.util;

//各种常量
public interface Constants {
	public static final String DEBUGTAG = "AndEngine";
	public static final String DEBUGTAGDL = " ";
	
	public static final int VERTEX_INDEX_X = 0;
	public static final int VERTEX_INDEX_Y = 1;
}
