/*
 * Translates an integer menu action code into a MessageActionEvent type through one switch,
 * returning null for codes it does not list. Codes 1 to 17 map in order from COPY to REPLY. After
 * that, 20, 22, 24 and 25 give print, copy link, picture edit and theme. Codes 27 to 30 and 40 to
 * 42 give the COMBO_ types, and 43 gives TRANSLATE again.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkim.base.chat.event.MessageActionEvent;

public class MessageActionMapper {
    /**
     * Returns null for zero, negatives, anything above 43 and every gap such as 18, 19, 21, 23, 26
     * and 31 to 39, so callers must check the result.
     */
    @Nullable
    public static MessageActionEvent.MessageActionEventType toEventType(int action) {
        MessageActionEvent.MessageActionEventType resultType = null;
        switch (action) {
            // Each break leaves resultType set for the single return at the end, so no case
            // returns early.
            case 1:
                resultType = MessageActionEvent.MessageActionEventType.COPY;
                break;
            case 2:
                resultType = MessageActionEvent.MessageActionEventType.DELETE;
                break;
            case 3:
                resultType = MessageActionEvent.MessageActionEventType.FORWARD;
                break;
            case 4:
                resultType = MessageActionEvent.MessageActionEventType.RESEND;
                break;
            case 5:
                resultType = MessageActionEvent.MessageActionEventType.DING;
                break;
            case 6:
                resultType = MessageActionEvent.MessageActionEventType.MORE;
                break;
            case 7:
                resultType = MessageActionEvent.MessageActionEventType.SAVE_SPACE;
                break;
            case 8:
                resultType = MessageActionEvent.MessageActionEventType.RECALL;
                break;
            case 9:
                resultType = MessageActionEvent.MessageActionEventType.FAVORITE;
                break;
            case 10:
                resultType = MessageActionEvent.MessageActionEventType.FAVORITE_EMOTION;
                break;
            // Code 43 also yields TRANSLATE, so two codes lead to the same event type.
            case 11:
                resultType = MessageActionEvent.MessageActionEventType.TRANSLATE;
                break;
            case 12:
                // Codes 12 and 13 are the show and hide pair for voice translation.
                resultType = MessageActionEvent.MessageActionEventType.VOICE_TRANSLATE_SHOW;
                break;
            case 13:
                resultType = MessageActionEvent.MessageActionEventType.VOICE_TRANSLATE_HIDE;
                break;
            case 14:
                resultType = MessageActionEvent.MessageActionEventType.DING_PEG;
                break;
            case 15:
                resultType = MessageActionEvent.MessageActionEventType.SPACE_LINK_SHARE;
                break;
            case 16:
                resultType = MessageActionEvent.MessageActionEventType.SHIELD;
                break;
            case 17:
                resultType = MessageActionEvent.MessageActionEventType.REPLY;
                break;
            // Past 17 the codes are sparse; 18, 19, 21 and 23 have no case and stay null.
            case 20:
                resultType = MessageActionEvent.MessageActionEventType.PRINT;
                break;
            case 22:
                resultType = MessageActionEvent.MessageActionEventType.COPY_LINK;
                break;
            case 24:
                resultType = MessageActionEvent.MessageActionEventType.EDIT_PIC;
                break;
            case 25:
                resultType = MessageActionEvent.MessageActionEventType.SET_THEME;
                break;
            // 27 to 30 and 40 to 42 are the COMBO_ types; 31 to 39 between them are unmapped.
            case 27:
                resultType = MessageActionEvent.MessageActionEventType.COMBO_BATCH_FORWARD;
                break;
            case 28:
                resultType = MessageActionEvent.MessageActionEventType.COMBO_MERGE_FORWARD;
                break;
            case 29:
                resultType = MessageActionEvent.MessageActionEventType.COMBO_TASK;
                break;
            case 30:
                resultType = MessageActionEvent.MessageActionEventType.COMBO_MAIL;
                break;
            case 40:
                resultType = MessageActionEvent.MessageActionEventType.COMBO_FAVORITE;
                break;
            case 41:
                resultType = MessageActionEvent.MessageActionEventType.COMBO_DINGDRIVE;
                break;
            case 42:
                resultType = MessageActionEvent.MessageActionEventType.COMBO_DELETE;
                break;
            case 43:
                // Same result as code 11; nothing downstream of this method can tell which code
                // produced it.
                resultType = MessageActionEvent.MessageActionEventType.TRANSLATE;
                break;
        }

        return resultType;
    }
}
