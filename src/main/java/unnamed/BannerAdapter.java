/*
 * Displays a list of MessageBoxVO items in a RecyclerView, each as a MessageBoxView showing an
 * icon, a title and an unread count. The framework's onCreateViewHolder and onBindViewHolder only
 * forward to the typed create and bind methods. Taps go to one optional listener, together with
 * the tapped item.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.taurus.im.notification.banner.view.MessageBoxView;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The adapter keeps the caller's list itself, and setData edits it in place, so the list
     * passed in must be modifiable and the caller sees those changes.
     */
    private final List<MessageBoxVO> data;
    private OnBannerItemViewClickListener clickListener;

    public BannerAdapter(Context context, List<MessageBoxVO> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    public BannerViewHolder createBannerViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MessageBoxView bannerItemView = new MessageBoxView(context);
        return new BannerViewHolder(bannerItemView);
    }

    public void bindBannerViewHolder(@NonNull BannerViewHolder bannerViewHolder, int i) {
        MessageBoxVO bannerItemVO = data.get(i);
        bannerViewHolder.bannerView.setBannerIcon(bannerItemVO.logo);
        // The count badge is shown only when reminderType is 0, but the count is set for every
        // type.
        bannerViewHolder.bannerView.setShowReminderCount(bannerItemVO.reminder.reminderType == 0);
        bannerViewHolder.bannerView.setReminderCount(bannerItemVO.reminder.unreadCount);
        bannerViewHolder.bannerView.setBannerTitle(bannerItemVO.title);
        bannerViewHolder.bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps; with none set, a tap does nothing.
                if (clickListener != null) {
                    clickListener.onBannerItemViewClick(bannerViewHolder.bannerView, bannerItemVO);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createBannerViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindBannerViewHolder((BannerViewHolder) viewHolder, i);
    }

    public void setData(List<MessageBoxVO> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnBannerItemViewClickListener(OnBannerItemViewClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnBannerItemViewClickListener {
        void onBannerItemViewClick(MessageBoxView bannerItemView, MessageBoxVO bannerItemVO);
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        MessageBoxView bannerView;

        BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            // createBannerViewHolder passes a MessageBoxView, so the cast holds for every holder
            // it builds.
            bannerView = (MessageBoxView) itemView;
        }
    }

}
