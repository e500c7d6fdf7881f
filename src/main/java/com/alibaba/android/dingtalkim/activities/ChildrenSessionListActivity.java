/*
 * Shows a session list for the one conversation passed in the intent extra "p_conversation",
 * passing that conversation to a session fragment and using its title for the action bar. A
 * toolbar item opens a settings web page with the same conversation attached. The first time the
 * window is attached, a guide dialog is shown once, and a stored boolean preference records that
 * it has been seen.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDUpgradeDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import unnamed.EfficientModeUtils;
import unnamed.IconFontDrawable;
import unnamed.PreferenceUtils2;
import unnamed.R;
import unnamed.ToastUtils5;

public class ChildrenSessionListActivity extends IMBaseActivity {
	private SessionFragment fragment;
	private Conversation conversation;
	private DDUpgradeDialog guideDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// The extra may be missing, which leaves conversation null. The fragment then receives a
		// null argument, and the guard below leaves the action bar title unchanged.
		conversation = (Conversation) getIntent().getSerializableExtra("p_conversation");
		fragment = EfficientModeUtils.createSessionFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("p_conversation", conversation);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.root_view, fragment).commit();
		if (conversation != null && actionBar != null && !TextUtils.isEmpty(conversation.title())) {
			actionBar.setTitle(conversation.title());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 must match the case handled in onOptionsItemSelected. The always-shown icon
		// replaces the text label in the toolbar.
		MenuItem menuSetting = menu.add(0, 2, 0, R.string.act_title_conference); 
		Drawable drawable = buildMenuIcon(R.string.icon_more);
		menuSetting.setIcon(drawable);
		menuSetting.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
			// The rewriter puts the current conversation on the intent the navigator builds, so
			// the settings page gets the same object this screen was started with.
			navigator.from(this)
					.to("https://qr.example/im/parent_conversation_setting.html",
							this.getApplication().getPackageName(), new IntentRewriter() {
								@Override
								public Intent onIntentRewrite(Intent paramIntent) {
									paramIntent.putExtra("p_conversation", conversation);
									return paramIntent;
								}
							});
			break;
		}
		// The base class is still called after case 2, so its default handling also runs for this
		// item.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The guide dialog is shown only on the first visit of this page.
		if(PreferenceUtils2.getBoolean(this, "first_enter_this_page", true)){
			guideDialog = new DDUpgradeDialog(this);
			List<Bundle> list = new ArrayList<Bundle>();
			Bundle bundle = new Bundle();
			// The banner list holds a single page made of an image, a title and a body text.
			bundle.putInt("resource", R.drawable.parent_conversation_guide);
			bundle.putString("title", getString(R.string.parent_conversation_guide_title));
			bundle.putString("content",getString(R.string.parent_conversation_guide_content));
			list.add(bundle);
			guideDialog.setBannerData(list);
			guideDialog.setLeftText(getString(R.string.guide_more));
			guideDialog.setRightText(getString(R.string.guide_text_i_know_that));
			guideDialog.setRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideDialog.dismiss();
				}
			});
			// The left button closes the dialog and then opens the introduction web page. The
			// right button only closes it.
			guideDialog.setLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideDialog.dismiss();
					WebViewInterface.getInterfaceImpl()
						.nav2WebView(ChildrenSessionListActivity.this, "https://guide.example/introduction/index",
								null);
				}
			});
			guideDialog.show();
			PreferenceUtils2.putBoolean(this, "first_enter_this_page", false);
		}	
	}

	/**
	 * Builds a square icon-font drawable from the glyph string resource, tinted with the theme
	 * icon colour. Its width and height are both 24dp converted to pixels.
	 */
	private Drawable buildMenuIcon(int iconId) {
		int color = AppContext2.getColor2(R.color.ui_common_theme_icon_bg_color);
		int dimen = ToastUtils5.dp2px(this, 24.0f);
		IconFontDrawable drawable = new IconFontDrawable(getString(iconId), color);
		drawable.setIconHeight(dimen);
		drawable.setIconWidth(dimen);
		return drawable;
	}
}
