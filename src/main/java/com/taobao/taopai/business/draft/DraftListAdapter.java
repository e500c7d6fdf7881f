package com.taobao.taopai.business.draft;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The cells of the draft list: the draft's picture and when it was saved; a tap opens it. */
public class DraftListAdapter extends RecyclerView.Adapter<DraftListAdapter.Holder> {

    private final Context context;
    private final DraftManager draftManager;
    private final DraftManager.OnLoadListener onLoadListener;
    private final List<DraftDisplayInfo> data = new ArrayList<>();

    public DraftListAdapter(Context context, DraftManager draftManager, DraftManager.OnLoadListener onLoadListener) {
        this.context = context;
        this.draftManager = draftManager;
        this.onLoadListener = onLoadListener;
    }

    public void setData(List<DraftDisplayInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DraftDisplayInfo draft = data.get(position);
        holder.cover.setImageBitmap(draft.coverPath == null ? null : BitmapFactory.decodeFile(draft.coverPath));
        holder.time.setText(DateFormat.getDateFormat(context).format(draft.time));
        holder.itemView.setOnClickListener(v -> draftManager.load(draft, onLoadListener));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView time;

        Holder(LinearLayout cell) {
            super(cell);
            cover = new ImageView(cell.getContext());
            time = new TextView(cell.getContext());
            cell.addView(cover);
            cell.addView(time);
        }
    }
}
