/*
 * Maps a one-box view-holder type to a new holder built with the given activity. Types without
 * their own branch fall back to a business-item holder, the same as BUSINESS.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.onebox.BaseOneBoxViewHolder;

public class OneBoxViewHolderFactory {

    public static BaseOneBoxViewHolder create(BaseOneBoxViewHolder.ViewHolderType itemType,Activity context){
        if(itemType == BaseOneBoxViewHolder.ViewHolderType.WORK_ITEM){
            return new WorkItemBoxViewHolder(context);
        }else if(itemType == BaseOneBoxViewHolder.ViewHolderType.BUSINESS){
            return new BusinessItemViewHolder(context);
        }else if(itemType == BaseOneBoxViewHolder.ViewHolderType.BUSINESS_SYSTEM){
            return new SystemItemViewHolder(context);
        }else if(itemType == BaseOneBoxViewHolder.ViewHolderType.BUSINESS_ADD){
            return new BusinessHeadViewHolder(context);
        }else{
            return new BusinessItemViewHolder(context);
        }
    }
}
