/*
 * Sets up the SDK once an app hands its context to isReady. It registers content-provider
 * authorities for the package, keeps the application context in a static field, creates the HTTP
 * client provider, and schedules a delayed check that forwards the plugin command when the device
 * is activated and throws if the manifest SDK key is wrong. The getters then return singletons
 * from other managers, or null until isReady has run. The report and logout getters also require
 * an activated device, and the static install and uninstall lists are synchronized and shared
 * process-wide.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.obvivex.emmsdk.api.AppManager;
import com.obvivex.emmsdk.base.db.MDMProvider;
import com.obvivex.emmsdk.component.sandbox.SandboxProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;

public class EmmSdkManager implements ManagerFactory {
		private static EmmSdkManager instance = null;
		/**
		 * Application context set by isReady; it is null before then, and the getters pass it on.
		 */
		public static Context appContext;


		private static final String TAG = EmmSdkManager.class.getSimpleName();
		private static HttpClientProvider httpClientFactory;
		/**
		 * Set at the end of isReady; every getter returns null while it is false.
		 */
		private static boolean initialized = false;
		/**
		 * Both lists are returned by reference, so callers edit the shared list directly.
		 */
		private static List<String> whiteList = new ArrayList();
		private static List<String> blackList = new ArrayList();
		private String industryType;

		public static List<String> getWhiteList() {
			return whiteList;
		}

		public static List<String> getBlackList() {
			return blackList;
		}
	
		public static EmmSdkManager getInstance() {
			if (instance == null) {
				synchronized (EmmSdkManager.class) {
					if (instance == null) {
						instance = new EmmSdkManager();
					}
				}
			}
			return instance;
		}
	

		@Override
		public final boolean isReady(Context context) {
			if (context == null) {
				throw new IllegalStateException("Context must not be null!");
			}
			Logger8.debug("EmmSDK", " EmmSDK init ...");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				PlatformCompat.apply();
			}
			final Context finalContext = context;
			ProviderUris.setPackageName(context.getPackageName());
			MDMProvider.registerUris();
			SandboxProvider.setAuthority(context.getPackageName());
			MdmServiceUtil.setContext(context.getApplicationContext());
			EmmSdkManager.appContext = context.getApplicationContext();
			httpClientFactory = new HttpClientFactoryImpl();
			InitializationManager.getInstance();

			// Posted to the calling thread's looper and run one second later, so isReady must be
			// called on a thread with a looper. A bad key throws inside this task, after isReady
			// has already returned true.
			new Handler(Looper.myLooper()).postDelayed(new Runnable() {
				public void run() {
					if (ActivationManagerImpl.getInstance().isActivated()) {
						DeviceAdminHelper devicesAdminHelper = DeviceAdminHelper.getInstance(finalContext);
						devicesAdminHelper.forwardPluginCommand("", finalContext);
					}

					boolean result = EmmSdkManager.checkSdkKey(EmmSdkManager.appContext);
					if (!result) {
						throw new IllegalStateException("SDK Key is not correct!");
					}
				}
			}, 1000L);

			SharedPreferenceManager.getInstance().init(EmmSdkManager.appContext);
			
			// Removes this file from the app files directory on every init; delete just returns
			// false when the file is absent.
			new File(appContext.getFilesDir(), "nsky.bks").delete();
			AppContextHolder.init(appContext);

			// Read once at init and returned by getIndustryType.
			industryType = ConfigUtil.getString(EmmSdkManager.appContext, "INDUSTRY_TYPE");
			initialized = true;
			return true;
		}

	// The SDK key must be the MD5 of the package name wrapped in the fixed prefix and suffix
	public static boolean checkSdkKey(Context context) {
			// Starts false, so a missing package, meta-data or key returns false.
			boolean result = false;
			ApplicationInfo appInfo = null;
			String packageName = context.getPackageName();
			try {
				appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				Logger8.error("EmmSDKInit", "meta-data for sdkKey is not set!");
				Logger8.error(TAG, "exception:" + e);
				return result;
			}

			if ((appInfo != null) && (appInfo.metaData != null) && (appInfo.metaData.getString("EMM_CLIENT_SDK_KEY") != null)) {
				String sdkKey = appInfo.metaData.getString("EMM_CLIENT_SDK_KEY");
				Logger8.info("EmmSDKInit", "sdkKey is:" + sdkKey);
				// split("&") cuts the literal into the parts before and after '&', which wrap the
				// package name; equals then needs the hash string to match the key exactly, case
				// included.
				String md5Value = Md5Util2.md5("NQ_EMM_SDK_&^Sky".split("&")[0] + packageName
						+ "NQ_EMM_SDK_&^Sky".split("&")[1]);
				result = md5Value.equals(sdkKey);
			} else {
				Logger8.error("EmmSDKInit", "sdkKey is not set!");
			}
			return result;
		}

		public static HttpClient getHttpClient() {
			return httpClientFactory.getHttpClient();
		}

		@Override
		public final ActivationService getEventBus() {
			if (!initialized) {
				return null;
			}
			return ActivationManagerImpl.getInstance();
		}
	

		@Override
		public final ModeController getPolicyStore() {
			if (!initialized) {
				return null;
			}
			return DeviceOwnerManager.getInstance();
		}
	

		@Override
		public final AppManager getAppManager() {
			if (!initialized) {
				return null;
			}
			return GeneralAppManager.getInstance(appContext);
		}
	

		@Override
		public final ValueProvider getUserIdProvider() {
			if (!initialized) {
				return null;
			}
			return UserIdSourceImpl.getInstance(appContext);
		}
	

		@Override
		public final SensitiveWordChecker getReportSender() {
			// isActivated goes through getEventBus, which is non-null here because initialized is
			// checked first.
			if ((!initialized) || (!isActivated())) {
				return null;
			}
			return SensitiveWordPolicy.getInstance(appContext);
		}
	

		@Override
		public final LogoutChecker getLogger() {
			if ((!initialized) || (!isActivated())) {
				return null;
			}
			return LogoutManager.getInstance(appContext);
		}
	

		/**
		 * Throws NullPointerException if called before isReady, since getEventBus then returns
		 * null; both callers check initialized first.
		 */
		private boolean isActivated() {
			return getEventBus().isActivated();
		}

		public final String getIndustryType() {
			return this.industryType;
		}

		@Override
		public final SettingsWriter getConfigStore() {
			if (!initialized) {
				return null;
			}
			return PushCommandManager.getInstance(appContext);
		}
	
	/**
	 * Non-static inner class created by isReady; getHttpClient delegates to
	 * HttpClientFactory.createHttpClient on every call.
	 */
	final class HttpClientFactoryImpl extends HttpClientProvider {
		HttpClientFactoryImpl() {
		}

		@Override
		public final HttpClient getHttpClient() {
			Context context = EmmSdkManager.appContext;
			return HttpClientFactory.createHttpClient();
		}
	}

	// The app ids whose install screen is showing (one screen an app).
	private static final List<String> installQueue = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

	/**
	 * The list is a synchronizedList, so a caller iterating it must hold the list's own lock.
	 */
	public static List<String> getInstallQueue() {
		return installQueue;
	}

	// The packages whose uninstall screen is showing (one screen a package).
	private static final List<String> uninstallQueue = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

	/**
	 * The list is a synchronizedList, so a caller iterating it must hold the list's own lock.
	 */
	public static List<String> getUninstallQueue() {
		return uninstallQueue;
	}
}
