/*
 * Mutable state for a message popup menu. Item ids, disabled ids, anchor view, position and the
 * selectable flag are public fields set directly. Markdown text, translator, popup view and host
 * activity are private and set only through their setters.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.topic.object.MenuPopupPosition;

import java.util.List;

public class MenuPopup {

    private String markdownText;

    public void setMarkdownText(String normalMarkdownText) {
        this.markdownText = normalMarkdownText;
    }

    private MessageTranslator translator;

    public void setTranslator(MessageTranslator translator) {
        this.translator = translator;
    }

    private View popupView;

    public void setPopupView(View view) {
        this.popupView = view;
    }

    private Activity hostActivity;

    public void setHostActivity(Activity activity) {
        this.hostActivity = activity;
    }

    public List<Integer> menuItemIds;
    public View anchorView;
    public boolean selectable;
    public MenuPopupPosition popupPosition;
    public List<Integer> disabledItemIds;
}
