package com.taobao.taopai.business.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers of the editor. */
public final class IOUtil {

    private IOUtil() {
    }

    /** The whole file as UTF-8 text. */
    public static String toString(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
