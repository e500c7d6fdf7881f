/*
 * Maps a preview display type to its row holder: System to SystemPreviewViewHolder, FromText and
 * ToText to TextPreviewViewHolder with isOutgoing false and true. Any other type returns null, and
 * a null type makes the switch throw NullPointerException.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chat.theme.adapter.PreviewViewData;

/**
 * 背景主题预览试图项视图工厂
 */
public class PreviewViewHolderFactory {

    public static PreviewViewHolder create(PreviewViewData.DisplayType displayType) {
        PreviewViewHolder viewHolder = null;

        switch (displayType) {
            case System:
                viewHolder = new SystemPreviewViewHolder();
                break;
            case FromText:
                viewHolder = new TextPreviewViewHolder(false);
                break;
            case ToText:
                viewHolder = new TextPreviewViewHolder(true);
                break;
        }

        return viewHolder;
    }
}
