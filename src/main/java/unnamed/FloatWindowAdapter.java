/*
 * Turns a map of float windows, keyed by type, into a single list row that holds one child view
 * per type and a tab bar for switching between them. getView inflates the row once and creates a
 * holder per type through FloatWindowHolderFactory the first time that type appears. It binds each
 * object's data on every pass and shows tabs only for the types present. The selected type lives
 * in currentType, and setCurrentType shows that type's holder view, hides the others, recolors the
 * tabs and posts a height report to the refresh listener. Holders stay cached in a SparseArray
 * across refreshes until releaseHolders resets and drops them.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;

import java.util.Map;
import java.util.Set;

/**
 * 浮窗适配器
 */
public class FloatWindowAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity activity;

    private OneBoxPresenter oneBoxCenter;
    /**
     * Holders keyed by float window type, created lazily in getView and reused on later binds, so
     * each type gets one child view in childContainer.
     */
    private SparseArray<FloatWindowViewHolder> holders;
    private Map<Integer, FloatWindowObject> floatWindows;
    /**
     * Selected float window type; initDefaultType treats 0 as not yet chosen.
     */
    private int currentType;
    /**
     * Only stored here; applyFold and applyExpand hand this value to every holder.
     */
    private boolean folded = true;
    /**
     * The row view last returned by getView, used to post and measure height updates, so no height
     * is reported before getView has run.
     */
    private View currentView;
    private FloatWindowRefreshListener refreshListener;
    private View liveTab;
    private View feedsTab;
    private View approvalTab;

    /**
     * These child views are looked up only when getView inflates the row, so updateTabColors and
     * the tab clicks depend on getView having run first.
     */
    private View floatTabView;
    private ImageView liveIcon;
    private TextView liveTitle;
    private ImageView feedsIcon;
    private TextView feedsTitle;
    private ImageView approvalIcon;
    private TextView approvalTitle;
    private ViewGroup childContainer;

    /**
     * The posted task in updateContentHeight reads this field when it runs, so a listener set
     * after a bind still gets that bind's report.
     */
    public void setRefreshListener(FloatWindowRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public FloatWindowAdapter(Activity activity, OneBoxPresenter center, Map<Integer, FloatWindowObject> floatWindows) {
        this.activity = activity;
        this.oneBoxCenter = center;
        this.floatWindows = floatWindows;
        this.holders = new SparseArray<>();

        // The default type is chosen once, from the first map that contains a known type.
        // setFloatWindows does not choose it again after that.
        initDefaultType();
    }

    @Override
    public int getCount() {
        // Every float window is shown inside this one row, with the tabs choosing which one is
        // visible.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public void setFloatWindows(Map<Integer, FloatWindowObject> floatWindows) {
        this.floatWindows = floatWindows;
        // This only takes effect while currentType is still 0, for example when the constructor's
        // map was null or held none of the three known types.
        initDefaultType();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups happen only for a fresh row; a recycled row keeps the fields
        // set on its first pass.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(AppResources11.LayoutIds.box_float_window_item, parent, false);

            floatTabView = convertView.findViewById(AppResources11.ViewIds.float_window_tab);

            liveIcon = (ImageView) convertView.findViewById(AppResources11.ViewIds.float_live_icon);
            liveTitle = (TextView) convertView.findViewById(AppResources11.ViewIds.float_live_title);
            feedsIcon = (ImageView) convertView.findViewById(AppResources11.ViewIds.float_feeds_icon);
            feedsTitle = (TextView) convertView.findViewById(AppResources11.ViewIds.float_feeds_title);
            childContainer = (ViewGroup) convertView.findViewById(AppResources11.ViewIds.child_container);
            approvalIcon = (ImageView) convertView.findViewById(AppResources11.ViewIds.float_approval_icon);
            approvalTitle = (TextView) convertView.findViewById(AppResources11.ViewIds.float_approval_title);

            liveTab = convertView.findViewById(AppResources11.ViewIds.float_window_tab_live);
            // Each tab reports to onClick, which maps its view id to a float window type.
            liveTab.setOnClickListener(this);
            approvalTab = convertView.findViewById(AppResources11.ViewIds.float_window_tab_approval);
            approvalTab.setOnClickListener(this);
            feedsTab = convertView.findViewById(AppResources11.ViewIds.float_window_tab_feeds);
            feedsTab.setOnClickListener(this);
        }

        // Kept for updateContentHeight, which posts to and measures this row.
        currentView = convertView;

        // With nothing to show, the tab bar is hidden and no holders are bound or switched.
        if (floatWindows == null || floatWindows.isEmpty()) {
            floatTabView.setVisibility(View.GONE);
            return convertView;
        }

        FloatWindowViewHolder viewHolder = null;
        FloatWindowObject floatWindowObject;
        for (Map.Entry<Integer, FloatWindowObject> entry : floatWindows.entrySet()) {
            floatWindowObject = entry.getValue();

            if (floatWindowObject == null) {
                continue;
            }

            // Holders are looked up by the object's own type field, not by the map key.
            viewHolder = holders.get(floatWindowObject.type);

            if (viewHolder == null) {
                viewHolder = FloatWindowHolderFactory.create(floatWindowObject.type);
                // The factory may return null for a type it does not handle; nothing is cached
                // then, so the type is tried again on the next getView.
                if (viewHolder == null) {
                    continue;
                }
                // The holder gets the presenter and this adapter before initView, then its view is
                // attached to childContainer and the holder is cached, so later passes only
                // rebind.
                viewHolder.setOneBoxCenter(oneBoxCenter);
                viewHolder.setFloatWindowAdapter(this);
                viewHolder.initView(activity, convertView, childContainer);

                addViewIfAbsent(childContainer, viewHolder.getView());

                holders.put(floatWindowObject.type, viewHolder);
            }

            if (viewHolder != null) {
                // Runs for both new and cached holders, so every pass refreshes the shown data.
                viewHolder.bindData(activity, floatWindowObject);
            }
        }

        // A single window needs no switching, so the tab bar is hidden; otherwise a tab is shown
        // only if its type is a key in the map, e.g. keys {LIVING, APPROVAL} show the live and
        // approval tabs and leave feeds hidden.
        if (floatWindows.size() == 1) {
            floatTabView.setVisibility(View.GONE);
        } else {
            floatTabView.setVisibility(View.VISIBLE);
            liveTab.setVisibility(View.GONE);
            feedsTab.setVisibility(View.GONE);
            approvalTab.setVisibility(View.GONE);

            Set<Integer> keys = floatWindows.keySet();
            for (Integer type : keys) {
                if (type == FloatWindowObject.FloatWindowType.LIVING.type) {
                    liveTab.setVisibility(View.VISIBLE);
                } else if (type == FloatWindowObject.FloatWindowType.FEEDS.type) {
                    feedsTab.setVisibility(View.VISIBLE);
                } else if (type == FloatWindowObject.FloatWindowType.APPROVAL.type) {
                    approvalTab.setVisibility(View.VISIBLE);
                }
            }
        }

        // Forced so visibility, tab colors and the height report are reapplied to freshly bound
        // holders even when the type has not changed.
        setCurrentType(currentType, true);

        return convertView;
    }

    /**
     * Chooses only while currentType is 0 and the map is non-null, preferring APPROVAL, then
     * LIVING, then FEEDS; keys {LIVING, FEEDS} give LIVING, and a map with none of the three
     * leaves currentType at 0.
     */
    private void initDefaultType() {
        if (currentType != 0 || floatWindows == null) {
            return;
        }

        Set<Integer> keys = floatWindows.keySet();
        if (keys.contains(FloatWindowObject.FloatWindowType.APPROVAL.type)) {
            currentType = FloatWindowObject.FloatWindowType.APPROVAL.type;
        } else if (keys.contains(FloatWindowObject.FloatWindowType.LIVING.type)) {
            currentType = FloatWindowObject.FloatWindowType.LIVING.type;
        } else if (keys.contains(FloatWindowObject.FloatWindowType.FEEDS.type)) {
            currentType = FloatWindowObject.FloatWindowType.FEEDS.type;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == AppResources11.ViewIds.float_window_tab_live) {
            // Not forced, so tapping the tab that is already selected does nothing.
            setCurrentType(FloatWindowObject.FloatWindowType.LIVING.type, false);
        } else if (id == AppResources11.ViewIds.float_window_tab_feeds) {
            setCurrentType(FloatWindowObject.FloatWindowType.FEEDS.type, false);
        } else if (id == AppResources11.ViewIds.float_window_tab_approval) {
            setCurrentType(FloatWindowObject.FloatWindowType.APPROVAL.type, false);
        }
    }

    /**
     * Adds child only if it is not already among parent's children and has no other parent;
     * ViewGroup.addView throws when the child already has a parent, so these checks keep repeated
     * binds from failing. A null parent or child is a no-op.
     */
    private void addViewIfAbsent(ViewGroup parent, View child) {
        if (parent == null || child == null) {
            return;
        }

        boolean exists = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view == child) {
                exists = true;
                break;
            }
        }

        if (!exists && child.getParent() == null) {
            parent.addView(child);
        }
    }

    @NonNull
    public String getHint() {
        if (holders != null) {
            FloatWindowViewHolder viewHolder = holders.get(currentType);
            if (viewHolder != null) {
                return viewHolder.getStatus();
            }

            if (currentType == FloatWindowObject.FloatWindowType.LIVING.type) {
                FloatWindowObject livingObject = floatWindows.get(FloatWindowObject.FloatWindowType.LIVING.type);
                if (livingObject != null) {
                    return DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_do_live);
                }
            }
        }

        return "";
    }

    /**
     * force reruns the update even when type equals currentType. Holders are matched by their own
     * getFloatWindowType, the matching one is shown and the rest hidden; if none matches,
     * currentHolder stays null and no height is reported.
     */
    private void setCurrentType(int type, boolean force) {
        if (currentType == type && !force) {
            return;
        }

        currentType = type;
        updateTabColors(currentType);

        int size = holders.size();
        FloatWindowViewHolder viewHolder;
        FloatWindowViewHolder currentHolder = null;
        for (int i = 0; i < size; i++) {
            viewHolder = holders.valueAt(i);
            if (viewHolder == null || viewHolder.getView() == null) {
                continue;
            }

            if (viewHolder.getFloatWindowType() == type) {
                currentHolder = viewHolder;
                viewHolder.getView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView().setVisibility(View.GONE);
            }
        }
        updateContentHeight(currentHolder);
    }

    private void updateContentHeight(final FloatWindowViewHolder viewHolder) {
        if (currentView == null) {
            return;
        }
        // Posting to the row runs the measurement later on the UI thread instead of inside getView
        // or the click.
        currentView.post(new Runnable() {

            @Override
            public void run() {
                if (viewHolder == null) {
                    return;
                }

                int height = 0;
                // -1 means the whole item view is measured instead
                if (viewHolder.getHeightOffset() == -1) {
                    // measure(0, 0) passes UNSPECIFIED specs in both directions, so the row
                    // reports its unconstrained height.
                    currentView.measure(0, 0);
                    height = currentView.getMeasuredHeight();
                } else if (viewHolder.getHeightOffset() >= 0) {
                    height = viewHolder.getHeightOffset();
                    if (floatTabView != null && floatTabView.getVisibility() == View.VISIBLE) {
                        ViewGroup.LayoutParams layoutParams = floatTabView.getLayoutParams();
                        height += layoutParams.height;
                    }
                }

                // Only positive heights are reported, so a zero offset with a hidden tab bar sends
                // nothing.
                if (height > 0 && refreshListener != null) {
                    refreshListener.onHeightChanged(height);
                }
            }
        });

    }

    /**
     * The selected tab's title gets the checked color and the others the normal color, and every
     * icon is rebuilt as a new drawable for its selected or unselected state.
     */
    private void updateTabColors(int type) {
        int checked = activity.getResources().getColor(AppResources11.ColorIds.color_float_tab_selector_checked);
        int normal = activity.getResources().getColor(AppResources11.ColorIds.color_float_tab_selector_normal);

        liveIcon.setImageDrawable(createTabColors(AppResources11.StringIds.icon_live_fill, type == FloatWindowObject.FloatWindowType.LIVING.type));
        liveTitle.setTextColor(type == FloatWindowObject.FloatWindowType.LIVING.type ? checked : normal);

        feedsIcon.setImageDrawable(createTabColors(AppResources11.StringIds.icon_board_fill, type == FloatWindowObject.FloatWindowType.FEEDS.type));
        feedsTitle.setTextColor(type == FloatWindowObject.FloatWindowType.FEEDS.type ? checked : normal);

        approvalIcon.setImageDrawable(createTabColors(AppResources11.StringIds.icon_approval_fill, type == FloatWindowObject.FloatWindowType.APPROVAL.type));
        approvalTitle.setTextColor(type == FloatWindowObject.FloatWindowType.APPROVAL.type ? checked : normal);
    }

    /**
     * Both entries in colors resolve to the same color, active when selected and inactive
     * otherwise, so the pressed state and the wildcard fallback draw alike and the icon color
     * depends only on selected. ColorStateList matches states in order, which is why the wildcard
     * comes last.
     */
    private IconFontDrawable3 createTabColors(int iconId, boolean selected) {
        int normalColor;
        if (selected) {
            normalColor = activity.getResources().getColor(AppResources11.ColorIds.ui_common_tab_bar_active_fg_color);
        } else {
            normalColor = activity.getResources().getColor(AppResources11.ColorIds.ui_common_tab_bar_inactive_fg_color);
        }

        int[] colors = new int[]{
                selected ? activity.getResources().getColor(AppResources11.ColorIds.ui_common_tab_bar_active_fg_color) : activity.getResources().getColor(AppResources11.ColorIds.ui_common_tab_bar_inactive_fg_color),
                normalColor
        };
        int[][] states = new int[][]{
                {android.R.attr.state_pressed, android.R.attr.state_enabled}, // pressed
                StateSet.WILD_CARD
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        return new IconFontDrawable3(activity.getString(iconId), colorList);
    }

    /**
     * Only records the flag; nothing changes on screen until applyFold or applyExpand is called.
     */
    public void setFolded(boolean folded) {
        this.folded = folded;
    }

    public boolean isFolded() {
        return folded;
    }

    public void applyFold() {
        int size = holders.size();
        FloatWindowViewHolder viewHolder;
        for (int i = 0; i < size; i++) {
            viewHolder = holders.valueAt(i);
            if (viewHolder != null) {
                viewHolder.onFolded(folded);
            }
        }
    }

    public void applyExpand() {
        int size = holders.size();
        FloatWindowViewHolder viewHolder;
        for (int i = 0; i < size; i++) {
            viewHolder = holders.valueAt(i);
            if (viewHolder != null) {
                // Passes the stored folded flag rather than a fixed value to each holder.
                viewHolder.onUnfolded(folded);
            }
        }
    }

    /**
     * Resets every holder and empties the cache, so the next getView creates fresh holders through
     * the factory.
     */
    public void releaseHolders() {
        int size = holders.size();
        FloatWindowViewHolder viewHolder;
        for (int i = 0; i < size; i++) {
            viewHolder = holders.valueAt(i);
            if (viewHolder != null) {
                viewHolder.onReset();
            }
        }
        holders.clear();
    }


    /**
     * Receives the row height in pixels from updateContentHeight, sent only when it is above zero.
     */
    public interface FloatWindowRefreshListener {

        void onHeightChanged(int height);
    }
}
