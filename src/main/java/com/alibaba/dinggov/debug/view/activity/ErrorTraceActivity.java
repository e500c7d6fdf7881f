/*
 * Lists crash records read from the DingDebug/crash folder on external storage. loadCrashRecords
 * sorts the files by a timestamp cut from each file name, drops any file within 10 seconds of the
 * file before it, and wraps the rest in CrashRecords. Those records are shown in an ErrorListView,
 * which is the activity's whole content view.
 */
package com.alibaba.dinggov.debug.view.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.dinggov.debug.crash.CrashRecord;
import com.alibaba.dinggov.debug.view.widget.net.ErrorListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ErrorTraceActivity extends BaseActivity {

    private ErrorListView errorList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("崩溃统计页");
        }
        // 查看本地崩溃记录
        errorList = new ErrorListView(this);
        setContentView(errorList);
        // 设置列表数据
        errorList.updateRecords(loadCrashRecords(Environment.getExternalStorageDirectory() + "/DingDebug/crash/"));

    }


    /**
     * 根据给定的文件夹路径，生成列表数据
     * @param path 日志文件夹路径
     * @return     储存着解析后的错误信息表
     */
    public List<CrashRecord> loadCrashRecords(String path) {
        File log = new File(path);

        List<CrashRecord> s = null;
        if (log != null) {
            // listFiles returns null when the path is not a listable directory, and in that case
            // the method returns null.
            File[] files = log.listFiles();
            if (files == null) {
                Log.e("error", "空目录");
            } else {

                s = new ArrayList<>();
                // Files are sorted by the parsed number, not by name. A name without digits at
                // that spot makes Long.valueOf throw NumberFormatException.
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.valueOf(extractTimestamp(a.getName()))
                                .compareTo(Long.valueOf(extractTimestamp(b.getName())));
                    }
                });
                // Each file is compared only with the one just before it in timestamp order. A
                // crash within 10 s of the previous file is skipped.
                for (int i = 0; i < files.length; i++) {
                    if (i > 0) {
                        // Example with timestamps 1000, 8000 and 16000: 8000 is dropped (gap
                        // 7000), and 16000 is also dropped (gap 8000 to the dropped file), even
                        // though it is 15000 after the last kept file.
                        boolean isDistinct = isDistinctCrash(files[i - 1], files[i]);
                        if (isDistinct) {
                            s.add(new CrashRecord(files[i]));
                        }
                    } else {
                        // The first file has nothing before it and is always kept.
                        s.add(new CrashRecord(files[i]));
                    }

                }
            }
        }
        return s;
    }


    /**
     * 从日志文件名中提取时间戳
     * @param filePath 日志文件名
     * @return         时间戳
     */
    public String extractTimestamp(String filePath) {
        // Takes the 13 characters that stop 5 before the end. For a 30-character name this is
        // substring(12, 25). A name shorter than 18 characters makes substring throw.
        int len = filePath.length();
        return filePath.substring(len - 18, len - 5);
    }


    /**
     * 判断当前日志与上一个日志的时间间隔是否超过10秒
     * @param pre 上一个日志文件
     * @param now 当前的日志文件
     * @return    true  保留 , false 过滤掉
     */
    public boolean isDistinctCrash(File pre, File now) {
        // If either file is null, it counts as distinct and is kept.
        if (pre != null && now != null) {
            // 拿到时间戳
            Long preTime = Long.valueOf(extractTimestamp(pre.getName()));
            Long nowTime = Long.valueOf(extractTimestamp(now.getName()));

            // A gap of exactly 10000 still counts as a repeat. Math.abs makes the check
            // independent of argument order.
            if (Math.abs(nowTime - preTime) <= 10 * 1000) {
                return false;
            }
        }
        return true;
    }


}
