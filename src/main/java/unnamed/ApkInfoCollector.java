/*
 * Turns a list of PackageInfo records into ApkInfo records through AppInfoLoader. Before that, it
 * appends the host app's own package when that app is a system app whose first signature equals
 * that of the "android" platform package. It also builds RequestParams2 objects that carry shared
 * protocol fields: createRequest wraps a command code in a NextActionInfo and passes it to
 * addCommonParams.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;

import java.util.ArrayList;
import java.util.List;

public class ApkInfoCollector {
	private static final String TAG = ApkInfoCollector.class.getSimpleName();

	/**
	 * The host package is added to the caller's packageList, so that list is changed in place. A
	 * null list makes that add throw, and the catch only logs it. The result keeps the list's
	 * order and drops every package whose ApkInfo comes back null.
	 */
	public static List<ApkInfo> collectApkInfos(Context context, List<PackageInfo> packageList){
		List<ApkInfo> result = new ArrayList<>();

		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo localPackageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			PackageInfo systemInfo = pm.getPackageInfo(("android"), PackageManager.GET_SIGNATURES);
			PackageInfo selfInfo = pm.getPackageInfo(localPackageInfo.packageName, PackageManager.GET_SIGNATURES);
			if ((localPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
				// Only the first signature of each package is compared, so a match means the host
				// app is signed like the platform package.
				if(selfInfo!=null&&selfInfo.signatures!=null&&systemInfo.signatures[0].equals(selfInfo.signatures[0])) {
					packageList.add(localPackageInfo);
					Logger8.info(TAG, "getUnScanApkInfoList==add uem pkg info==" + localPackageInfo);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Logger8.error(TAG, "getUnScanApkInfoList==Exception==" + e.getMessage());
		}

		if(packageList!=null) {
			for (int i = 0; i < packageList.size(); i++) {
				PackageInfo localPackageInfo = packageList.get(i);
				AppInfoLoader loader = new AppInfoLoader();
				ApkInfo info = loader.buildAppInfo(context, localPackageInfo);

				if (info != null) {
					result.add(info);
				}
			}
		}

		EmmInternal.isDisabled();
		return result;
	}



	public static RequestParams2 addCommonParams(NextActionInfo nextActionInfo, RequestParams2 params) {
		if (params == null) {
			params = new RequestParams2();
		}
		ContentValues values = params.values;
		// A non-positive flow number leaves flow_num_key out, while a value of 3 is stored as the
		// string "3". Null params are replaced by a fresh RequestParams2, and the returned object
		// is the one whose values were filled.
		if (nextActionInfo.nextFlowNum > 0) {
			values.put("flow_num_key", "" + nextActionInfo.nextFlowNum);
		}
		values.put("ding_guard_version", "100191230");
		values.put("protocol_version", "V2");
		params.values = values;
		return params;
	}

	public static RequestParams2 createRequest(int commandCode) {
		NextActionInfo nextActionInfo = new NextActionInfo(commandCode);
		RequestParams2 params = new RequestParams2();
		return addCommonParams(nextActionInfo, params);
	}
}
