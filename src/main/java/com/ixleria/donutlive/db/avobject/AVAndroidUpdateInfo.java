/*
 * Maps the LeanCloud class AndroidUpdateInfo, named by the annotation, to an AVObject subclass
 * whose constants are the column keys for reading and writing its fields.
 */
package com.ixleria.donutlive.db.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("AndroidUpdateInfo")
public class AVAndroidUpdateInfo extends AVObject {

	public AVAndroidUpdateInfo() {
		super();
	}

	public static final String VERSION = "version";
	public static final String DOWNLOADURL = "downloadUrl";
	public static final String UPDATEINFO = "updateInfo";
	public static final String FORCEUPDATEVERSION = "forceUpdateVersion";
	public static final String DOWNLOADSIZE = "downloadSize";
	public static final String DOWNLOADNUMBER = "downloadNumber";
}
