/*
 * Turns a remind model into a floating-window description. createFloatDisplayObject makes one
 * FloatDisplayAsyncObject and then fills its header, content and footer in that order. Each part
 * is built as its own info object and attached through wrapAsyncData. The header takes the model's
 * title and color, and the content takes its summary and body text. The footer gets one action
 * item per non-null button; a click logs a statistics event and then navigates to the button's
 * action, using the context from getForegroundContext.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.dingtalkbase.floatwindow.FloatDisplayAsyncObject;
import com.alibaba.android.dingtalkim.models.AlertButtonModel;
import com.alibaba.android.dingtalkim.models.CommonRemindModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatRemindHelper {
    /**
     * Returns null only for a null model. Otherwise an object is returned even when every model
     * field is empty: the header still gets its icon, the content has no text, and the footer
     * loader stays unset if there is no button list.
     */
    public static FloatDisplayAsyncObject createFloatDisplayObject(CommonRemindModel model) {
        if (model == null) {
            return null;
        }
        FloatDisplayAsyncObject floatObject = new FloatDisplayAsyncObject();
        fillFloatHeader(floatObject, model);
        fillFloatContent(floatObject, model);
        fillFloatFooter(floatObject, model);
        return floatObject;
    }

    private static void fillFloatHeader(FloatDisplayAsyncObject popObject, final CommonRemindModel model) {
        if (popObject == null || model == null) {
            return;
        }
        Context context = DingtalkBase.getInstance().getApplication();
        FloatDisplayAsyncObject.HeaderInfo info = new FloatDisplayAsyncObject.HeaderInfo();
        popObject.setHeaderLoader(wrapAsyncData(info));
        // The icon and icon color are set before the try block, so a color string that fails to
        // parse below still leaves them on the header.
        info.setIconResId(ResourceIds.StringIds.icon_explore);
        info.setIconColor(ContextCompat.getColor(context, ResourceIds.ColorIds.text_color_blue));
        try {
            if (!TextUtils.isEmpty(model.title)) {
                info.setTitle(new SpannableString(model.title));
            }
            // The color is accepted with or without a leading '#': "FF3300" is parsed as
            // "#FF3300", and "#FF3300" is passed through as is. An empty color falls back to the
            // blue text color resource. A string that Color.parseColor rejects throws, and the
            // catch only logs it, so the title set just before stays but its color is left unset.
            if (TextUtils.isEmpty(model.color)) {
                info.setTitleColor(ContextCompat.getColor(context, ResourceIds.ColorIds.text_color_blue));
            } else if (model.color.startsWith("#")) {
                info.setTitleColor(Color.parseColor(model.color));
            } else {
                info.setTitleColor(Color.parseColor("#" + model.color));
            }
        } catch (Exception ex) {
            TraceLogger2.logErrorByTag("im", Log.getStackTraceString(ex));
        }
    }

    private static void fillFloatContent(FloatDisplayAsyncObject popObject, final CommonRemindModel model) {
        if (popObject == null || model == null) {
            return;
        }
        FloatDisplayAsyncObject.ContentInfo content = new FloatDisplayAsyncObject.ContentInfo();
        popObject.setContentLoader(wrapAsyncData(content));
        if (!TextUtils.isEmpty(model.summary)) {
            content.setSubTitle(new SpannableString(model.summary));
        }
        if (!TextUtils.isEmpty(model.content)) {
            content.setContent1(new SpannableString(model.content));
        }
    }

    private static void fillFloatFooter(FloatDisplayAsyncObject popObject, final CommonRemindModel model) {
        // A null button list leaves the float object with no footer loader at all. A list holding
        // only null entries still gets a footer, with an empty action list.
        if (popObject == null || model == null || model.buttons == null) {
            return;
        }
        FloatDisplayAsyncObject.FooterInfo footer = new FloatDisplayAsyncObject.FooterInfo();
        popObject.setFooterLoader(wrapAsyncData(footer));
        List<FloatDisplayAsyncObject.ActionItem> items = new ArrayList<>();
        // The loop variable is final because the click listener reads alert.action when the click
        // happens, not when the item is built.
        for (final AlertButtonModel alert : model.buttons) {
            if (alert == null) {
                continue;
            }
            FloatDisplayAsyncObject.ActionItem item = new FloatDisplayAsyncObject.ActionItem();
            // A button with an empty title still becomes an item, just without text.
            if (!TextUtils.isEmpty(alert.title)) {
                item.setText(new SpannableString(alert.title));
            }
            item.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("closed", "closed");
                    map.put("continue", "continue");
                    map.put("action", alert.action);
                    // The statistics event is logged before navigating, under the same event name
                    // for every button. The map differs only in the "action" value.
                    ArtifactLocator.getStatistics().ctrlClicked("guide_TaskCenter_done", map);
                    // Navigates with getForegroundContext rather than the clicked view's context.
                    // It uses the top activity when the lifecycle monitor reports one, and the
                    // application context otherwise.
                    ArtifactLocator.getNavigator(getForegroundContext()).to(alert.action);
                }
            });
            items.add(item);
        }
        footer.setActions(items);
    }

    /**
     * Puts an already built object into a new LazyValue and marks it as holding a value before
     * returning it. No loading step is attached.
     */
    private static <T> LazyValue<T> wrapAsyncData(T object) {
        LazyValue<T> asyncLoadHolder = new LazyValue<>();
        asyncLoadHolder.setHasValue(true);
        asyncLoadHolder.setValue(object);
        return asyncLoadHolder;
    }

    public static Context getForegroundContext() {
        // Falls back to the application context when the lifecycle monitor has no foreground top
        // activity, so callers get an activity only while one is in front.
        Context context = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
        if (context == null) {
            context = DingtalkBase.getInstance().getApplication();
        }
        return context;
    }
}
