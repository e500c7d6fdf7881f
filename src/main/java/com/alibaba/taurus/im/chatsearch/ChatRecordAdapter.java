/*
 * Shows chat search results in a RecyclerView. Each row shows the sender's avatar and name, looked
 * up through ContactService, along with the message text and the date. The owner fills the list
 * with clearRecords and addRecords, and only addRecords notifies the view. Row clicks go to the
 * registered ItemClickListener with the bound position and record.
 */
package com.alibaba.taurus.im.chatsearch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.ark.AIMSearchChatResult;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ContactService;
import unnamed.MediaIdUtils;
import unnamed.R;
import unnamed.ServiceLocator;

/**
 * This is a raw Adapter, and onBindViewHolder casts every holder to RecordViewHolder. That works
 * only because onCreateViewHolder always creates one.
 */
public class ChatRecordAdapter extends RecyclerView.Adapter {

  public interface ItemClickListener {
    void onItemClick(int position, AIMSearchChatResult record);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
      int i) {
    bindViewHolder((RecordViewHolder)viewHolder, i);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
      int i) {
    return inflateViewHolder(viewGroup, i);
  }

  private final Context context;
  private final List<AIMSearchChatResult> records;
  private ItemClickListener itemClickListener;


  public ChatRecordAdapter(Context context) {
    this.context = context;
    this.records = new ArrayList<>();
  }

  /**
   * Does not notify the view, so the caller must follow it with addRecords, which does.
   */
  public void clearRecords() {
    this.records.clear();
  }

  /**
   * A null list adds nothing, but the view is still notified, so clearRecords followed by
   * addRecords(null) still refreshes the list.
   */
  public void addRecords(List<AIMSearchChatResult> records) {
    if (records != null) {
      this.records.addAll(records);
    }
    notifyDataSetChanged();
  }

  @NonNull
  public RecordViewHolder inflateViewHolder(@NonNull ViewGroup group, int i) {
    return new RecordViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_chat_record, group,
            false));
  }

  /**
   * Name, avatar and content are cleared first because holders are reused; without this, a row
   * whose sender or text is missing would show a previous row's values.
   */
  public void bindViewHolder(@NonNull final RecordViewHolder recordViewHolder, final int position) {
    final AIMSearchChatResult record = records.get(position);
    if (record != null && record.message != null) {
      // set sender info.
      recordViewHolder.nameView.setText("");
      recordViewHolder.avatarView.setAvatar("", null);
      recordViewHolder.contentView.setText("");
      if (record.message.sender != null) {
        // If no Staff is found for the sender uid, the row keeps the blank name and avatar set
        // above.
        final Staff staff = ServiceLocator.getService(ContactService.class).getStaff(record.message.sender.uid);
        if (staff != null) {
          // The avatar URL is passed only when MediaIdUtils accepts it; otherwise only the name is
          // given to the avatar view.
          if (MediaIdUtils.isConvertibleUrl(staff.getAvatar())) {
            recordViewHolder.avatarView.setAvatar(staff.getName(), staff.getAvatar());
          } else {
            recordViewHolder.avatarView.setAvatar(staff.getName(), null);
          }
          recordViewHolder.nameView.setText(staff.getName());
        }
      }
      // set message content
      // consider the text message only.
      if (record.message.content != null && record.message.content.textContent != null) {
        String text = record.message.content.textContent.text;
        recordViewHolder.contentView.setText(text);
      }
      // set message time
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
      recordViewHolder.dateView.setText(formatter.format(new Date(record.message.createdAt)));
    }

    // The listener is set on every row, even one whose record is null. It captures the position
    // and record at bind time.
    recordViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(position, record);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // records is final and set in the constructor, so the null branch never applies.
    return records != null ? records.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

  /**
   * Looks up the row's content, name, date and avatar views once, when the holder is created.
   */
  class RecordViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private TextView dateView;

    RecordViewHolder(@NonNull View itemView) {
      super(itemView);
      this.itemView = itemView;
      this.contentView = itemView.findViewById(R.id.content);
      this.nameView = itemView.findViewById(R.id.name);
      this.dateView = itemView.findViewById(R.id.date);
      this.avatarView = this.itemView.findViewById(R.id.avatar);
    }
  }

  public void setOnItemClickListener(ItemClickListener listener) {
    this.itemClickListener = listener;
  }
}
