/*
 * Decides whether the device is inside a time fence (weekly hour windows or one-off dated windows,
 * judged on a server-adjusted clock) or a circular geographic fence, reports fence entry and exit
 * events, and starts or stops the camera and location prompts. Shared state lives in
 * LocationPrefs: the stored coordinates read by getStoredLocation, the device-minus-server
 * millisecond gap written by updateServerTimeOffset and read by getServerTimeOffset, and the
 * detection interval. Until updateServerTimeOffset has stored a value, the offset is 0 and plain
 * device time is used. Fence policies come as JSON from a content provider or FencePolicyDao and
 * are parsed with GsonUtil, while rechecks are handed to FenceManager. Prompt changes reach
 * PromptService through its static promptType field, set just before startService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.base.model.fence.DeviceResModel;
import com.obvivex.emmsdk.base.model.fence.FenceEvent;
import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;
import com.obvivex.emmsdk.base.model.fence.GeoFenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.TimeFenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.TimeFenceUnitModel;
import com.obvivex.emmsdk.component.fence.FenceManager;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;
import com.obvivex.emmsdk.service.PromptService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FenceUtils {
	private static final String TAG = FenceUtils.class.getSimpleName();

	// 取出已保存的地理位置，用于判断是否在围栏内
	public final static double[] getStoredLocation() {
		// Both coordinates default to 0.0, so missing or unparsable preferences give {0.0, 0.0};
		// if only the longitude fails to parse, the latitude already parsed is kept.
		double latitude = 0.0;
		double longtitude = 0.0;
		String latstr = LocationPrefs.getLatitude();
		String lonstr = LocationPrefs.getLongitude();
		if (TextUtils.isEmpty(latstr) || TextUtils.isEmpty(lonstr)) {
			Logger8.info(TAG, "没有地理位置信息");
		} else {
			try {
				latitude = LocationUtil.getDecimalFormat().parse(latstr)
						.doubleValue();// 纬度
				longtitude = LocationUtil.getDecimalFormat().parse(lonstr)
						.doubleValue();// 经度
			} catch (Exception e) {
				Logger8.error(TAG, "exception:" + e);
				Logger8.info(TAG, "转换日期错误");
				Logger8.exception(TAG, e);
			}
		}
		// Latitude comes first and longitude second, and callers index the array that way.
		return new double[] { latitude, longtitude };
	}

	// 规则为json格式
	// 当前是否在时间围栏内
	public static boolean isInTimeFence(String rule) {
		Logger8.info(TAG, "time fence rule:" + rule);
		// Any failure (bad JSON, a non-numeric type or day, a malformed date, a null unit list) is
		// caught below and reported as not in the fence.
		try {
			if (!TextUtils.isEmpty(rule)) {
				TimeFenceInfoModel model = GsonUtil.fromJson2(rule,
						TimeFenceInfoModel.class);
				// All "now" values here use the server clock, that is device time plus
				// getServerTimeOffset().
				String dateStr = TimeUtils.formatDate(new Date().getTime()
						+ getServerTimeOffset());
				// Outside the effectiveDate to expiredDate window no unit is looked at and the
				// result is false.
				boolean isInRangeTime = TimeUtils.isInRange(dateStr,
						model.effectiveDate, model.expiredDate);
				if (isInRangeTime) {
					List<TimeFenceUnitModel> units = model.unit;
					// Units are checked in list order and the first one containing the current
					// moment returns true.
					for (TimeFenceUnitModel unit : units) {
						int type = Integer.parseInt(unit.type);
						Calendar current = Calendar.getInstance();
						current.setTimeInMillis(current.getTimeInMillis()
								+ getServerTimeOffset());
						Logger8.debug(TAG, "CC===" + current.getTime());
						// Types 1, 2 and 3 are weekly rules: unit.day is a comma list of day
						// numbers mapped through TimeUtils.mapWeekday to Calendar.DAY_OF_WEEK
						// values, and the hour:minute window is applied to today.
						if (type == 1 || type == 3 || type == 2) {
							Calendar start = Calendar.getInstance();
							start.setTime(parseTimeToday(unit.startTime));// 获取围栏内开始时间
							Calendar end = Calendar.getInstance();
							end.setTime(parseTimeToday(unit.endTime));// 获取围栏内结束时间
							String[] weekInUnit = unit.day.split(",");
							List<Integer> days = new ArrayList<Integer>();
							for (String day : weekInUnit) {
								days.add(TimeUtils.mapWeekday(Integer
										.valueOf(day)));
							}
							if (days.contains(current.get(Calendar.DAY_OF_WEEK))) {
								// Both bounds are strict, and start and end keep the seconds and
								// milliseconds of the moment parseTimeToday ran, so a 09:00 to
								// 17:00 unit checked at 12:30:15 compares against roughly 09:00:15
								// and 17:00:15.
								if (start.compareTo(current) < 0
										&& current.compareTo(end) < 0) {
									return true;
								}
							}
						} else if (type == 4) {
							Calendar start = Calendar.getInstance();
							Calendar end = Calendar.getInstance();
							start.setTime(parseDayAndTime(unit.day,
									unit.startTime));// 获取围栏内开始时间
							end.setTime(parseDayAndTime(unit.day, unit.endTime));// 获取围栏内结束时间
							if (current.compareTo(start) > 0
									&& current.compareTo(end) < 0) {
								return true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger8.error(TAG, "exception:" + e);
		}
		return false;
	}

	/**
	 * Takes today from the server-adjusted clock and replaces only hour and minute, so "08:30" at
	 * server time 14:12:40 gives today at 08:30:40. An empty time returns the unadjusted current
	 * moment, fewer than two colon parts give 00:00, and a parse error falls back to new Date().
	 */
	private static Date parseTimeToday(String time) {// 将时分解析为当天的时间
		Date date = null;
		try {
			if (TextUtils.isEmpty(time)) {
				date = new Date();
			} else {
				String[] arr = time.split(":");
				int hour = 0;
				int minute = 0;
				if (arr != null && arr.length >= 2) {
					hour = "00".equals(arr[0]) ? 0 : Integer.parseInt(arr[0]);
					minute = "00".equals(arr[1]) ? 0 : Integer.parseInt(arr[1]);
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(calendar.getTimeInMillis()
						+ getServerTimeOffset());
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				date = calendar.getTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger8.error(TAG, "getTimeByNow error：" + e.toString());
			date = new Date();
		}
		return date;
	}

	// 获取手机系统时间和服务器时间差的毫秒数;
	/**
	 * 服务器时间 = 手机系统时间 + offset
	 */
	private static long getServerTimeOffset() {
		// The stored value is device minus server milliseconds, so it is negated: device 10:00:05
		// and server 10:00:00 store 5000, the offset is -5000, and device plus offset gives server
		// time. A missing preference gives 0; a non-numeric one throws NumberFormatException to
		// the caller.
		String intervalStr = LocationPrefs.getFenceTimeInterval();
		long timeInterval = 0L;
		if (!TextUtils.isEmpty(intervalStr)) {
			timeInterval = 0 - Long.valueOf(intervalStr);
		}
		return timeInterval;
	}

	/**
	 * Parses day as yyyy-MM-dd at midnight in the default time zone, then sets hour and minute
	 * from time split on ':'. An empty time returns that midnight, a time with fewer than two
	 * parts gives 00:00, and a malformed day throws ParseException.
	 */
	private static Date parseDayAndTime(String day, String time) throws ParseException {
		DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf = new SimpleDateFormat("kk:mm", Locale.getDefault());
		Date date = null;
		Calendar current = Calendar.getInstance();
		current.setTime(dateformat.parse(day));
		if (TextUtils.isEmpty(time)) {
			date = current.getTime();
		} else {
			String[] arr = time.split(":");
			int hour = 0;
			int minute = 0;
			if (arr != null && arr.length >= 2) {
				hour = "00".equals(arr[0]) ? 0 : Integer.parseInt(arr[0]);
				minute = "00".equals(arr[1]) ? 0 : Integer.parseInt(arr[1]);
			}
			current.set(Calendar.HOUR_OF_DAY, hour);
			current.set(Calendar.MINUTE, minute);
			long realLongTime = current.getTimeInMillis();
			current.setTimeInMillis(realLongTime);

			date = current.getTime();
		}
		return date;
	}

	private static boolean isInGeoFence(GeoFenceInfoModel fence,
			double longtitude, double latitude) {
		double allowLongtitude;// 半径:圈半径
		double pushLatitude;// 推送的纬度
		double pushLongtitude;// 推送的经度
		String unit;// 单位
		if (fence != null) {
			boolean isInFence = false;
			// 根据当前坐标点计算与后台推送下来的围栏规则中点的距离差值，并与围栏规则中的允许范围半径作比较
			allowLongtitude = Double.parseDouble(fence.radius);
			pushLongtitude = Double.parseDouble(fence.longitude);
			pushLatitude = Double.parseDouble(fence.latitude);
			unit = fence.unit;
			// calculateDistance takes longitude before latitude for both points, and diff is
			// treated as meters.
			double diff = LocationUtil.calculateDistance(longtitude, latitude,
					pushLongtitude, pushLatitude);
			// The radius is converted to meters, km times 1000 and mile times 1609; any other or
			// empty unit leaves standard at 0.0, so the check can pass only for a negative diff.
			// Example: radius "2" in km gives 2000, and a diff of 1500 is inside.
			double standard = 0.0;
			if (!TextUtils.isEmpty(unit)) {
				if ("km".equals(unit)) {
					standard = allowLongtitude * 1000;
				} else if ("mile".equals(unit)) {
					standard = allowLongtitude * 1609;
				}
			}
			Logger8.info(TAG, "与规则中点的距离差为：" + diff + "m" + ",push radius:" + allowLongtitude
					+ ",push longtitude:" + pushLongtitude + ",push latitude:"
					+ pushLatitude + ",cur longtitude:" + longtitude
					+ ",cur latitude:" + latitude);
			// Strict comparison: a point exactly on the circle counts as outside.
			isInFence = diff < standard;// true,表示在围栏内
			return isInFence;
		}
		return false;
	}

	public static boolean isInAnyGeoFence(String rule, double longtitude,
			double latitude) {
		boolean isInFence = false;
		try {
			if (!TextUtils.isEmpty(rule)) {
				// The rule is a JSON array of fences, and the first fence containing the point
				// ends the loop; a parse or number error is caught and the result is false.
				List<GeoFenceInfoModel> fences = GsonUtil.fromJsonArray(rule,
						GeoFenceInfoModel[].class);
				if (fences != null && fences.size() > 0) {
					for (GeoFenceInfoModel fence : fences) {
						isInFence = isInGeoFence(fence, longtitude, latitude);
						if (isInFence) {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger8.error(TAG, "exception:" + e);
		}
		return isInFence;
	}

	/**
	 * 获取当前生效的时间围栏规则
	 */
	private static TimeFenceUnitModel getActiveTimeUnit(TimeFenceInfoModel model) {
		// Uses the same matching as isInTimeFence but returns the first matching unit, or null.
		// Only ParseException is caught; NumberFormatException from a type, a day or the stored
		// offset, a null model and a null unit list all reach the caller.
		try {
			String dateStr = TimeUtils.formatDate(new Date().getTime()
					+ getServerTimeOffset());
			boolean isInRangeTime = TimeUtils.isInRange(dateStr,
					model.effectiveDate, model.expiredDate);
			if (isInRangeTime) {
				List<TimeFenceUnitModel> units = model.unit;
				for (TimeFenceUnitModel unit : units) {
					int type = Integer.parseInt(unit.type);
					Calendar current = Calendar.getInstance();
					current.setTimeInMillis(current.getTimeInMillis()
							+ getServerTimeOffset());
					Logger8.debug(TAG, "CC===" + current.getTime());
					if (type == 1 || type == 3 || type == 2) {
						Calendar start = Calendar.getInstance();
						start.setTime(parseTimeToday(unit.startTime));// 获取围栏内开始时间
						Calendar end = Calendar.getInstance();
						end.setTime(parseTimeToday(unit.endTime));// 获取围栏内结束时间
						String[] weekInUnit = unit.day.split(",");
						List<Integer> days = new ArrayList<Integer>();
						for (String day : weekInUnit) {
							days.add(TimeUtils.mapWeekday(Integer.valueOf(day)));
						}
						if (days.contains(current.get(Calendar.DAY_OF_WEEK))) {
							if (start.compareTo(current) < 0
									&& current.compareTo(end) < 0) {
								return unit;
							}
						}
					} else if (type == 4) {
						Calendar start = Calendar.getInstance();
						Calendar end = Calendar.getInstance();
						start.setTime(parseDayAndTime(unit.day, unit.startTime));// 获取围栏内开始时间
						end.setTime(parseDayAndTime(unit.day, unit.endTime));// 获取围栏内结束时间
						if (current.compareTo(start) > 0
								&& current.compareTo(end) < 0) {
							return unit;
						}
					}
				}
			}
		} catch (ParseException e) {
			Logger8.error(TAG, "exception:" + e);
		}

		return null;
	}

	/**
	 * 上报进入或退出围栏事件
	 */
	public static void uploadGeoFenceInOutEvent(Context context,
			String policyType, String eventType, FenceInfoModel policy) {
		// A null policy or any other failure while building or sending the event is caught and
		// only logged, and then nothing is reported.
		try {
			RequestParams2 requestParams = new RequestParams2();
			FenceEvent event = new FenceEvent();
			event.policyId = policy.policyId;
			event.fenceType = policyType;
			event.eventType = eventType;
			TimeFenceInfoModel timeFence = policy.timeFence;
			List<GeoFenceInfoModel> geoFence = policy.geoFence;
			// The date window is always copied; the unit fields are filled only when a unit is
			// active right now.
			if (timeFence != null) {
				event.effectiveDate = timeFence.effectiveDate;
				event.expiredDate = timeFence.expiredDate;
				// 取生效的时间规则
				TimeFenceUnitModel unit = getActiveTimeUnit(policy.timeFence);
				if (unit != null) {
					event.startTime = unit.startTime;
					event.endTime = unit.endTime;
					event.day = unit.day;
					event.type = unit.type;
				}
			}
			if (geoFence != null) {
				// Uses the stored location, which is {0.0, 0.0} when none is saved.
				double[] locations = getStoredLocation();
				double latitude = locations[0];
				double longtitude = locations[1];

				for (GeoFenceInfoModel model : geoFence) {
					// A null entry stops the scan, so fences after it are never checked.
					if (model == null) {
						break;
					}
					boolean in = isInGeoFence(model, longtitude, latitude);
					// Only the first fence containing the location fills the event; if none does,
					// the geo fields stay unset.
					if (in) {
						event.longitude = model.longitude;
						event.latitude = model.latitude;
						event.distance = model.radius;
						event.unit = model.unit;
						break;
					}
				}
				
				// Set whenever the policy has a geo fence list, even when no fence contains the
				// location.
				event.isGeoFenceType = "0";
			}
			event.occurTime = TimeUtils.currentDateTime();

			List<FenceEvent> events = new ArrayList<FenceEvent>();
			events.add(event);
			// The event goes out as a one-element JSON list under the InOutFenceEvent key, run
			// through ExecOperatorOrder with action 3017.
			String json = GsonUtil.toJson2(events);

			requestParams.values.put("InOutFenceEvent", json);
			NextActionInfo nextAction = new NextActionInfo(3017);
			ExecOperatorOrder.execute(context, nextAction, requestParams);
		} catch (Exception e) {
			Logger8.info(TAG, "UploadGeoFenceInOutEvent exception:" + e);
		}
	}

	/**
	 * 记录围栏检测间隔，间隔变化时启动围栏检测定时器
	 */
	public static void scheduleGeoFenceDetect(Context context, int interval) {
		Logger8.info(TAG, "fence interval:" + interval);
		// Non-positive intervals are ignored. Because interval is positive here, the condition
		// holds exactly when it differs from the stored value, so stored 300 and new 300 does
		// nothing.
		if (interval > 0) {
			int oldInterval = LocationPrefs.getFenceInterval();
			if (oldInterval < 0 || oldInterval != interval) {
				Logger8.info(TAG, "启动围栏检测定时器" + interval);
				LocationPrefs.setFenceInterval(interval);
				// Reached only when the interval changed, so the change is recorded each time
				// before the new value is sent to the sandbox with code 4.
				if (oldInterval != interval) {
					ActionRecorder.getInstance().record(context, "geo_fence_detect", 2);
				}
				FenceSandboxBridge.sendToSandbox(context,
						String.valueOf(interval), 4);
			}
		}
	}

	public static void updateServerTimeOffset(String serverTime) {
		Logger8.info(TAG, "fence serverTime:" + serverTime);
		if (!TextUtils.isEmpty(serverTime)) {
			// Stores device minus server milliseconds, the sign that getServerTimeOffset negates;
			// device 12:00:03 and server 12:00:00 store "3000".
			long serverTimeLong = TimeUtils.parseTime(serverTime);
			LocationPrefs.setFenceTimeInterval(String.valueOf(System
					.currentTimeMillis() - serverTimeLong));
		}
	}

	public static FenceInfoModel queryActiveFence(Context context,
			String flowno) {
		Cursor cursor = null;
		try {
			Uri uri = ProviderUris.FENCE_POLICY_URI;
			String where = null;
			String[] args = null;
			// Rows whose FLOW_NUM equals flowno are skipped; an empty flowno reads every row,
			// highest _id first.
			if (!TextUtils.isEmpty(flowno)) {
				where = "FLOW_NUM!=?";
				args = new String[] { flowno };
			}
			cursor = context.getContentResolver().query(
					uri,
					new String[] { "_id", "TIME_RULE", "LOC_RULE",
							"MIX_RULE", "DATA", "ACTIVED" }, where, args,
					"_id DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int activedIndex = cursor.getColumnIndex("ACTIVED");
					boolean actived = cursor.getInt(activedIndex) == 1;
					// Only rows with ACTIVED equal to 1 are parsed.
					if (actived) {
						int dataIndex = cursor.getColumnIndex("DATA");
						String dataJson = cursor.getString(dataIndex);
						// The policy fields may sit under a body object or at the top level of
						// DATA; an empty body falls back to the top level.
						String bodyJson = PushJsonUtil.getStringByTag(dataJson,
								"body");

						String geoRule;
						String timeRule;
						String mixRule;
						if (TextUtils.isEmpty(bodyJson)) {
							geoRule = PushJsonUtil.getStringByTag(dataJson,
									"geoFencePolicy");
							timeRule = PushJsonUtil.getStringByTag(dataJson,
									"timeFencePolicy");
							mixRule = PushJsonUtil.getStringByTag(dataJson,
									"mixFencePolicy");
						} else {
							geoRule = PushJsonUtil.getStringByTag(bodyJson,
									"geoFencePolicy");
							timeRule = PushJsonUtil.getStringByTag(bodyJson,
									"timeFencePolicy");
							mixRule = PushJsonUtil.getStringByTag(bodyJson,
									"mixFencePolicy");
						}
						FenceInfoModel fence = null;
						// A geo rule wins over a time rule and a time rule over a mix rule, and
						// only the winning rule is parsed.
						String ruleStr = geoRule;
						if (TextUtils.isEmpty(ruleStr)) {
							if (!TextUtils.isEmpty(timeRule)) {
								ruleStr = timeRule;
							} else if (!TextUtils.isEmpty(mixRule)) {
								ruleStr = mixRule;
							} else {
								ruleStr = null;
							}
						}
						fence = GsonUtil.fromJson2(ruleStr,
								FenceInfoModel.class);
						DeviceResModel deviceRestriction = fence == null ? null
								: fence.deviceRestriction;
						if (deviceRestriction != null) {
							String lockScreen = deviceRestriction.allowLockScreen;
							// Returns the first active fence, by highest _id, whose
							// deviceRestriction.allowLockScreen is "1"; all others are passed
							// over.
							if (!TextUtils.isEmpty(lockScreen)
									&& "1".equals(lockScreen)) {
								return fence;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged and null is returned, and the finally block closes the cursor on
			// every path, including the early return.
			Logger8.error(TAG, "exception:" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 执行地理围栏或者混合围栏的出入围栏策略
	 */
	public static void analysisGeoAndMixFencePolicy(Context context,
			String operator) {
		Logger8.info(TAG, "======analysisGeoAndMixFencePolicy======" + operator);
		// A null or empty operator does nothing.
		if (operator == null) {
			return;
		}
		// fence_geo_all and fence_mix_all recheck every fence of one kind and then send code 6 to
		// the sandbox; any other operator is a flow number checked against both geo and mix
		// fences, with no sandbox message.
		if (operator.equals("fence_geo_all")) {
			FenceManager fm = new FenceManager(context);
			fm.checkGeoFence();
			FenceSandboxBridge.sendToSandbox(context, null, 6);
		} else if (operator.equals("fence_mix_all")) {
			FenceManager fm = new FenceManager(context);
			fm.checkMixFence();
			FenceSandboxBridge.sendToSandbox(context, null, 6);
		} else {
			if (operator.length() == 0) {
				return;
			}
			FenceManager fm = new FenceManager(context);
			fm.checkGeoFenceByFlow(operator);
			fm.checkMixFenceByFlow(operator);
		}
	}

	public static void refreshPromptState(Context context) {
		FencePolicyDao dao = new FencePolicyDao();
		// When no fence policy remains, state 3 is sent through ActionRecorder.
		if (!dao.hasFencePolicy(context)) {
			ActionRecorder.getInstance();
			ActionRecorder.sendState(3);
		}
	}

	/**
	 * 开始相机或者位置的提醒
	 */
	public static void startPromptService(Context context, FenceInfoModel fence) {
		// fence must be non-null or this throws. Both prompts set gives type 5, only camera gives
		// 3, only location gives 1, and neither starts nothing.
		DeviceResModel disablePrompt = fence.deviceRestriction;
		if (disablePrompt != null) {
			if (disablePrompt.cameraPrompt != null
					&& disablePrompt.locationPrompt != null) {
				Logger8.info(TAG, "开启定位和相机提示");
				// The prompt type is not put in the Intent; it travels in the static
				// PromptService.promptType, written just before startService.
				Intent promptService = new Intent(context, PromptService.class);
				PromptService.promptType = 5;
				context.startService(promptService);
			} else {
				if (disablePrompt.cameraPrompt != null) {
					Logger8.info(TAG, "开启相机提示");
					Intent promptService = new Intent(context,
							PromptService.class);
					PromptService.promptType = 3;
					context.startService(promptService);
				} else if (disablePrompt.locationPrompt != null) {
					Logger8.info(TAG, "开启定位提示");
					Intent promptService = new Intent(context,
							PromptService.class);
					PromptService.promptType = 1;
					context.startService(promptService);
				}
			}
		}
	}

	/**
	 * 根据数据库中剩余的已激活围栏个数停止相机或者定位提示
	 */
	public static void updatePromptService(Context context,
			boolean isContainGeo, boolean isContainMix) {
		// 数据库中的剩余出入围栏数
		int remain_camera_count_in_db = 0;
		int remain_location_count_in_db = 0;
		FencePolicyDao dao = new FencePolicyDao();
		// 获取地理围栏
		List<FenceModel> geoModels = dao.getGeoFences(context);
		// 获取时间围栏
		List<FenceModel> timeModels = dao.getTimeFences(context);
		// 获取混合围栏
		List<FenceModel> mixModels = dao.getMixFences(context);
		// 统计地理围栏中开启的提醒次数
		List<Integer> geoCount = countActiveFences(geoModels, 1);
		// Each count list holds the active fences with a camera prompt at index 0 and with a
		// location prompt at index 1, summed over the geo, time and mix kinds.
		remain_camera_count_in_db += geoCount.get(0);
		remain_location_count_in_db += geoCount.get(1);
		// 统计时间围栏中开启的提示次数
		List<Integer> timeCount = countActiveFences(timeModels, 0);
		remain_camera_count_in_db += timeCount.get(0);
		remain_location_count_in_db += timeCount.get(1);
		// 统计混合围栏中开启的提示次数
		List<Integer> mixCount = countActiveFences(mixModels, 2);
		remain_camera_count_in_db += mixCount.get(0);
		remain_location_count_in_db += mixCount.get(1);
		// Both sums zero stops both prompts (type 6); otherwise a zero camera sum stops the camera
		// prompt (4), or a zero location sum stops the location prompt (2).
		if (remain_camera_count_in_db == 0
				&& remain_location_count_in_db == 0) {
			Logger8.info(TAG, "停止定位和相机提示");
			Intent promptService = new Intent(context,
					PromptService.class);
			PromptService.promptType = 6;
			context.startService(promptService);
		} else {
			if (remain_camera_count_in_db == 0) {
				Logger8.info(TAG, "停止相机提示");
				Intent promptService = new Intent(context,
						PromptService.class);
				PromptService.promptType = 4;
				context.startService(promptService);
			} else if (remain_location_count_in_db == 0) {
				Logger8.info(TAG, "停止定位提示");
				Intent promptService = new Intent(context,
						PromptService.class);
				PromptService.promptType = 2;
				context.startService(promptService);
			}
		}
		int change_camera_count_out_db = 0;
		int change_location_count_out_db = 0;
		// isContainGeo counts as a camera change and isContainMix as a location change; a sum of 1
		// with its flag set means the leaving fence is the last one, so camera 1, location 3 and
		// isContainGeo true gives type 4.
		change_camera_count_out_db = isContainGeo ? 1 : 0;
		change_location_count_out_db = isContainMix ? 1 : 0;
		if(remain_camera_count_in_db == 1 && change_camera_count_out_db == 1 &&
				remain_location_count_in_db == 1 && change_location_count_out_db == 1) {

			Logger8.info(TAG,"出围栏的这个策略也是唯一弹出定位和相机提示的策略，停止定位相机提示");
			PromptService.promptType = 6;
		} else if (remain_camera_count_in_db == 1 && change_camera_count_out_db == 1) {
			Logger8.info(TAG,"出围栏的这个策略也是唯一弹出相机提示的策略，停止相机提示");
			PromptService.promptType = 4;
		} else if (remain_location_count_in_db == 1 && change_location_count_out_db == 1) {
			Logger8.info(TAG,"出围栏的这个策略也是唯一弹出定位提示的策略，停止定位提示");
			PromptService.promptType = 2;
		} else {
			Logger8.info(TAG, "不用停止提示");
			// Nothing more is started here; on the other branches the service can be started twice
			// in one call, once above and once below, e.g. camera 0, location 1 and isContainMix
			// true.
			return;
		}
		Intent promptService = new Intent(context,
				PromptService.class);
		context.startService(promptService);
	}


	// 返回已激活围栏中相机提醒个数和定位提醒个数
	private static List<Integer> countActiveFences(List<FenceModel> models, int
			policyType) {
		int camera_count = 0;
		int location_count = 0;
		// Always returns two elements, camera count then location count, both 0 for a null list.
		List<Integer> integers = new ArrayList<>();
		try {
			if (models != null) {
				for (FenceModel fenceModel : models) {
					String fenceJSON = fenceModel.fenceInfo;
					PushModel pushModel = PushJsonUtil.parseMessage(fenceJSON);
					FenceInfoModel fence = null;
					// policyType 1 reads the geo rule, 0 the time rule and 2 the mix rule; any
					// other value leaves fence null.
					switch (policyType) {
						case 1:// 地理围栏
							fence = GsonUtil.fromJson2(pushModel.getGeoFence(),
									FenceInfoModel.class);
							break;
						case 0:// 时间围栏
							fence = GsonUtil.fromJson2(pushModel.getTimeFence(), FenceInfoModel
									.class);
							break;
						case 2:// 混合围栏
							fence = GsonUtil.fromJson2(pushModel.getMixFence(), FenceInfoModel
									.class);
							break;
					}
					// A null fence throws here and the catch below ends the loop, so only the
					// fences counted before it are returned.
					DeviceResModel deviceRestriction = fence.deviceRestriction;
					boolean actived = fenceModel.actived;
					if (actived && deviceRestriction != null) {
						if (deviceRestriction.cameraPrompt != null) {
							camera_count++;
							Logger8.info(TAG, "有激活的相机提醒围栏 个数:" + camera_count);
						}
						if (deviceRestriction.locationPrompt != null) {
							location_count++;
							Logger8.info(TAG, "有激活的定位提醒围栏 个数:" + location_count);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		integers.add(camera_count);
		integers.add(location_count);
		return integers;
	}


	/** Checks the time, location and mixed fences again now, so their restrictions follow the stored fences. */
	public static void refreshFence(Context context) {
		// The checks run in a fixed order: time, then geo, then mix.
		FenceManager manager = new FenceManager(context);
		manager.checkTimeFence();
		manager.checkGeoFence();
		manager.checkMixFence();
	}

	/**
	 * Re-applies the fence restrictions after fences changed: the fences are checked again (the two flags say
	 * whether only the time or only the location fences changed; both false: all).
	 */
	public static void checkFenceRestriction(Context context, boolean timeOnly, boolean geoOnly) {
		FenceManager manager = new FenceManager(context);
		// timeOnly true skips geo and mix, geoOnly true skips time and mix, and both true checks
		// nothing at all.
		if (!geoOnly) {
			manager.checkTimeFence();
		}
		if (!timeOnly) {
			manager.checkGeoFence();
		}
		if (!timeOnly && !geoOnly) {
			manager.checkMixFence();
		}
	}
}
