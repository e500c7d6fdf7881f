/*
 * Shows chat pictures in a grid and opens the preview page for a tapped item. onCreate reads the
 * origin, encryption and watermark flags, then initFragment chooses an EncryptGridFragment or
 * GridFragment, wires its click handler and adds it; without extras the activity finishes. A new
 * intent re-reads the origin and encryption flags and hands its extras to the grid fragment
 * already shown.
 */
package com.alibaba.android.dingtalk.photoui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.laiwang.photokit.browser.BaseGridFragment;
import com.alibaba.laiwang.photokit.browser.EncryptGridFragment;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.laiwang.photokit.browser.GridFragment;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.browser.PhotoObjectsFetcher;
import com.alibaba.wukong.im.Message;

import unnamed.R;

public class PictureListActivity extends BaseActivity {

	private BaseGridFragment gridFragment;
    private GridFragment plainGridFragment;
	private EncryptGridFragment encryptGridFragment;

	private boolean showOrigin;
	private boolean isEncryptFragment;

	private boolean showWaterMark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_list);

		if(actionBar != null){
			actionBar.setTitle(R.string.chat_action_bar_title_pic);
		}
		showOrigin = getIntent().getBooleanExtra("showOrigin", false);
		isEncryptFragment = getIntent().getBooleanExtra("is_encrypt_fragment", false);
		showWaterMark = getIntent().getBooleanExtra("show_water_mark", false);
		initFragment();

		afterCreate();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showOrigin = getIntent().getBooleanExtra("showOrigin", false);
		isEncryptFragment = getIntent().getBooleanExtra("is_encrypt_fragment", false);
		// The new extras go to the fragment already in use rather than to a replacement.
		gridFragment.handleArguments(intent.getExtras());
	}

	private void initFragment() {
		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null){
			FragmentManager fragmentManager = getSupportFragmentManager();
			selectFragment(intent);
            gridFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped item's data comes from the view tag; it must be a Message in
					// encrypted mode and a PhotoObject otherwise.
					Object data = view.getTag(R.id.tag_item_data);
					Bundle b = getIntent().getExtras();
					// The extras gain preview-page flags and the grid's swipe objects before being
					// passed to the preview page.
					b.putBoolean("intent_key_finish_when_click_view_button", true);
					b.putBoolean("intent_key_enable_swipe_to_dismiss", true);
					b.putParcelableArrayList("intent_key_swipe_objects", gridFragment.getSwipeObjects());
					if(isEncryptFragment){
						if (data != null && data instanceof Message) {
							EncryptPhotoObjectsFetcher pof = (EncryptPhotoObjectsFetcher) getIntent().getSerializableExtra("photoList_fetcher");
							PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(PictureListActivity.this, pof, (Message) data, showOrigin, b);
						}
					}else {
						if (showWaterMark) {
							b.putBoolean("show_water_mark", true);
						}
						if (data != null && data instanceof PhotoObject) {
							PhotoObject[] pos = (PhotoObject[]) getIntent().getSerializableExtra("photoList");
							PhotoObjectsFetcher pof = (PhotoObjectsFetcher) getIntent().getSerializableExtra("photoList_fetcher");
							// An explicit photo array takes precedence; the fetcher is used only
							// when no array was passed.
							if (pos != null) {
								PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(PictureListActivity.this, pos, (PhotoObject) data, showOrigin, b);
							} else {
								PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(PictureListActivity.this, pof, (PhotoObject) data, showOrigin, b);
							}
						}
					}
				}
			});

			// The fragment is added only once, with the intent extras as its arguments.
			if (!gridFragment.isAdded()) {
				gridFragment.setArguments(intent.getExtras());
				fragmentManager.beginTransaction().add(R.id.fragment_container, gridFragment).commit();
			}
		} else {
			finish();
		}
	}

    private void selectFragment(Intent intent) {
		if (this.isEncryptFragment) {
			// Each mode's fragment is created once and cached in its own field; gridFragment
			// points at whichever mode is active.
			if (this.encryptGridFragment == null) {
				this.encryptGridFragment = EncryptGridFragment.newInstance(intent.getExtras());
			}
			gridFragment = encryptGridFragment;
		} else {
            if (this.plainGridFragment == null) {
                this.plainGridFragment = GridFragment.newInstance(intent.getExtras());
            }
            gridFragment = plainGridFragment;
        }
    }


}
