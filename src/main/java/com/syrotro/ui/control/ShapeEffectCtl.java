/*
 * Fills a two-page shape-effect pager: the first page is a grid of 21 shadow presets and the
 * second a grid of 21 three-dimensional presets. setAttributes builds the pager and both grids on
 * its first call, and on every call resets the indicator dots and reattaches the page listener.
 * The two grids share selection state: choosing an item in one clears the checked item in the
 * other, and the choice is sent through performAction as action 85 for shadows or 90 for 3D. Which
 * items are disabled is decided from values read through getActionValue when each grid is built.
 */
package com.syrotro.ui.control;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.syrotro.AppFrameActivity;
import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.GridViewEx;
import com.syrotro.ui.widget.ImageAdapter;
import com.syrotro.ui.widget.ViewAnimatorEx;

public class ShapeEffectCtl extends ShapeAttributeCtl {

	/**
	 * Created once and reused; setAttributes resets its selection on each call.
	 */
	private InsertUtil.MyOnPageChangeListener myListener = null;
	
	private AppFrameActivity activity = null;

	private ViewPager pager = null;
	private View shadowGrid = null;
	private View threedimensionalGrid = null;
	private ImageAdapter adapterShadow = null;
	private ImageAdapter adapterThreedimensional = null;

	/**
	 * Passed by reference to initeffect_gridview, which identifies the grid by comparing against
	 * this exact array.
	 */
	int[] shadowImages = new int[] { R.drawable.shadow01,
			R.drawable.shadow02, R.drawable.shadow03, R.drawable.shadow04,
			R.drawable.shadow05, R.drawable.shadow06, R.drawable.shadow07,
			R.drawable.shadow08, R.drawable.shadow09, R.drawable.shadow10,
			R.drawable.shadow11, R.drawable.shadow12, R.drawable.shadow13,
			R.drawable.shadow14, R.drawable.shadow15, R.drawable.shadow16,
			R.drawable.shadow17, R.drawable.shadow18, R.drawable.shadow19,
			R.drawable.shadow20, R.drawable.shadow21 };

	int[] threedimensionalImages = new int[] { R.drawable.s3d01,
			R.drawable.s3d02, R.drawable.s3d03, R.drawable.s3d04,
			R.drawable.s3d05, R.drawable.s3d06, R.drawable.s3d07,
			R.drawable.s3d08, R.drawable.s3d09, R.drawable.s3d10,
			R.drawable.s3d11, R.drawable.s3d12, R.drawable.s3d13,
			R.drawable.s3d14, R.drawable.s3d15, R.drawable.s3d16,
			R.drawable.s3d17, R.drawable.s3d18, R.drawable.s3d19,
			R.drawable.s3d20, R.drawable.shadow21 };
	
	/**
	 * 构造器
	 */
	public ShapeEffectCtl(IFrameAction action,
			IAppActionInterface interfance ,ViewAnimatorEx layout) {
		super(action, interfance,layout);
		activity = (AppFrameActivity) action;
	}
	
	private View initeffect_gridview(int imagesId[]) {
		// Both adapters are created together on first use and then kept, so each grid's click
		// handler can clear the other grid's selection.
		if (adapterShadow == null && adapterThreedimensional == null) {
			adapterShadow = new ImageAdapter(activity,shadowImages);
			adapterThreedimensional = new ImageAdapter(activity,threedimensionalImages);
		}
		LayoutInflater inflater = activity.getLayoutInflater();
		View v = inflater.inflate(R.layout.shape_effect_item, null);
		GridViewEx gridExt = (GridViewEx) v.findViewById(R.id.eben_effect_gridview);
		// equals on arrays compares references, so only the field arrays themselves match a
		// branch; any other array produces a grid with no adapter.
		if (imagesId.equals(shadowImages)) {
			int[] disablePositions = null;
			// Shape types 8, 5 and -1 each disable a fixed set of shadow positions, and -1
			// disables 0 through 19, leaving only position 20 usable. A null value or any other
			// type leaves every shadow enabled.
			Object value = getActionValue(105);
			if(value!=null){
				int shapeType=(Integer)value;
				if(shapeType==8){
					disablePositions=new int[]{2, 3, 6, 7, 8, 9, 10, 11, 14, 15, 18, 19};
				}else if(shapeType==5){
					disablePositions=new int[]{2, 3, 6, 7, 8, 9, 10, 11,12, 14, 15, 16, 17, 18, 19};
				}else if(shapeType==-1){
					disablePositions=new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18, 19};
				}
			}
			if (disablePositions != null) {
				adapterShadow.setDisableItems(disablePositions);
			}
			gridExt.setAdapter(adapterShadow);
			value = getActionValue(85);
			// A negative stored index leaves no shadow checked.
			if(value!=null && ((Integer)value)>=0){
				adapterShadow.setCheckedPosition((Integer)value);
				adapterShadow.notifyDataSetChanged();
			}
			gridExt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapterShadow.setCheckedPosition(position);
					adapterShadow.notifyDataSetChanged();
					// Clears the 3D check so that only one kind of effect appears selected at a
					// time.
					adapterThreedimensional.setCheckedPosition(-1);
					adapterThreedimensional.notifyDataSetChanged();
					performAction(85, position);
				}
			});
		} else if (imagesId.equals(threedimensionalImages)) {
			// Starts empty so every 3D item stays enabled, unless flag 106 is false, in which case
			// all 21 positions from 0 to 20 are disabled.
			int[] disablePositions = new int[0];
			
			boolean b = (Boolean) getActionValue(106);
			if (!b) {
				disablePositions = new int[] {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18, 19,20};
			}
			adapterThreedimensional.setDisableItems(disablePositions);
			
			gridExt.setAdapter(adapterThreedimensional);
			gridExt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					adapterThreedimensional.setCheckedPosition(position);
					adapterThreedimensional.notifyDataSetChanged();
					adapterShadow.setCheckedPosition(-1);
					adapterShadow.notifyDataSetChanged();
					performAction(90, position);
				}
			});
		}
		return gridExt;
	}
	

	@Override
	public void setAttributes(int flag, View parent, View param1) {
		// The grids and their adapter are built only on the first call; later calls reuse the same
		// pager.
		if (pager == null){
			pager = (ViewPager) parent.findViewById(R.id.eben_effect_viewPager);
			shadowGrid = initeffect_gridview(shadowImages); // 初始化gridview
			threedimensionalGrid = initeffect_gridview(threedimensionalImages); // 初始化gridview
			View[] idLayout = new View[] { shadowGrid,threedimensionalGrid }; // 两个布局加入到ViewPager做左右滑动
			pager.setAdapter(new MyViewPageAdpter(idLayout));
		}
		
		if (myListener==null){
			View[] views = new View[] { parent.findViewById(R.id.autoshape_circl_1),
					parent.findViewById(R.id.autoshape_circl_2) }; // 两个小圆点
			myListener = new InsertUtil.MyOnPageChangeListener(pager, views); // 设置一个监听器
		}
		// The dot selection is reset on every call before the listener is attached.
		myListener.setDefaultSelected();
		pager.setOnPageChangeListener(myListener);
	}
	class MyViewPageAdpter extends PagerAdapter {
		private View[] idLayout;

		public MyViewPageAdpter(View[] idLayout) {
			this.idLayout = idLayout;

		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Fixed at two pages, matching the two grids in idLayout.
			return 2;
		}

		// 将指定索引处的视图作为页面添加到容器视图组中，并返回表示该页面的对象
		@Override
		public Object instantiateItem(View container, int position) {
			// Adds the prebuilt view to the pager and returns that same view as the page key,
			// which isViewFromObject then matches by identity.
			pager.addView(idLayout[position]);
			return idLayout[position];
		}

		// 从指定的索引位置删除视图
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
}
