/*
 * Shows conversation categories in a list with three display states: normal, edit (reorder by
 * dragging) and move (pick a target category). setEditMode takes a snapshot of the id order when
 * edit mode starts. moveItem reorders items only while edit mode is on, and isOrderUnchanged
 * compares the current order with that snapshot. getView reads editMode, moveMode and
 * selectedCategoryId each time a row is bound. The setters do not refresh the list, so the caller
 * must trigger a redraw after changing them.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.category.CategoryObject;

/**
 * @Module session 模块
 * @Descrpition 管理会话列表的分组栏目的adapter
 *
 */
public class CategoryManagerAdapter extends ListDataAdapter<CategoryObject> {
    //是否是编辑模式
    private boolean editMode;
    //是否处于移动会话模式，即将会话从来源分组，移动到目标分组
    private boolean moveMode;
    //编辑前的分组顺序串
    private String initialSortStr;
    //进入移动模式时选中的分组ID
    private long selectedCategoryId;

    public CategoryManagerAdapter(Activity context) {
        super(context);
    }


    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        // Only switching into edit mode refreshes the snapshot, so isOrderUnchanged always
        // compares against the order at the latest entry into edit mode. Before any such entry the
        // snapshot is null, which TextUtils.equals treats as unequal to any string, including ""
        // for an empty list.
        if(editMode) {
            initialSortStr = buildSortString();
        }
    }

    /**
     * 设置移动模式
     */
    public void setMoveMode(boolean move) {
        moveMode = move;
    }

    /**
     * 设置选中的分组ID
     */
    public void setSelectCategoryId(long selectCategoryId) {
        this.selectedCategoryId = selectCategoryId;
    }

    /**
     * 生成当前的分组ID串，语义id1,id2,....，注意末尾也有逗号
     * @return ,号分隔的groupIds串
     */
    public String buildSortString() {
        // A null or empty list yields "", and null entries are skipped. For example, categories
        // with ids 3, 5, 9 give "3,5,9,".
        String sortString = "";

        if(items != null && !items.isEmpty()) {
            DDStringBuilder sbStr = DDStringBuilderProxy.getDDStringBuilder();

            for (CategoryObject categoryObject : items) {
                if(categoryObject != null) {
                    sbStr.append(categoryObject.id).append(",");
                }
            }

            sortString = sbStr.toString();
        }

        return sortString;
    }

    /**
     * 编辑期间，分组顺序是否未发生改变
     */
    public boolean isOrderUnchanged() {
        String sortStr = buildSortString();
        return TextUtils.equals(sortStr, initialSortStr);
    }


    /**
     * 移动分组对象
     * @param from 来源位置
     * @param to 目标位置
     */
    public void moveItem(int from, int to){
        // Calls outside edit mode and indices outside 0..size-1 are ignored silently, with no
        // refresh.
        if(!editMode || null == items || items.size() < 1) {
            return;
        }

        if(from < 0 || from > items.size() - 1) {
            return;
        }
        if(to < 0 || to > items.size() - 1) {
            return;
        }
        // The item is removed first and then inserted, so "to" counts positions in the shortened
        // list. For example, moving 0 to 2 in [A,B,C] gives [B,C], and inserting at 2 gives
        // [B,C,A]. An index of size-1 is still a valid insert position after the removal.
        CategoryObject model = items.remove(from);
        items.add(to, model);
        notifyDataSetChanged();
    }

    @Override
    public String getItemKey(CategoryObject categoryObject) {
        // The category id, as a string, serves as the row key. A null entry gets "".
        return categoryObject != null? String.valueOf(categoryObject.id): "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder;
        // Recycled rows reuse the holder stored in the view tag. arrowDrawable keeps the layout's
        // original arrow image, so normal mode can restore it after move mode has replaced it with
        // the checkbox image.
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_category_manager_item, null);
            viewHolder = new CategoryViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(ResourceIds.IdRes2.tv_title);
            viewHolder.customView = (TextView) convertView.findViewById(ResourceIds.IdRes2.tv_custom);
            viewHolder.arrowView = (ImageView) convertView.findViewById(ResourceIds.IdRes2.img_arrow);
            viewHolder.arrowDrawable = viewHolder.arrowView.getDrawable();
            viewHolder.sortView = (ImageView) convertView.findViewById(ResourceIds.IdRes2.img_sort);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        CategoryObject categoryObject = items.get(position);
        if(null != categoryObject) {
            viewHolder.titleView.setText(ConversationCategoryUtils.getCategoryDisplayText(categoryObject.title, categoryObject.id));
            // System categories appear disabled in move mode and never show the custom label. User
            // categories always use the normal text colour.
            if(ConversationCategoryUtils.isSystemCategory(categoryObject.id)) {
                if(moveMode) {
                    viewHolder.titleView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.ui_common_text_disabled_color));
                } else {
                    viewHolder.titleView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.ui_common_level1_text_color));
                }
                viewHolder.customView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.ui_common_level1_text_color));
                viewHolder.customView.setVisibility(View.VISIBLE);
            }

            // In edit mode the sort handle replaces the arrow. The category with id 1 never gets a
            // handle.
            if(editMode) {
                viewHolder.sortView.setVisibility((categoryObject.id == 1L) ? View.GONE : View.VISIBLE);
                viewHolder.arrowView.setVisibility(View.GONE);
            } else {
                viewHolder.sortView.setVisibility(View.GONE);

                // In move mode only the selected category shows the checkbox. INVISIBLE rather
                // than GONE keeps the same space in every row.
                if(moveMode) {
                    viewHolder.arrowView.setImageResource(ResourceIds.DrawableIds.checkbox_pressed);
                    if(selectedCategoryId == categoryObject.id) {
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.arrowView.setVisibility(View.INVISIBLE);
                    }

                } else{
                    viewHolder.arrowView.setImageDrawable(viewHolder.arrowDrawable);
                    // In normal mode non-system categories show the arrow. Category id 6 also
                    // shows it, even as a system category, when the "f_im_not_disturb_only_at"
                    // feature switch is open.
                    if (categoryObject.id == 6L
                            && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_not_disturb_only_at")) {
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.arrowView.setVisibility(ConversationCategoryUtils.isSystemCategory(categoryObject.id) ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView looks them up only when it inflates a new row.
     */
    class CategoryViewHolder {
        TextView titleView;
        TextView customView;
        ImageView arrowView;
        Drawable arrowDrawable;
        ImageView sortView;
    }
}
