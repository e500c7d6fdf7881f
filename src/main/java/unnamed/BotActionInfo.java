/*
 * Value holder for a bot action's description, button text and link, copied field by field from a
 * BotExtraModel.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.BotExtraModel;

public class BotActionInfo {
    public String description;
    public String actionText;
    public String actionUrl;

    public static BotActionInfo fromBotExtra(BotExtraModel model) {
        // A null model yields null, not an empty info.
        if (model == null) {
            return null;
        } else {
            BotActionInfo info = new BotActionInfo();
            info.description = model.desc;
            info.actionText = model.actionText;
            info.actionUrl = model.actionURL;
            return info;
        }
    }
}
