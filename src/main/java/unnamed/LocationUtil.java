/*
 * Computes the great-circle distance between two coordinates, supplies a shared seven-decimal
 * formatter, and applies server user info to the location preferences. applyUserInfo validates the
 * map type and interval, stores the interval and distance, and then restarts or stops the location
 * timer when the map type or the interval has changed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.obvivex.emmsdk.component.net.response.info.UserInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class LocationUtil {

	private static String TAG = "LocationUtil";

	/**
	 * 长半轴半径(赤道半径)
	 */
	private static final double EARTH_RADIUS = 6378137;

	private static  double toRadians(double x) {
		return Math.PI * x / 180.0;
	}
	
	/**
	 * Takes longitude before latitude and applies the haversine formula; two points one degree of
	 * latitude apart on the same meridian give about 111319 meters with this radius.
	 */
	public static double calculateDistance(double longitudeOne, double latitudeOne, double longitudeTwo,double latitudeTwo)
	{
		double rtnDistance = 0D;
		double dLat1InRad = toRadians(latitudeOne);
		double dLat2InRad = toRadians(latitudeTwo);
		double dLatDiff = dLat1InRad - dLat2InRad;
		double dLongDiff = toRadians(longitudeOne) - toRadians(longitudeTwo);
		double latitudeSinValue = Math.sin(dLatDiff / 2);
		double latitudeDiffValue = Math.pow(latitudeSinValue, 2) ;
		
		double longitudeSinValue = Math.sin(dLongDiff / 2);
		double longitudeDiffValue = Math.pow(longitudeSinValue, 2);
		
		double dSqrtVale = Math.sqrt(latitudeDiffValue + Math.cos(dLat1InRad)
				* Math.cos(dLat2InRad) * longitudeDiffValue);

		// The arcsine of the root is half the central angle, so doubling it and scaling by the
		// radius yields meters.
		rtnDistance = 2 * Math.asin(dSqrtVale) * EARTH_RADIUS;
		return rtnDistance;
	}


	/**
	 * 格式化经纬度的精度
	 */
	private static DecimalFormat df;

	public static DecimalFormat getDecimalFormat() {
		// Built once on first use and then shared; the separator is forced to '.' so output does
		// not depend on the device locale, for example 12.5 formats as "12.5000000".
		if (df == null) {
			df = new DecimalFormat("###.0000000");
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			df.setDecimalFormatSymbols(symbols);
		}
		return df;
	}

	public static void applyUserInfo(Context context, SharedPreferenceManager prefs, UserInfo userInfo) {
		if (userInfo == null) {
			return;
		}

		int preMapViewType = LocationPrefs.getMapViewType();
		int curMapType = userInfo.mapViewType;
		// A map type of zero or below returns before anything is stored.
		if (curMapType <= 0) {
			Logger8.i(TAG, "MapTypeError,value can not below 0,curMapType = " + curMapType);
			return;
		}
		Logger8.i(TAG, "curMapType = " + curMapType + ", pre mapType = " + preMapViewType);
		String oldLocationInterval = LocationPrefs.getLocationTimeInterval();
		double preLocInterval = 0;
		// The stored interval is parsed as a double only when non-empty; an empty value counts as
		// 0, so any valid new interval counts as a change.
		if(oldLocationInterval.length() > 0){
			preLocInterval = Double.valueOf(oldLocationInterval);
		}
		int curlocInterval = userInfo.locationTime;
		// An interval below the configured minimum also returns before anything is saved.
		if (curlocInterval < LocationConfig.minInterval) {
			Logger8.i(TAG, "locIntervalError,value can not below 1.0,curlocInterval = " + curlocInterval);
			return;
		}
		Logger8.i(TAG, "LocationInterval = " + curlocInterval + ", oldLocationInterval = " + oldLocationInterval);

		// The 30 passed as a default has no effect for this key, because the default applies only
		// to location_distance.
		saveLocationSetting(prefs, "location_time_interval", curlocInterval, 30);
		// A distance of -1 is stored as the configured default distance.
		saveLocationSetting(prefs, "location_distance", userInfo.locationDistance,
				LocationConfig.defaultDistance.doubleValue());

		// The timer is touched only when the map type or the interval differs from the stored
		// values; comparing the int with the parsed double treats "10" and "10.0" as equal.
		if (curMapType != preMapViewType || (curlocInterval != preLocInterval && curlocInterval >= LocationConfig.minInterval)) {
			// **************map 地图**************//
			LocationPrefs.setMapViewType(curMapType);
			prefs.putBoolean("default_locate_open", true);
			// *************location 位置上报*************//
			Logger8.i(TAG, "restart location timer");
			// A positive interval restarts the locate timer and broadcasts the configuration
			// change; otherwise the timer is stopped.
			if (curlocInterval > 0) {
				ActionRecorder.getInstance().startTimer(context.getApplicationContext(), "locate", 2);
				Intent intent = new Intent("com.nq.mdm.broadcast.locconfigchanged");
				context.sendBroadcast(intent);
			} else {
				ActionRecorder.getInstance().stopTimer(context.getApplicationContext(), "locate");
			}
		}
	}

	/**
	 * Save location setting; a distance of -1 is stored as the given default.
	 **/
	private static void saveLocationSetting(SharedPreferenceManager prefs, String key, int value, double dvalue) {
		if (key.equals("location_distance") && value == -1) {
			prefs.putString(key, String.valueOf(dvalue));
		} else {
			prefs.putString(key, String.valueOf(value));
		}
	}

}
