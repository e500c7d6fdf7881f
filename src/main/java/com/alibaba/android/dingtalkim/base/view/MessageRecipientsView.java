/*
 * Footer view that keeps the selected message recipients (group conversations and contacts) in a
 * map keyed by recipient id, enforces a count limit, and shows a status line above a confirm
 * button. Local edits go through addRecipient, addRecipients, removeRecipient and clearRecipients,
 * which each refresh the status and mark the set dirty. notifyRecipientsUpdated broadcasts the
 * dirty set locally, tagged with this view's identity. Every other instance that is attached at
 * that moment replaces its set with the received list and reports it through SelectionCallback,
 * which also receives tip clicks and confirm clicks.
 */
package com.alibaba.android.dingtalkim.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppResources;
import unnamed.TextHelper;

public class MessageRecipientsView extends FrameLayout {

	private TextView statusText;
	private Button finishButton;
	private SelectionCallback callback;

	/**
	 * Identity tag written into outgoing broadcasts so that onReceive can skip the ones this same
	 * view sent.
	 */
	private int viewIdentity = hashCode();
	/**
	 * Dirty flag set by every mutation and cleared only after notifyRecipientsUpdated sends a
	 * broadcast. It is also set when a received broadcast is applied, because that path goes
	 * through addRecipients.
	 */
	private boolean recipientsChanged;
	/**
	 * Keyed by MessageRecipientDataObject.getId(), so an id can appear at most once, and iteration
	 * order (and so getRecipientList order) is not defined.
	 */
	private Map<String, MessageRecipientDataObject> recipients = new HashMap<>();
	private boolean useCountStatusHint;
	/**
	 * Default cap of 9, used both by the add checks and in the "n/limit" button text.
	 */
	private int recipientsLimit = 9;
	/**
	 * Zero means showLimitExceededDialog falls back to the default exceed-tips string.
	 */
	private int limitTipRes;
	private boolean allowEmptySelection = true;
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
        public void onReceive(Context context, Intent intent) {
			// A broadcast without an identity extra reads as 0 and is applied unless this view's
			// hash code is also 0.
			int identity = intent.getIntExtra("intent_key_identity", 0);
			// ignore broadcasts sent by this view itself
			if (viewIdentity == identity) {
				return;
			}

			ArrayList<MessageRecipientDataObject> dataList = intent.getParcelableArrayListExtra("conversation");
			if (null != dataList) {
				// addRecipients below prunes null and id-less entries from dataList in place, so
				// the callback receives the pruned list.
				recipients.clear();
				addRecipients(dataList);
				refreshStatus();
				if (null != callback) {
					callback.onRecipientsChanged(dataList);
				}
			}
        }
	};

	public MessageRecipientsView(Context context) {
		super(context);
		init(context);
	}

	public MessageRecipientsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MessageRecipientsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Inflated with attachToRoot true, so the child views exist under this FrameLayout before
		// the findViewById calls.
		LayoutInflater.from(context).inflate(AppResources.layout.layout_message_recipients_view, this, true);
		statusText = (TextView) findViewById(AppResources.id.tv_selection_status);
		statusText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != callback) {
					callback.onTipClicked();
				}
			}
		});
		finishButton = (Button) findViewById(AppResources.id.btn_finish_select);
		finishButton.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
				if (null != callback) {
					callback.onConfirm();
				}
            }
		});
		// The receiver is registered only while the view is attached, so broadcasts sent while it
		// is detached are never seen.
		addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
			@Override
            public void onViewAttachedToWindow(View v) {
				LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver,
						new IntentFilter("action_message_forward_recipient_updated"));
            }

			@Override
            public void onViewDetachedFromWindow(View v) {
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
            }
		});
		// With an empty map this shows the empty tip and sets the button enabled according to
		// allowEmptySelection, which is true by default.
		refreshStatus();
	}

	public void setUseCountStatusHint(boolean useHint) {
		useCountStatusHint = useHint;
		refreshStatus();
	}

	/**
	 * Counts entries by type; a type that is neither GROUP_CONVERSATION nor CONTACT is counted in
	 * neither. For example, 2 groups and 3 contacts select the combined string with arguments "3"
	 * and "2". With the count hint on and a limit of 9, the button then reads sure(5/9).
	 */
	private void refreshStatus() {
		int conversationCount = 0;
		int contactCount = 0;
		for (Map.Entry<String, MessageRecipientDataObject> entry : recipients.entrySet()) {
			MessageRecipientDataObject data = entry.getValue();
			if (data.getType() == MessageRecipientDataObject.MessageDataType.GROUP_CONVERSATION) {
				conversationCount++;
			} else if (data.getType() == MessageRecipientDataObject.MessageDataType.CONTACT) {
				contactCount++;
			}
		}

		if (conversationCount > 0) {
			if (contactCount > 0) {
				finishButton.setEnabled(true);
				statusText.setText(getContext().getString(AppResources.string.dt_im_trans_to_multiple_selected_recipients,
						String.valueOf(contactCount), String.valueOf(conversationCount)));
			} else {
				finishButton.setEnabled(true);
				statusText.setText(getContext().getString(AppResources.string.dt_im_trans_to_multiple_selected_groups, String.valueOf(conversationCount)));
			}
		} else {
			if (contactCount > 0) {
				finishButton.setEnabled(true);
				statusText.setText(getContext().getString(AppResources.string.dt_im_trans_to_multiple_selected_members, String.valueOf(contactCount)));
			} else {
				statusText.setText(getContext().getString(AppResources.string.dt_im_trans_to_multiple_selected_tip));
				// The button can be disabled only when nothing is selected and empty selection is
				// disallowed; any selection enables it.
				finishButton.setEnabled(allowEmptySelection);
			}
		}

		// The button text changes only while the hint is on; turning the hint off later leaves the
		// last count text in place.
		if (useCountStatusHint) {
			finishButton.setText(TextHelper.concat(getContext().getString(AppResources.string.sure), "(",
					String.valueOf(conversationCount + contactCount), "/", String.valueOf(recipientsLimit), ")"));
		}
	}

	public void setAllowEmptySelection(boolean allow) {
		allowEmptySelection = allow;
		refreshStatus();
	}

	/**
	 * Non-positive values are ignored. The new limit does not trim the current set or refresh the
	 * button text.
	 */
	public void setRecipientsLimitCount(int count) {
		if (count > 0) {
			recipientsLimit = count;
		}
	}

	public void setLimitTipAT(int tipRes) {
		limitTipRes = tipRes;
	}

	/**
	 * Sends only when something changed since the last send, and copies the values into a new list
	 * so receivers do not hold this view's map.
	 */
	public void notifyRecipientsUpdated() {
		if (recipientsChanged) {
			ArrayList<MessageRecipientDataObject> dataList = new ArrayList<>();
			dataList.addAll(recipients.values());
			Intent intent = new Intent("action_message_forward_recipient_updated");
			intent.putParcelableArrayListExtra("conversation", dataList);
			intent.putExtra("intent_key_identity", viewIdentity);
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
			recipientsChanged = false;
		}
	}

	public void setCallback(SelectionCallback callback) {
		this.callback = callback;
	}

	/**
	 * The limit is checked before duplicates, so adding an id that is already present to a full
	 * set still shows the limit dialog and returns false.
	 */
	public boolean addRecipient(MessageRecipientDataObject recipient) {
		if (null == recipient || null == recipient.getId()) {
			return false;
		}

		if (recipients.size() >= recipientsLimit) {
			showLimitExceededDialog();
			return false;
		}

		for (Map.Entry<String, MessageRecipientDataObject> entry : recipients.entrySet()) {
			MessageRecipientDataObject obj = entry.getValue();
			if (null != obj.getId() && obj.getId().equals(recipient.getId())) {
				return false;
			}
		}

		recipients.put(recipient.getId(), recipient);
		refreshStatus();
		recipientsChanged = true;
		return true;
	}

	/**
	 * Mutates the caller's list, so it needs an iterator that supports remove. Null entries,
	 * id-less entries and ids already held are removed before the limit check. The check is
	 * all-or-nothing: with 7 held, a limit of 9 and 3 new ids, 10 > 9, so nothing is added. If
	 * pruning empties the list, it still returns true and marks the set dirty.
	 */
	public boolean addRecipients(List<MessageRecipientDataObject> dataList) {
		if (null == dataList || dataList.isEmpty()) {
			return false;
		}
		Iterator<MessageRecipientDataObject> iterators = dataList.iterator();
		while (iterators.hasNext()) {
			MessageRecipientDataObject ir = iterators.next();
			if (ir == null || ir.getId() == null) {
				iterators.remove();
				continue;
			}
			for (Map.Entry<String, MessageRecipientDataObject> entry : recipients.entrySet()) {
				MessageRecipientDataObject obj = entry.getValue();
				if (null != obj.getId() && obj.getId().equals(ir.getId())) {
					iterators.remove();
				}
			}
		}

		if (recipients.size() + dataList.size() > recipientsLimit) {
			showLimitExceededDialog();
			return false;
		}

		for (MessageRecipientDataObject data : dataList) {
			recipients.put(data.getId(), data);
		}
		refreshStatus();
		recipientsChanged = true;
		return true;
	}

	/**
	 * Returns true and marks the set dirty even when the id was not present.
	 */
	public boolean removeRecipient(String id) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}

		recipients.remove(id);
		refreshStatus();
		recipientsChanged = true;
		return true;
	}

	public boolean containsRecipient(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return false;
		}
		return recipients.containsKey(uid);
	}

	public void clearRecipients() {
		recipients.clear();
		refreshStatus();
		recipientsChanged = true;
	}

	/**
	 * The message is formatted with the limit as its argument, and the dialog is shown only when
	 * the builder reports that no dialog is already showing.
	 */
	private void showLimitExceededDialog() {
		DDAlertDialog.Builder builder = new DDAlertDialog.Builder(getContext());
		builder.setMessage(getContext().getString(limitTipRes > 0 ? limitTipRes : AppResources.string.dt_im_trans_to_multiple_recipients_exceed_tips,
						String.valueOf(recipientsLimit))).setPositiveButton(AppResources.string.sure, null);
		if (!builder.isDialogShowing()) {
			builder.show();
		}
	}

	/**
	 * Returns a fresh copy, so callers can change the list without touching the selection.
	 */
	public ArrayList<MessageRecipientDataObject> getRecipientList() {
		ArrayList<MessageRecipientDataObject> dataList = new ArrayList<>();
		dataList.addAll(recipients.values());
		return dataList;
	}

	public interface SelectionCallback {
		void onTipClicked();

		void onConfirm();

		void onRecipientsChanged(List<MessageRecipientDataObject> list);
	}
}
