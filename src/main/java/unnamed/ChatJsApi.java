/*
 * Serves two JS APIs that open a conversation (openChat) or let the user pick one (pickChat), both
 * through IMService located at call time. The handle method routes by name to a private method,
 * and each private method returns false only when IMService is unavailable. Parameter problems are
 * answered with error "2" and a localized message. pickChat launches the contact selector in
 * conversation mode, answers from its finish event with the chosen conversation's cid and title,
 * and may first ask for confirmation in a dialog on the current foreground activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开启会话页
 */
public class ChatJsApi implements JsApiService {
    @Override
    public List<String> getApiNames() {
        // Both names are handled by this class, while getEventNames lists only openChat.
        List<String> ret = new ArrayList<>();
        ret.add("openChat");
        ret.add("pickChat");
        return ret;
    }

    @Override
    public List<String> getEventNames() {
        return Arrays.asList(new String[]{"openChat"});
    }

    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callback) {
        boolean handled = false;
        // A null or empty name returns false before the switch, which would otherwise throw on a
        // null string; unknown names fall through and also return false.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case "openChat":
                handled = openChat(request, callback);
                break;
            case "pickChat":
                handled = pickChat(request, callback);
                break;
        }
        return handled;
    }

    /**
     * 打开和某个用户或群的会话
     */
    private boolean openChat(JsApiRequest request, final JsApiCallback callBack) {
        String corpId = request.getParams().getString("corpId");
        String userId = request.getParams().getString("userId");
        String chatId = request.getParams().getString("chatId");
        // At least one of userId or chatId is required; when both are missing the call is still
        // treated as handled after reporting error "2".
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(chatId)) {
            callBack.onErrorMessage("2", request.getActivity().getString(ResourceIds12.StringIds.js_api_response_params_invalid));
            return true;
        }
        // chatId takes precedence: with userId "u1" and chatId "c1" the group conversation c1 is
        // opened and userId is ignored.
        if (!TextUtils.isEmpty(chatId)) {
            return openGroupChat(request, callBack);
        } else {
            return openUserChat(request, callBack);
        }
    }

    /**
     * Opens a one-to-one conversation by creating it for a single-user list; the JS result carries
     * no data on success.
     */
    private boolean openUserChat(JsApiRequest request, final JsApiCallback callBack) {
        IMService service = ServiceLocator.getService(IMService.class);
        if (service != null) {
            String corpId = request.getParams().getString("corpId");
            String userId = request.getParams().getString("userId");
            // Repeats the userId check so this method is correct even if called without openChat's
            // validation.
            if (TextUtils.isEmpty(userId)) {
                callBack.onErrorMessage("2", request.getActivity().getString(ResourceIds12.StringIds.js_api_response_params_invalid));
                return true;
            }
            service.createConversation(request.getActivity(), Arrays.asList(userId), new ApiCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    callBack.onSuccess(null);
                }

                @Override
                public void onFailure(ErrorResult error) {
                    callBack.onErrorMessage(error.errorCode, error.errorMsg);
                }
            });
            // True means the request was taken; the outcome is reported asynchronously by the
            // IMService callback.
            return true;
        }
        return false;
    }

    /**
     * Opens an existing conversation by its id; returns true once IMService is present, whether
     * the id was valid or not.
     */
    private boolean openGroupChat(JsApiRequest request, final JsApiCallback callBack) {
        IMService service = ServiceLocator.getService(IMService.class);
        if (service == null) {
            return false;
        }
        String corpId = request.getParams().getString("corpId");
        String chatId = request.getParams().getString("chatId");
        if (TextUtils.isEmpty(chatId)) {
            callBack.onErrorMessage("2", request.getActivity().getString(ResourceIds12.StringIds.js_api_response_params_invalid));
        } else {
            service.openConversation(request.getActivity(), chatId, new ApiCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    callBack.onSuccess(null);
                }

                @Override
                public void onFailure(ErrorResult error) {
                    callBack.onErrorMessage(error.errorCode, error.errorMsg);
                }
            });
        }
        return true;
    }

    /**
     * Lets the user choose one conversation and returns its cid and title; the callback fires from
     * the selector's event handler, not from this method.
     */
    private boolean pickChat(final JsApiRequest request, final JsApiCallback callback){
        IMService service = ServiceLocator.getService(IMService.class);

        if (service == null) {
            return false;
        }
        String corpId = request.getParams().getString("corpId");
        // When isConfirm is absent it defaults to true, so a confirmation dialog appears unless
        // the page explicitly sends false.
        Boolean isConfirm = request.getParams().getBoolean("isConfirm") == null?true:request.getParams().getBoolean("isConfirm");
        // corpId is required here even though it is not passed to the selector.
        if (TextUtils.isEmpty(corpId)) {
            callback.onErrorMessage("2", request.getActivity().getString(ResourceIds12.StringIds.js_api_response_params_invalid));
        } else {
            // Select type 4 with single choice, so at most one conversation comes back in the
            // finish event.
            ContactSelectLauncher.Builder builyder = new ContactSelectLauncher.Builder()
                    .setSelectType(4)
                    .setDefaultMultiSelect(false)
                    .setSupportMultiChoose(false)
                    .setEventHandler(new IEventHandler() {
                        @Override
                        public boolean handleEvent(ValueHolder2 event) {
                            boolean isFinish = false;
                            // Only the select-finish event produces a callback; any other event
                            // name returns false without answering the page.
                            boolean isSuccess = TextUtils.equals(event.name, "EVENT_SELECT_FINISH");
                            try {
                                if(isSuccess){
                                    List<ContactSelectModel> list = (List<ContactSelectModel>) event.value;
                                    // An empty or null selection is reported as error "3"; only
                                    // the first entry is used.
                                    if(list != null && list.size() != 0){
                                        ContactSelectModel select = list.get(0);
                                        final JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("cid",select.getConversation().conversationId());
                                        jsonObject.put("title",select.getConversation().title());
                                        // In confirm mode the result is held in the dialog's
                                        // buttons; otherwise it is sent immediately.
                                        if(isConfirm){
                                            // The dialog is shown on whatever activity is
                                            // currently in front, which may be the selector screen
                                            // rather than the requesting page.
                                            final Activity activity = (Activity) AppStateTracker.getInstance().getCurrentActivity().get();
                                            if(activity != null){
                                                new AlertDialog.Builder(activity)
                                                        .setTitle(ResourceIds12.StringIds.chat_select_dialog_title)
                                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                            @Override
                                                            public void onCancel(DialogInterface dialog) {
                                                                // Dismissing the dialog with back or an outside
                                                                // touch is reported the same way as pressing cancel,
                                                                // as error "-1".
                                                                callback.onError("-1");
                                                            }
                                                        })
                                                        .setNegativeButton(ResourceIds12.StringIds.cancel, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                callback.onError("-1");
                                                            }
                                                        })
                                                        .setPositiveButton(ResourceIds12.StringIds.confirm, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                callback.onSuccess(jsonObject);
                                                                // After confirming, the foreground activity is
                                                                // closed only when it is not the page that made the
                                                                // request and is not already finishing, so the page
                                                                // itself stays open.
                                                                if(!activity.isFinishing() && activity != request.getActivity()){
                                                                    activity.finish();
                                                                }
                                                            }
                                                        })
                                                        .show();
                                            }else{
                                                callback.onError("3");
                                            }

                                            // The handler returns true whenever confirm mode was
                                            // entered, even if no dialog could be shown, and false
                                            // in every other case.
                                            isFinish = true;
                                        }else{
                                            callback.onSuccess(jsonObject);
                                        }
                                    }else{
                                        callback.onError("3");
                                    }
                                }
                            }catch (Exception e){
                                callback.onError("3");
                            }
                            return isFinish;
                        }
                    });
            builyder.build().launch(request.getActivity());
        }

        // Always true once IMService exists, including after the corpId error.
        return true;
    }
}
