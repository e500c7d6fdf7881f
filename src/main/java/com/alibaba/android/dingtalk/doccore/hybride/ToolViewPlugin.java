/*
 * Serves a hybrid page's editor toolbar and link-insert dialog as bridge actions. setStyle and
 * updateStyle copy the request arguments into a map and feed it to checkToolbarUpdateItems, which
 * turns a pipe-separated item string into tool descriptors and a display mode for a
 * ToolBarListener context. setStyle parses at once, while updateStyle parses later on the main
 * thread. Parse failures go through fail to the callback picked by toolSourceFailCallback.
 * showLinkEdit builds one reusable dialog and answers its callback with the link JSON on confirm,
 * and onDestroy releases the dialog and panel.
 */
package com.alibaba.android.dingtalk.doccore.hybride;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.doccore.base.EditorBizEntity;
import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolBarDisplayMode;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl.InsertLinkPropertyPanel;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.AppResources9;
import unnamed.FocusHelper;
import unnamed.KvDataListener;
import unnamed.MainHandler2;
import unnamed.ToastUtils5;
import unnamed.ToolBarListener;
import unnamed.ToolDescriptorFactory;
import unnamed.ToolDescriptorList;
import unnamed.ToolDescriptorSource;

/**
 * 编辑器工具栏插件
 */

public class ToolViewPlugin extends Plugin {

    private String mSetStyleCallbackName;

    /**
     * Callback id of the latest updateStyle request. It receives parse failures whenever no
     * setStyle parse is in progress.
     */
    private String mUpdateStyleCallbackName;

    /**
     * Overwritten by each showLinkEdit run, so the confirm button answers whichever request ran
     * showLinkEdit last.
     */
    private String mShowLinkEditCallbackName;

    /** Callback id of the setStyle request whose items are being parsed, or null. */
    private String mParsingCallbackName;

    /** 插入超链接视图 */
    private InsertLinkPropertyPanel mInsertLinkPanelView;

    /** 弹窗 */
    private AlertDialog mAlertDialog;

    /**
     * 设置工具栏显示
     * @param request
     * @return
     */
    @PluginAction(async = false)
    public synchronized ActionResponse setStyle(ActionRequest request) {
        String callBackName = null;
        if (request != null) {
            callBackName = request.callbackId;
            mSetStyleCallbackName = callBackName;
            final HashMap<String, Object> data = new HashMap<>();
            if (request != null) {
                if (null != request.args) {
                    // Every non-empty key is copied with opt, so values keep their JSON types. The
                    // same map feeds both the toolbar parsing and the KvDataListener.
                    final Iterator<String> it = request.args.keys();
                    while (it.hasNext()) {
                        String paramKey = it.next();
                        if (!TextUtils.isEmpty(paramKey)) {
                            data.put(paramKey, request.args.opt(paramKey));
                        }
                    }
                }
            }

            // Set before parsing so any fail call inside reports to this setStyle request. The
            // finally clears it even if parsing throws, letting later updateStyle parses fall back
            // to their own callback.
            mParsingCallbackName = callBackName;
            try {
                checkToolbarUpdateItems(data);
            } finally {
                mParsingCallbackName = null;
            }

            final Context ctx = getContext();
            // The host gets the whole argument map, including keys the toolbar parsing ignored,
            // after any toolbar entity has already been posted.
            if (ctx instanceof KvDataListener) {
                ((KvDataListener) ctx).onData(data);
            }

        }
        return ActionResponse.furtherResponse();
    }

    /**
     * 更新并追加工具栏设置
     * @param request
     * @return
     */
    @PluginAction(async = false)
    public synchronized ActionResponse updateStyle(ActionRequest request) {

        String callBackName = null;
        if (request != null) {
            callBackName = request.callbackId;
            mUpdateStyleCallbackName = callBackName;
            final HashMap<String, Object> data = new HashMap<>();
            if (request != null) {
                if (null != request.args) {
                    final Iterator<String> it = request.args.keys();
                    while (it.hasNext()) {
                        String paramKey = it.next();
                        if (!TextUtils.isEmpty(paramKey)) {
                            data.put(paramKey, request.args.opt(paramKey));
                        }
                    }
                }
            }

            // Parsing is deferred to the main thread and skipped entirely when the context is not
            // a ToolBarListener. Locking the plugin keeps it from overlapping a setStyle parse, so
            // mParsingCallbackName is null here and failures go to mUpdateStyleCallbackName as it
            // stands when the task runs.
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Context ctx = getContext();
                    if(ctx instanceof ToolBarListener){
                        synchronized (ToolViewPlugin.this) {
                            checkToolbarUpdateItems(data);
                        }
                    }
                }
            });
        }
        return ActionResponse.furtherResponse();
    }

    /**
     * 根据参数更新工具栏项或显示方式
     *
     * @param args
     * @return 是否更新了ToolBar
     */
    private boolean checkToolbarUpdateItems(HashMap<String, Object> args) {
        boolean isUpdateToolBar = false;
        if (args != null) {
            Object obj = args.get("toolbarUpdateItems");
            // A string toolbarUpdateItems builds a full entity; without it, only a display-mode
            // change is applied. The result is true whenever the chosen key held a string, even if
            // nothing in it was recognised.
            if (obj != null && obj instanceof String) {
                isUpdateToolBar = true;
                final  EditorBizEntity editorBizEntity = new EditorBizEntity();
                editorBizEntity.mIsEditorToolBarEnable = true;
                // This is the default when toolBarDisplayMode is absent or unknown. For example,
                // items plus show_with_keyboard yields MODE_WITH_KEYBOARD_SHOW, while items alone
                // keep this mode.
                editorBizEntity.mToolBarDisplayMode = ToolBarDisplayMode.MODE_WITHOUT_KEYBOARD_SHOW;
                Object displayModeObj = args.get("toolBarDisplayMode");
                if (displayModeObj instanceof String) {
                    if ("never_show_with_keyboard".equals(displayModeObj)){
                        editorBizEntity.mToolBarDisplayMode = ToolBarDisplayMode.MODE_WITHOUT_KEYBOARD_SHOW;
                    } else if("show_with_keyboard".equals(displayModeObj)){
                        editorBizEntity.mToolBarDisplayMode = ToolBarDisplayMode.MODE_WITH_KEYBOARD_SHOW;
                    }
                }

                editorBizEntity.mEditorToolSource = generateUpdateToolSource((String) obj);

                // Delivery is posted to the main thread, so the listener receives the entity after
                // this method returns, and only if the context is still a ToolBarListener by then.
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Context ctx = getContext();
                        if(ctx instanceof ToolBarListener){
                            ((ToolBarListener) ctx).onBizEntity(editorBizEntity);
                        }
                    }
                });


            } else {
                // Without items, a mode string alone is applied. An unrecognised string still
                // counts as an update but notifies nobody.
                obj = args.get("toolBarDisplayMode");
                if (obj != null && obj instanceof String){
                    isUpdateToolBar = true;
                    ToolBarDisplayMode displayMode = null;
                    if ("never_show_with_keyboard".equals(obj)){
                        displayMode = ToolBarDisplayMode.MODE_WITHOUT_KEYBOARD_SHOW;
                    }else if("show_with_keyboard".equals(obj)){
                        displayMode = ToolBarDisplayMode.MODE_WITH_KEYBOARD_SHOW;
                    }

                    if (displayMode!=null) {
                        ToolBarDisplayMode finalDisplayMode = displayMode;
                        Context ctx = getContext();
                        // Unlike onBizEntity, this listener call runs on the current thread: the
                        // thread that called setStyle, or the main thread for updateStyle.
                        if(ctx instanceof ToolBarListener){
                            ((ToolBarListener) ctx).onDisplayModeChanged(finalDisplayMode);
                        }
                    }


                }
            }
        }
        return isUpdateToolBar;
    }

    /**
     * 生成更新类的描述源
     * @param items 以“|”分隔的命令
     * @return
     */
    private ToolDescriptorSource generateUpdateToolSource(String items) {
        ToolDescriptorSource source = null;
        // An empty or null string returns null without reporting any failure.
        if (!TextUtils.isEmpty(items)) {
            source = new ToolDescriptorList();
            // The pipe is escaped because split takes a regex. A|B gives two items. A||B gives an
            // empty middle item that reports a failure while A and B are still handled. A lone |
            // splits to an empty array and reports one failure.
            String[] itemList = items.split("\\|");
            if (itemList != null && itemList.length > 0) {
                for (int i = 0; i < itemList.length; i++) {
                    String item = itemList[i];
                    if (!TextUtils.isEmpty(item)) {
                        generateUpdateToolDescriptor((ToolDescriptorList) source, item);
                    } else {
                        fail("Valid identifier: null", toolSourceFailCallback());
                    }
                }
            } else {
                fail("Valid identifier: null", toolSourceFailCallback());
            }
        }

        // Failures never stop the loop, so the source keeps every item the factory accepted. It
        // may be empty but is non-null.
        return source;
    }

    /**
     * 按命令生成工具描述并加入描述源
     * @param source
     * @param item
     */
    private boolean generateUpdateToolDescriptor(ToolDescriptorList source, String item) {
        if (source != null && !TextUtils.isEmpty(item)) {
            // A null descriptor means the factory did not accept the identifier, and it is
            // reported with the item text in the message.
            AbstractToolDescriptor descriptor = ToolDescriptorFactory.create(item);
            if (descriptor != null) {
                source.addDescriptor(descriptor);
                return true;
            }
        }

        fail("Valid identifier:" + item, toolSourceFailCallback());
        return false;
    }

    private String toolSourceFailCallback() {
        // Prefers the setStyle request being parsed. Otherwise it falls back to the last
        // updateStyle callback id, which is null if updateStyle never ran.
        return mParsingCallbackName != null ? mParsingCallbackName : mUpdateStyleCallbackName;
    }

    /**
     * 显示插入链接编辑弹窗
     * @param request
     * @return
     */
    @PluginAction(async = false)
    public synchronized ActionResponse showLinkEdit(final ActionRequest request) {

        // Returns at once. The dialog work runs on the main thread after 200 ms and quietly drops
        // the request if it is null or the context is gone or invalid.
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();

                if(request == null || context == null || !ToastUtils5.isContextValid(context)){
                    return;
                }

                mShowLinkEditCallbackName = request.callbackId;

                // Missing arguments default to empty strings, and empty placeholders are then
                // replaced with localised resource text.
                String linkAddr = request.args.optString("link", "");
                String linkName = request.args.optString("text", "");
                String hintTextHolder = request.args.optString("textPlaceholder", "");
                String addrHolder = request.args.optString("linkPlaceholder", "");
                if (TextUtils.isEmpty(hintTextHolder)) {
                    hintTextHolder = context.getResources().getString(AppResources9.string.dt_doc_insert_text_placeholder);
                }

                if (TextUtils.isEmpty(addrHolder)) {
                    addrHolder = context.getResources().getString(AppResources9.string.dt_doc_insert_address_placeholder);
                }

                // The dialog and its panel are built only once and reused until onDestroy. The
                // button listeners therefore keep the context captured on that first run, and
                // later calls only refill the fields and show the same dialog.
                if(mAlertDialog == null) {
                    DDAlertDialog.Builder builder = new DDAlertDialog.Builder(getContext());
                    if(mInsertLinkPanelView == null) {
                        mInsertLinkPanelView = new InsertLinkPropertyPanel(context);
                    }

                    builder.setView(mInsertLinkPanelView);

                    // set ok button
                    builder.setPositiveButton(context.getResources().getString(AppResources9.string.dt_doc_insert_approval_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads mShowLinkEditCallbackName at click time. A null result shows a
                            // toast instead of answering, and the dialog is dismissed either way.
                            if(mInsertLinkPanelView != null){
                                JSONObject result = mInsertLinkPanelView.getInsertLinkResult();
                                if (result != null) {
                                    success(result, mShowLinkEditCallbackName);
                                } else {
                                    ToastUtils5.showToast(context.getResources().getString(AppResources9.string.dt_doc_no_content));
                                }
                            }

                            dialog.dismiss();

                        }
                    });

                    // set cancel button
                    builder.setNegativeButton(context.getResources().getString(AppResources9.string.dt_doc_btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });

                    builder.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });

                    mAlertDialog = builder.create();
                }

                if(mInsertLinkPanelView != null){
                    // Refills the fields on every call so the reused dialog shows the current
                    // request's link, text and placeholders.
                    mInsertLinkPanelView.fillFields(linkAddr, linkName, addrHolder, hintTextHolder);
                }

                mAlertDialog.show();

                // The keyboard is requested 200 ms after show. The null and validity checks cover
                // onDestroy having run in between.
                MainHandler2.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(mInsertLinkPanelView != null && ToastUtils5.isContextValid(mInsertLinkPanelView.getContext())){
                            FocusHelper.showKeyboard(mInsertLinkPanelView.getEditTextFocusView());
                        }

                    }
                }, 200L);

            }
        }, 200L);

        return ActionResponse.furtherResponse();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing and clearing the dialog means the next showLinkEdit after a destroy builds a
        // new one instead of reusing this one.
        if(mAlertDialog != null){
            if(mAlertDialog.isShowing()){
                mAlertDialog.dismiss();
            }
            mAlertDialog = null;
        }

        if(mInsertLinkPanelView != null) {
            // Cleared so the next dialog build creates a new panel.
            mInsertLinkPanelView.reset();
            mInsertLinkPanelView = null;
        }
    }
}
