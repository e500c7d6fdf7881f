/*
 * Builds a device-bound registration number, stores and checks it in a hidden file under the app's
 * private files folder, and tracks trial time. The constructor fixes the device identifier, which
 * is a numeric device ID of 15 or more characters or else a digit string derived from the Wi-Fi
 * MAC address. It also snapshots the current time, reads the install time from the package file's
 * modification time and parses a fixed end time. GetRegistNumber and isValidNumber index into both
 * that identifier and SystemConfig.getVersion(), so both must be long enough. getRemaindays,
 * isOverdue and needUpdate combine the snapshotted times with flags kept in the ".binder" shared
 * preferences.
 */
package emo.main.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import emo.main.SystemConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Registration {
    private static final String FILENAME = "/data/app/com.example.office.apk";
    private static final String FILENAME1 = "/data/app/com.example.office-1.apk";
    private static final String FILENAME2 = "/data/app/com.example.office-2.apk";
    /**
     * GetVersion cuts characters 12 to 15 out of this string: after "Build " and "3.1.0." that is
     * "1038", so the build number must stay at that offset.
     */
    public static final String version = "Build 3.1.0.1038.4.0.3.";// 版本号字符串
    private static final String SYSBIAN = "01";
    private static final String Maemo = "03";
    private static final String ANDROID = "02";

    /**
     * 1000 × 60 × 60 × 24 × 30 = 2,592,000,000 ms, which is above Integer.MAX_VALUE; the long
     * suffix on 1000 makes the whole product long so it does not wrap.
     */
    public static final long LIMITTIME = 1000l * 60 * 60 * 24 * 30;// 30天的毫秒数

    /**
     * Set once in the constructor; every later time check uses this snapshot, not the clock at
     * call time.
     */
    private long currentTime;
    private long installTime;
    private long endTime;
    private Context context;

    /**
     * Shared preferences file holding the "over" and "ability" flags.
     */
    private static final String PRE_NAME = ".binder";

    private String imei;// 手机IMEI，取不到时由MAC地址生成
    private File privateFolder;// 私有文件夹

    public Registration(Context context) {
        this.context = context;
        privateFolder = context.getFilesDir();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tel = null;
        try {
            // Long.parseLong throws on a null or non-numeric ID, so either case lands in the catch
            // and falls through to the MAC path.
            tel = telephonyManager.getDeviceId();// 取不到或不是数字时改用MAC地址
            Long.parseLong(tel);
        } catch (Exception exception) {
            tel = null;
        }

        // Later code reads imei up to index 13, so short IDs are replaced by the 15-character MAC
        // form.
        if (tel != null && tel.length() > 14) {
            imei = tel;
        } else {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String macAddress = wifiInfo.getMacAddress();
            if (macAddress != null) {
                // Three zeros plus the twelve hex digits of a six-byte MAC give 15 characters, the
                // same length as the all-zero fallback.
                StringBuilder buf = new StringBuilder("000");// 前面补三个0
                if (macAddress.indexOf(":") >= 0) {// 分割符的形式
                    String[] strings = macAddress.split(":");
                    int length = strings.length;
                    for (int i = 0; i < length; i++) {
                        buf.append(strings[i]);
                    }
                } else {// 其他分割符的形式，每3个字符取前2个
                    int length = macAddress.length();
                    for (int i = 0; i < length; i += 3) {
                        buf.append(macAddress.substring(i, i + 2));
                    }
                }
                // Example: "00:1a:2b:3c:4d:5e" gives "000001a2b3c4d5e", then "000001122334455"
                // after letters are mapped to digits.
                imei = ConverNumString(buf.toString());
            } else {
                imei = "000000000000000";// 15个0
            }
        }

        currentTime = System.currentTimeMillis();
        // 查询安装时间
        PackageManager pm = context.getPackageManager();
        String fileName = "";
        try {
            ApplicationInfo info = pm.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            fileName = info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            // Lookup failure counts as a fresh install; if the lookup succeeds but the file is
            // absent, installTime keeps its default of zero.
            installTime = currentTime;// 读取安装时间异常则当作刚安装
        }
        File file = new File(fileName);
        if (file.exists()) {
            installTime = file.lastModified();// 读取安装时间
        }
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:hh:mm");
        try {
            // If parsing fails endTime stays zero, so needUpdate sees the end time as already
            // passed.
            endTime = sdf.parse("2020-12-31:13:30").getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lowercases, then maps hex letters a–f to 1–6 so the MAC-derived identifier is all decimal
     * digits; 0–9 pass through unchanged.
     */
    private String ConverNumString(String str) {
        String number = str.toLowerCase();
        if (number.contains("a"))
            number = number.replace("a", "1");
        if (number.contains("b"))
            number = number.replace("b", "2");
        if (number.contains("c"))
            number = number.replace("c", "3");
        if (number.contains("d"))
            number = number.replace("d", "4");
        if (number.contains("e"))
            number = number.replace("e", "5");
        if (number.contains("f"))
            number = number.replace("f", "6");
        return number;
    }

    public static String GetVersion() {
        return version.substring(12, 16);
    }

    /**
     * Reads characters 0–5 and 7–11 of the input (index 6 is not read), adds a fixed offset per
     * position, subtracts 10 when the sum reaches the position's limit, and joins the 11 results.
     * Every read character must be a decimal digit or parseInt throws; null input returns null.
     * Example: a first digit 8 plus 3 is 11, which becomes 1.
     */
    public String ConfusionRegistNumber(String valedNumber) {
        if (valedNumber != null) {
            int digits[] = new int[11];
            digits[0] = Integer.parseInt(valedNumber.substring(0, 1));
            digits[1] = Integer.parseInt(valedNumber.substring(1, 2));
            digits[2] = Integer.parseInt(valedNumber.substring(2, 3));
            digits[3] = Integer.parseInt(valedNumber.substring(3, 4));
            digits[4] = Integer.parseInt(valedNumber.substring(4, 5));
            digits[5] = Integer.parseInt(valedNumber.substring(5, 6));
            digits[6] = Integer.parseInt(valedNumber.substring(7, 8));
            digits[7] = Integer.parseInt(valedNumber.substring(8, 9));
            digits[8] = Integer.parseInt(valedNumber.substring(9, 10));
            digits[9] = Integer.parseInt(valedNumber.substring(10, 11));
            digits[10] = Integer.parseInt(valedNumber.substring(11, 12));
            digits[0] += 3;
            if (digits[0] >= 10)
                digits[0] -= 10;
            digits[1] += 6;
            if (digits[1] >= 11)
                digits[1] -= 10;
            digits[2] += 2;
            if (digits[2] >= 10)
                digits[2] -= 10;
            digits[3] += 1;
            if (digits[3] >= 10)
                digits[3] -= 10;
            digits[4] += 4;
            if (digits[4] >= 10)
                digits[4] -= 10;
            digits[5] += 0;
            if (digits[5] >= 10)
                digits[5] -= 10;
            digits[6] += 8;
            if (digits[6] >= 10)
                digits[6] -= 10;
            digits[7] += 0;
            if (digits[7] >= 10)
                digits[7] -= 10;
            digits[8] += 7;
            if (digits[8] >= 10)
                digits[8] -= 10;
            digits[9] += 3;
            if (digits[9] >= 10)
                digits[9] -= 10;
            digits[10] += 1;
            if (digits[10] >= 10)
                digits[10] -= 10;
            StringBuilder builder = new StringBuilder(12);
            for (int i : digits) {
                builder.append(i);
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Produces 12 characters laid out as v0 i13 v2 i11 v1 i12 v3 i10 i8 i9 followed by ANDROID,
     * where v is the version and i the identifier. Needs a version of at least 4 characters and an
     * identifier of at least 14.
     */
    public String GetRegistNumber() {
        StringBuilder builder = new StringBuilder(12);
        String version = SystemConfig.getVersion();
        builder.append(version.substring(0, 1));
        builder.append(imei.substring(13, 14));
        builder.append(version.substring(2, 3));
        builder.append(imei.substring(11, 12));
        builder.append(version.substring(1, 2));
        builder.append(imei.substring(12, 13));
        builder.append(version.substring(3, 4));
        builder.append(imei.substring(10, 11));
        builder.append(imei.substring(8, 10));
        builder.append(ANDROID);
        return builder.toString();
    }

    /**
     * Creates the file only when it is absent, so a stored number is never overwritten;
     * IOException is ignored. writeBytes keeps only the low byte of each char, which is enough for
     * digits.
     */
    public void WriteToFile(String number) {
        String path = privateFolder.getAbsolutePath();
        File file = new File(path + "/.examplesoft.eit");
        if (!file.exists()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                raf.writeBytes(number);
                raf.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Only the first line is read; an absent file, a null folder or an I/O error gives false.
     */
    public boolean checkIsRegist() {
        if (privateFolder != null) {
            String path = privateFolder.getAbsolutePath();
            File file = new File(path + "/.examplesoft.eit");
            if (file.exists()) {
                try {
                    RandomAccessFile raf = new RandomAccessFile(file, "r");
                    String number = raf.readLine();
                    raf.close();
                    if (isValidNumber(number))
                        return true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Whole days since install, rounded down, are subtracted from 30. Example: installed 45 hours
     * ago gives 1 day and 29 remaining. Nothing clamps the result, so after 30 days it goes
     * negative.
     */
    public int getRemaindays() {
        if (isOverdue())
            return 0;
        long days = ((currentTime - installTime) / 1000 / 60 / 60) / 24;// 从安装到现在总天数
        return 30 - (int) (days);
    }

    /**
     * Returns the stored "over" flag, false when it was never written.
     */
    public boolean isOverdue() {
        return context.getSharedPreferences(PRE_NAME,
                Context.MODE_APPEND).getBoolean("over", false);
    }

    /**
     * Number must be non-null. A 12-character number yields an identifier part from characters 7,
     * 5, 3, 9, 1, 4, a version part from 0, 2, 6, 8 and a platform code from 10–11. It passes only
     * if these equal imei characters 8–13, the whole of SystemConfig.getVersion() and ANDROID. Any
     * other length is rejected.
     */
    public boolean isValidNumber(String number) {
        StringBuilder r_IMEI = new StringBuilder(6);
        StringBuilder r_version = new StringBuilder(4);
        StringBuilder r_Android = new StringBuilder(2);
        if (number.length() == 12) {
            r_IMEI.append(number.substring(7, 8));
            r_IMEI.append(number.substring(5, 6));
            r_IMEI.append(number.substring(3, 4));
            r_IMEI.append(number.substring(9, 10));
            r_IMEI.append(number.substring(1, 2));
            r_IMEI.append(number.substring(4, 5));
            r_version.append(number.substring(0, 1));
            r_version.append(number.substring(2, 3));
            r_version.append(number.substring(6, 7));
            r_version.append(number.substring(8, 9));
            r_Android.append(number.substring(10, 12));
            String version;
            version = SystemConfig.getVersion();
            if (imei.substring(8, 14).compareTo(r_IMEI.toString()) == 0
                    && version.compareTo(r_version.toString()) == 0
                    && r_Android.toString().compareTo(ANDROID) == 0)
                return true;
        }

        return false;
    }

    /**
     * Latching: once the snapshot time is past endTime, "ability" is committed as true and every
     * later call returns true without looking at time again.
     */
    public boolean needUpdate() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PRE_NAME, Context.MODE_APPEND);
        boolean ability = sharedPreferences.getBoolean("ability", false);
        if (!ability) {
            if (endTime < currentTime) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("ability", true);
                editor.commit();
                return true;
            } else
                return false;
        }
        return true;
    }
}
