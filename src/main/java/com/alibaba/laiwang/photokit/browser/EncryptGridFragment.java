/*
 * Shows Message objects from a fetcher in a grid. parseArguments starts the fetch and marks the
 * grid as loading. On success, fillMessages copies the non-null messages into the list given to
 * EncryptPhotoListAdapter and picks selectedPosition. updateView then runs after success and after
 * failure alike. getSwipeObjects maps each visible cell to a swipe object keyed by the message id.
 */
package com.alibaba.laiwang.photokit.browser;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

import unnamed.EncryptPhotoListAdapter;
import unnamed.R;
import unnamed.SwipeHelper;

public class EncryptGridFragment extends BaseGridFragment {
    /**
     * This list is cleared and refilled in place, never replaced, so the instance passed to the
     * adapter in createAdapter stays the one that gets filled.
     */
    private List<Message> messages = new ArrayList<>();
    private EncryptPhotoObjectsFetcher photoFetcher;
    public static EncryptGridFragment newInstance(Bundle args) {
        // A null bundle yields null instead of a fragment, so callers must check the result.
        if(args == null){
            return null;
        }
        EncryptGridFragment fragment = new EncryptGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseArguments(Bundle arg) {
        photoFetcher = (EncryptPhotoObjectsFetcher) arg.getSerializable("photoList_fetcher");
        final Message currentMsg = (Message) arg.getSerializable("current_photo");
        final boolean scrollToBottom = arg.getBoolean("scroll_to_bottom",false);
        if(photoFetcher != null){
            // loading stays true until the callback answers. Both success and exception clear it
            // before updateView.
            loading = true;
            photoFetcher.fetchPhotoObjects(new Callback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> result) {
                    handleResult(result);
                }

                @Override
                public void onProgress(List<Message> data, int progress) {
                    handleProgress(data, progress);
                }

                @Override
                public void onException(String code, String reason) {
                    loading = false;
                    updateView();
                }

                public void handleProgress(List<Message> messages, int progress){

                }

                public void handleResult(List<Message> messages) {
                    loading = false;
                    // A null or empty result keeps the earlier messages and only refreshes the
                    // view.
                    if(messages != null && !messages.isEmpty()){
                        fillMessages(messages, currentMsg, scrollToBottom);
                    }
                    updateView();
                }
            });
        }
    }

    @Override
    protected BasePictureListAdapter createAdapter() {
        return new EncryptPhotoListAdapter(getActivity(), messages, photoFetcher);
    }

    private void fillMessages(List<Message> tmpMessages, Message currentMsg, boolean scrollToBottom){
        messages.clear();
        // spacing takes the raw input size including nulls, and selectedPosition uses the raw
        // index too. In [A, null, B], a match on B gives 2, even though B sits at index 1 of
        // messages.
        spacing = tmpMessages.size();
        boolean match = false;
        for (int i = 0; i < spacing; i++) {
            Message tmpMsg = tmpMessages.get(i);
            if (tmpMsg != null) {
                messages.add(tmpMsg);
                if (currentMsg != null && currentMsg.equals(tmpMsg)) {
                    selectedPosition = i;
                    match = true;
                }
            }
        }
        // Scrolling to the bottom applies only when nothing matched. With 10 input messages
        // selectedPosition becomes 9.
        if (!match && scrollToBottom) {
            selectedPosition = spacing - 1;
        }
    }

    @Override
    public ArrayList<SwipeObject> getSwipeObjects() {
        ArrayList<SwipeObject> list = new ArrayList<>();
        ListAdapter adapter = gridView.getAdapter();
        // Only visible cells are scanned. Grid children are counted from the first visible item,
        // so with item 12 first visible, item 14 is child 2.
        int begin = gridView.getFirstVisiblePosition();
        int end = gridView.getLastVisiblePosition();
        for (int i = begin; i <= end; i++) {
            // An exception on one item skips just that item, and the rest of the visible range is
            // still collected.
            try {
                Object object = adapter.getItem(i);
                if (object instanceof Message) {
                    Message message = (Message) object;
                    View itemView = gridView.getChildAt(i - begin);
                    if (itemView != null) {
                        View imageView = itemView.findViewById(R.id.iv_pic);
                        SwipeObject swipeObject = SwipeHelper.buildSwipeObject(message.messageId(), imageView);
                        list.add(swipeObject);
                    }
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    @Override
    protected int getItemCount() {
        return messages.size();
    }

}
