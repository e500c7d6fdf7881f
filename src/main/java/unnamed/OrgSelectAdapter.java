/*
 * Shows organizations in one of two modes chosen by setGroupView. Group view shows the checkbox
 * image and hides the icon. The other mode hides the checkbox and shows the icon only on selected
 * rows or on the current main organization. Keys are orgId as text, and the adapter only reads
 * each item's select flag.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;

/**
 * 组织选择列表Adapter
 */
public class OrgSelectAdapter extends ListDataAdapter<OrgIdNameObject>{
    private long mainOrgId;
    /**
     * Defaults to false, the icon mode.
     */
    private boolean groupView;

    public void setGroupView(boolean groupView) {
        this.groupView = groupView;
    }

    public void setCurrentMainOrgId(long currentMainOrgId) {
        this.mainOrgId = currentMainOrgId;
    }

    public OrgSelectAdapter(Activity context) {
        super(context);
    }

    @Override
    public String getItemKey(OrgIdNameObject obj) {
        return obj != null ? String.valueOf(obj.orgId) : "";
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgViewHolder holder;
        if (convertView == null) {
            holder = new OrgViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_org_select, null);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.img_select);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iconView = (IconFontTextView) convertView.findViewById(R.id.icon_select);
            convertView.setTag(holder);
        } else {
            holder = (OrgViewHolder) convertView.getTag();
        }

        // A null item leaves the recycled row's old name and visibility.
        OrgIdNameObject obj = items.get(position);
        if (obj != null) {
            holder.nameText.setText(obj.orgName);
            // Group view does not change the checkbox image, only its visibility.
            if(groupView){
                holder.iconView.setVisibility(View.GONE);
                holder.checkImage.setVisibility(View.VISIBLE);
            }else{
                holder.checkImage.setVisibility(View.GONE);
                // For example, with mainOrgId 7, an unselected item with orgId 7 still shows the
                // icon, while an unselected item with orgId 8 does not.
                holder.iconView.setVisibility(obj.select || obj.orgId == mainOrgId ? View.VISIBLE : View.GONE);
            }
        }
        return convertView;

    }

    class OrgViewHolder {
        ImageView checkImage;
        TextView nameText;
        IconFontTextView iconView;
    }}
