/*
 * Turns a remind model into a popup-window description. createPopupDisplayObject makes one
 * PopupDisplayAsyncObject and fills its header, body and footer in that order. Each part is
 * attached through wrapAsyncData as a holder flagged as having a value. The header takes the
 * model's title and color, the body its summary and content, and each non-null button becomes an
 * action that logs a statistics event and then navigates to the button's action.
 */
package unnamed;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.popup.PopupDisplayAsyncObject;
import com.alibaba.android.dingtalkim.models.AlertButtonModel;
import com.alibaba.android.dingtalkim.models.CommonRemindModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupRemindHelper {
    /**
     * Returns null only for a null model. Empty fields still yield an object: a header with its
     * icon, a body without text, and no footer when there is no button list.
     */
    public static PopupDisplayAsyncObject createPopupDisplayObject(CommonRemindModel model) {
        if (model == null) {
            return null;
        }
        PopupDisplayAsyncObject popObject = new PopupDisplayAsyncObject();
        fillPopupHeader(popObject, model);
        fillPopupContent(popObject, model);
        fillPopupFooter(popObject, model);
        return popObject;
    }

    private static void fillPopupHeader(PopupDisplayAsyncObject popObject, final CommonRemindModel model) {
        if (popObject == null || model == null) {
            return;
        }
        PopupDisplayAsyncObject.Header2 header = new PopupDisplayAsyncObject.Header2();
        popObject.setHeaderLoadHolder(wrapAsyncData(header));
        // The left icon is set outside the try block, so a color parse failure below does not
        // remove it.
        header.setLeftIconResId(ResourceIds.StringIds.icon_explore);
        try {
            if (!TextUtils.isEmpty(model.title)) {
                header.setLeftTitle(new SpannableString(model.title));
            }
            // The color may come with or without '#': "00AAFF" is parsed as "#00AAFF". An empty
            // color uses the blue text color resource. A string that Color.parseColor rejects
            // throws and is only logged, which leaves the title set but its color unset.
            if (TextUtils.isEmpty(model.color)) {
                header.setLeftTitleColor(ContextCompat.getColor(
                        DingtalkBase.getInstance().getApplication(), ResourceIds.ColorIds.text_color_blue));
            } else if (model.color.startsWith("#")) {
                header.setLeftTitleColor(Color.parseColor(model.color));
            } else {
                header.setLeftTitleColor(Color.parseColor("#" + model.color));
            }
        } catch (Exception ex) {
            TraceLogger2.logErrorByTag("im", Log.getStackTraceString(ex));
        }
    }

    private static void fillPopupContent(PopupDisplayAsyncObject popObject, final CommonRemindModel model) {
        if (popObject == null || model == null) {
            return;
        }
        PopupDisplayAsyncObject.Body content = new PopupDisplayAsyncObject.Body();
        popObject.setContentLoadHolder(wrapAsyncData(content));
        if (!TextUtils.isEmpty(model.summary)) {
            content.setSubTitle(new SpannableString(model.summary));
        }
        if (!TextUtils.isEmpty(model.content)) {
            content.setContent(new SpannableString(model.content));
        }
    }

    private static void fillPopupFooter(PopupDisplayAsyncObject popObject, final CommonRemindModel model) {
        // With a null button list no footer holder is attached. Null entries inside the list are
        // skipped, and a button with an empty title still gets an action without text.
        if (popObject == null || model == null || model.buttons == null) {
            return;
        }
        PopupDisplayAsyncObject.Footer footer = new PopupDisplayAsyncObject.Footer();
        popObject.setFooterLoadHolder(wrapAsyncData(footer));
        List<PopupDisplayAsyncObject.ActionButton> actionList = new ArrayList<>();
        for (final AlertButtonModel alert : model.buttons) {
            if (alert == null) {
                continue;
            }
            PopupDisplayAsyncObject.ActionButton action = new PopupDisplayAsyncObject.ActionButton();
            if (!TextUtils.isEmpty(alert.title)) {
                action.setActionText(new SpannableString(alert.title));
            }
            // The listener reads the final alert when clicked. It navigates with the clicked
            // view's own context, so the jump starts from whatever context hosts the popup.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("closed", "closed");
                    map.put("continue", "continue");
                    map.put("action", alert.action);
                    ArtifactLocator.getStatistics().ctrlClicked("guide_TaskCenter_done", map);
                    ArtifactLocator.getNavigator(v.getContext()).to(alert.action);
                }
            });
            actionList.add(action);
        }
        footer.setActions(actionList);
    }

    /**
     * Puts the finished part into a new LazyValue and marks it as holding a value. Nothing is
     * loaded afterwards.
     */
    private static <T> LazyValue<T> wrapAsyncData(T object) {
        LazyValue<T> asyncLoadHolder = new LazyValue<>();
        asyncLoadHolder.setHasValue(true);
        asyncLoadHolder.setValue(object);
        return asyncLoadHolder;
    }
}
