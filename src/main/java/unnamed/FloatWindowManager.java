/*
 * Static helpers that read, write and toggle a conversation's floating windows. The windows are
 * stored as a FloatWindows JSON string under the "floatingWindow" extension key. parseFloatWindows
 * decodes that string and drops live windows when viewer live is disabled, and the
 * getFloatWindowList overloads then append an approval window built from ApprovalInfoHelper's
 * result. saveFloatWindows writes the list back without approval windows, so the appended entry is
 * not stored in the JSON. requestFloatWindowUrl asks the floating-window service for a window's
 * URL, and the open or closed flag is kept in the conversation's local extras.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;
import com.alibaba.android.dingtalkim.base.model.FloatingWindowModel;
import com.alibaba.android.dingtalkim.models.idl.service.FloatingWindowIService;
import com.alibaba.android.dingtalkim.onebox.approval.model.ApprovalMiniInfoObject;
import com.alibaba.android.dingtalkim.onebox.floatwindow.FloatWindows;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 悬浮窗管理
 */
public class FloatWindowManager {

    /**
     * Private, so the class is used only through its static methods.
     */
    private FloatWindowManager(){

    }

    public static boolean hasFloatWindow(Conversation conversation){
        boolean hasWindow = false;
        if (null != conversation) {
            // This list includes the appended approval window, so a conversation with no stored
            // windows can still return true.
            List<FloatWindowObject> windowList = getFloatWindowList(conversation);
            hasWindow = null != windowList && !windowList.isEmpty();
        }
        return hasWindow;
    }

    /**
     * 是否有直播悬浮窗
     */
    public static boolean hasLivingWindow(Conversation conversation){
        boolean hasLive = false;
        if (null != conversation) {
            // Reads the raw stored list, without the approval window. When viewer live is
            // disabled, parseFloatWindows has already removed live windows, so this returns false.
            List<FloatWindowObject> windowList = parseFloatWindows(conversation.extension("floatingWindow"));
            if (null != windowList && !windowList.isEmpty()) {
                for (FloatWindowObject window : windowList) {
                    if(null != window && FloatWindowObject.FloatWindowType.LIVING.type == window.type){
                        hasLive = true;
                        break;
                    }
                }
            }
        }
        return hasLive;
    }

    /**
     * true 只审批
     */
    public static boolean isOnlyApproval(Map<Integer,FloatWindowObject> floatWindowList) {
        boolean isOnlyApproval = false;
        // The size check alone already excludes empty maps. The result is true only when the map's
        // single entry sits under the approval type key and has a null extension.
        if (null != floatWindowList && !floatWindowList.isEmpty() && floatWindowList.size() == 1) {

            FloatWindowObject approval = floatWindowList.get(FloatWindowObject.FloatWindowType.APPROVAL.type);
            if(null == approval || null != approval.extension){
                isOnlyApproval = false;
            }else{
                isOnlyApproval = true;
            }
        }
        return isOnlyApproval;
    }

    public static List<FloatWindowObject> getFloatWindowList(Conversation conversation) {
        List<FloatWindowObject> windowList = null;
        if (null != conversation) {
            String floatingWindow = conversation.extension("floatingWindow");
             // Null when the key is missing, empty, or cannot be parsed.
             windowList = parseFloatWindows(floatingWindow);

            //附加下审批数据
            final ApprovalMiniInfoObject approvalInfo = ApprovalInfoHelper.getApprovalInfo(conversation);
            // This overload also needs the approval gray feature to be on; the map overload below
            // does not check it.
            if (null != approvalInfo && ImGrayFeatures.isApprovalFloatWindowEnabled()) {
                FloatWindowObject approvalWindow = createApprovalWindow(approvalInfo);
                windowList = appendWindow(windowList, approvalWindow);
            }
        }
        return windowList;
    }

    private static FloatWindowObject createApprovalWindow(ApprovalMiniInfoObject approvalInfo) {
        FloatWindowObject approvalWindow = null;
        if (null != approvalInfo) {
            approvalWindow = new FloatWindowObject();
            approvalWindow.type = FloatWindowObject.FloatWindowType.APPROVAL.type;
            // bizType "20" matches the value ApprovalInfoHelper checks for. No fields of the
            // approval info are copied into the window.
            approvalWindow.bizType = "20";
        }
        return approvalWindow;
    }

    /**
     * Creates a list when given null, otherwise adds to the given list in place. A null window
     * leaves the list untouched.
     */
    private static List<FloatWindowObject> appendWindow(List<FloatWindowObject> windowList, FloatWindowObject approvalWindow) {
        if (null != approvalWindow) {
            if (null == windowList) {
                windowList = new ArrayList<>();
            }
            windowList.add(approvalWindow);
        }
        return windowList;
    }

    /**
     * Unlike the Conversation overload, this one applies neither the enterprise-group check nor
     * the gray-feature check before appending the approval window.
     */
    public static List<FloatWindowObject> getFloatWindowList(Map<String, String> extension) {
        List<FloatWindowObject> windowList = null;
        if (null != extension) {
            String floatingWindow = extension.get("floatingWindow");
            windowList = parseFloatWindows(floatingWindow);

            //附加下审批数据
            final ApprovalMiniInfoObject approvalInfo = ApprovalInfoHelper.getApprovalInfo(extension);

            // A null approval info yields a null window, which appendWindow ignores.
            FloatWindowObject approvalWindow = createApprovalWindow(approvalInfo);
            windowList = appendWindow(windowList, approvalWindow);
        }
        return windowList;
    }

    public static void saveFloatWindows(Conversation conversation, List<FloatWindowObject> windowModels) {
        if (conversation != null) {
            FloatWindows windows = new FloatWindows();
            // A null input leaves windows.windows at whatever FloatWindows sets by default.
            if (windowModels != null) {
                // Despite its name, this collects the windows to keep: each non-null window whose
                // type is not approval.
                List<FloatWindowObject> removeApprovalWindowList = new ArrayList<>();
                for (FloatWindowObject windowModel : windowModels) {
                    if (null != windowModel && windowModel.type != FloatWindowObject.FloatWindowType.APPROVAL.type) {
                        removeApprovalWindowList.add(windowModel);
                    }
                }
                windows.windows = removeApprovalWindowList;
            }
            // When serialization fails, the error is logged and the stored extension is left
            // unchanged.
            try {
                String windowStr = JsonUtils2.toJson(windows);
                Map<String, String> map = new HashMap<>();
                map.put("floatingWindow", windowStr);
                conversation.updateExtensionByKeys(map, false, null);
            } catch (Exception reason) {
                TraceLogger2.logError("im", null, TextHelper.concat("updateFloatWindow toJson, error=", reason.getMessage()));
            }
        }
    }

    private static List<FloatWindowObject> parseFloatWindows(String floatingWindow) {
        // A null or empty string returns null without logging.
        if(!TextUtils.isEmpty(floatingWindow)) {
            try {
                final FloatWindows floatWindows = JsonUtils2.fromJson(floatingWindow, FloatWindows.class);
                if(null != floatWindows) {
                    // Live windows are removed here, before any caller sees the list, whenever
                    // viewer live is off.
                    if(!LiveInterface.getInterfaceImpl().isViewerLiveEnabled()) {
                        removeLivingWindows(floatWindows);
                    }
                    // Can still be null when the JSON carries no windows array.
                    return floatWindows.windows;
                }else{
                    TraceLogger2.logError("im", "FloatWindowManager", TextHelper.concat("parse float window str err ret null ",floatingWindow));
                }
            } catch (Exception e) {
                TraceLogger2.logError("im", "FloatWindowManager", TextHelper.concat("parse float window str err ",floatingWindow));
                e.printStackTrace();
            }
        }
        return null;
    }

    private static void removeLivingWindows(FloatWindows floatWindows) {
        if(null != floatWindows && null != floatWindows.windows ){
            // Removal goes through the iterator so the list can be changed while it is walked.
            final Iterator<FloatWindowObject> iterator = floatWindows.windows.iterator();
            while (iterator.hasNext()){
                final FloatWindowObject next = iterator.next();
                if(next != null && next.type == FloatWindowObject.FloatWindowType.LIVING.type){
                    iterator.remove();
                }
            }
        }
    }
    /**
     * A null listener means no request is sent. A null window or model is reported to the listener
     * as "101002" with no service call.
     */
    public static void requestFloatWindowUrl(FloatWindowObject window, DataListener2<String> listener) {
        if(null != listener) {
            if (null == window) {
                listener.onException("101002", "PARAMETER_ERR object is null");
                return;
            }

            FloatingWindowModel model = window.toIDLModel();
            if (null == model) {
                listener.onException("101002", "PARAMETER_ERR model is null");
                return;
            }

            ServiceLocator3.get(FloatingWindowIService.class).getFloatingWindowUrl(model, new ResultCallback4<String>() {

                @Override
                public void dispatchResult(String o) {
                    // Results and errors are passed straight to the listener; errors are logged
                    // first.
                    dispatchUrl(o);
                }

                public void dispatchUrl(String url) {
                    listener.onDataReceived(url);
                }

                @Override
                public void dispatchError(String code, String reason, Throwable e) {
                    TraceLogger2.logError("im", "FloatWindowManager", TextHelper.concat("getFloatingWindowUrl err ", code, reason));
                    listener.onException(code, reason);
                }
            });
        }
    }

    public static boolean isFloatWindowOpen(final Conversation conversation){
        // Counts as open by default when there is no conversation or no local extras. Otherwise it
        // is open only when the stored state parses to 0.
        boolean isOpen = true;
        if (null != conversation) {
            final Map<String, String> localExtras = conversation.localExtras();
            if (null != localExtras && !localExtras.isEmpty()) {
                final String key = localExtras.get("KEY_FLOAT_WIN_STATE");
                int state = NumberParser.parseInt(key);
                isOpen = state == 0;
            }
        }
        return isOpen;
    }

    public static void setFloatWindowOpen(Conversation conversation,boolean open){
        if (null != conversation) {
            // Stored in local extras: "0" means open and "1" means closed, which matches
            // isFloatWindowOpen's check against 0.
            conversation.updateLocalExtras("KEY_FLOAT_WIN_STATE",open ? "0" : "1");
        }

    }
}
