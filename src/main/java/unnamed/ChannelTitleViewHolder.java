/*
 * Shows a section title taken from the ValueHolder that a ChannelSessionWrapperModel carries as
 * its title model.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelSessionWrapperModel;

/**
 * Custom view holder for channel title model
 */
public class ChannelTitleViewHolder extends BaseServiceWindowViewHolder<ChannelSessionWrapperModel> {

    private TextView title;

    public ChannelTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ChannelSessionWrapperModel microGridItemObject) {
        if (microGridItemObject!=null){
            // If the wrapper or its title holder is null, the previous title text remains on the
            // recycled row.
            ValueHolder valueHolder = microGridItemObject.channelSessionTitleModel;
            if (valueHolder != null){
                title.setText(valueHolder.value);
            }
        }
    }

    @Override
    public void bindViews(View view) {
        title = (TextView) view.findViewById(R.id.title);
    }
}
