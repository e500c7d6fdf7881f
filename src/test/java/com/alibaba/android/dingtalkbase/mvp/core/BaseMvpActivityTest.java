package com.alibaba.android.dingtalkbase.mvp.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.AudioManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.MvpPresenter;
import unnamed.R;

/** A screen built on the MVP base gets the results its presenter hands back to it. */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {

    static class TestAppContext extends BaseAppContext {
        @Override public void setAppFront() { }
        @Override public void setAppBack() { }
        @Override public Gson getGson() { return new Gson(); }
        @Override public void setLocale() { }
        @Override public void clearLocalCache() { }
        @Override public void loginSuccess() { }
        @Override public void registerAccountReceiver() { }
        @Override public void unRegisterAccountReceiver() { }
        @Override public void logout(Activity activity) { }
        @Override public String getWKUserAgent() { return ""; }
        @Override public Locale getLocale() { return Locale.US; }
        @Override public Locale getSystemLocale() { return Locale.US; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 1L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    /** Loads a count and shows it on the view it was attached to. */
    public static class CountPresenter extends MvpPresenter<CountActivity> {
        private CountActivity view;

        @Override
        public boolean attachView(CountActivity view) {
            this.view = view;
            return true;
        }

        void load() {
            if (view != null) {
                view.showCount(3);
            }
        }
    }

    public static class CountActivity extends BaseMvpActivity<CountPresenter> {
        int shownCount = -1;

        @Override
        protected int registerForwardReceiver() {
            return R.layout.dialog_rating;
        }

        @Override
        protected void refreshList() {
            presenter.load();
        }

        void showCount(int count) {
            shownCount = count;
        }

        @Override
        public void setPresenter(Object presenter) {
        }

        @Override
        public boolean isViewAttached() {
            return !isFinishing();
        }
    }

    @Before
    public void setUp() {
        TestAppContext context = new TestAppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
    }

    @Test
    public void thePresenterShowsItsResultOnTheScreen() {
        ActivityController<CountActivity> controller = Robolectric.buildActivity(CountActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        CountActivity activity = controller.setup().get();

        assertEquals(3, activity.shownCount);
    }
}
