/*
 * Feeds a list of MenuItem2 entries into a RecyclerView, inflating one popup-menu row per item
 * with a title and an icon. setData copies the items and stores the config that decides which rows
 * are enabled. Binding tags each row with its item, so the single adapter-wide click handler can
 * forward that item to the registered listener. Icons come from the item's MenuIconModel extra: an
 * emotion resource, a remotely loaded emotion image, or an icon-font glyph tinted by the enabled
 * state.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickReplyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private ImageMagician imageLoader;
    /**
     * The adapter owns its copy of the list; it is never null, so a missing list just yields no
     * rows.
     */
    @NonNull
    private List<MenuItem2> items = new ArrayList<>();
    @Nullable
    private MenuPopupConfig menuContext;
    /**
     * 点击监听
     */
    private OnMenuItemClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindMenuViewHolder((MenuItemViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createMenuViewHolder(viewGroup, i);
    }

    public QuickReplyAdapter(Context context) {
        this.context = context;
        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    /**
     * Replaces all rows and the enable config together, then redraws everything; passing a null
     * list clears the adapter.
     */
    public void setData(List<MenuItem2> menuItems, MenuPopupConfig menuContext) {
        items.clear();
        if (menuItems != null) {
            items.addAll(menuItems);
        }
        this.menuContext = menuContext;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    public MenuItemViewHolder createMenuViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.item_popup_menu, parent, false);
        return new MenuItemViewHolder(view);
    }

    public void bindMenuViewHolder(@NonNull MenuItemViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 1 marks an item that has neither a resource id nor a menu name, so its title ends up
     * hidden; out-of-range positions and null items fall back to type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < items.size()) {
            MenuItem2 item = items.get(position);
            if (item != null && !item.hasResourceId()
                    && TextUtils.isEmpty(item.menuName)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Handles clicks for every row. Only views tagged with a MenuItem2 by bind are forwarded, and
     * nothing happens when no listener is set. Disabled rows do not arrive here, because a
     * disabled View does not perform its click.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof MenuItem2) {
            MenuItem2 item = (MenuItem2) view.getTag();
            if (clickListener != null) {
                clickListener.onClick(item);
            }
        }
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        MenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(AppResources.ViewIds.tv);
            iconView = (ImageView) itemView.findViewById(AppResources.ViewIds.iv);
            itemView.setOnClickListener(QuickReplyAdapter.this);
        }

        void bind(MenuItem2 item) {
            if (null == item) {
                return;
            }
            boolean enable = isItemEnabled(item);
            itemView.setTag(item);
            itemView.setEnabled(enable);
            if (item.hasResourceId()) {
                titleView.setText(item.menuResourceId);
            } else {
                titleView.setText(item.menuName);
            }
            // The title is hidden whenever the resolved text is empty, as in the type-1 case.
            titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);

            // Holders are pooled by view type, so a type-1 holder only binds type-1 items and the
            // cleared padding needs no reset.
            if (getItemViewType() == 1) {
                iconView.setPadding(0, 0, 0, 0);
            }

            // Clearing the icon first stops a recycled row from showing the previous item's icon
            // when the new extra is not a MenuIconModel.
            iconView.setImageDrawable(null);
            if (item.extra instanceof MenuIconModel) {
                MenuIconModel iconModel = (MenuIconModel) item.extra;
                if (iconModel.emotionItem != null) {
                    if (iconModel.emotionItem.resId > 0) {
                        iconView.setImageResource(iconModel.emotionItem.resId);
                    } else {
                        // Emotions without a positive resource id are loaded from their image URL,
                        // with authorization headers built from the emotion code.
                        Map<String, String> headers = ImMessageHelper.instance.buildAuthParams(
                                "CUSTOM_EMOTION",
                                null,
                                iconModel.emotionItem.code,
                                null
                        );
                        imageLoader.setImageDrawable(iconView, iconModel.emotionItem.imageUrl,
                                null, headers, null);
                    }
                } else {
                    // Icon-font glyphs are drawn as 24dp squares, colored by the enabled state
                    // computed above.
                    int color = ContextCompat.getColor(context,
                            enable ? AppResources.ColorIds.ui_common_level1_white_special_text_color
                                    : AppResources.ColorIds.ui_common_inverse_content_fg_color_alpha_28);
                    String icon = context.getString(iconModel.iconRes);
                    int size = ToastUtils5.dp2px(context, 24);
                    Drawable drawable = new IconFontDrawable(icon, color);
                    drawable.setBounds(0, 0, size, size);
                    iconView.setImageDrawable(drawable);
                }
            }
        }

        private boolean isItemEnabled(MenuItem2 item) {
            if (null == item) {
                return false;
            }

            // 配置了可用列表时，只有列表中的条目可用
            if (menuContext != null && !CollectionUtils.isEmpty(menuContext.hiddenItemIds)) {
                return menuContext.hiddenItemIds.contains(item.menuId);
            }
            return true;
        }
    }
}
