/*
 * Maps a ChatDetailViewType to a newly created chat detail holder. The adapter calls it only when
 * no matching recycled row is available.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.base.msgsearch.ChatDetailViewType;

public class ViewHolderFactory {

    public static ChatDetailItem create(Activity context, ChatDetailViewType chatDetailViewType, MessageParseContext mdBizProvider) {
        ChatDetailItem viewHolder;
        switch(chatDetailViewType) {
            case Multi:
                viewHolder = new MultiChatDetailItem(context);
                break;
            case Image:
                viewHolder = new ImageChatDetailItem(context);
                break;
            case EncryptImage:
                viewHolder = new ImageItem2(context);
                break;

            case Namecard:
                viewHolder = new NamecardViewHolder(context);
                break;
            case RobotMarkdown:
                // Only the markdown holder receives the parse context; every other case ignores
                // mdBizProvider.
                viewHolder = new MarkdownViewHolder(context, mdBizProvider);
                break;
            case BizNameCard:
                viewHolder = new BizNameCardItem(context);
                break;
            case SpaceFile:
                viewHolder = new SpaceFileViewHolder(context);
                break;
            case Reply:
                viewHolder = new ReplyViewHolder(context);
                break;
            // Any type without a case of its own is shown by TextViewHolder.
            default:
                viewHolder = new TextViewHolder(context);
                break;
        }
        return viewHolder;
    }
}
