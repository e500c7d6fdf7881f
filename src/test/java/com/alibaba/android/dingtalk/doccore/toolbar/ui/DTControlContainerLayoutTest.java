package com.alibaba.android.dingtalk.doccore.toolbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.AlignPropertyPanel;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.EmojiPropertyPanel;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.SheetFramePropertyPanel;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.SheetOperatePanel;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AlignToolDescriptor;
import unnamed.AppResources;
import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.EmojiToolDescriptor;
import unnamed.KeyValueListener;

/**
 * The doc editor's toolbar: choosing a main tool opens that tool's property panel below the
 * toolbar, each tool its own panel.
 */
@RunWith(RobolectricTestRunner.class)
public class DTControlContainerLayoutTest {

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

    @Before
    public void setUp() {
        TestAppContext context = new TestAppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
    }

    private static Object shownPanel() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return ((ViewGroup) popup.getContentView()).getChildAt(0);
    }

    @Test
    public void aMainToolOpensItsOwnPropertyPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DTControlContainerLayout toolbar = new DTControlContainerLayout(activity);
        activity.setContentView(toolbar);

        toolbar.getToolbarController().onApply(new AlignToolDescriptor(), true);
        assertEquals(AlignPropertyPanel.class, shownPanel().getClass());

        toolbar.getToolbarController().onApply(new EmojiToolDescriptor(), true);
        assertEquals(EmojiPropertyPanel.class, shownPanel().getClass());
    }

    @Test
    public void openingACellColourPickerChangesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SheetFramePropertyPanel panel = new SheetFramePropertyPanel(activity);
        activity.setContentView(panel);
        final List<String> changed = new ArrayList<>();
        panel.addListener(new KeyValueListener() {
            @Override public void onValueChanged(String key, Object value) { changed.add(key); }
        });

        panel.findViewById(AppResources.Ids.sheet_align_panel_bg_color).performClick();
        assertEquals("[]", changed.toString());
    }

    @Test
    public void mergingCellsOffersUnmergeNext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SheetOperatePanel panel = new SheetOperatePanel(activity);
        activity.setContentView(panel);
        final List<String> changed = new ArrayList<>();
        panel.addListener(new KeyValueListener() {
            @Override public void onValueChanged(String key, Object value) { changed.add(key); }
        });

        panel.findViewById(AppResources.Ids.insert_cell_merge_rl).performClick();
        assertEquals("[merge]", changed.toString());
        assertEquals(activity.getString(AppResources.StringIds.dt_doc_unmerge_cell),
                ((TextView) panel.findViewById(AppResources.Ids.insert_cell_merge_tv)).getText().toString());
    }

    @Test
    public void theSecondChildStandsAboveAKeyboardViewWithItsOwnId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSoftKeyboardSizeWatchLayout layout = new BaseSoftKeyboardSizeWatchLayout(activity) {
            @Override public void applyPanelHeight(int height) { }
        };
        View keyboard = new View(activity);
        keyboard.setId(View.generateViewId());
        layout.addView(keyboard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        View above = new View(activity);
        layout.addView(above, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);

        assertEquals(700, keyboard.getTop());
        assertEquals(700, above.getBottom());
    }
}
