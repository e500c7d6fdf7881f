/*
 * Fills a list dialog with ad entries. createAdapter hands the list view the adapter held in the
 * adapter field. Its getView binds each Item to a recycled row that shows an icon, a title, a
 * content line and a divider. Row views are cached in a ViewHolder stored as the row's tag, and
 * setTextOrHide collapses any text view whose value is empty. Icons are loaded through the image
 * loader inherited from ListViewWithArrowDialog, after the item's media id is turned into an HTTP
 * URL.
 */
package com.alibaba.android.dingtalkbase.widgets.views.ads;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Serializable;

import unnamed.ListDataAdapter;
import unnamed.ResourceIds14;

public class AdsListDialog extends ListViewWithArrowDialog {

    private ItemAdapter adapter;

    @Override
    public BaseAdapter createAdapter() {
        // The superclass calls this once while building the list, so the list shows whatever
        // adapter is in the field at that moment.
        return setupContentView();
    }

    /**
     * This public method is separate from the private setupContentView in ListViewWithArrowDialog.
     * Private methods are not overridden, so the dialog's own layout setup never comes here.
     */
    public ItemAdapter setupContentView() {
        return adapter;
    }

    class ItemAdapter extends ListDataAdapter<Item> {

        AdsListDialog dialog = AdsListDialog.this;

        /**
         * getView relies on the inherited items list for row data and the inherited context for
         * inflation.
         */
        protected ItemAdapter() {
            super(null);
        }

        @Override
        public String getItemKey(Item object) {
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row is reused only when its tag is a ViewHolder; any other view is
            // replaced by a freshly inflated row.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(ResourceIds14.layout.item_ads_list_guide, null);
                holder.icon = (ImageView) convertView.findViewById(ResourceIds14.id.iv_avatar);
                holder.title = (TextView) convertView.findViewById(ResourceIds14.id.tv_title);
                holder.content = (TextView) convertView.findViewById(ResourceIds14.id.tv_content);
                holder.arrow = convertView.findViewById(ResourceIds14.id.iv_right_arrow);
                holder.divider = convertView.findViewById(ResourceIds14.id.divider_line);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Item item = items.get(position);
            if (item != null) {
                // Starts from the raw media id, so if the conversion throws, the raw id is what
                // gets checked and loaded.
                String ret = item.getIconMediaId();
                try {
                    ret = MediaIdManager.transferToHttpUrl(
                            item.getIconMediaId());
                } catch (MediaIdEncodingException mee) {
                    mee.printStackTrace();
                }
                // A null or empty result hides the icon instead of starting a load.
                if (TextUtils.isEmpty(ret))
                    holder.icon.setVisibility(View.GONE);
                else {
                    holder.icon.setVisibility(View.VISIBLE);
                    // The parent must be an AbsListView here, because it is cast before it is
                    // passed to the loader.
                    dialog.imageMagician.setImageDrawable(
                            holder.icon, ret,
                            (AbsListView) parent,
                            9,
                            true, false, null);
                }

                setTextOrHide(holder.title, item.getTitle());
                setTextOrHide(holder.content, item.getContent());

                // Only the first row hides its divider, so position 0 has no line and every later
                // row does.
                holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView title;
            TextView content;
            View arrow;
            View divider;

            private ViewHolder() {
            }
        }
    }

    /**
     * A null view is ignored. Null or empty text hides the view with GONE so it takes no space;
     * otherwise the view is shown and the text is set.
     */
    private static void setTextOrHide(TextView tv, String text) {
        if (tv == null)
            return;
        if (TextUtils.isEmpty(text))
            tv.setVisibility(View.GONE);
        else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    /**
     * Being Serializable lets entries travel in a Bundle or Intent extra; getView reads only the
     * icon id, title and content.
     */
    public static class Item implements Serializable {

        private String mIconMediaId;
        private String mTitle;
        private String mContent;
        private String mActUrl;

        public String getIconMediaId() {
            return mIconMediaId;
        }

        public void setIconMediaId(String iconMediaId) {
            mIconMediaId = iconMediaId;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public String getActUrl() {
            return mActUrl;
        }

        public void setActUrl(String actUrl) {
            mActUrl = actUrl;
        }
    }
}
