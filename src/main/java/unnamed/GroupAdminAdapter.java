/*
 * Lists group admins with avatar, name and a remove button, plus a footer built once in the
 * constructor that holds an add button and a prompt text with a link. roleType drives what is
 * shown: the master role shows the add button, and the admin role hides every remove button.
 * Clicks only reach the AdminListener; the list changes when the caller calls removeUser or
 * addUsers, both of which redraw.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.wukong.im.Member;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 群主管理adapter
 */
public class GroupAdminAdapter extends ListDataAdapter {

    /**
     * The footer is built here but not attached; the caller adds it to the list through
     * getFooterView.
     */
    private View footerView;
    private TextView promptView;

    private AdminListener listener;
    private int roleType;

    public GroupAdminAdapter(Activity context, List<UserProfileObject> items, int roleType) {
        super(context, items);
        this.roleType = roleType;
        initViews();
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * This runs from the constructor, before any listener can be set, so the click handlers read
     * the listener only at click time.
     */
    private void initViews() {
        LayoutInflater inflater = context.getLayoutInflater();
        footerView = inflater.inflate(R.layout.layout_group_admin_footer, null);
        // For any other role the add row keeps the visibility set in its layout.
        if (roleType == Member.RoleType.MASTER.typeValue()) {
            View addView = footerView.findViewById(R.id.rl_add_admin);
            addView.setVisibility(View.VISIBLE);
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddAdmin();
                    }
                }
            });
        }
        promptView = (TextView) footerView.findViewById(R.id.tv_admin_prompt);
        // The string's placeholder is filled with the page address and parsed as HTML.
        // replaceUrlSpans then reworks the link spans, and LinkMovementMethod makes them
        // clickable.
        String prompt = MessageFormat.format(AppContext2.getString(R.string.dt_im_conversation_admin_power_about), "https://h5.example/pc-online/index.html?dtaction=os&showmenu=false");
        Spanned spanned = Html.fromHtml(prompt);
        SpannableString ssb = new SpannableString(spanned);
        GroupAdminUtils.replaceUrlSpans(ssb, promptView);
        promptView.setText(ssb);
        promptView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Removes the first item equal to user and redraws even if no such item was in the list.
     */
    public void removeUser(UserProfileObject user) {
        if (items != null && user != null) {
            items.remove(user);
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the list even when the input is empty, but redraws only when something was added.
     */
    public void addUsers(List<UserProfileObject> list) {
        if (items == null) {
            items = new ArrayList<>();
        }

        if (list == null || list.isEmpty()) {
            return;
        } else {
            items.addAll(list);
        }

        notifyDataSetChanged();
    }

    public void setListener(AdminListener listener) {
        this.listener = listener;
    }

    public interface AdminListener {
        void onRemoveUser(UserProfileObject user);

        void onAddAdmin();
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public String getItemKey(Object obj) {
        UserProfileObject user = (UserProfileObject) obj;
        return getUserKey(user);
    }

    public UserProfileObject getUser(int position) {
        if (items != null && position < items.size() && position >= 0) {
            return (UserProfileObject) items.get(position);
        } else {
            return null;
        }
    }

    /**
     * A null user gives a null key.
     */
    public String getUserKey(UserProfileObject user) {
        return user != null ? String.valueOf(user.uid) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdminViewHolder holder;
        if (convertView == null) {
            holder = new AdminViewHolder(context);
            convertView = holder.createView();
            convertView.setTag(holder);
        } else {
            holder = (AdminViewHolder) convertView.getTag();
        }

        final UserProfileObject user = getUser(position);
        // Binding is skipped when the recycled holder already shows this uid, so the avatar is not
        // loaded again; idTag starts at 0.
        if (user != null && holder.getIdTag() != user.uid) {
            holder.setIdTag(user.uid);
            // Admins only view the list, so their rows hide the remove button.
            holder.setDisplayOnly(roleType == Member.RoleType.ADMIN.typeValue());
            holder.bind(user);
        }

        return convertView;
    }

    public class AdminViewHolder {
        private AvatarImageView avatarView;
        private TextView nameView;
        private TextView removeButton; //移除管理员按钮
        private boolean displayOnly; //是否仅供显示
        private long idTag; //绑定的数据的idTag

        private Context context;

        public AdminViewHolder(Context context) {
            this.context = context;
        }

        public void setDisplayOnly(boolean value) {
            this.displayOnly = value;
        }

        public View createView() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_group_admin_item, null);

            avatarView = (AvatarImageView) view.findViewById(R.id.avatar_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            removeButton = (TextView) view.findViewById(R.id.btn_remove_admin);
            return view;
        }

        public void setIdTag(long idTag) {
            this.idTag = idTag;
        }

        public long getIdTag() {
            return idTag;
        }

        /**
         * The click handler captures this user and reads the listener at click time, so a later
         * setListener still takes effect.
         */
        public void bind(final UserProfileObject user) {
            if (user != null) {
                avatarView.setAvatar(user.nick, user.avatarMediaId);
                avatarView.setContentDescription(user.nick);
                nameView.setText(user.nick);
                if (displayOnly) {
                    removeButton.setVisibility(View.GONE);
                } else {
                    removeButton.setVisibility(View.VISIBLE);
                    removeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRemoveUser(user);
                            }
                        }
                    });

                }
            }
        }
    }
}
