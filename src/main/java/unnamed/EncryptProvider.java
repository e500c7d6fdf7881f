package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 安全组件接口合一
 */
public interface EncryptProvider extends UrlRewriter2 {
    /**
     * 绘制水印
     *
     * @param context  当前的页面Activity
     * @param view     需要添加水印的View
     * @param moduleID 当前页面的模块ID
     */
    void drawWaterMark(Activity context, View view, String moduleID);

    /**
     * The result arrives through callback. Implementations differ on whether a null callback skips
     * the work entirely.
     */
    void decryptAsync(String tenantId, String rentUrl, byte[] bytes, ApiCallback callback);
    byte[] encryptBytes(String token, byte[] bytes);
    byte[] decryptBytes(String token, byte[] bytes);
}
