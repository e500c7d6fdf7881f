package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.taurus.todo.kit.bean.TodoPopEntity;

import java.util.List;

public class TodoPopAdapter extends BaseAdapter {
    private List<TodoPopEntity> popEntities;
    private Context mContext;

    public TodoPopAdapter(Context context, List<TodoPopEntity> popEntities) {
        this.mContext = context;
        this.popEntities = popEntities;
    }

    @Override
    public int getCount() {
        return popEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return popEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row. Inflating with a null
        // parent means the layout's root layout parameters are not applied.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.include_todo_pop_view, null, false);

        TextView mTvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
        // descId is resolved through getString, so it must be a valid string resource id;
        // resourceId below must likewise be a valid drawable resource.
        mTvDesc.setText(mContext.getResources().getString(popEntities.get(position).descId));
        ImageView mIvIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        mIvIcon.setImageResource(popEntities.get(position).resourceId);
        return rootView;
    }

}
