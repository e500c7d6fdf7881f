/*
 * Chooses the chat message menu on each call: ChatMenuController when
 * ImGrayFeatures.isReplyLikeV2Enabled() is true, else DialogChatMsgMenu, both with the same
 * activity and seed.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

public class MenuFactory {
    public static ChatMenuPopup createChatMsgMenu(@NonNull Activity activity, long menuSeed) {
        if (ImGrayFeatures.isReplyLikeV2Enabled()) {
            return new ChatMenuController(activity, menuSeed);
        } else {
            return new DialogChatMsgMenu(activity, menuSeed);
        }
    }
}
