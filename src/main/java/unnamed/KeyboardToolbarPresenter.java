/*
 * Links a web-view editor to a native toolbar layout and keeps keyboard, panel and focus state in
 * step. The constructor registers a plugin on the web view, and bindEntity wires this presenter in
 * as the layout's listener. Page data enters through applyToolbarData. Toolbar actions and
 * keyboard events leave through onDispatch, which sends "updateStyle" to the page and records a
 * statistics event. Two flags shared across these callbacks decide what is sent.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.doccore.base.EditorBizEntity;
import com.alibaba.android.dingtalk.doccore.hybride.ToolViewPlugin;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolBarDisplayMode;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.DTControlContainerLayout;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.PanelContainerLayout;
import com.alibaba.lightapp.runtime.webview.RimetWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardToolbarPresenter implements PanelContainerLayout.KeyBoardListener, KvDispatchListener {

    private static final String LOG_TAG = KeyboardToolbarPresenter.class.getSimpleName();

    private Activity activity;
    private ToolViewPlugin toolPlugin;
    private RimetWebView webView;
    private DTControlContainerLayout toolbarLayout;

    /**
     * Cleared by a "keyboard" entry or by image, mention or link actions. onFocusChanged sets it
     * again after a delay, and onKeyboardHidden reports focus=false only while it is true.
     */
    private boolean keyboardFocusable = true; // 输入框是否可以获取焦点
    /**
     * Remembers that panelVisible=true was already sent, so repeated keyboard-shown callbacks send
     * it only once.
     */
    private boolean panelVisible = false;       // keyboard panel 是否显示

    public KeyboardToolbarPresenter(Activity activity, DTControlContainerLayout keyboardLayout, RimetWebView webView) {
        this.activity = activity;
        this.toolbarLayout = keyboardLayout;
        this.webView = webView;
        toolPlugin = new ToolViewPlugin();
        // The plugin name must match the one in unbindWebView, which removes the plugin by that
        // name.
        this.webView.setTag("doc_webview");
        this.webView.registerPlugin("internal.alidoc", toolPlugin);
    }

    public void unbindWebView() {
        if (webView != null) {
            webView.unregisterPlugin("internal.alidoc");
        }
    }

    /**
     * Call this before events are expected, because it installs this presenter as dispatch and
     * keyboard listener. A null entity falls back to a default EditorBizEntity.
     */
    public void bindEntity(EditorBizEntity bizEntity) {
        toolbarLayout.setFocusView(webView);
        toolbarLayout.setOnDispatchListener(this);
        toolbarLayout.setKeyBoardListener(this);

        EditorBizEntity entity = bizEntity == null ? new EditorBizEntity() : bizEntity;
        toolbarLayout.setToolSource(entity.mEditorToolSource);
        toolbarLayout.setToolBarEnable(entity.mIsEditorToolBarEnable);
        toolbarLayout.setToolBarDisplayModel(entity.mToolBarDisplayMode);
    }


    /**
     * The controller gets the data at once, but the toggle is posted to the main handler. The
     * activity and layout context are rechecked there because they may be gone by the time the
     * post runs.
     */
    public void applyToolbarData(final HashMap<String, Object> kvData) {
        if (toolbarLayout != null) {
            if (toolbarLayout.getToolbarController() != null) {
                toolbarLayout.getToolbarController().onData(kvData);
            }

            if (kvData != null && kvData.get("toolbarToggle") != null) {

                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {

                        if (ToastUtils5.isActivityValid(activity)) {
                            Object isToolbarToggle = kvData.get("toolbarToggle");
                            if (isToolbarToggle instanceof Boolean) {

                                if (ToastUtils5.isContextValid(toolbarLayout.getContext())) {
                                    // Only a true toggle switches the window to
                                    // SOFT_INPUT_ADJUST_PAN. A false toggle leaves the soft-input
                                    // mode unchanged.
                                    if ((boolean) isToolbarToggle) {
                                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                                    }

                                    toolbarLayout.toggleToolbar((boolean) isToolbarToggle, true);
                                }

                            }
                        }
                    }
                });
            }

        }

        // Any non-null "keyboard" entry, whatever its value, clears keyboardFocusable, even when
        // there is no layout.
        if (kvData != null && kvData.get("keyboard") != null) {
            keyboardFocusable = false;
        }


    }

    @Override
    public void onDispatch(final HashMap<String, Object> kvData) {
        if (kvData != null) {

            // In keyboard mode, image, mention and link actions clear keyboardFocusable. In other
            // modes an image action closes all open panels instead.
            if (isKeyboardMode()) {
                // keyboard_mode
                if (kvData.get("insertImage") != null || kvData.get("mention") != null || kvData.get("insertLink") != null) {
                    keyboardFocusable = false;
                }

            } else {
                if (kvData.get("insertImage") != null &&
                        toolbarLayout != null) {
                    toolbarLayout.hideAllPanels();
                }
            }

            //styleUpdate event
            JSONObject jsonObj = new JSONObject();
            HashMap<String, String> propertyEvent = new HashMap<>();
            // Each entry with a non-empty key goes into the page JSON, and only non-null values go
            // into the statistics map. For example, {"panelVisible": false, "x": null} gives JSON
            // {"panelVisible":false} and statistics {"panelVisible":"false"}, because
            // JSONObject.put with null removes the key.
            Set<Map.Entry<String, Object>> entrySet = kvData.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    try {
                        // Throws only for values JSONObject rejects, such as NaN doubles. That
                        // entry is skipped and the loop goes on.
                        jsonObj.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (value != null)
                        propertyEvent.put(key, value.toString());
                }
            }

            if (webView != null) {
                webView.dispatchEvent("updateStyle", jsonObj);
                ArtifactLocator.getStatistics().ctrlClicked("dt_doc_property_event", propertyEvent);
                TraceLogger2.logError("editor_core", LOG_TAG, "dt_doc_property_event propertyEvent:" + propertyEvent.toString());
            }
        }

    }

    public void updateEntity(EditorBizEntity entity) {
        if (entity != null && toolbarLayout != null) {
            toolbarLayout.setToolBarEnable(entity.mIsEditorToolBarEnable);
            toolbarLayout.setToolBarDisplayModel(entity.mToolBarDisplayMode);
            toolbarLayout.setToolSource(entity.mEditorToolSource);
        }

    }

    public void setDisplayMode(ToolBarDisplayMode displayMode) {
        if (displayMode != null && toolbarLayout != null) {
            toolbarLayout.setToolBarDisplayModel(displayMode);
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        if (toolbarLayout != null) {
            HashMap<String, Object> data = new HashMap<>(16);
            if (!toolbarLayout.isKeyboardItemChecked()) {
                if (!panelVisible) {
                    panelVisible = true;
                    data.put("panelVisible", true);
                    onDispatch(data);
                }
            } else {
                panelVisible = false;
                if (toolbarLayout.isPopupShowing()) {
                    data.put("panelVisible", false);
                    onDispatch(data);
                }
            }
        }


    }

    @Override
    public void onKeyboardHidden() {
        panelVisible = false;
        HashMap<String, Object> data = new HashMap<>(16);
        if (keyboardFocusable) {
            data.put("focus", false);
        }

        data.put("panelVisible", false);
        onDispatch(data);
    }

    /**
     * Acts only when focus arrives in keyboard mode after keyboardFocusable was cleared. After 500
     * ms, if the activity is still valid, focus is allowed again and FocusHelper restores it.
     */
    public void onFocusChanged(boolean hasFocus) {

        if (hasFocus && isKeyboardMode()) {
            if (!keyboardFocusable) {
                MainHandler2.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ToastUtils5.isActivityValid(activity)) {
                            keyboardFocusable = true;
                            FocusHelper.restoreFocus(activity);
                        }
                    }
                }, 500L);
            }
        }
    }

    /**
     * A null layout counts as not being in keyboard mode.
     */
    private boolean isKeyboardMode() {
        return null != toolbarLayout
                && ToolBarDisplayMode.MODE_WITH_KEYBOARD_SHOW == toolbarLayout.getToolBarDisplayModel();
    }

}
