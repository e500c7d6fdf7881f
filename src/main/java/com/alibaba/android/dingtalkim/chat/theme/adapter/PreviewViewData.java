/*
 * Holds one message row of the theme preview: its sender id, time, display type, subtype and a
 * string resource for its text. fillDefaults appends two rows to the given list, an incoming
 * welcome text followed by an outgoing text from the current user.
 */
package com.alibaba.android.dingtalkim.chat.theme.adapter;

import android.support.annotation.StringRes;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ToastUtils5;

public class PreviewViewData {
    public long senderId;
    public long time;
    public DisplayType displayType;
    public int subType;

    @StringRes
    public int textResId;

    public static void fillDefaults(List<PreviewViewData> defaultData) {
        // A null argument is replaced by a local list, so the rows added in that case are not
        // visible to the caller.
        if (defaultData == null) {
            defaultData = new ArrayList<>();
        }
        PreviewViewData from = new PreviewViewData();
        from.displayType = DisplayType.FromText;
        from.senderId = 237050L;
        from.textResId = AppResources11.StringIds.dt_contact_welcome_to_use_dingtalk;
        from.time = ToastUtils5.getCurrentTime();
        defaultData.add(from);

        // The outgoing row never sets time, so its time stays 0. It is the only row given subType
        // 2.
        PreviewViewData to = new PreviewViewData();
        to.displayType = DisplayType.ToText;
        to.senderId = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        to.textResId = AppResources11.StringIds.dt_im_tell_me_how_to_user;
        to.subType = 2;
        defaultData.add(to);
    }


    /**
     * The declaration order fixes each ordinal, which PreviewAdapter uses as the view type, so
     * reordering or inserting constants changes those view type ids.
     */
    public enum DisplayType {
        System,
        ToText,
        FromText,
    }

}
