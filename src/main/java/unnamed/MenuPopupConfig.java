/*
 * Mutable holder of options for a message popup menu: the markdown text, selectability, position,
 * root view, item ids to hide or show, anchor view and host activity. Some options are public
 * fields set directly, while others go through getters and setters. No method here checks or
 * derives anything.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.topic.object.MenuPopupPosition;

import java.util.List;

public class MenuPopupConfig {
    //markdown消息的普通文本
    private String normalMarkdownText;
    //是否可选中
    public boolean selectable;
    //popup 展示位置
    public MenuPopupPosition popupPosition;
    private MessageTranslator popupHelper;
    public View rootView;
    //不需要的menu item
    public List<Integer> hiddenItemIds;
    //需要的menu item
    public List<Integer> menuItemIds;
    //锚点View
    private View anchorView;
    private Activity activity;

    public String getNormalMarkdownText() {
        return normalMarkdownText;
    }

    /**
     * The value is stored as given, null included.
     */
    public void setNormalMarkdownText(String normalMarkdownTextTmp) {
        normalMarkdownText = normalMarkdownTextTmp;
    }

    public MessageTranslator getPopupHelper() {
        return popupHelper;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
