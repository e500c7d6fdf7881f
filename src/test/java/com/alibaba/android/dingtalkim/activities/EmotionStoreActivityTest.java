package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.android.ark.EmotionServer;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The chat's emotion panel opens the store; it lists the packages the server offers. */
@RunWith(RobolectricTestRunner.class)
public class EmotionStoreActivityTest {

    @Test
    public void storeListsThePackagesOnSale() throws Exception {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9251L, "token-9251").isLogin());
        ImSdkInitializer.init();
        EmotionServer.addPackage("Office cats", "Cats at work", 0);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToEmotionStore(chat);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(EmotionStoreActivity.class.getName(), opened.getComponent().getClassName());
        EmotionStoreActivity store = Robolectric.buildActivity(EmotionStoreActivity.class, opened).setup().get();
        ListView list = store.findViewById(R.id.list_emotion_packages);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 100 && !names.contains("Office cats"); i++) {
            Thread.sleep(50);   // the list is stored in the database on a worker thread first
            shadowOf(Looper.getMainLooper()).idle();
            names.clear();
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                names.add(((EmotionPackageObject) list.getAdapter().getItem(row)).name);
            }
        }
        assertTrue(names.toString(), names.contains("Office cats"));
    }
}
