/*
 * Shows organizations as rows with a name and a checkbox image, keyed by orgId as text. The
 * adapter only reads each item's select flag; whatever changes that flag must redraw the list.
 * When editing is off, every row shows the disabled checkbox whatever its flag.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.models.OrgIdNameObject;

/**
 * 选择协作组织列表Adapter
 */
public class CooperativeOrgSelectAdapter extends ListDataAdapter<OrgIdNameObject> {
    /**
     * Defaults to false, so rows look disabled until setEditEnabled(true) is called.
     */
    private boolean enableEdit;

    public CooperativeOrgSelectAdapter(Activity context) {
        super(context);
    }

    public void setEditEnabled(boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    @Override
    public String getItemKey(OrgIdNameObject obj) {
        // A null item gets the key "".
        return obj != null ? String.valueOf(obj.orgId) : "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CooperativeOrgViewHolder holder;

        if (convertView == null) {
            holder = new CooperativeOrgViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_cooperative_org_select, null);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.img_select);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (CooperativeOrgViewHolder) convertView.getTag();
        }

        // A null item leaves the recycled row showing its previous name and checkbox.
        OrgIdNameObject obj = items.get(position);
        if (obj != null) {
            holder.nameText.setText(obj.orgName);
            if (enableEdit) {
                holder.checkImage.setImageResource(obj.select ? R.drawable.checkbox_pressed : R.drawable.checkbox_normal);
            } else {
                holder.checkImage.setImageResource(R.drawable.checkbox_unable);
            }
        }

        return convertView;
    }

    class CooperativeOrgViewHolder {
        ImageView checkImage;
        TextView nameText;
    }
}
