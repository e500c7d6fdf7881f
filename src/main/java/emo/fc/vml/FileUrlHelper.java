/*
 * Turns a path or URL string into a readable form and can copy the resource it names into a local
 * temporary file. cacheFile first normalizes the source with toFileUrl and then percent-encodes
 * characters above 255 with percentEncode, which uses toHexDigit. It then reads the source as a
 * file stream when the result begins with "file:", or as a URL stream otherwise. The static
 * tempCopyEnabled switch decides whether the one-argument cacheFile copies at all, and
 * ParseUtil.resolveUrl reads the same switch.
 */
package emo.fc.vml;

import emo.fc.attr.BiffUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class FileUrlHelper {
	
    /**
     * When false, cacheFile without force returns its argument untouched instead of copying it.
     */
    protected static boolean tempCopyEnabled;

    /**
     * Only the low four bits count, so a sign-extended byte still works: byte 0xE2 is -30, -30 >>
     * 4 is -2, and -2 & 0xF is 14, giving 'E'.
     */
    public static char toHexDigit(int value) {
        int digit = value & 0xF;
        return (char) (digit < 10 ? '0' + digit : 'A' + (digit - 10));
    }

    public static String cacheFile(String src) {
    	return cacheFile(src, false);
    }
    
    /**
     * Copies the given file or URL into a temporary file.
     *
     * @return the temporary file's path, the source unchanged when copying is off, or null on failure
     */
    public static String cacheFile(String src, boolean force) {
        InputStream in = null;
        if (!force && !tempCopyEnabled) {
            return src;
        }
        FileOutputStream out = null;
        try {
           String encoded = percentEncode(toFileUrl(src));
           // The temporary name keeps the source's extension, taken from its last dot. A source
           // with no dot makes substring throw, and the catch below turns that into a null result.
           String temp = BiffUtil.tempNameWithExt(src.substring(src.lastIndexOf('.')));
            try {
                out = new FileOutputStream(temp);
            } catch (FileNotFoundException e) {
                // If a file with that extension cannot be created, a second attempt uses a plain
                // temporary name.
                temp = BiffUtil.tempName(".fctemp");
                out = new FileOutputStream(temp);
            }
            // The file-or-URL choice looks at the normalized, encoded form, but a local copy still
            // opens the raw src path.
            if (encoded.startsWith("file:")) {
                in = new FileInputStream(src);
            } else {
                in = new URL(encoded).openStream();
            }
            byte[] buf = new byte[4096];
            for (int size = in.read(buf); size > 0; size = in.read(buf)) {
                out.write(buf, 0, size);
            }
            // Only a finished copy replaces src with the temporary path.
            src = temp;
        } catch (FileNotFoundException e2) {
            src = null;
        } catch (Exception e3) {
            src = null;
        } finally {
            // Both streams are closed whether or not the copy failed, and errors from close are
            // ignored so they never change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e4) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e5) {
                }
            }
        }
        return src;
    }

    public static String toFileUrl(String path) {
        path = path.replace(File.separatorChar, '/');
        if (path.length() < 2) {
            return path;
        }
        char ch = path.charAt(1);
        int cnt;
        if (ch == ':') {
            ch = Character.toUpperCase(path.charAt(0));
            if (ch < 'A' || ch > 'Z') {
                return path;
            } else {
                return "/" + path;
            }
        } else if (ch == '/' && path.charAt(0) == '/') {
            return "file:" + path;
        } else {
        	if(!path.toLowerCase().startsWith("http:")) return path;
            if (path.charAt(5) != '/') {
                return "http://" + path.substring(5);
            } else if (path.length() <= 6) {
                return path;
            } else if (path.charAt(6) != '/') {
                return "http://" + path.substring(6);
            } else {
                // count the extra slashes after "http://"
                for (cnt = 0; 7 + cnt < path.length() && path.charAt(7 + cnt) == '/'; cnt++) ;
                if (cnt != 0) {
                    cnt += 7;
                    return "http://" + path.substring(cnt);
                }
                return path;
            }
        }
    }

    /**
     * Characters below 256 are kept, and any other becomes its UTF-8 bytes written as %XX, so
     * U+20AC becomes "%E2%82%AC". The builder is created only at the first such character, seeded
     * with the text before it, so a string needing no change is returned as the same object.
     */
    public static String percentEncode(String str) {
        StringBuilder sb = null;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (ch < 256) {
                if (sb != null) {
                    sb.append(ch);
                }
            } else {
                byte[] bytes = null;
                try {
                    bytes = String.valueOf(ch).getBytes("UTF-8");
                } catch (Exception e) {
                    if (sb != null) {
                        sb.append(ch);
                    }
                    continue;
                }
                if (sb == null) {
                    sb = new StringBuilder(str.substring(0, i));
                }
                for (int j = 0; j < bytes.length; j++) {
                    sb.append('%');
                    sb.append(toHexDigit(bytes[j] >> 4));
                    sb.append(toHexDigit(bytes[j]));
                }
            }
        }
        if (sb != null) {
            str = sb.toString();
        }
        return str;
    }

    public static HashMap<String, Object[]> resourceCache;
}
