package com.alibaba.dinggov.debug.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import unnamed.ResourceIds2;

@RunWith(RobolectricTestRunner.class)
public class ErrorDetailActivityTest {

    /** The crash detail screen shows the stack of the crash file it is opened with. */
    @Test
    public void showsTheCrashFile() throws Exception {
        File crash = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash_1.txt");
        String stack = "java.lang.IllegalStateException: boom\n\tat a.B.c(B.java:1)";
        try (FileOutputStream out = new FileOutputStream(crash)) {
            out.write(stack.getBytes(StandardCharsets.UTF_8));
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorDetailActivity.class);
        intent.putExtra("debugFile", crash.getPath());
        ActivityController<ErrorDetailActivity> controller = Robolectric.buildActivity(ErrorDetailActivity.class, intent);
        ErrorDetailActivity activity = controller.setup().get();

        TextView content = activity.findViewById(ResourceIds2.ViewIds.tv_error_content);
        assertEquals(stack, content.getText().toString());
        assertEquals("崩溃堆栈", activity.getSupportActionBar().getTitle().toString());
    }
}
