package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.ark.EmotionServer;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** A package added in the store is in the purchase history that "mine" opens, shown with its icon. */
@RunWith(RobolectricTestRunner.class)
public class EmotionDownloadRecordActivityTest {

    /** Idles until the list holds the named package (the fetches run on workers); answers its row or -1. */
    private static int awaitRow(ListView list, String name) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                Object item = list.getAdapter().getItem(row);
                if (item instanceof EmotionPackageObject && name.equals(((EmotionPackageObject) item).name)) {
                    return row;
                }
            }
            Thread.sleep(50);
        }
        return -1;
    }

    @Test
    public void boughtPackageIsInThePurchaseHistoryWithItsIcon() throws Exception {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9292L, "token-9292").isLogin());
        ImSdkInitializer.init();
        EmotionServer.addPackage("Night owls", "Owls awake", 0);

        EmotionStoreActivity store = Robolectric.buildActivity(EmotionStoreActivity.class).setup().get();
        ListView storeList = store.findViewById(R.id.list_emotion_packages);
        int row = awaitRow(storeList, "Night owls");
        storeList.getAdapter().getView(row, null, storeList).findViewById(R.id.emotion_package_action).performClick();

        shadowOf(store).clickMenuItem(1);
        EmotionMineActivity mine = Robolectric.buildActivity(EmotionMineActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        ListView mineList = mine.findViewById(R.id.list_emotion_packages);
        assertTrue(awaitRow(mineList, "Night owls") >= 0);   // bought and installed
        // The list's footer: favourites and the purchase history.
        mineList.getAdapter().getView(mineList.getAdapter().getCount() - 1, null, mineList)
                .findViewById(R.id.container_download_record).performClick();
        Intent record = shadowOf(mine).getNextStartedActivity();
        assertEquals(EmotionDownloadRecordActivity.class.getName(), record.getComponent().getClassName());

        ListView list = Robolectric.buildActivity(EmotionDownloadRecordActivity.class, record).setup().get()
                .findViewById(R.id.list_emotion_packages);
        row = awaitRow(list, "Night owls");
        assertTrue(row >= 0);
        ImageView icon = list.getAdapter().getView(row, null, list).findViewById(R.id.emotion_package_icon);
        for (int i = 0; i < 600 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
    }
}
