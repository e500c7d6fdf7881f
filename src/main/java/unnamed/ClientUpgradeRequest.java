package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

public class ClientUpgradeRequest extends BaseRequest {
	private static final String TAG = ClientUpgradeRequest.class.getSimpleName();
	
	public ClientUpgradeRequest(int type, RequestParams2 params, Context context){
		super(params, context);
		super.setType(type);
	}
	
	@Override
	public final String buildBody(){
		try {
			appendHeader();
			appendCommon();
			serializer.startTag(null, "ClientUpgrade");
			serializer.startTag(null, "VersionCode");
			// Reports this app's own installed version code, looked up by its own package name.
			int vCodeInt = AppUtil.getInstalledVersionCode(context, context.getPackageName());
			// Concatenated with "" because the serializer writes text, not numbers.
			serializer.text(""+vCodeInt);
			serializer.endTag(null, "VersionCode");
			serializer.endTag(null, "ClientUpgrade");
			appendFooter();
		} catch (Exception e) {
			// Any failure returns null rather than a partly written body.
			Logger8.error(TAG, "exception:" + e);
            return null;
		}
		String result = writer.toString();
		Logger8.debug("GetClientUpgradRequest", result);
		return result;
	}
}
