package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.category.CategoryObject;

import java.io.Serializable;

/**
 * The categories of the efficient conversation list: the built-in titles of the system categories
 * (1 top, 2 single chats, 3 groups, 4 work, 5 functions, 6 do not disturb; see
 * ConversationCategoryFilter) and the screens that manage them. The screens are started by class
 * name, as the start does not need them compiled.
 */
public class ConversationCategoryUtils {

    private static final String CATEGORY_MANAGER = "com.alibaba.android.dingtalkim.activities.CategoryManagerActivity";
    private static final String CATEGORY_SESSION_LIST = "com.alibaba.android.dingtalkim.activities.CategorySessionListActivity";
    private static final String CATEGORY_SETTING = "com.alibaba.android.dingtalkim.activities.CategorySettingActivity";
    private static final String CATEGORY_NO_DISTURB = "com.alibaba.android.dingtalkim.activities.CategoryNoDisturbSettingActivity";
    private static final String MSG_FORWARD = "com.alibaba.android.dingtalkim.activities.MsgForwardActivity";

    public static boolean isSystemCategory(long categoryId) {
        return ConversationCategoryFilter.instance.isSystemCategoryId(categoryId);
    }

    /**
     * The built-in title of a system category, "" for the others.
     */
    public static String getCategoryTitle(long categoryId) {
        int res;
        if (categoryId == 1L) {
            res = AppResources11.StringIds.sticky;
        } else if (categoryId == 2L) {
            res = AppResources11.string.dt_im_efficient_chat;
        } else if (categoryId == 3L) {
            res = AppResources11.string.dt_im_efficient_group;
        } else if (categoryId == 4L) {
            res = AppResources11.string.dt_menu_work_title;
        } else if (categoryId == 5L) {
            res = AppResources11.string.dt_im_efficient_function;
        } else if (categoryId == 6L) {
            res = AppResources11.string.dt_im_category_not_disturb_title;
        } else {
            return "";
        }
        return DingtalkBase.getInstance().getApplication().getString(res);
    }

    /**
     * A system category shows its built-in title, a category of the user the title he gave it.
     */
    public static String getCategoryDisplayText(String title, long categoryId) {
        String builtIn = isSystemCategory(categoryId) ? getCategoryTitle(categoryId) : null;
        if (!TextUtils.isEmpty(builtIn)) {
            return builtIn;
        }
        return title == null ? "" : title;
    }

    /**
     * The category manager; smartHour is the delay after which read conversations fold.
     */
    public static void openCategoryManager(Activity activity, float smartHour) {
        openCategoryManager(activity, smartHour, false);
    }

    /**
     * With editMode the manager opens sorting the categories.
     */
    public static void openCategoryManager(Activity activity, float smartHour, boolean editMode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, CATEGORY_MANAGER);
        intent.putExtra("intent_key_default_smart_hour", smartHour);
        intent.putExtra("intent_key_category_edit", editMode);
        activity.startActivity(intent);
    }

    /**
     * The category manager choosing the category of one conversation (move mode).
     */
    public static void openConversationCategorySetting(Activity activity, Conversation conversation) {
        if (activity == null || conversation == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, CATEGORY_MANAGER);
        intent.putExtra("conversation", (Serializable) conversation);
        activity.startActivity(intent);
    }

    /**
     * The settings of the do-not-disturb category (system category 6).
     */
    public static void openNoDisturbSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, CATEGORY_NO_DISTURB));
    }

    /**
     * The settings of one category (name, members).
     */
    public static void openCategorySetting(Activity activity, CategoryObject category) {
        if (activity == null || category == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, CATEGORY_SETTING);
        intent.putExtra("intent_key_category_model", category);
        activity.startActivity(intent);
    }

    /**
     * The conversation picker in pick mode: the picked conversations come back in the
     * "intent_action_forward_pick_data" broadcast carrying menuSeed; the conversations of
     * inCategoryCids (may be null) cannot be picked again.
     */
    public static void openForwardToCategory(Activity activity, long menuSeed, String[] inCategoryCids) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, MSG_FORWARD);
        intent.putExtra("intent_key_im_forward_mode", 1);
        intent.putExtra("intent_key_im_forward_edit_mode", 2);
        intent.putExtra("intent_key_menu_seed", menuSeed);
        if (inCategoryCids != null) {
            intent.putExtra("conversation_ids", inCategoryCids);
        }
        activity.startActivity(intent);
    }

    /**
     * The conversations of one category.
     */
    public static void openCategorySession(Activity activity, CategoryObject category) {
        if (activity == null || category == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, CATEGORY_SESSION_LIST);
        intent.putExtra("intent_key_category_model", category);
        activity.startActivity(intent);
    }
}
