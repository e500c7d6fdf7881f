/*
 * Builds an activity shell whose layout, toolbar and status bar are driven by theme attributes.
 * setContentView inflates a root layout chosen by the theme when one is set. It then wires the
 * toolbar and divider, nests the caller's layout in the content container and applies the
 * immersive status-bar settings. Status-bar text colour is switched with the light-status-bar flag
 * on M and later, and also through MIUI window flags reached by reflection or a Flyme helper,
 * depending on the brand. While started, the activity is registered with the skin manager, and
 * refresh recolours the toolbar and rebuilds the menu items as tinted text views.
 */
package com.alibaba.android.dingtalkui.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.alibaba.android.dingtalkui.actionbar.DtToolbar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.R;
import unnamed.Refreshable;
import unnamed.SkinManager;
import unnamed.StatusBarHelper;

public class BaseUIActivity extends AppCompatActivity implements Refreshable{


	protected DtToolbar toolbar;
	protected View toolbarContainer;
	protected View toolbarDivider;
	protected ViewGroup contentContainer;
	private boolean immersiveApplied = false;
	private boolean skinEnabled = true;

	/**
	 * Reads the root layout resource from the theme. A result of 0 means the theme sets none, and
	 * setContentView then falls back to the plain layout. The TypedArray is recycled in finally,
	 * so it is released even if reading throws.
	 */
	public int getRootContentViewLayoutRes() {
		TypedArray t = null;
		int layoutRes = 0;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_rootContentViewLayout});
			if (t != null) {
				layoutRes = t.getResourceId(0, 0);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return layoutRes;
	}

	/**
	 * Uses the same lookup pattern as above. Every id getter here returns 0 when the theme omits
	 * the attribute, and callers null-check the view they find with it.
	 */
	public int getImmersiveStatusBarPlaceholderId() {
		TypedArray t = null;
		int layoutRes = 0;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_immersiveStatusBarPlaceholderId});
			if (t != null) {
				layoutRes = t.getResourceId(0, 0);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return layoutRes;
	}

	public int getToolbarContainerId() {
		TypedArray t = null;
		int layoutRes = 0;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_toolbarContainerId});
			if (t != null) {
				layoutRes = t.getResourceId(0, 0);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return layoutRes;
	}

	public int getToolbarId() {
		TypedArray t = null;
		int layoutRes = 0;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_toolbarId});
			if (t != null) {
				layoutRes = t.getResourceId(0, 0);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return layoutRes;
	}

	public int getToolbarDivideId() {
		TypedArray t = null;
		int layoutRes = 0;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_toolbarDivideId});
			if (t != null) {
				layoutRes = t.getResourceId(0, 0);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return layoutRes;
	}

	public int getContentId() {
		TypedArray t = null;
		int layoutRes = 0;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_contentId});
			if (t != null) {
				layoutRes = t.getResourceId(0, 0);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return layoutRes;
	}

	/**
	 * Returns 0, which is fully transparent, when the theme sets no placeholder colour.
	 */
	public int getImmersiveStatusBarPlaceholderColor() {
		TypedArray t = null;
		int color = 0;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_immersiveStatusBarPlaceholderColor});
			if (t != null) {
				color = t.getColor(0, 0);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return color;
	}

	/**
	 * The theme stores an icon name rather than a drawable, and the toolbar's createIcon turns it
	 * into one. Without a toolbar the result is null.
	 */
	public Drawable getToolbarNavigationIcon() {
		Drawable d = null;
		if(toolbar != null){
			TypedArray t = null;
			try {
				t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_toolbarNavigationIcon});
				if (t != null) {
					String iconName = t.getString(0);
					d = toolbar.createIcon(iconName);
				}
			}finally {
				if (t != null) {
					t.recycle();
				}
			}
		}
		return d;
	}

	/**
	 * Starts from an empty string, but if the attribute is absent TypedArray.getString returns
	 * null, and that null is returned.
	 */
	private String getToolbarNavigationDescription() {
		String description = "";
		if(toolbar != null){
			TypedArray t = null;
			try {
				t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_toolbarNavigationDescription});
				if (t != null) {
					description = t.getString(0);
				}
			}finally {
				if (t != null) {
					t.recycle();
				}
			}
		}
		return description;
	}

	public Drawable getToolbarOverflowIcon() {
		Drawable d = null;
		if(toolbar != null){
			TypedArray t = null;
			try {
				t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_toolbarOverflowIcon});
				if (t != null) {
					String iconName = t.getString(0);
					d = toolbar.createIcon(iconName);
				}
			}finally {
				if (t != null) {
					t.recycle();
				}
			}
		}
		return d;
	}

	/**
	 * Boolean flags default to false, so a theme that omits hasToolbar hides the toolbar
	 * container.
	 */
	public boolean hasToolbar() {
		TypedArray t = null;
		boolean result = false;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_hasToolbar});
			if (t != null) {
				result = t.getBoolean(0, false);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return result;
	}

	public boolean hasToolbarDivide() {
		TypedArray t = null;
		boolean result = false;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_hasToolbarDivide});
			if (t != null) {
				result = t.getBoolean(0, false);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return result;
	}

	/**
	 * When this is false, applyImmersiveStatusBar returns at once and immersiveApplied stays
	 * false.
	 */
	public boolean hasImmersiveStatusBar(){
		TypedArray t = null;
		boolean result = false;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_hasImmersiveStatusBar});
			if (t != null) {
				result = t.getBoolean(0, false);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return result;
	}

	public boolean needImmersiveStatusBarPlaceholder(){
		TypedArray t = null;
		boolean result = false;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_needImmersiveStatusBarPlaceholder});
			if (t != null) {
				result = t.getBoolean(0, false);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return result;
	}

	public boolean isImmersiveStatusBarTextDarkMode(){
		TypedArray t = null;
		boolean result = false;
		try {
			t = getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_isImmersiveStatusBarTextDarkMode});
			if (t != null) {
				result = t.getBoolean(0, false);
			}
		}finally {
			if (t != null) {
				t.recycle();
			}
		}
		return result;
	}

	/**
	 * The root layout must be set before setupToolbar and attachContentView search it for views.
	 * setupImmersiveStatusBar runs last in both branches so it can find the placeholder in
	 * whichever layout is current. Example: a root layout id of 0 sets the caller's layout
	 * directly and skips all toolbar wiring.
	 */
	@Override
	public void setContentView(int layoutResID) {
		int layoutRes = getRootContentViewLayoutRes();
		if(layoutRes > 0){
			super.setContentView(layoutRes);
			setupToolbar();
			// The view is inflated with no parent, so the layout params of its root are dropped.
			// attachContentView replaces them with MATCH_PARENT on both axes.
			View view = getLayoutInflater().inflate(layoutResID, null);
			attachContentView(view);
		}else{
			super.setContentView(layoutResID);
		}
		setupImmersiveStatusBar();
	}

	/**
	 * The container is looked up before the show/hide decision because showToolbar and hideToolbar
	 * act on this field and do nothing when it is null.
	 */
	private void setupToolbar() {
		toolbarContainer = findViewById(getToolbarContainerId());
		if(hasToolbar()){
			showToolbar();
		}else{
			hideToolbar();
		}
		toolbar = (DtToolbar) findViewById(getToolbarId());
		if (toolbar != null) {
			// refresh runs before the icons are set and before setSupportActionBar. It does
			// nothing unless skinning is enabled and the skin manager is ready.
			refresh();
			toolbar.setNavigationIcon(getToolbarNavigationIcon());
			toolbar.setNavigationContentDescription(getToolbarNavigationDescription());
			toolbar.setOverflowIcon(getToolbarOverflowIcon());
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		toolbarDivider = findViewById(getToolbarDivideId());
		if(hasToolbarDivide()){
			showToolbarDivide();
		}else{
			hideToolbarDivide();
		}
	}

	public void showToolbar(){
		if(toolbarContainer != null){
			toolbarContainer.setVisibility(View.VISIBLE);
		}
	}

	public void hideToolbar(){
		if(toolbarContainer != null){
			toolbarContainer.setVisibility(View.GONE);
		}
	}

	public void showToolbarDivide(){
		if(toolbarDivider != null){
			toolbarDivider.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the divider keeps its layout space, unlike the toolbar
	 * container.
	 */
	public void hideToolbarDivide(){
		if(toolbarDivider != null){
			toolbarDivider.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * If the theme's content id finds no container, the inflated view is not added anywhere.
	 */
	protected void attachContentView(View view) {
		contentContainer = (ViewGroup) findViewById(getContentId());
		if(contentContainer != null){
			android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			contentContainer.addView(view);
		}
	}

	/**
	 * Reads the id of the platform status_bar_height dimension from the internal R$dimen class by
	 * reflection, then resolves it to pixels. Any failure prints the stack trace and returns 0,
	 * which would give the placeholder zero height.
	 */
	public int getStatusBarHeight() {
		Class<?> c;
		Object obj;
		Field field;
		int x;
		int statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * The brand is lowercased so the match ignores case, and any throwable, such as a null brand,
	 * counts as no match.
	 */
	public static boolean isXiaomi() {
		try {
			return Build.BRAND.toLowerCase().equals("xiaomi");
		} catch (Throwable e) {
			return false;
		}
	}

	public static boolean isMeizu() {
		try {
			return Build.BRAND.toLowerCase().equals("meizu");
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Example: white has saturation 0 and value 1, so distance 0 and light. Pure red has
	 * saturation 1 and value 1, so distance 1 and dark. Mid grey has saturation 0 and value 0.5,
	 * so exactly 0.5, which is not below the limit and counts as dark.
	 */
	public static boolean isLightColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// distance from white in the saturation/value plane
		return Math.sqrt(Math.pow(1.0f - hsv[2], 2) + Math.pow(hsv[1], 2)) < 0.5;
	}

	/**
	 * Takes effect only after applyImmersiveStatusBar has set immersiveApplied; before that, calls
	 * are ignored. On M and later the standard flag is set and the brand-specific call is made as
	 * well. Below M, only Xiaomi and Meizu devices change text colour.
	 */
	public void applyStatusBarColor(final int color, final boolean isDark) {
		if(immersiveApplied){
			View placeHolder = findViewById(getImmersiveStatusBarPlaceholderId());
			if(placeHolder != null){
				placeHolder.setBackgroundColor(color);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				setMarshmallowStatusBarDarkMode(getWindow(), isDark);
				if(isXiaomi()){
					setMiuiStatusBarDarkMode(getWindow(), isDark);
				}else if(isMeizu()){
					setFlymeStatusBarDarkMode(this, isDark);
				}
			}else{
				if(isXiaomi()){
					setMiuiStatusBarDarkMode(getWindow(), isDark);
				}else if(isMeizu()){
					setFlymeStatusBarDarkMode(this, isDark);
				}
			}
		}
	}

	/**
	 * A light background gets dark status-bar text and a dark one gets light text; for example,
	 * white gives isDark true.
	 */
	public void updateStatusBarColor(int color) {
		boolean isLightColor = isLightColor(color);
		if(isLightColor){
			applyStatusBarColor(color, true);
		}else{
			applyStatusBarColor(color, false);
		}
	}

	protected void setupImmersiveStatusBar() {
		int placeHolderId = getImmersiveStatusBarPlaceholderId();
		setupStatusBarPlaceholder(placeHolderId);
	}

	protected void setupStatusBarPlaceholder(int statusBarPlaceHolderId) {
		View statusBarPlaceHolder = findViewById(statusBarPlaceHolderId);
		applyImmersiveStatusBar(statusBarPlaceHolder);
	}

	/**
	 * Skipped unless the theme asks for it, the API level is at least Lollipop and the
	 * manufacturer passes isImmersiveSupported.
	 */
	protected void applyImmersiveStatusBar(View statusBarPlaceHolder) {
		if(!hasImmersiveStatusBar()
				|| 	Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
				|| !isImmersiveSupported()){
			return;
		}

		// success stays true when dark text is not requested. It turns false only when dark text
		// is wanted and cannot be set: the M or MIUI call fails, or the device is below M and
		// neither Xiaomi nor Meizu. The result of the Flyme helper is not checked.
		boolean success = true;
		if(isImmersiveStatusBarTextDarkMode()){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				success = setMarshmallowStatusBarDarkMode(getWindow(), true);
				if(isXiaomi()){
					setMiuiStatusBarDarkMode(getWindow(), true);
				}else if(isMeizu()){
					setFlymeStatusBarDarkMode(this, true);
				}
			}else{
				if(isXiaomi()){
					success = setMiuiStatusBarDarkMode(getWindow(), true);
				}else if(isMeizu()){
					setFlymeStatusBarDarkMode(this, true);
				}else{
					success = false;
				}
			}
		}

		if (success) {
			// Setting this flag lets later applyStatusBarColor calls take effect.
			immersiveApplied = true;
			if(getWindow() == null || getWindow().getDecorView() == null){
				return;
			}
			// Clearing the translucent flag and drawing the system bar backgrounds lets the
			// transparent status-bar colour take hold. LAYOUT_FULLSCREEN with LAYOUT_STABLE lets
			// content extend under the bar, and OR-ing keeps the existing visibility bits.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			if (statusBarPlaceHolder != null) {
				// The placeholder fills the strip under the status bar with the theme colour and
				// takes its height from getStatusBarHeight. When the theme needs no placeholder,
				// it is GONE.
				if(needImmersiveStatusBarPlaceholder()){
					statusBarPlaceHolder.setVisibility(View.VISIBLE);
					statusBarPlaceHolder.setBackgroundColor(getImmersiveStatusBarPlaceholderColor());
					ViewGroup.LayoutParams lp = statusBarPlaceHolder.getLayoutParams();
					lp.height = getStatusBarHeight();
					statusBarPlaceHolder.setLayoutParams(lp);
				}else{
					statusBarPlaceHolder.setVisibility(View.GONE);
				}
			}
			// setupWindowInsets needs API 20, and the Lollipop check at the top already guarantees
			// it.
			setupWindowInsets();
		}
	}

	/**
	 * Returns false only for the two listed manufacturers, matched by exact string.
	 */
	private boolean isImmersiveSupported() {
		if("Everest".equals(Build.MANUFACTURER)
				|| "HTC".equals(Build.MANUFACTURER)){
			return false;
		}
		return true;
	}

	/**
	 * Reads MIUI's dark-mode extra flag by reflection and calls setExtraFlags(value, mask) on the
	 * window, using the same flag as the mask in both branches. Returns false when the window is
	 * null or any reflective step throws, for example on builds without the MIUI class.
	 */
	private static boolean setMiuiStatusBarDarkMode(Window window, boolean isDark) {
		boolean result = false;
		if (window != null) {
			Class clazz = window.getClass();
			try {
				int darkModeFlag = 0;
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				if (isDark) {
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
				} else {
					extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static void setFlymeStatusBarDarkMode(Activity activity, boolean dark) {
		StatusBarHelper.setDarkMode(activity, dark);
	}

	/**
	 * Toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view and leaves the other visibility
	 * bits intact. dark=true gives dark icons for light backgrounds.
	 */
	private static boolean setMarshmallowStatusBarDarkMode(Window window, boolean dark) {
		boolean result = false;
		if (window != null) {
			try {
				View decor = window.getDecorView();
				int ui = decor.getSystemUiVisibility();
				if (dark) {
					ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				} else {
					ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				}
				decor.setSystemUiVisibility(ui);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Rewrites the content view's insets to zero on the left, top and right and keeps only the
	 * bottom system inset. Content then draws under the status bar but still clears whatever sits
	 * at the bottom. The modified insets are applied to the view and also returned.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
	private void setupWindowInsets() {
		View fitSystemWindowsView = findViewById(getContentId());
		if (fitSystemWindowsView != null) {
			fitSystemWindowsView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener(){

				@Override
				public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
					WindowInsets windowInsets2 = windowInsets.replaceSystemWindowInsets(0, 0, 0, windowInsets.getSystemWindowInsetBottom());
					view.onApplyWindowInsets(windowInsets2);
					return windowInsets2;
				}
			});
		}
	}

	/**
	 * Registering here pairs with unregistering in onStop, and refresh reapplies the current skin
	 * each time the activity starts.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		SkinManager.getInstance().registerView(this);
		refresh();
	}

	@Override
	protected void onStop() {
		SkinManager.getInstance().unregisterView(this);
		super.onStop();
	}


	/**
	 * Requires a toolbar, since it is dereferenced without a check.
	 */
	public ColorStateList getToolbarForegroundColor() {
		return toolbar.getForgroundColor();
	}

	/**
	 * Sends taps on the text action views to onOptionsItemSelected, so subclasses handle them like
	 * normal menu selections.
	 */
	private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			return onOptionsItemSelected(item);
		}
	};

	/**
	 * Only while the skin manager is ready, each item without an action view gets a provider
	 * tinted with the toolbar's foreground colour. Any exception, such as one from a missing
	 * toolbar, is printed, and the default preparation still runs.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		try {
			if (!SkinManager.getInstance().isReady()) {
				return super.onPrepareOptionsMenu(menu);
			}
			if (menu != null) {
				int size = menu.size();
				for (int i = 0; i < size; i++) {
					MenuItem menuItem = menu.getItem(i);
					if (menuItem != null && menuItem.getActionView() == null) {
						ToolbarMenuActionProvider toolbarMenuActionProvider = new ToolbarMenuActionProvider(this, menuItem, toolbar.getForgroundColor());
						MenuItemCompat.setActionProvider(menuItem, toolbarMenuActionProvider);
						toolbarMenuActionProvider.setMenuItemClickListener(menuItemClickListener);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean needsRefresh() {
		return skinEnabled && SkinManager.getInstance().isReady();
	}

	/**
	 * The skin manager is called with 1, and a result equal to 1 is mapped to a null colour.
	 * supportInvalidateOptionsMenu then reruns onPrepareOptionsMenu so the menu views are rebuilt
	 * with the new colour.
	 */
	@Override
	public void refresh() {
		if(!needsRefresh()){
			return;
		}
		if(toolbar != null){
			int currentSkin = SkinManager.getInstance().getToolbarColor(1);
			toolbar.setForegroundSkinColor(  (currentSkin == 1 ? null : ColorStateList.valueOf(currentSkin)));
			supportInvalidateOptionsMenu();
		}
	}

}
