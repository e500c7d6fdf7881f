/*
 * Holds a conversation's group theme, own theme, recommended themes and selected theme id, built
 * from the service's IndexChatThemeModel by fromModel, which returns null for a null model.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chat.theme.idl.model.IndexChatThemeModel;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;

import java.util.List;

/**
 * 推荐的皮肤及当前会话皮肤
 */
public class IndexChatThemeResult {
    // 当前群主题
    public ChatThemeItemObject groupTheme;
    // 个人主题
    public ChatThemeItemObject selfTheme;
    // 推荐主题
    public List<ChatThemeItemObject> hotThemes;
    // 当前选中的主题id
    public long selectedThemeId;

    public static IndexChatThemeResult fromModel(IndexChatThemeModel model) {
        IndexChatThemeResult object = null;

        if (model != null) {
            object = new IndexChatThemeResult();
            object.groupTheme = ChatThemeItemObject.fromIdl(model.groupTheme);
            if (object.groupTheme != null) {
                // Only the group theme is tagged with type 1; the self and recommended themes keep
                // whatever type fromIdl gives them.
                object.groupTheme.type = 1;
            }
            object.selfTheme = ChatThemeItemObject.fromIdl(model.selfTheme);
            object.hotThemes = ChatThemeItemObject.fromIdl(model.hotChatThemes);
            object.selectedThemeId = ConvertUtils.longOrZero(model.selectedThemeId);
        }

        return object;
    }
}
