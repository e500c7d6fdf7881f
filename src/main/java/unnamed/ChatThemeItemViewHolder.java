/*
 * Binds one theme entry to its row views: name, thumbnail, an add label for entries without a
 * positive id, and a selected badge when the entry matches the current theme. Taps on the image
 * are reported through OnThemeClickListener with the entry from the latest bind.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

/**
 * 背景主题项视图
 */
public class ChatThemeItemViewHolder implements View.OnClickListener {

    public interface OnThemeClickListener {
        void onClick(ChatThemeItemObject chatThemeItem);
    }

    private TextView addThemeView;
    private TextView nameView;
    private TextView selectedView;
    private ImageView imageView;
    private OnThemeClickListener clickListener;
    private ChatThemeItemObject themeItem;
    private ImageMagician imageLoader;

    public ChatThemeItemViewHolder(View rootView) {
        addThemeView = (TextView) rootView.findViewById(R.id.tv_add);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        selectedView = (TextView) rootView.findViewById(R.id.tv_selected);
        imageView = (ImageView) rootView.findViewById(R.id.iv_image);
        imageView.setOnClickListener(this);
        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    public void setOnThemeClickListener(OnThemeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bind(ChatThemeItemObject chatThemeItem, long currentThemeId) {
        if (chatThemeItem == null) {
            return;
        }

        themeItem = chatThemeItem;

        nameView.setText(chatThemeItem.themeName);

        // The image is cleared first so a reused row never keeps the previous entry's thumbnail;
        // entries with no positive id or an empty URL stay blank.
        imageLoader.setImageDrawable(imageView, null, null);
        // An id of zero or less shows addThemeView instead of loading a thumbnail.
        if (chatThemeItem.themeId <= 0) {
            addThemeView.setVisibility(View.VISIBLE);
        } else {
            addThemeView.setVisibility(View.GONE);

            String url = MediaIdUtils.toHttpUrl(chatThemeItem.themeThumb);
            if (!TextUtils.isEmpty(url)) {
                imageLoader.setImageDrawable(imageView, url, null);
            }
        }

        // The badge needs a positive current id equal to this entry's id, so with currentThemeId 0
        // even an entry with id 0 stays unselected.
        if (currentThemeId <= 0 || chatThemeItem.themeId != currentThemeId) {
            selectedView.setVisibility(View.GONE);
        } else {
            selectedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_image && clickListener != null) {
            // Passes the item from the last bind, which is null if bind never ran with a non-null
            // item.
            clickListener.onClick(themeItem);
        }
    }
}
