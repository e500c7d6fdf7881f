/*
 * Abstract adapter for picture lists split into sections with headers. sectionHeaders maps each
 * header title to the position where its section starts, and its insertion order defines the
 * section indices that sectionPosition and getHeaderView find by walking the entries. Subclasses
 * fill the map, and formatHeader titles a time as "this week" from the start of the current week,
 * otherwise as month and year. resolveThumbnailUrl rewrites a photo URL to a size-adapted form.
 */
package com.alibaba.laiwang.photokit.browser;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.FileUtils5;
import unnamed.ChatImageLoader;
import unnamed.ResIds;
import unnamed.SectionedAdapter;
import unnamed.TfsImageStrategy;

/**
 * Base adapter for picture lists grouped under section headers.
 */
public abstract class BasePictureListAdapter extends BaseAdapter implements SectionedAdapter {
    protected LayoutInflater inflater;

    /**
     * Computed once in the constructor, so an adapter still alive after the week rolls over keeps
     * the old start.
     */
    protected long weekStart;
    /**
     * A repeated title overwrites the stored position but keeps its original slot, because
     * LinkedHashMap re-insertion does not change order.
     */
    protected LinkedHashMap<String, Integer> sectionHeaders;

    protected ImageMagician imageMagician;

    public abstract void refreshData();
    protected int lastPosition = -1;

    public BasePictureListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        weekStart = computeWeekStart();

        sectionHeaders = new LinkedHashMap<String, Integer>();
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are stable only while the list is unchanged.
        return position;
    }

    @Override
    public int sectionPosition(int section) {
        // An out-of-range section falls through and returns 0, the first position. Example:
        // entries titled A at 0 and B at 12 give 12 for section 1.
        int pos = 0;
        // Try to figure out which position to display
        Iterator<Map.Entry<String, Integer>> iterator = sectionHeaders.entrySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            if (index == section) {
                pos = entry.getValue();
                break;
            }
            index++;
        }
        return pos;
    }

    @Override
    public int sectionCount() {
        return sectionHeaders.keySet().size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(ResIds.LayoutIds.pic_list_header, parent, false);
            holder.headerText = (TextView) convertView.findViewById(ResIds.ViewIds.tv_pic_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // An out-of-range header position leaves the title empty.
        int i = 0;
        String title = "";
        Iterator<Map.Entry<String, Integer>> iterator = sectionHeaders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            if (i == position) {
                title = entry.getKey().toString();
                break;
            }
            i++;
        }
        holder.headerText.setText(title);

        return convertView;
    }

    protected String formatHeader(long time) {
        // Times strictly before the week start get a month-and-year title, and all later times
        // count as this week.
        if (time < weekStart) {
            return formatDate(time);
        } else {
            return Doraemon.getContext().getString(ResIds.StringIds.this_week);
        }
    }

    private String formatDate(long time) {
        // The flags show month and year without the day of the month.
        return DateUtils.formatDateTime(Doraemon.getContext(), time,
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
    }

    private long computeWeekStart() {
        long time = 0;
        Calendar cal = Calendar.getInstance();
        // Sets the calendar to midnight today, then to the locale's first weekday; for example, on
        // Thursday with Monday first, the result is this Monday at 00:00.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        time = cal.getTimeInMillis();
        return time;
    }

    class HeaderHolder {
        TextView headerText;
    }

    public class ImageHolder {
        public ImageView imageView;
    }

    protected static String resolveThumbnailUrl(PhotoObject photo) {
        // A null photo returns null; an empty URL or supportAdapterUrl set to false returns the
        // URL unchanged.
        String thumbnailUrl = photo == null ? null : photo.url;
        if (!TextUtils.isEmpty(thumbnailUrl) && photo.supportAdapterUrl) {
            ChatImageLoader.ImageSize maxSize = TfsImageStrategy.getInstance().optimalSize(450, 4096);
            // Super-long images get a size computed from the URL itself instead of the default
            // bound.
            if (ImageUtils.isSuperLongImageUrl(thumbnailUrl)) {
                maxSize = ImageUtils.getDestSize(thumbnailUrl, 240, 10000);
            }

            // WebP is requested unless the extension equals ".gif" exactly, in that case.
            final boolean needWebP = !".gif".equals(FileUtils5.getExtension(thumbnailUrl));
            thumbnailUrl = TfsImageStrategy.getInstance().adaptToPhoneSized(thumbnailUrl,
                    maxSize.getWidth(), maxSize.getHeight(),
                    needWebP);
        }
        return thumbnailUrl;
    }
}
