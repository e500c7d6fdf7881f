package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 合规、违规提示，上传客户端策略的执行情况
 */

public class ComplianceRequest extends BaseRequest {
    private static final String TAG = ComplianceRequest.class.getSimpleName();

    public ComplianceRequest(int opertype, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(opertype);
    }

    @Override
    protected final String buildBody() {
        try {
            appendHeader();
            appendCommon();
            ContentValues values = params.values;
            // The six parameter values go inside one Violation element. The call order fixes their
            // order. The key VioliationId is used as it stands.
            serializer.startTag(null, "Violation");
            appendValue(values, "VioliationId");
            appendValue(values, "ConditionType");
            appendValue(values, "ConditionId");
            appendValue(values, "ConditionValue");
            appendValue(values, "ProcessStrategyId");
            appendValue(values, "ViolationValue");
            serializer.endTag(null, "Violation");
            appendFooter();
        } catch (Exception e) {
            // Any failure returns null rather than a partly written body.
            Logger8.error(TAG, "exception:" + e);
            return null;
        }
        String result = writer.toString();
        Logger8.debug("ComplianceRequest", result);
        return result;
    }
}
