/*
 * Shows a list of country or area entries in sections with sticky headers and a letter index bar,
 * and returns the tapped AreaItem to the caller as an activity result. loadData builds a fixed
 * list, groupByInitial splits it into runs that share a starting letter, and each run becomes a
 * DiffItem section with a text header. A click maps the adapter position back to an index in
 * areaItems, so the sections must cover areaItems in the same order. Touching the index bar
 * briefly shows the letter and toggles the matching section.
 */
package com.alibaba.taurus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.user.kit.widget.bean.AreaItem;
import com.alibaba.taurus.user.kit.widget.stickyview.StickySectionLayout;
import com.alibaba.taurus.user.kit.widget.stickyview.view.IndexBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources7;
import unnamed.AreaAdapter;
import unnamed.DiffItem;
import unnamed.SectionAdapter;
import unnamed.TextDiffItem;

@Route(path = "/setting/choose_country_area.html")
public class CountryAreaChooseActivity
	extends BaseActionBarActivity
{
	private StickySectionLayout stickyLayout;
	protected SectionAdapter<TextDiffItem, AreaItem, SectionAdapter.SectionHolder> adapter;
	private LinearLayoutManager layoutManager;
	private IndexBar indexBar;
	private ArrayList<AreaItem> areaItems;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(AppResources7.string.choose_country_area);
		initViews();
	}

	@Override
	public int getLayoutId()
	{
		return AppResources7.layout.activity_user_area_layout;
	}

	private void initViews(){
		indexBar = findViewById(AppResources7.id.ib_area);
		stickyLayout = (StickySectionLayout)findViewById(AppResources7.id.section_layout);
		// Children without their own layout params get full width and content height.
		layoutManager = new LinearLayoutManager(this){
			@Override
			public RecyclerView.LayoutParams generateDefaultLayoutParams() {
				return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			}
		};
		stickyLayout.setLayoutManager(layoutManager);
		adapter = new AreaAdapter();
		adapter.setListener(new SectionAdapter.SectionListener<TextDiffItem, AreaItem>() {
			@Override
			public void onLoadMore(DiffItem<TextDiffItem, AreaItem> section, boolean loadMoreBefore) {

			}
			@Override
			public void onItemClick(SectionAdapter.SectionHolder holder, int position) {
				// The adapter position is turned into an index in areaItems by adding the sizes of
				// all earlier sections to the position inside the clicked section. With sections
				// of sizes 4, 1 and 2, the second item of the third section gives 4 + 1 + 1 = 6.
				int groupIndex = adapter.getGroupIndex(position);
				int insideIndex = adapter.getChildIndex(position);
				int finalIndex = 0;
				for (int i = 0; i < groupIndex ; i++) {
					finalIndex += adapter.getSections().get(i).getSize();
				}
				finalIndex += insideIndex;
				returnSelectedArea(areaItems.get(finalIndex));
			}
			@Override
			public boolean onItemLongClick(SectionAdapter.SectionHolder holder, int position) {
				return false;
			}
		});
		stickyLayout.setAdapter(adapter,true);
		loadData();

		indexBar.setonTouchListener(new IndexBar.OnTouchLetterListener() {

			@Override
			public void onTouchingLetter(String letter) {
				showCurrentIndex(letter);
				scrollToLetter(letter);
			}
		});
	}

	private void scrollToLetter(String letter) {
		// An empty letter is ignored. A letter that matches no header changes nothing, and every
		// matching section is toggled.
		if(!TextUtils.isEmpty(letter)){
			for (int i = 0 ; i < adapter.getSections().size() ; i++) {
				if(TextUtils.equals(letter,adapter.getSections().get(i).getHeader().getText())){
					adapter.toggleSection(adapter.getSections().get(i),true);
				}
			}
		}
	}

	private void loadData(){
		ArrayList<DiffItem<TextDiffItem, AreaItem>> list = new ArrayList<>();
		areaItems = new ArrayList<>();
		// Items with the same initial must already sit next to each other, because groupByInitial
		// only joins neighbouring items.
		areaItems.add(new AreaItem("阿尔吧","+355"));
		areaItems.add(new AreaItem("阿尔吉利呀","+355"));
		areaItems.add(new AreaItem("阿跟婷","+355"));
		areaItems.add(new AreaItem("阿喇叭","+355"));
		areaItems.add(new AreaItem("百度","+355"));
		areaItems.add(new AreaItem("潮汕","+355"));
		areaItems.add(new AreaItem("等待","+355"));
		areaItems.add(new AreaItem("饿了么","+355"));
		areaItems.add(new AreaItem("发发发","+355"));
		areaItems.add(new AreaItem("中国","+355"));
		areaItems.add(new AreaItem("中国1","+355"));
		areaItems.add(new AreaItem("中国2","+355"));

		HashMap<String,List<AreaItem>> spiltSource = groupByInitial(areaItems);
		// The map keeps insertion order, so sections appear in the same order as areaItems.
		Iterator iterator = spiltSource.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String,List<AreaItem>> entry = (Map.Entry<String,List<AreaItem>>) iterator.next();
			TextDiffItem header = new TextDiffItem(entry.getKey());
			DiffItem <TextDiffItem, AreaItem> section = new DiffItem<TextDiffItem, AreaItem>(header, entry.getValue(), false);
			list.add(section);
		}
		adapter.setSections(list);
	}

	/**
	 * 按首字母分组
	 */
	private HashMap<String, List<AreaItem>> groupByInitial(ArrayList<AreaItem> areaItems){

		HashMap<String,List<AreaItem>> hashMap = new LinkedHashMap<>();

		String startAlpha = "";

		List<AreaItem> tempList = new ArrayList<>();

		// The list is walked once. A run of equal initials is gathered in tempList and stored
		// under startAlpha when the initial changes, and the last item flushes the final run. For
		// initials A, A, B the result is {A: [a1, a2], B: [b]}. A later run with an initial
		// already used replaces the earlier entry.
		for (int i = 0; i < areaItems.size(); i++) {
			AreaItem item = areaItems.get(i);
			if(i == 0){
				tempList.add(item);
				startAlpha = item.getStartAlpha();
			} else if(i == areaItems.size() - 1){ //最后一个，需要分类添加到hashmap
				// On the last item, a matching initial completes the current run. Otherwise the
				// current run is stored and the item gets a one-item group of its own.
				if(item.getStartAlpha().equals(startAlpha)){
					tempList.add(item);
					hashMap.put(startAlpha,tempList);

				} else {
					hashMap.put(startAlpha,tempList);

					tempList = new ArrayList<>();
					tempList.add(item);
					hashMap.put(item.getStartAlpha(),tempList);
				}
			} else {
				//非最后一个
				if(item.getStartAlpha().equals(startAlpha)){
					//相同字母，添加到集合
					tempList.add(item);

				} else {
					hashMap.put(startAlpha,tempList);
					tempList = new ArrayList<>();
					tempList.add(item);
					startAlpha = item.getStartAlpha();
				}
			}

		}
		return hashMap;
	}

	private void showCurrentIndex(String letter){
		final TextView tvCurrentIndex = (TextView) findViewById(AppResources7.id.tv_current_index);
		tvCurrentIndex.setVisibility(View.VISIBLE);
		tvCurrentIndex.setText(letter);

		// Pending hides are cancelled on each touch, so the one-second timer restarts and the
		// letter stays visible while the finger moves.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvCurrentIndex.setVisibility(View.INVISIBLE);
			}
		},1000);
	}

	private void returnSelectedArea(AreaItem areaItem){
		Intent intent = new Intent();
		intent.putExtra("selected_area",areaItem);
		// The caller has to check for result code 10089 and read the AreaItem from the
		// "selected_area" extra.
		this.setResult(10089,intent);
		this.finish();
	}
}
