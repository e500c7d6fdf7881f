/*
 * Builds a Serializable activity card from a DeptGroupActivityCardModel. Strings are copied
 * directly, the three timestamps are converted through NumberParser.toLong into primitive longs,
 * and each action model becomes a GroupActivityCardActionDo through that class's fromIdl. Fields
 * carry Gson SerializedName keys for JSON use.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class GroupActivityCardDo implements Serializable {
    /**
     * Upper limit of two copied actions, the same limit the fromIdl loop applies.
     */
    private static final int MAX_SIZE_CARD_ACTION = 2;
    private static final long serialVersionUID = 6180639232324805509L;
    @SerializedName("actions")
    public List<GroupActivityCardActionDo> actions;
    @SerializedName("activityCode")
    public String activityCode;
    @SerializedName("cacheExpireTimestamp")
    public long cacheExpireTimestamp;
    @SerializedName("closeEventName")
    public String closeEventName;
    @SerializedName("endTimestamp")
    public long endTimestamp;
    @SerializedName("iconMediaId")
    public String iconMediaId;
    @SerializedName("startTimestamp")
    public long startTimestamp;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("title")
    public String title;

    /**
     * Returns null for a null model so callers can pass an absent card straight through.
     */
    public static GroupActivityCardDo fromIdl(DeptGroupActivityCardModel model) {
        if (model == null) {
            return null;
        }
        GroupActivityCardDo o = new GroupActivityCardDo();
        o.activityCode = model.activityCode;
        o.iconMediaId = model.iconMediaId;
        o.title = model.title;
        o.subTitle = model.subTitle;
        // A null actions list leaves actions null, while an empty one yields an empty list, so
        // readers must handle both cases.
        if (model.actions != null) {
            o.actions = new ArrayList<>(2);
            // Only the first two slots are checked, not the first two non-null actions: for [null,
            // a, b], index 0 is skipped, a is kept, and b at index 2 is never reached, giving one
            // action.
            for (int index = 0; index < model.actions.size() && index < 2; index++) {
                if (model.actions.get(index) != null) {
                    GroupActivityCardActionDo groupActivityCardActionDo = GroupActivityCardActionDo.fromIdl(model.actions.get(index));
                    if (groupActivityCardActionDo != null) {
                        o.actions.add(groupActivityCardActionDo);
                    }
                }
            }
        }
        o.startTimestamp = NumberParser.toLong(model.startTimestamp);
        o.endTimestamp = NumberParser.toLong(model.endTimestamp);
        o.cacheExpireTimestamp = NumberParser.toLong(model.cacheExpireTimestamp);
        o.closeEventName = model.closeEventName;
        return o;
    }
}
