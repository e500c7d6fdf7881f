package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.android.ark.EmotionServer;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionFileStruct;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** Adding a package in the store buys, downloads and installs its zip; "mine" then lists it. */
@RunWith(RobolectricTestRunner.class)
public class EmotionMineActivityTest {

    /** The names the list shows once it holds the package (the fetch, download and install run on workers). */
    private static List<String> awaitNames(ListView list, String name) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 600 && !names.contains(name); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            names.clear();
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                Object item = list.getAdapter().getItem(row);
                names.add(item instanceof EmotionPackageObject ? ((EmotionPackageObject) item).name : null);
            }
        }
        return names;
    }

    @Test
    public void addedPackageIsListedInMine() throws Exception {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9291L, "token-9291").isLogin());
        ImSdkInitializer.init();
        EmotionServer.addPackage("Busy bees", "Bees at work", 0);

        EmotionStoreActivity store = Robolectric.buildActivity(EmotionStoreActivity.class).setup().get();
        ListView list = store.findViewById(R.id.list_emotion_packages);
        int row = awaitNames(list, "Busy bees").indexOf("Busy bees");
        list.getAdapter().getView(row, null, list).findViewById(R.id.emotion_package_action).performClick();

        shadowOf(store).clickMenuItem(1);
        Intent mine = shadowOf(store).getNextStartedActivity();
        assertEquals(EmotionMineActivity.class.getName(), mine.getComponent().getClassName());
        ListView mineList = Robolectric.buildActivity(EmotionMineActivity.class, mine).setup().get()
                .findViewById(R.id.list_emotion_packages);
        List<String> names = awaitNames(mineList, "Busy bees");
        assertTrue(names.toString(), names.contains("Busy bees"));
    }

    @Test
    public void packagesAreKeptInTheFolderOfTheUserSignedIn() {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9295L, "token-9295").isLogin());
        ImSdkInitializer.init();
        String first = EmotionFileStruct.getRootPath();
        assertTrue(first, first.endsWith(File.separator + "9295" + File.separator));

        // Another account signs in within the same process.
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9296L, "token-9296").isLogin());
        ImSdkInitializer.init();
        String second = EmotionFileStruct.getRootPath();
        assertTrue(second, second.endsWith(File.separator + "9296" + File.separator));
    }
}
