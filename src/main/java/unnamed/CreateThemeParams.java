/*
 * Carries the colour and alpha values for creating a theme; toModel copies both into a
 * CreateChatThemeModel and returns null for null params.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chat.theme.idl.model.CreateChatThemeModel;

/**
 * 创建皮肤请求参数
 */
public class CreateThemeParams {
    // 皮肤颜色
    public int rgbValue;
    // 皮肤透明度
    public int alphaValue;

    public static CreateChatThemeModel toModel(CreateThemeParams params) {
        CreateChatThemeModel model = null;

        if (params != null) {
            model = new CreateChatThemeModel();
            model.rgbValue = params.rgbValue;
            model.alphaValue = params.alphaValue;
        }

        return model;
    }
}
