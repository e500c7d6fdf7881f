/*
 * List adapter for BusinessItemObject rows that picks a row type from each item's creatorType. The
 * first time a normal-type item is bound, it reports that item as read through OneboxApi. The
 * loadingDispatched flag lets this read request go out only once per adapter, and the request's
 * failure callback clears the flag so a later bind can try again.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.onebox.BaseOneBoxViewHolder;
import com.alibaba.android.dingtalkim.onebox.LoadMoreDataType;

/**
 * 商务圈
 */
public class BusinessItemAdapter extends OneBoxListAdapter<BusinessItemObject> {
    /**
     * Set before the request is sent and cleared only on failure, so after a success no more read
     * requests go out.
     */
    private boolean loadingDispatched = false;

    public BusinessItemAdapter(android.app.Activity activity) {
        // Defaults to loading more by pulling from the bottom.
        this(activity, LoadMoreDataType.PULL_FROM_DOWN);
    }

    BusinessItemAdapter(Activity activity, LoadMoreDataType loadType) {
        super(activity, loadType);
    }

    @Override
    public BaseOneBoxViewHolder.ViewHolderType resolveViewType(int position) {
        BusinessItemObject object = (BusinessItemObject) getItem(position);
        // Null items, and creator types other than system or add, fall through to the plain
        // BUSINESS row type.
        if (object != null && object.creatorType == BusinessItemObject.BUSI_TYPE_SYSTEM) {
            return BaseOneBoxViewHolder.ViewHolderType.BUSINESS_SYSTEM;
        } else if (object != null && object.creatorType == BusinessItemObject.BUSI_TYPE_ADD) {
            return BaseOneBoxViewHolder.ViewHolderType.BUSINESS_ADD;
        }

        return BaseOneBoxViewHolder.ViewHolderType.BUSINESS;
    }

    @Override
    public void onItemBound(BusinessItemObject item) {
        if (!loadingDispatched && item != null) {
            // Only normal-type items start the read; when a system or add row is bound, it is
            // skipped and the flag stays false.
            if (item.creatorType == BusinessItemObject.BUSI_TYPE_NORMAL) {
                loadingDispatched = true;
                markRead(item);
            }
        }
    }

    private void markRead(BusinessItemObject item) {
        // uid comes from the superclass; when it is 0 nothing is sent, but loadingDispatched stays
        // true, so later binds send nothing either.
        if (item != null && uid != 0L) {
            OneboxApi.getInstance()
                    .readBusinessItem(uid, item.orgId, item.id,
                            ArtifactLocator.newCallback(new DataListener2() {
                                @Override
                                public void onDataReceived(Object data) {
                                    handleResult((Void) data);
                                }

                                @Override
                                public void onProgress(Object data, int progress) {
                                    // doNothing
                                }

                                @Override
                                public void onException(String code, String reason) {
                                    // Cleared so the next normal item that is bound sends the read
                                    // again.
                                    loadingDispatched = false;
                                }

                                public void handleResult(Void v) {
                                    // doNothing
                                }
                            }, DataListener2.class, activity));
        }
    }
}
