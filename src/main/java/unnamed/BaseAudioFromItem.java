package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wukong.im.Message;

/**
 * A voice message someone else sent: the player bubble on the left, with a red dot until the
 * message has been read.
 */
public class BaseAudioFromItem extends VoiceMsgViewHolder {

    /** 未读红点View **/
    protected TextView redDotView = null;

    public BaseAudioFromItem() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_from_voice;
    }

    @Override
    protected void initSubViews(View convertView) {
        redDotView = (TextView) contentView.findViewById(ResourceIds.IdRes2.chatting_redpoint_icon);
    }

    @Override
    protected void bindSubContent(Activity activity, Message entity, int position) {
        if (redDotView == null) {
            return;
        }
        Drawable redDrawable = null;
        if (!entity.iHaveRead()) {
            redDotView.setCompoundDrawablePadding(ThreadHelper.dpToPx(activity, 3.0F));
            redDrawable = activity.getResources().getDrawable(ResourceIds.DrawableIds.red_dot_icon);
        }
        // A null drawable clears the dot a recycled row showed for an earlier message.
        redDotView.setCompoundDrawablesWithIntrinsicBounds(null, null, redDrawable, null);
    }
}
