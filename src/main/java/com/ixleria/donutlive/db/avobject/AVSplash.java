/*
 * Maps the LeanCloud class Splash to an AVObject subclass whose constants are its column keys.
 */
package com.ixleria.donutlive.db.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("Splash")
public class AVSplash extends AVObject {

	public AVSplash(){
		super();
	}

	public static final String TYPE = "type";

	public static final String JUMP_URL = "jumpURL";

	public static final String ADIMAGE = "ADImage";

}
