/*
 * Maps a numeric mode to a folder path. Modes 0 to 3 and 6 are cached in static fields on first
 * use and passed through ensureDirectory. Modes 4, 5 and 7 are cached but returned without
 * checking the folder. Mode 11 returns the default path uncached and unchecked. Mode 12 and any
 * other value give the temp path, created if needed. Cached values keep the SystemConfig paths
 * seen at first call.
 */
package emo.dialog;

import emo.main.SystemConfig;

import java.io.File;

public class PathUtil {

    private static String documentsPath, picturesPath, musicPath, videoPath, appDataPath, userHomePath, tempPath, defaultPath;

    /**
     * 获取路径
     */
    public static String getPath(int mode) {

        String p = null;
        switch (mode) {
            case 0: {
                if (documentsPath == null) {
                    documentsPath = SystemConfig.DEF_PATH + File.separatorChar + "Documents";
                }
                p = documentsPath;
                break;
            }
            case 1: {
                if (picturesPath == null) {
                    picturesPath = SystemConfig.DEF_PATH + File.separatorChar + "Documents" + File.separatorChar + "My Pictures";
                }
                p = picturesPath;
                break;
            }
            case 2: {
                if (musicPath == null) {
                    musicPath = SystemConfig.DEF_PATH + File.separatorChar + "Documents" + File.separatorChar + "My Music";

                }
                p = musicPath;
                break;
            }
            case 3: {
                if (videoPath == null) {
                    videoPath = SystemConfig.DEF_PATH + File.separatorChar + "Documents" + File.separatorChar + "My Video";
                }
                p = videoPath;
                break;
            }
            case 4: {
                if (appDataPath == null) {
                    appDataPath = SystemConfig.USER_ADDATA_PATH;
                }
                return appDataPath;
            }
            case 5: {
                if (userHomePath == null) {
                    userHomePath = System.getProperty("user.home");
                    // A trailing separator is trimmed once: "/home/u/" becomes "/home/u".
                    int len = userHomePath == null ? 0 : userHomePath.length();
                    if (len > 0 && userHomePath.substring(len - 1).equals(File.separator)) {
                        userHomePath = userHomePath.substring(0, len - 1);
                    }
                }
                return userHomePath;
            }
            case 6: {
                if (tempPath == null) {
                    tempPath = SystemConfig.USER_TEMP_PATH;
                }
                p = tempPath;
                break;
            }
            case 7: {
                if (defaultPath == null) {
                    defaultPath = SystemConfig.DEF_PATH;
                }
                return defaultPath;
            }
            case 11: {
                return SystemConfig.DEF_PATH;
            }
            case 12: {
                p = SystemConfig.USER_TEMP_PATH;
                break;
            }
            default: {
                p = SystemConfig.USER_TEMP_PATH;
                break;
            }
        }
        return ensureDirectory(p);
    }

    /**
     * Returns p when it already is a directory or mkdirs creates it. When creation fails or is
     * refused, it returns the user.home property if non-empty, else p unchanged. If p names an
     * existing plain file, mkdirs fails and the fallback applies.
     */
    public static String ensureDirectory(String p) {
        if (p == null) {
            return null;
        }

        File file = new File(p);
        if (!file.exists() || !file.isDirectory()) {
            try {
                if (!file.mkdirs()) {

                    String uh = System.getProperty("user.home");
                    if (uh != null && uh.length() != 0) {
                        return uh;
                    }
                } else {
                    try {
                        // Gives the owner full access and removes group and other write on the new
                        // folder; any error here is ignored and p is still returned.
                        Runtime.getRuntime().exec(new String[] {"chmod", "u+rwx,go-w", p});
                    } catch (Exception ex) {

                    }
                    return p;
                }
            } catch (SecurityException ex) {
                String userHome = System.getProperty("user.home");
                if (userHome != null && userHome.length() != 0) {
                    return userHome;
                }

            }
        }
        return p;
    }

}
