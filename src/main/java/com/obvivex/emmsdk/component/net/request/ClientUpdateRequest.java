/*
 * Builds the XML body of a client upgrade query: an update root holding the platform, a fixed
 * project name, and the installed app's version name and version code, such as
 * <update><platform>Android</platform><project>…</project><curVersion>2.1</curVersion><curBuild>21</curBuild></update>.
 * The finished text is read back from writer once endDocument has run.
 */
package com.obvivex.emmsdk.component.net.request;

import android.content.Context;

import unnamed.AppUtil;
import unnamed.Logger8;

public class ClientUpdateRequest extends BaseRequest{
	private static final String TAG = ClientUpdateRequest.class.getSimpleName();
	public ClientUpdateRequest(Context context) {
		super(context);
	}

	/**
	 * 组拼客户端版本升级时的请求串
	 */
	@Override
	public final String buildBody() {
		String result = null;        
		try {
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, "update");// 客户端升级查询根节点

			//平台类型
			serializer.startTag(null, "platform");
			serializer.text("Android");
			serializer.endTag(null, "platform");

			//项目名称
			serializer.startTag(null, "project");
			serializer.text("NQMDM");
			serializer.endTag(null, "project");

			//设备当前客户端的版本号
			final String localVersionName = AppUtil.getLocalVersionName(context);
			final int localVersionCode = AppUtil.getLocalVersionCode(context);
			serializer.startTag(null, "curVersion");
			serializer.text(localVersionName);
			serializer.endTag(null, "curVersion");

			//设备当前客户端的build号
			serializer.startTag(null, "curBuild");
			// The int version code is turned into text because serializer.text takes only strings,
			// so 21 is written as "21".
			serializer.text(String.valueOf(localVersionCode));
			serializer.endTag(null, "curBuild");

			serializer.endTag(null, "update");
			serializer.endDocument();

		} catch (Exception e) {
			// Any failure in the serializer or the version lookups is logged and null is returned,
			// so callers must be ready for a null body.
			Logger8.error(TAG, "exception:"+e);
			return result;
		} 
		Logger8.info("ClientUpdateRequest", writer.toString());
		result = writer.toString();
		return result;

	}
	
}
