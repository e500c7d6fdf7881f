package com.taobao.taopai.business.record;

import android.databinding.Observable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.Locale;

/**
 * The strip of recorded clips on the preview page: one cell a clip with its number and length;
 * the current clip is marked, and a tap makes a clip current.
 */
public class ClipListAdapter extends RecyclerView.Adapter<ClipListAdapter.Holder> {

    private final VideoListModel model;
    private final Thumbnailer thumbnailer;

    public ClipListAdapter(VideoListModel model, Thumbnailer thumbnailer) {
        this.model = model;
        this.thumbnailer = thumbnailer;
        model.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        VideoTrack clip = model.getItem(position);
        float seconds = clip.getOutPoint() - clip.getInPoint();
        ((TextView) holder.itemView).setText(String.format(Locale.ROOT, "%d %.1fs",
                ProjectCompat.getRawIndex(clip) + 1, seconds));
        holder.itemView.setSelected(position == model.getCurrentIndex());
        holder.itemView.setOnClickListener(v -> model.setCurrentIndex(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return model.getItemCount();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView cell) {
            super(cell);
        }
    }
}
