/*
 * Builds the XML body of a client-update request: an update element holding fixed platform and
 * project values plus this app's current version name and version code, read through the Context.
 * The serializer and builder are inherited from XmlRequest, and buildXml fills them in one pass
 * from startDocument to endDocument.
 */
package com.obvivex.emmsdk.component.net.request;

import android.content.Context;

import taurus.AppUtils;
import taurus.Logger2;

/**
 * Android客户端更新时,向服务器端发送的请求参数
 */
public class ClientUpdateRequest extends XmlRequest { 
	public ClientUpdateRequest(Context context) {
		super(context);
	}
	private static final String TAG = ClientUpdateRequest.class.getSimpleName();

	@Override
	public final String buildXml() {
		// Stays null on failure, so a caller gets null instead of a partly written document.
		String xmlResult = null;

		try {
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, "update");
			
			//平台名称
			serializer.startTag(null, "platform");
			serializer.text("Android");
			serializer.endTag(null, "platform");
			
			//项目名称
			serializer.startTag(null, "project");
			serializer.text("NQMDM");
			serializer.endTag(null, "project");
			
			String currentVersionName = AppUtils.getVersionName(context);
			int currentVersionCode = AppUtils.getVersionCode(context);
			
			//当前版本
			serializer.startTag(null, "curVersion");
			serializer.text(currentVersionName);
			serializer.endTag(null, "curVersion");
			
			//当前版本号
			serializer.startTag(null, "curBuild");
			serializer.text(String.valueOf(currentVersionCode));
			serializer.endTag(null, "curBuild");

			serializer.endTag(null, "update");
			serializer.endDocument();
			
		} catch (Exception e) {
			Logger2.error(TAG, "exception:" + e);
			return xmlResult;
		}
		// Read only after endDocument has closed the update element, so the text is the whole
		// document.
		xmlResult = builder.toString();
		Logger2.info("ClientUpdateRequest", xmlResult);
		
		return xmlResult;
	}
}
