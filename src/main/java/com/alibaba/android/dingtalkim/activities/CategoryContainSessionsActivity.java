/*
 * Lists the conversations of one category, passed as the intent_key_category_model extra, and
 * serves as the view of a CategoryConversationsPresenter. initContent builds the presenter, which
 * calls back setPresenter; the adapter then reads the presenter's conversation list and loading
 * starts. The presenter drives the loading indicator and refreshList, which toggles between the
 * list and the empty view. The empty-view button and the add menu open the forward picker with
 * menuSeed, and the base class moves the picked conversations into the category.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import unnamed.AppResources11;
import unnamed.BasePresenter3;
import unnamed.CategoryConversationsContract;
import unnamed.CategoryConversationsPresenter;
import unnamed.ConversationCategoryUtils;
import unnamed.ConversationListAdapter;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class CategoryContainSessionsActivity extends CategoryBaseActivity implements CategoryConversationsContract.ConversationsView{

	private ListView sessionList;
	private View emptyView;
	private Button addSessionButton;
	private ConversationListAdapter sessionAdapter;
	private MenuItem addMenuItem;
	
    private CategoryConversationsContract.ConversationsPresenter presenter;
    /**
     * Set in onResume and cleared in onPause, tracking whether the page is in the foreground.
     */
    private boolean resumed = false;
	
	/**
	 * Called by the presenter with itself; the cast requires a ConversationsPresenter.
	 */
	@Override
	public void setPresenter(final BasePresenter3 presenter) {
		attachPresenter((CategoryConversationsContract.ConversationsPresenter)presenter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources11.LayoutIds.layout_category_session_list);
		if (actionBar != null) {
			actionBar.setTitle(getString(AppResources11.StringIds.dt_im_category_contain_session));
		}
		if (getIntent() != null) {
			category = getIntent().getParcelableExtra("intent_key_category_model");
		}
		// Without a category the page logs and finishes, leaving the views unbound and no
		// presenter created.
		if (category == null) {
			TraceLogger2.logError("im", null, "Category contain view param invalid");
			finish();
		} else {
			sessionList = (ListView)findViewById(AppResources11.ViewIds.session_list);
			emptyView = findViewById(AppResources11.ViewIds.icd_empty);
			// The add button is looked up inside the empty view, so it appears only while the list
			// is empty.
			addSessionButton = (Button)emptyView.findViewById(AppResources11.ViewIds.btn_add_session);
			bindListeners();
			
			initContent();
		}
	}
	
	private void bindListeners() {
		sessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Tapping a row has no effect.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		addSessionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConversationCategoryUtils.openForwardToCategory(CategoryContainSessionsActivity.this, menuSeed, null);
			}
		});
	}
	
	private void initContent() {
		//start load conversation
		new CategoryConversationsPresenter(this, this, category);
		// If the constructor did not call setPresenter, no adapter is set and nothing loads.
		if (presenter != null) {
			sessionAdapter = new ConversationListAdapter(this, presenter.getConversations());
			sessionList.setAdapter(sessionAdapter);
			presenter.loadConversations();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Existing items are cleared first so the single add item is not duplicated when the menu
		// is rebuilt.
		menu.clear();
		addMenuItem = menu.add(0, 1, 0, null);
		addMenuItem.setTitle(AppResources11.StringIds.action_add);
		addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// Id 1 is the add item created in onCreateOptionsMenu.
		case 1:
			ConversationCategoryUtils.openForwardToCategory(this, menuSeed, null);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		resumed = true;
		super.onResume();
	}
	
	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Detaching the presenter before super.onDestroy stops it from calling back into a
		// destroyed view.
		if (presenter != null) {
			presenter.detach();
		}
		super.onDestroy();
	}
	
	@Override
	public void refreshList() {
		refreshView2();
	}
	
	/**
	 * A null or empty conversation list shows the empty view and hides the list; otherwise the
	 * reverse, then the adapter is notified.
	 */
	private void refreshView2() {
		if (presenter != null) {
			if (presenter.getConversations() == null || presenter.getConversations().isEmpty()) {
				sessionList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				sessionList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
			if (sessionAdapter != null) {
				sessionAdapter.notifyDataSetChanged();
			}
		}
	}

	public void attachPresenter(CategoryConversationsContract.ConversationsPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Shows the default loading indicator; hideLoading dismisses it.
	 */
	@Override
	public void refreshView() {
		showDefaultLoading();
	}

	@Override
	public void hideLoading() {
		dismissLoading();
	}

	@Override
	public void showError(String code, String reason) {
		ToastUtils5.showErrorToast(code, reason);
	}

	@Override
	public boolean isViewActive() {
		return  ToastUtils5.isActivityAlive(this);
	}
}
