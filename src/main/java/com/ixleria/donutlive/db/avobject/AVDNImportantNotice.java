/*
 * Maps the LeanCloud class DNImportantNotice to an AVObject subclass whose constants are notice
 * column keys. The id and date come from the built-in objectId and updatedAt fields.
 */
package com.ixleria.donutlive.db.avobject;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("DNImportantNotice")
public class AVDNImportantNotice extends AVObject {

	public AVDNImportantNotice(){
		super();
	}

	public static final String IMPORTANTNOTICE_ID = "objectId";

	public static final String WHETHER_READ = "whetherRead";

	public static final String NOTICE_TYPE = "noticeType";

	public static final String NOTICE_CONTENT = "noticeContent";

	public static final String RELATION_USER_ID = "relationUserId";

	public static final String IMPORTANTNOTICE_DATE = "updatedAt";

	public static final String ORDER_NUMBER = "orderNumber";


}
