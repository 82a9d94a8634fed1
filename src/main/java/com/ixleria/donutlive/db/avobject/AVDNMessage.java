/*
 * Maps the LeanCloud class DNMessage to an AVObject subclass whose constants name the message
 * columns. MESSAGE_ID and MESSAGE_TIME point at the built-in objectId and updatedAt fields rather
 * than custom columns.
 */
package com.ixleria.donutlive.db.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("DNMessage")
public class AVDNMessage extends AVObject {
	public AVDNMessage(){
		super();
	}

	public static final String MESSAGE_ID = "objectId";

	public static final String MESSAGE_CONTENT = "messageContent";

	public static final String MESSAGE_TIME = "updatedAt";

	public static final String MESSAGE_TITLE = "messageTitle";

	public static final String MESSAGE_URL = "messageURL";

	public static final String MESSAGE_IMAGE = "messageImage";

	public static final String MESSAGE_IMAGE_URL = "messageImageUrl";

	public static final String MESSAGE_TYPE = "messageType";

}
