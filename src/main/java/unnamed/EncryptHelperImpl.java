/*
 * Implements EncryptHelper for messages by delegating to the CryptoHelper singleton. Both methods
 * return 1 on success and 3 otherwise, and return 3 at once, after a log line, when the native
 * library is not available. Each finished attempt is counted in StabilityStatistics. Failures are
 * also passed to CryptoAlarmReporter, with a different code for each exception type:
 * DTEncryptException gets 1, CryptoException gets 2, and any other Throwable gets -1 with its
 * stack trace. Because every Throwable is caught, neither method throws to its caller.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.android.dtencrypt.DTEncryptException;
import com.alibaba.wukong.im.EncryptHelper;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.dingtalk.cryptokit.CryptoException;

import java.util.Map;

/**
 * 消息内容加密处理
 */
public class EncryptHelperImpl implements EncryptHelper {
    private static final String TAG = EncryptHelperImpl.class.getSimpleName();

    @Override
    public int encrypt(Message message) {
        // 3 is the default for every failure path. 1 is set only after encryptMessage returns
        // without throwing.
        int result = 3;

        if (!CryptoHelper.getInstance().isNativeLibAvailable()) {
            TraceLogger2.logError("crypto", TAG, "helper encrypt no .so");
            return result;
        }

        try {
            CryptoHelper.getInstance().encryptMessage(message);
            result = 1;

            // 加密统计
            StabilityStatistics.commitSuccess(BizType.MSG_ENCRYPT);

        } catch (DTEncryptException ex) {
            // Only this branch uses the WithScope reporting call, passing true as its last
            // argument.
            CryptoAlarmReporter.reportMessageEncryptFailWithScope(
                    message,
                    1, ex.getErrorCode(), ex.getErrorMsg(), true);

            // 加密统计
            StabilityStatistics.commitFailure(BizType.MSG_ENCRYPT, String.valueOf(ex.getErrorCode()), ex.getErrorMsg());
        } catch (CryptoException ex) {
            CryptoAlarmReporter.reportMessageEncryptFail(
                    message,
                    2, ex.getCode(), ex.getMessage());

            // 加密统计
            StabilityStatistics.commitFailure(BizType.MSG_ENCRYPT, String.valueOf(ex.getCode()), ex.getMessage());
        } catch (Throwable t) {
            // Catches Errors as well as Exceptions, and reports code -1 with the full stack trace
            // as text.
            CryptoAlarmReporter.reportMessageEncryptFail(
                    message,
                    2, -1,
                    CryptoAlarmReporter.stackTraceToString(t));

            // 加密统计
            StabilityStatistics.commitFailure(BizType.MSG_ENCRYPT, "-1", t.getMessage());
        }

        return result;
    }

    @Override
    public int decrypt(Message message) {
        int decryptStatus = 3;
        if (!CryptoHelper.getInstance().isNativeLibAvailable()) {
            TraceLogger2.logError("crypto", TAG, "helper decrypt no .so");
            return decryptStatus;
        }

        // This check comes after the native-library check, so a null message still returns 3 but
        // without a log line.
        if (message == null) {
            return decryptStatus;
        }

        try {
            String decryptedText = CryptoHelper.getInstance().decryptMessage(message);
            // Logs only whether the decrypted text is non-empty, never the text itself.
            TraceLogger2.logError("crypto", TAG, TextHelper.concat("decrypt messageId:", String.valueOf(message.messageId()), "; value:", String.valueOf(!TextUtils.isEmpty(decryptedText))));
            // An empty result returns 3 without changing the content or recording statistics.
            if (TextUtils.isEmpty(decryptedText)) {
                return decryptStatus;
            }

            Map<String, String> localExtras = message.localExtras();
            // A message that carries a decrypt_view_code local extra goes through markDecryptFail
            // with a null code and reason, even though decryption produced text.
            if (localExtras != null && localExtras.containsKey("decrypt_view_code")) {
                CryptoAlarmReporter.markDecryptFail(message, null, null, true);
            }

            // A null content would throw NullPointerException on the next line, and the Throwable
            // branch records it as code -1.
            MessageContent messageContent = message.messageContent();
            // Only content type 1 is rewritten and gets status 1. For any other type the status
            // stays 3, but success is still logged and counted.
            switch (messageContent.type()) {
                case 1: {
                    MessageContent.TextContent textContent = (MessageContent.TextContent) messageContent;
                    String oldText = textContent.text();
                    // The old text is cached only when it differs: ciphertext "X" that decrypts to
                    // "hi" caches "X" under key_encrypt_text.
                    if (!decryptedText.equals(oldText)) {
                        message.putMemoryCache("key_encrypt_text", oldText);
                    }
                    textContent.setText(decryptedText);
                    decryptStatus = 1;
                    break;
                }
                default:
                    break;
            }

            TraceLogger2.logError("crypto", TAG, TextHelper.concat(new String[]{"decrypt messageId:", String.valueOf(message.messageId()), "; decrypt success."}));

            // 解密统计
            StabilityStatistics.commitSuccess(BizType.MSG_DECRYPT);

        } catch (DTEncryptException ex) {
            // isReportableCode decides from the source code and the error code whether this
            // failure is reported. The Throwable branch always passes true.
            boolean needReport = CryptoAlarmReporter.isReportableCode(
                    1, ex.getErrorCode());
            CryptoAlarmReporter.markDecryptFail(
                    message, String.valueOf(ex.getErrorCode()), ex.getErrorMsg(), needReport);

            // 解密统计
            StabilityStatistics.commitFailure(BizType.MSG_DECRYPT, String.valueOf(ex.getErrorCode()), ex.getErrorMsg());
        } catch (CryptoException ex) {
            boolean needReport = CryptoAlarmReporter.isReportableCode(
                    2, ex.getCode());
            CryptoAlarmReporter.markDecryptFail(
                    message, String.valueOf(ex.getCode()), ex.getMessage(), needReport);

            // 解密统计
            StabilityStatistics.commitFailure(BizType.MSG_DECRYPT, String.valueOf(ex.getCode()), ex.getMessage());
        } catch (Throwable t) {
            CryptoAlarmReporter.markDecryptFail(
                    message,
                    String.valueOf(-1),
                    CryptoAlarmReporter.stackTraceToString(t),
                    true);

            // 解密统计
            StabilityStatistics.commitFailure(BizType.MSG_DECRYPT, "-1", t.getMessage());
        }

        return decryptStatus;
    }


}
