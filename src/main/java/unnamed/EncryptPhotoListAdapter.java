/*
 * List adapter that shows message thumbnails in a picture grid grouped under section headers.
 * refreshData counts photos per header from the fetcher's photo objects. getView binds each row in
 * one of two ways. For messages whose content type is 203, it asks the fetcher for a URL
 * asynchronously and draws it only if the row still belongs to that message. For type 2, it loads
 * the photo object's thumbnail URL directly. Each bound row is tagged with its message, so an
 * immediate repeat call for the same position skips rebinding.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.browser.BasePictureListAdapter;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

public class EncryptPhotoListAdapter extends BasePictureListAdapter {

    private List<Message> messageList;
    private EncryptPhotoObjectsFetcher photoFetcher;

    public EncryptPhotoListAdapter(Context context, List<Message> messageList, EncryptPhotoObjectsFetcher photoFetcher) {
        super(context);
        this.messageList = messageList;
        this.photoFetcher = photoFetcher;
        refreshData();
    }

    @Override
    public void refreshData() {
        if (messageList != null && messageList.size() > 0) {
            for (Message message : messageList) {
                // A message with no photo object is skipped, so the header counts can total less
                // than getCount.
                PhotoObject obj = photoFetcher.getPhotoObject(message, null);

                if (obj != null) {
                    String tmp = formatHeader(obj.data);

                    // Counts are added to whatever sectionHeaders already holds; for example,
                    // three photos formatting to the same header give it a count of 3.
                    if (sectionHeaders.containsKey(tmp)) {
                        sectionHeaders.put(tmp, sectionHeaders.get(tmp) + 1);
                    } else {
                        sectionHeaders.put(tmp, 1);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list shows as empty, and getItem then returns null for any position.
        return messageList == null ? 0 : messageList.size();
    }


    @Override
    public Object getItem(int position) {
        Object obj = null;
        if (messageList != null) {
            obj = messageList.get(position);
        }
        return obj;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isCreate = true;
        // A repeat call for the same position with a convertView already bound to that message
        // returns it without rebinding.
        if (lastPosition == position && convertView != null && messageList != null
                && convertView.getTag(ResIds.ViewIds.tag_item_data) == messageList.get(position)) {
            isCreate = false;
        }
        // Recorded even when rebinding is skipped, so only back-to-back calls for one position can
        // reuse a bound row.
        lastPosition = position;

        if (isCreate || convertView == null) {
            ImageHolder holder = null;
            if (convertView == null) {
                holder = new ImageHolder();
                convertView = inflater.inflate(ResIds.LayoutIds.pic_list_item, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(ResIds.ViewIds.iv_pic);
                convertView.setTag(holder);
            } else {
                // A recycled row is assumed to carry the ImageHolder set when this adapter
                // inflated it.
                holder = (ImageHolder) convertView.getTag();
            }

            // Resets the row to the default background before any new image arrives.
            holder.imageView.setBackgroundResource(ResIds.DrawableIds.album_default);
            final ImageHolder finalHolder = holder;

            if (messageList != null) {
                final Message message = messageList.get(position);

                if (message != null) {
                    MessageContent messageContent = message.messageContent();

                    if (messageContent != null && 203 == messageContent.type()) {
                        if (photoFetcher != null) {
                            // The message id on the view marks which message this row is waiting
                            // for. showThumbnail compares it so URLs arriving after the row was
                            // recycled are dropped.
                            finalHolder.imageView.setTag(Long.valueOf(message.messageId()));
                            // Stored on the message before getPhotoUrl is called.
                            message.updateLocalExtension("encrypt_photo_image_getting_type", "thumbnail");

                            photoFetcher.getPhotoUrl(message, new Callback() {
                                @Override
                                public void onSuccess(Object url) {
                                    showThumbnail((String) url);
                                }

                                @Override
                                public void onProgress(Object o, int i) {
                                    // The progress key is cast to String; updateProgress ignores
                                    // the value.
                                    updateProgress((String) o, i);
                                }

                                // Failures are ignored, leaving the default background in place.
                                @Override
                                public void onException(String code, String reason) {
                                }

                                public void updateProgress(String uk, int progress) {
                                    //do nothing
                                }

                                public void showThumbnail(String url) {
                                    if (finalHolder != null) {
                                        Object tag = finalHolder.imageView.getTag();

                                        if (tag instanceof Long) {
                                            long id = (Long) tag;

                                            // Example: a row tagged 42 is reused for message 57
                                            // before 42's URL arrives. The tag now reads 57, so
                                            // 42's URL is not drawn.
                                            if (id == message.messageId()) {
                                                ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                                // A non-empty URL goes through the full overload; an
                                                // empty or null URL uses the short one.
                                                if (!TextUtils.isEmpty(url)) {
                                                    imageMagician.setImageDrawable(finalHolder.imageView, url, null, 5, true, false, null, null);
                                                } else {
                                                    imageMagician.setImageDrawable(finalHolder.imageView, url, null);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } else if (messageContent != null && 2 == messageContent.type()) {
                        // Clearing the tag makes any pending type-203 callback for an earlier
                        // message fail its Long check, so it cannot overwrite this row.
                        holder.imageView.setTag(null);
                        if (photoFetcher != null) {
                            PhotoObject obj = photoFetcher.getPhotoObject(message, null);

                            if (obj != null) {
                                imageMagician.setImageDrawable(holder.imageView, resolveThumbnailUrl(obj), (AbsListView) parent, 5, true, false, null);
                                convertView.setTag(ResIds.ViewIds.tag_item_data, obj);
                            }
                        }
                    }

                    // The early check at the top of getView compares this tag with the list entry
                    // to decide whether to rebind.
                    convertView.setTag(ResIds.ViewIds.tag_item_data, message);
                }
            }
        }

        return convertView;
    }
}
