/*
 * Static helpers that write and remove policy history rows in the content provider at
 * ProviderUris.HISTORY_URI, where the TYPE column holds a policy type. The add methods fill a
 * HistoryRecord with data, flow number, type code and package name and pass it to
 * PolicyUtil.addCommonHistory. The delete methods remove every row of one type.
 * deleteAllHistoryContactWhiteList reads contact white list rows back instead of deleting them.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;
import com.obvivex.emmsdk.component.push.processor.PhoneWhiteListProcessor;

/**
 * 配置历史记录.
 */
public class ConfigHistoryHelper {

    private static final String logTag = ConfigHistoryHelper.class.getSimpleName();

    public static void deleteNfcListConfigHistory(Context context) {
        Logger8.info(logTag, "deleteNfcListConfigHistory");

        ContentResolver contentResolver = context.getContentResolver();
        // The where clause is built by concatenating the enum constant itself, and every row it
        // matches is deleted.
        String where = "TYPE=" + PolicyTypeEnums.POLICY_NFC_LIST_CONFIG;
        contentResolver.delete(ProviderUris.HISTORY_URI, where, null);
    }

    /**
     * add wifi ap white list.
     *
     * @param context             context.
     * @param policyIdPolicyDatas policyId and policyDatas.
     * @param packageName         packageName.
     * @param mClientMessage      mClientMessage.
     */
    public static void addWifiApWhitelistConfigHistory(Context context,
                                                       String policyIdPolicyDatas, String packageName, String mClientMessage) {
        Logger8.info(logTag, "addWifiApWhitelistConfigHistory");

        HistoryRecord.Builder builder = new HistoryRecord.Builder();
        // policyIdPolicyDatas is stored as the row's data and mClientMessage as its flow number.
        builder.setData(policyIdPolicyDatas);
        builder.setFlowNum(mClientMessage);
        builder.setType(PolicyTypeEnums.POLICY_NFC_LIST_CONFIG.getCode());
        builder.setName(packageName);

        PolicyUtil.addCommonHistory(context, builder.build());
    }

    public static void deleteContactWhiteListHistory(Context context) {
        Logger8.info(logTag, "deleteContactWhiteListHistory");

        ContentResolver contentResolver = context.getContentResolver();
        String where = "TYPE=" + PolicyTypeEnums.POLICY_CONTACT_WHITE_LIST;
        contentResolver.delete(ProviderUris.HISTORY_URI, where, null);
    }

    /**
     * 删除设备端的所有历史联系人白名单
     *
     * @param context context.
     */
    public static void deleteAllHistoryContactWhiteList(Context context) {
        Logger8.info(logTag, "deleteAllHistoryContactWhiteList");

        String[] projection = {"DATA"};
        // The type code is bound as a string argument; with DATA as the only projected column,
        // getString(0) below reads it.
        Cursor cursor = context.getContentResolver().query(ProviderUris.HISTORY_URI, projection, "TYPE= ?",
                new String[]{"" + PolicyTypeEnums.POLICY_CONTACT_WHITE_LIST.getCode()}, null);
        if(cursor != null){
            try {
                while(cursor.moveToNext()){
                    String data = cursor.getString(0);
                    // Each row's DATA is handed to PhoneWhiteListProcessor.parseContactWhiteList;
                    // no row is removed here.
                    PhoneWhiteListProcessor.parseContactWhiteList(data);
                }
            } finally {
                // The finally closes the cursor even when parsing a row throws.
                cursor.close();
            }
        }
    }

    /**
     * add contacts white list.
     *
     * @param context             context.
     * @param policyIdPolicyDatas policyId and policyDatas.
     * @param packageName         packageName.
     * @param mClientMessage      mClientMessage.
     */
    public static void addContactWhiteListHistory(Context context, String policyIdPolicyDatas, String packageName, String mClientMessage) {
        Logger8.info(logTag, "addContactWhiteListHistory");

        HistoryRecord.Builder builder = new HistoryRecord.Builder();
        builder.setData(policyIdPolicyDatas);
        builder.setFlowNum(mClientMessage);
        // This type code is what deleteAllHistoryContactWhiteList later queries by.
        builder.setType(PolicyTypeEnums.POLICY_CONTACT_WHITE_LIST.getCode());
        builder.setName(packageName);

        PolicyUtil.addCommonHistory(context, builder.build());
    }

    /**
     * 空实现.
     */
    public static void init() {
    }
}
