/*
 * Shows a grid menu, with an optional header grid, in a popup placed above or below an anchor view
 * or a given screen position, with an arrow aimed at the anchor's horizontal centre. Callers set
 * the data first, because each setter recomputes the column count and popup width, and then call a
 * showAt overload. Both showAt overloads store a position and go through ensureHelper into
 * positionPopup, which picks the side with more room and shows or moves the window. After showing,
 * root-view listeners and a one-shot pre-draw listener call refreshPosition, which repositions
 * from the live anchor or the stored position, or dismisses when the anchor's key text has
 * changed. The anchor and root view are held weakly.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkim.topic.object.MenuPopupPosition;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AppResources11;
import unnamed.Dimens;
import unnamed.GridDividerDecoration;
import unnamed.MenuItem2;
import unnamed.MenuPopupConfig;
import unnamed.OnMenuItemClickListener;
import unnamed.QuickReplyAdapter;
import unnamed.TextProvider;
import unnamed.ToastUtils5;

public class MenuPopupWindow extends DDPopupWindow implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnPreDrawListener{
    /**
     * Reads a text key from the anchor; the key taken at positioning time is compared on each
     * refresh to notice that the anchor now shows something else.
     */
    private TextProvider anchorKeyProvider;
    private MenuLayout menuLayout;
    private RecyclerView recyclerView;
    private View headerView;
    private QuickReplyAdapter menuAdapter;
    private QuickReplyAdapter headerAdapter;
    private GridLayoutManager menuLayoutManager;
    private GridLayoutManager headerLayoutManager;
    /**
     * Reused buffer for the root view's visible display frame, refilled on every positioning.
     */
    private Rect visibleFrame = new Rect();

    private Context context;
    /**
     * Weak so the popup does not keep an anchor view alive; once cleared, refreshes fall back to
     * the stored position and root lookup falls back to an activity.
     */
    @Nullable
    private WeakReference<View> anchorRef;

    /**
     * Root view the listeners were registered on, kept so detachListeners removes them from that
     * same view even after the anchor is gone.
     */
    @Nullable
    private WeakReference<View> rootViewRef;

    /**
     * Anchor's screen coordinates and size; null until a showAt call succeeds, and no positioning
     * happens while it is null.
     */
    @Nullable
    private MenuPopupPosition position;

    /**
     * Gap in pixels between anchor and popup, reapplied on every refresh.
     */
    private int anchorPadding;
    private String anchorKey;

    public MenuPopupWindow(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuAdapter = new QuickReplyAdapter(context);
        headerAdapter = new QuickReplyAdapter(context);
        menuLayoutManager = new GridLayoutManager(context, 6);
        headerLayoutManager = new GridLayoutManager(context, 6);

        View contentView = View.inflate(context, AppResources11.LayoutIds.layout_menu_popup_window, null);
        headerView = contentView.findViewById(AppResources11.ViewIds.header);
        menuLayout = contentView.findViewById(AppResources11.ViewIds.layout_menu);
        recyclerView = contentView.findViewById(AppResources11.ViewIds.recycler);
        recyclerView.setAdapter(menuAdapter);
        recyclerView.setLayoutManager(menuLayoutManager);
        // The header grid's decoration gets true and the body grid's gets false, so the two grids
        // are decorated differently.
        recyclerView.addItemDecoration(new GridDividerDecoration(false));
        RecyclerView headerRecycler = contentView.findViewById(AppResources11.ViewIds.header_recycler);
        headerRecycler.setAdapter(headerAdapter);
        headerRecycler.setLayoutManager(headerLayoutManager);
        headerRecycler.addItemDecoration(new GridDividerDecoration(true));
        setContentView(contentView);
    }

    /**
     * Sets the column count to the menu item count capped at six, but forces six when a header
     * exists or the menu is empty. For example, 3 items and no header give 3 columns and a
     * wrap-content popup, while 8 items or any header give 6 columns and a full-width popup. Both
     * adapters are then refreshed so the grids redraw with the new count.
     */
    private void canShow(){
        int spanCount = Math.min(menuAdapter.getItemCount(),6);
        if (headerAdapter.getItemCount() > 0) {
            spanCount = 6;
        }
        if (spanCount <= 0) {
            spanCount = 6;
        }
        menuLayoutManager.setSpanCount(spanCount);
        headerLayoutManager.setSpanCount(spanCount);
        if (spanCount>=6){
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        menuAdapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
    }

    public void setHeaderData(List<MenuItem2> data) {
        // A null or empty list hides the header row; the adapter still receives the list, so old
        // header items are replaced.
        boolean hasHeader = data != null && !data.isEmpty();
        if (hasHeader) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        headerAdapter.setData(data, null);
        canShow();
    }

    public void setMenuItems(List<MenuItem2> menuItems){
        setMenuData(menuItems,null);
    }

    public void setMenuData(List<MenuItem2> menuData,MenuPopupConfig menuContext) {
        menuAdapter.setData(menuData, menuContext);
        canShow();
    }

    /**
     * Stable mode pins the menu grid at the larger of 138dp and its current height and stops
     * following root-view layout changes. Non-stable mode lets the grid wrap its content and
     * registers the root listeners again. A layout pass is requested only when the height actually
     * changes.
     */
    public void setStableLayout(boolean stable){
        final int height;
        if(stable){
            final int defaultHeight = ToastUtils5.dp2px(context, 138.0F);
            // Before the first layout the grid height is 0, so the 138dp floor applies.
            height = Math.max(defaultHeight ,recyclerView.getHeight());
            detachListeners();
        }else{
            height = ViewGroup.LayoutParams.WRAP_CONTENT ;
            attachListeners();
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if(params.height!=height){
            params.height = height;
            recyclerView.requestLayout();
        }
        menuLayout.setGradientEnabled(stable);
    }

    public void setItemListener(OnMenuItemClickListener listener) {
        menuAdapter.setOnItemClickListener(listener);
        headerAdapter.setOnItemClickListener(listener);
    }

    public void setAnchorKeyProvider(TextProvider listener){
        anchorKeyProvider = listener;
    }

    public void showAt(View anchor) {
        showAt(anchor, Dimens.dimen6);
    }

    public void showAt(View anchor, int padding) {
        if(anchor==null){
            return;
        }
        anchorPadding = padding;
        anchorRef = new WeakReference<>(anchor);

        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (location[0] == 0 && location[1] == 0 && isShowing()) {
            // ignore a (0, 0) location while the popup is already showing
            return;
        }
        position = new MenuPopupPosition();
        position.xoffset = location[0];
        position.yoffset = location[1];
        position.anchorWidth = anchor.getWidth();
        position.anchorHeight = anchor.getHeight();
        ensureHelper();
    }

    /**
     * The anchor reference from an earlier call is kept, so key checks and root lookup still use
     * that view while it is alive.
     */
    public void showAt(MenuPopupPosition position){
        if(position==null){
            return;
        }
        this.position = position;
        ensureHelper();
    }

    /**
     * Uses the laid-out height while showing, otherwise an unspecified measure of the menu layout.
     * Before the first show it also registers a one-shot pre-draw listener, so the position is
     * recomputed with real sizes once the window is laid out.
     */
    private void ensureHelper() {
        int popupHeight;
        if (position != null) {
            if (isShowing()) {
                popupHeight = menuLayout.getHeight();
            } else {
                menuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popupHeight = menuLayout.getMeasuredHeight();
                menuLayout.getViewTreeObserver().addOnPreDrawListener(this);
            }
            positionPopup(popupHeight);
        }
    }

    /**
     * Example with frame 0..2000, anchor y 1500, height 100, padding 12 and popup height 400:
     * anchorTop 1500, anchorBottom 1600, topSpace 1512 fits, so the popup goes above with offsetY
     * = 1500 - 400 + 12 = 1112.
     */
    private void positionPopup(int height) {
        if(position==null){
            return;
        }
        //update key
        if(anchorKeyProvider!=null){
            // The key is refreshed only while the anchor is alive; otherwise the earlier key stays
            // for comparison.
            View anchor = anchorRef == null ? null : anchorRef.get();
            if (anchor != null) {
                anchorKey = anchorKeyProvider.getText(anchor);
            }
        }

        final View rootView = findRootView();
        if(rootView==null){
            return;
        }
        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        int offsetY;
        // Clamping measures an anchor that is partly outside the visible frame from the frame
        // edge; anchorBottom is never above anchorTop.
        final int anchorTop = (int) Math.max(position.yoffset, visibleFrame.top);
        final int anchorBottom = (int) Math.max(anchorTop, Math.min(position.yoffset + position.anchorHeight, visibleFrame.bottom));
        final int topSpace = anchorTop - visibleFrame.top + anchorPadding;
        final int bottomSpace = visibleFrame.bottom - anchorBottom + anchorPadding;

        // true: the popup is placed above the anchor, with its arrow at the bottom
        boolean bottom = (topSpace >= height || topSpace - height >= bottomSpace - height);

        // Uses the menu layout's current width, which is 0 before the first layout; the pre-draw
        // refresh recomputes the offset once the real width exists.
        final int offsetX = (int) (position.xoffset + (position.anchorWidth - menuLayout.getWidth()) / 2f);

        if (bottom) {
            offsetY = anchorTop - height;

            // Pushes the popup down by the shortfall, so after the padding is added its top lands
            // exactly on the frame top.
            if (topSpace < height) {
                offsetY += height - topSpace;
            }
            offsetY += anchorPadding;

            menuLayout.setArrowOrientation(MenuLayout.Orientation.BOTTOM);
            setAnimationStyle(AppResources11.StyleIds.MenuBaseBottomAnimation);
        } else {
            // Starts at the anchor bottom when the space below exceeds the height, otherwise sits
            // flush with the frame bottom; the padding is then subtracted.
            offsetY = bottomSpace > height ? anchorBottom : visibleFrame.bottom - height;
            offsetY -= anchorPadding;

            menuLayout.setArrowOrientation(MenuLayout.Orientation.TOP);
            setAnimationStyle(AppResources11.StyleIds.MenuBaseTopAnimation);
        }
        // A showing popup is moved in place at its current size; otherwise it is shown on the root
        // view's window at absolute coordinates.
        if(isShowing()){
            update(offsetX,
                    offsetY,
                    getWidth(),
                    getHeight(),
                    true);
        }else {
            showAtLocation(rootView, Gravity.NO_GRAVITY, offsetX, offsetY);
        }
        attachListeners();
        updateArrow();
    }

    /**
     * Prefers the live anchor's root view. Without one it uses the decor view of the context when
     * that is an activity, or of the foreground activity from the lifecycle artifact, and returns
     * null if neither exists.
     */
    private View findRootView(){
        View rootView = null;
        View anchor = anchorRef == null ? null : anchorRef.get();
        if(anchor!=null){
            rootView = anchor.getRootView();
        }else{
            Activity activity = null;
            if(context instanceof Activity){
                activity = (Activity) context;
            }else{
                LifecycleMonitor mointer = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                activity = mointer.getForegroundTopActivity();
            }
            if(activity!=null){
                Window window = activity.getWindow();
                rootView = window.getDecorView();
            }
        }
        return rootView;
    }

    private void updateArrow() {
        if (position != null) {
            // Anchor's horizontal centre on screen, e.g. x 100 and width 200 give 200, so the
            // arrow points at it.
            float angle = position.xoffset + position.anchorWidth / 2f;
            menuLayout.setAngleScreenCenter((int) angle);
        }
    }

    private void attachListeners(){
        // Removing the previous registration first keeps repeated positioning from stacking
        // duplicate listeners.
        detachListeners();

        final View rootView = findRootView();
        if(rootView!=null) {
            rootViewRef = new WeakReference<>(rootView);
            rootView.addOnAttachStateChangeListener(this);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    private void detachListeners(){
        final View rootView = rootViewRef==null?null:rootViewRef.get();
        if(rootView!=null) {
            rootView.removeOnAttachStateChangeListener(this);
            // removeOnGlobalLayoutListener exists from API 16; older releases only have the
            // removeGlobalOnLayoutListener name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the listeners stops later root layout changes from reaching this popup.
        detachListeners();
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        refreshPosition();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }

    @Override
    public void onGlobalLayout() {
        refreshPosition();
    }

    @Override
    public boolean onPreDraw() {
        // One-shot: unregisters itself, repositions with real sizes and returns false, which
        // cancels the current draw pass so the popup is first drawn at the corrected spot.
        menuLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        refreshPosition();
        return false;
    }

    /**
     * Does nothing while hidden. When a key was taken during positioning, any difference from the
     * anchor's current key dismisses the popup. Otherwise it repositions from the live anchor, or
     * from the stored position once the anchor is gone.
     */
    private void refreshPosition() {
        if (isShowing()) {
            if(!TextUtils.isEmpty(anchorKey) && anchorKeyProvider != null){
                View anchor = anchorRef == null ? null : anchorRef.get();
                String key = anchorKeyProvider.getText(anchor);
                if(!TextUtils.equals(anchorKey, key)){
                    dismiss();
                    return;
                }
            }
            View anchor = anchorRef == null ? null : anchorRef.get();
            if(anchor!=null){
                showAt(anchor, anchorPadding);
            }else if(position!=null){
                showAt(position);
            }
        }
    }

}
