/*
 * Static helper that, for one package, starts PushExecuteService once for each stored keyword flow
 * number other than the current one. The flow numbers come from PolicyUtil.getKeywordFlowNums, and
 * every intent carries the same fixed action, cmd and result extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.obvivex.emmsdk.service.PushExecuteService;

import java.util.List;

public final class KeywordsFilterHandler {
    private static List<String> cachedKeywords = null;
    private final static String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    private final static String auditPath = externalStoragePath + "/audit";

    private static String unknownLabel = "unknown";
    private static String nullLabel = "null";

    private static String currentFlowNum = null;

    private static boolean keywordsEnabled = true;
    private static boolean filterEnabled = true;

    /**
     * Skips the current flow number, empty ones and the text null in any letter case. For example,
     * flow numbers [A, "", NULL, B] with current A start the service only for B.
     */
    public static void updateBeforeKeywordsState(String currenFlowNum, String pkgName, Context context) {

        Logger8.debug("KeywordsFilterHandler", "updateBeforeKeywordsState,currenFlowNum:" + currenFlowNum);

        List<String> flowNumList = PolicyUtil.getKeywordFlowNums(context, pkgName);

        if (flowNumList.size() > 0) {
            for (String flowNum : flowNumList) {
                Logger8.debug("KeywordsFilterHandler", "updateBeforeKeywordsState,flowNum:" + flowNum);
                // currenFlowNum must be non-null whenever the list has entries, since equals is
                // called on it.
                if (!currenFlowNum.equals(flowNum)) {
                    if (!TextUtils.isEmpty(flowNum) && !flowNum.toLowerCase().equals(nullLabel)) {
                        Logger8.debug("KeywordsFilterHandler", "updateBeforeKeywordsState upload flowNum:" + flowNum);
                        // Builds a new intent for each qualifying flow number; only the flowNum
                        // extra differs between them.
                        final Intent mGetDataIntent = new Intent(context, PushExecuteService.class);
                        mGetDataIntent.putExtra("action", 2);
                        mGetDataIntent.putExtra("flowNum", flowNum);
                        mGetDataIntent.putExtra("cmd", 209);
                        mGetDataIntent.putExtra("result", 0);
                        context.startService(mGetDataIntent);
                    }
                }

            }
        }
    }

}
