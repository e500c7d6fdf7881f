/*
 * List adapter that shows photo objects as thumbnails grouped under section headers. refreshData
 * counts items per header. getView binds each row to its photo's thumbnail URL, passing the
 * photo's URL parameters and headers to the image loader. It then tags the row with the item, so
 * an immediate repeat call for the same position skips rebinding.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.laiwang.photokit.browser.BasePictureListAdapter;
import com.alibaba.laiwang.photokit.browser.PhotoObject;

import java.util.List;

public class PhotoListAdapter extends BasePictureListAdapter {

    private static final String TAG = PhotoListAdapter.class.getSimpleName();
    private List<PhotoObject> photoList;

    public PhotoListAdapter(Context context, List<PhotoObject> photoList) {
        super(context);
        this.photoList = photoList;
        refreshData();
    }

    @Override
    public void refreshData() {
        if (photoList != null && photoList.size() > 0) {
            for (PhotoObject data : photoList) {
                // Every list entry must be non-null, since its data field is read directly; counts
                // add onto the existing map.
                String tmp = formatHeader(data.data);

                if (sectionHeaders.containsKey(tmp)) {
                    sectionHeaders.put(tmp, sectionHeaders.get(tmp) + 1);
                } else {
                    sectionHeaders.put(tmp, 1);
                }
            }
        }

        Log.d(TAG, "initHeader mHeaderMap:" + sectionHeaders.toString());
    }

    @Override
    public int getCount() {
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must be below getCount, and the list is read without a null check.
        return photoList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isCreate = true;
        // A repeat call for the same position with a convertView already bound to that item
        // returns it without rebinding.
        if (lastPosition == position && convertView != null && photoList != null
                && convertView.getTag(ResIds.ViewIds.tag_item_data) == photoList.get(position)) {
            isCreate = false;
        }
        // Updated even when rebinding is skipped, so only back-to-back calls for one position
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
                Object tag = convertView.getTag();
                // A recycled view without an ImageHolder tag leaves holder null and is returned
                // unbound.
                if (tag instanceof ImageHolder) {
                    holder = (ImageHolder) tag;
                }
            }

            if(null != holder){
                holder.imageView.setBackgroundResource(ResIds.DrawableIds.album_default);

                if (photoList != null) {
                    PhotoObject photoObject = photoList.get(position);
                    if (photoObject != null) {
                        imageMagician.setImageDrawable(holder.imageView, resolveThumbnailUrl(photoObject), (AbsListView) parent, 5, true, false, photoObject.urlParams, photoObject.urlHeader);
                        // The early check at the top of getView compares this tag against the list
                        // entry.
                        convertView.setTag(ResIds.ViewIds.tag_item_data, photoList.get(position));
                    }
                }
            }
        }

        return convertView;
    }
}
