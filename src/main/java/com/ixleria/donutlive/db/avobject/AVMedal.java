/*
 * Maps the LeanCloud class DNMedalPavilion to an AVObject subclass whose constants are column
 * keys. Each string must match the server column as written, whatever the constant is called.
 */
package com.ixleria.donutlive.db.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("DNMedalPavilion")
public class AVMedal extends AVObject {

	public AVMedal(){
		super();
	}

	public static final String MEDAL_TAG = "medalTag";

	public static final String MEDAL_LIST_NUMBER = "medalListNumber";

	public static final String MEDAL_LIST_SECTION_NUMBER = "medalListectionNumber";

	public static final String MEDAL_LIST_INTRODUCE = "medalListIntroduce";

	public static final String MEDAL_ICON = "medalIcon";

}
