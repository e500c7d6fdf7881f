// Stand-in for the Doraemon opus Utils (not published): tells an Ogg Opus file by its header.
package com.alibaba.doraemon.audio.opus;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Utils {
    private Utils() {
    }

    /** True when the file starts with an Ogg page whose first packet is an OpusHead. */
    public static boolean isOpusFile(String path) {
        if (path == null) {
            return false;
        }
        byte[] head = new byte[64];
        try (FileInputStream in = new FileInputStream(path)) {
            int n = in.read(head);
            if (n < 36) {
                return false;
            }
            String s = new String(head, 0, n, StandardCharsets.ISO_8859_1);
            return s.startsWith("OggS") && s.contains("OpusHead");
        } catch (IOException e) {
            return false;
        }
    }
}
