/*
 * Shows one ding receiver as a name followed by a read or unread icon, inflating its layout into
 * itself. bindReceiver sets the text, the icon, the icon's margin and the name click.
 * DingReceiversLayout calls it once for each receiver. It may call it again with isLast true for
 * the last receiver that fits in the row.
 */
package com.alibaba.taurus.im.ding.components.dinglist.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.taurus.im.ding.model.DingModel;

import unnamed.AppResources5;

public class DingReceiverView extends RelativeLayout {
    private TextView nameView;
    private ImageView readStatusView;

    /**
     * Looked up when the name is tapped, so it can be set before or after bindReceiver.
     */
    private ReceiverClickListener clickListener;

    public DingReceiverView(Context context) {
        this(context, null);
    }

    public DingReceiverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DingReceiverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(AppResources5.layout.view_ding_receiver, this);
        nameView = view.findViewById(AppResources5.id.ding_receiver_name);
        readStatusView = view.findViewById(AppResources5.id.ding_receiver_read_status);
    }

    public void bindReceiver(DingModel.Target dingReceiver, boolean isLast) {
        // 最后一个没有逗号
        if (!isLast) {
            Paint paint = nameView.getPaint();
            String nameText = dingReceiver.userName + "，";
            SpannableString spannableString = new SpannableString(nameText);
            ForegroundColorSpan dotColorSpan = new ForegroundColorSpan(Color.parseColor("#661f1f1f"));
            spannableString.setSpan(dotColorSpan, nameText.length() - 1, nameText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);
            // Example: if the name measures 40 px and the name with its comma 52 px, dotWidth is
            // 12 and the margin becomes -12; the int cast drops any fraction.
            float nameTextWidth = paint.measureText(nameText);
            float nameWidth = paint.measureText(dingReceiver.userName);
            int dotWidth = (int) (nameTextWidth - nameWidth);

            LayoutParams layoutParams = (LayoutParams) readStatusView.getLayoutParams();
            layoutParams.leftMargin = -dotWidth;
            readStatusView.setLayoutParams(layoutParams);
        } else {
            // The margin goes back to 0 because the same view can be bound first with a comma and
            // later rebound as last.
            LayoutParams layoutParams = (LayoutParams) readStatusView.getLayoutParams();
            layoutParams.leftMargin = 0;
            readStatusView.setLayoutParams(layoutParams);
            nameView.setText(dingReceiver.userName);
        }

        // Only the exact string "read" shows the read icon; null or any other status shows the
        // unread icon.
        if (TextUtils.equals("read", dingReceiver.readStatus)) {
            readStatusView.setImageResource(AppResources5.drawable.ic_ding_read);
        } else {
            readStatusView.setImageResource(AppResources5.drawable.ic_ding_unread);
        }

        // Only the name text takes clicks, not the icon.
        nameView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onReceiverClick(v, dingReceiver);
            }
        });
    }

    public void setOnReceiverClickListener(ReceiverClickListener onReceiverClickListener) {
        this.clickListener = onReceiverClickListener;
    }

    public interface ReceiverClickListener {
        void onReceiverClick(View v, DingModel.Target receiver);
    }
}
