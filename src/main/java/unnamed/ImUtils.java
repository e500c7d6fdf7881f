/*
 * Groups independent helpers for the IM screens: cloud-setting and device checks, URL and path
 * parsing, relative time and file-size text, notification summaries, unread badges, file icons and
 * opening a chat at a message. A few methods build on each other: getFileName uses isLocalFileUrl,
 * getNavigationBarHeight uses hasNavigationBar, and formatTime tries the three calendar checks
 * below it in order, from the most to the least recent period. Display text comes from string
 * resources, read through AppContext2 or a passed Context, so these methods expect a running
 * application.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wukong.settings.CloudSetting;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import android.content.Intent;
import android.util.Base64;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.ding.notification.DingNotificationVO;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ImUtils {

    /**
     * 是否是VIP用户
     */
    public static boolean isVipUser() {
        // VIP status is a cloud setting whose value is parsed as an integer. Only a positive
        // number counts, and a missing setting gives false.
        boolean isVIP = false;
        CloudSettingManager settingManager = CloudSettingManager.getInstance();
        String module = CloudSetting.SettingKeys.VIP_USER.getModule();
        String key = CloudSetting.SettingKeys.VIP_USER.getKey();
        CloudSetting cloudSetting = settingManager.getSetting(module, key);
        if (null != cloudSetting) {
            String value = cloudSetting.getValue();
            isVIP = NumberParser.parseInt(value) > 0;
        }
        return isVIP;
    }

    /**
     * URL编码
     */
    public static String urlEncode(String string) {
        String result = null;
        try {
            // Null or empty input returns null rather than an empty string. An exception during
            // encoding is logged and also gives null.
            if (!TextUtils.isEmpty(string)) {
                result = Uri.encode(string);
            }
        } catch (Exception e) {
            ImLogger.logWithTag("IMUtils", "encodeString Exception e = " + e.getMessage());
        }
        return result;
    }

    /**
     * 获取底部导航栏高度
     *
     * @param rootView activity的rootView (getDecorView())
     * @return 底部导航栏高度, 0为没有底部导航栏或无法获取
     */
    public static int getNavigationBarHeight(View rootView) {
        int bottomHeight = 0;
        // From API 23 the stable bottom inset of the root window is used. It stays 0 while the
        // view has no root insets, for example before it is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (rootView.getRootWindowInsets() != null) {
                bottomHeight = rootView.getRootWindowInsets().getStableInsetBottom();
            }
        } else if (ImGrayFeatures.isNavigationBarHeightHuaweiEnabled() && hasNavigationBar(rootView.getContext())) {
            Resources resources = rootView.getContext().getResources();
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            bottomHeight = rootView.getContext().getResources().getDimensionPixelSize(identifier);
        }
        return bottomHeight;
    }

    /**
     * 检查是否有虚拟导航栏
     *
     * @return true 说明有底部虚拟键, false 说明无底部虚拟键
     */
    public static boolean hasNavigationBar(@NonNull final Context context) {
        boolean isNavigationBarExist = false;
        if (null != context) {
            // Detection runs only when DeviceChecker allows it. Otherwise, and for a null context,
            // the result is false.
            if(DeviceChecker.shouldCheckNavigationBar()) {
                Resources resources = context.getResources();
                if (null != resources) {
                    // The starting value is the framework's config_showNavigationBar flag; the
                    // system property and the setting below can override it.
                    int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                    if (id > 0) {
                        isNavigationBarExist = resources.getBoolean(id);
                    }
                }
                // 利用反射调用 系统隐藏类和方法
                try {
                    Class c = Class.forName("android.os.SystemProperties");
                    Method m = c.getMethod("get", String.class);
                    // SystemProperties is a hidden class, so it is reached by reflection. Any
                    // failure is logged and the resource value is kept.
                    String navBarOverride = (String) m.invoke(c, "qemu.hw.mainkeys");
                    int navigationBarIsMin = 0;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        navigationBarIsMin = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
                    } else {
                        navigationBarIsMin = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
                    }
                    // "1" in qemu.hw.mainkeys or navigationbar_is_min equal to 1 forces false, "0"
                    // forces true, and any other value keeps the resource flag. The first test
                    // wins, so "0" together with navigationbar_is_min 1 still gives false.
                    if ("1".equals(navBarOverride) || 1 == navigationBarIsMin) {
                        isNavigationBarExist = false;
                    } else if ("0".equals(navBarOverride)) {
                        isNavigationBarExist = true;
                    }
                } catch (Exception e) {
                    ImLogger.logWithTag("IMUtils", TextHelper.concat("checkNavigationBarShow Exception = ", e.getMessage()));
                }
            }
        }
        return isNavigationBarExist;
    }

    /**
     * 根据资源路径，判断是否是本地资源。
     *
     * @param url 地址
     * @return 传入的资源是否为本地资源。
     */
    public static boolean isLocalFileUrl(String url) {
        // Absolute paths and file: URIs in any letter case count as local. http URLs and null do
        // not.
        if (url != null && (url.startsWith("/") || url.toLowerCase().startsWith("file:"))) {
            return true;
        }
        return false;
    }

    /**
     * 获取路径url或者本地文件path的文件名
     *
     * @param path 路径（url或本地文件path）
     * @return 文件名
     */
    public static String getFileName(String path) {
        String fileName = null;
        // Only local paths are handled, so a remote URL gives null. "/sdcard/a.jpg" gives "a.jpg",
        // a trailing slash as in "/sdcard/" gives null, and a "file:" value without any slash is
        // returned whole.
        if (!TextUtils.isEmpty(path) && isLocalFileUrl(path)) {
            int index = path.lastIndexOf('/');
            if (index >= 0) {
                if (index + 1 < path.length()) {
                    fileName = path.substring(index + 1);
                }
            } else {
                fileName = path;
            }

        }
        return fileName;
    }

    /**
     * 把Long集合转为p基本类型长整型数组并去除空值
     *
     * @param list 待转换的集合
     * @return 转换后的数组
     */
    public static long[] toLongArray(List<Long> list) {
        long[] arr = null;
        // Null or empty input gives null, not an empty array.
        if (list != null && !list.isEmpty()) {
            arr = new long[list.size()];
            int index = 0;
            for (Long value : list) {
                if (null != value) {
                    arr[index++] = value;
                }
            }
            // Null elements are skipped, so the array is cut to the filled length: [1, null, 3]
            // gives [1, 3].
            arr = Arrays.copyOf(arr, index);
        }
        return arr;
    }

    public static String formatTime(long time) {
        String timeStr;
        long now = System.currentTimeMillis();
        // A time in the future gets the full date format.
        if (now - time < 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(AppContext2.getContext().getString(AppResources5.StringRes2.time_full_format),
                    Locale.getDefault());
            timeStr = dateFormat.format(new Date(time));
        } else if (now - time < 60 * 60 * 1000) {
            timeStr = String.format(AppContext2.getContext().getString(AppResources5.StringRes2.time_hour_format), Math.max((now - time) / (60 * 1000), 1));
        } else if (isToday(now, time)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(AppContext2.getContext().getString(AppResources5.StringRes2.time_today_format),
                    Locale.getDefault());
            timeStr = dateFormat.format(new Date(time));
        } else if (isYesterday(now, time)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(AppContext2.getContext().getString(AppResources5.StringRes2.time_yesterday_format),
                    Locale.getDefault());
            timeStr = dateFormat.format(new Date(time));
        } else if (isThisYear(now, time)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(AppContext2.getContext().getString(AppResources5.StringRes2.time_year_format),
                    Locale.getDefault());
            timeStr = dateFormat.format(new Date(time));
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat(AppContext2.getContext().getString(AppResources5.StringRes2.time_before_year_format),
                    Locale.getDefault());
            timeStr = dateFormat.format(new Date(time));
        }

        return timeStr;
    }

    /**
     * True when time is later than midnight of the day containing now, in the default time zone.
     */
    private static boolean isToday(long now, long time) {
        Date target = new Date(now);
        Calendar targetCal = Calendar.getInstance(Locale.getDefault());
        targetCal.setTime(target);
        targetCal.set(Calendar.HOUR_OF_DAY, 0);
        targetCal.set(Calendar.MINUTE, 0);
        targetCal.set(Calendar.SECOND, 0);

        return time > targetCal.getTimeInMillis();
    }

    /**
     * Checks that time lies strictly between midnight of the previous day and midnight of now's
     * day. On 1 January the previous day falls in the year before, because Calendar is lenient by
     * default.
     */
    private static boolean isYesterday(long now, long time) {
        Date target = new Date(now);
        Calendar targetCal = Calendar.getInstance(Locale.getDefault());
        targetCal.setTime(target);
        targetCal.set(Calendar.HOUR_OF_DAY, 0);
        targetCal.set(Calendar.MINUTE, 0);
        targetCal.set(Calendar.SECOND, 0);
        Calendar yesterdayCal = Calendar.getInstance(Locale.getDefault());
        yesterdayCal.setTime(target);
        yesterdayCal.set(Calendar.DAY_OF_YEAR, yesterdayCal.get(Calendar.DAY_OF_YEAR) - 1);
        yesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayCal.set(Calendar.MINUTE, 0);
        yesterdayCal.set(Calendar.SECOND, 0);

        return time > yesterdayCal.getTimeInMillis() && time < targetCal.getTimeInMillis();
    }

    /**
     * True when time is later than midnight on 1 January of now's year.
     */
    private static boolean isThisYear(long now, long time) {
        Date target = new Date(now);
        Calendar targetCal = Calendar.getInstance(Locale.getDefault());
        targetCal.setTime(target);
        targetCal.set(Calendar.MONTH, 0);
        targetCal.set(Calendar.DAY_OF_MONTH, 1);
        targetCal.set(Calendar.HOUR_OF_DAY, 0);
        targetCal.set(Calendar.MINUTE, 0);
        targetCal.set(Calendar.SECOND, 0);

        return time > targetCal.getTimeInMillis();
    }

    public static String formatFileSize(long size) {
        // Sizes below 1048576 bytes are shown in KB with one decimal, all others in MB: 1536 gives
        // "1.5KB" and 3145728 gives "3.0MB".
        if (size / (1024d * 1024d) < 1) {
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(size / 1024d) + "KB";
        } else {
            DecimalFormat format = new DecimalFormat("0.0");
            return format.format(size / (1024d * 1024d)) + "MB";
        }
    }

    /**
    * 根据消息内容返回摘要信息
    */
    public static String getMessageSummary(Context context, DingNotificationVO chatDO) {
        // bodyType must not be null, because a switch on a null String throws. Unlisted types keep
        // the unknown summary.
        final String messageBody = chatDO.bodyType;
        String handledMessage = context.getString(AppResources5.StringRes2.ding_unknown_summary);
        switch (messageBody) {
        case "text":

            // With encryption on, content is Base64 ciphertext keyed by the source id. It is
            // replaced in place, so the caller's chatDO holds the plaintext afterwards. A failed
            // decryption is logged and gives the unknown summary.
            if (EncryptManager.getInstance().getFeatureProvider().isEncryptEnabled()) {
                EncryptProvider service = ServiceLocator.getService(EncryptProvider.class);
                if (service != null) {
                    try {
                        chatDO.content = new String(service.decryptBytes(chatDO.source.sourceId, Base64.decode(chatDO.content, Base64.NO_WRAP)));
                    } catch (Exception e) {
                        LogUtil.logException("IM", "IMUtils", "decryptChat:", e);
                        return handledMessage;
                    }
                }
            }
            // The plain or decrypted content must be a JSON object, and its "text" field becomes
            // the summary; a missing field gives null.
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(chatDO.content);
            String text = jsonObject.getString("text");
            handledMessage = text;
            break;
        case "voice":
            handledMessage = context.getString(AppResources5.StringRes2.ding_audio_summary);
            break;
        case "picture":
            handledMessage = context.getString(AppResources5.StringRes2.ding_image_summary);

            break;
        case "video":
            handledMessage = context.getString(AppResources5.StringRes2.ding_video_summary);

            break;
        case "file":
            handledMessage = context.getString(AppResources5.StringRes2.ding_file_summary);
            break;

        }
        return handledMessage;
    }

    public static String formatUnreadCount(int unreadCount) {
        String unreadCountStr = "";
        // Zero and negative counts give an empty string, 1 to 99 give the number, and anything
        // above gives "99+": 100 gives "99+".
        if (unreadCount > 0) {
            if (unreadCount > 99) {
                unreadCountStr = "99+";
            } else {
                unreadCountStr = String.valueOf(unreadCount);
            }
        }
        return unreadCountStr;
    }

    // 跳转到会话，并定位目标消息
    public static void openChatAndLocateMsg(final Context context, final String conversationId, final String msgId) {
        // Navigation goes through the Doraemon NAVIGATOR artifact. The rewriter adds the
        // conversation id and the anchor message to the target intent.
        final Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(context).to("https://qr.dingtalk.com/page/conversation", new IntentRewriter() {

            @Override
            public Intent onIntentRewrite(Intent source) {
                source.putExtra("conversation_id", conversationId);
                try {
                    // msgId must be a decimal long. Otherwise the error is logged and the chat
                    // opens without an anchor message.
                    source.putExtra("anchor_id", Long.valueOf(msgId));
                } catch (Exception e) {
                    LogUtil.logException("IM", "IMUtils", "openChatAndLocateMsg:", e);
                }

                // NEW_TASK lets the call work from a non-Activity context, and SINGLE_TOP reuses a
                // chat page that is already on top.
                source.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                return source;
            }
        });

    }

    public static String getFileIcon(String fileName) {
        String prefix = "";

        // fileName must not be null. The part after the last dot is compared case-sensitively, so
        // "a.DOCX" or a name with no dot gets the generic icon.
        int index = fileName.lastIndexOf(".");

        if (index != -1) {
            prefix = fileName.substring(index + 1);
        }

        String finalIcon;

        switch (prefix) {
        case "doc":
        case "docx":
            finalIcon = FileUrlHelper.getDrawableUri(AppResources5.Drawable.ic_file_word);
            break;
        case "xls":
        case "xlsx":
            finalIcon = FileUrlHelper.getDrawableUri(AppResources5.Drawable.ic_file_excel);
            break;
        case "ppt":
        case "pptx":
            finalIcon = FileUrlHelper.getDrawableUri(AppResources5.Drawable.ic_file_ppt);
            break;
        case "pdf":
            finalIcon = FileUrlHelper.getDrawableUri(AppResources5.Drawable.ic_file_pdf);
            break;
        default:
            finalIcon = FileUrlHelper.getDrawableUri(AppResources5.Drawable.ic_file_other);
        }

        return finalIcon;
    }
}
