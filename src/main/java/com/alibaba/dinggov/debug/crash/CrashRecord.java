/*
 * Wraps one crash file with optional body, parameter, timing and length fields, and matches it
 * against filter text.
 */
package com.alibaba.dinggov.debug.crash;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public class CrashRecord implements Serializable{
    // error文件
    public File errorFile;
    public String mErrorBody;
    public Map<String, String> paramsMap;
    public long startTime;
    public long endTime;
    public long errorContentLength;

    public CrashRecord(File errorFile) {
        this.errorFile = errorFile;
    }

    /**
     * Case-sensitive substring match on the file name only. A null file never matches, while an
     * empty string matches any file.
     */
    public boolean filter(String filterStr) {
        return errorFile != null && errorFile.getName().contains(filterStr);
    }
}
