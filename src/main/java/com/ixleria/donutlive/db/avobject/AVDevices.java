/*
 * Maps the LeanCloud class Devices to an AVObject subclass whose constants are column keys for
 * user, app, network and hardware values. Each string must match the server column name exactly,
 * since get and put look fields up by these keys.
 */
package com.ixleria.donutlive.db.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("Devices")
public class AVDevices extends AVObject {

	public AVDevices(){
		super();
	}

	public static final String USER_NAME = "userName";

	public static final String USER_PHONE_NUMBER = "userPhoneNumber";

	public static final String APP_VERSION = "appVersion";

	public static final String NETWORK = "network";

	public static final String APP_BUILD = "appBuild";

	public static final String SYSTEM_VERSION = "systemVersion";

	public static final String DEVICE_ID = "deviceId";

	public static final String DEVICE = "device";

	public static final String RESOLUTION = "resolution";

	public static final String CPU = "cpu";

	public static final String LOGIN_TIME = "loginTime";

}
