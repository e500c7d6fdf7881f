package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.taurus.user.kit.widget.bean.AreaItem;

/**
 * The country/area list: a header row for each initial, a row (name, calling code) for each area.
 */
public class AreaAdapter extends SectionAdapter<TextDiffItem, AreaItem, SectionAdapter.SectionHolder> {

    @Override
    protected SectionHolder onCreateHeaderHolder(ViewGroup parent) {
        return new SectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_section, parent, false));
    }

    @Override
    protected SectionHolder onCreateItemHolder(ViewGroup parent) {
        return new SectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false));
    }

    @Override
    protected void onBindHeader(SectionHolder holder, TextDiffItem header) {
        ((TextView) holder.itemView.findViewById(R.id.tv_section_title)).setText(header.getText());
    }

    @Override
    protected void onBindItem(SectionHolder holder, AreaItem item) {
        ((TextView) holder.itemView.findViewById(R.id.tv_area)).setText(item.getAreaName());
        ((TextView) holder.itemView.findViewById(R.id.tv_area_code)).setText(item.getAreaCode());
    }
}
