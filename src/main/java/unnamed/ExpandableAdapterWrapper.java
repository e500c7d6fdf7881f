/*
 * An expandable-list adapter that forwards the standard adapter calls to delegate and keeps its
 * own record of which group positions are expanded. The record is updated each time a group view
 * is built with its isExpanded flag and whenever onGroupExpanded or onGroupCollapsed runs, and
 * isGroupExpanded reads it back. getGroupView also makes a recycled view visible again when it
 * carries a true changed-visibility tag, before passing it on.
 */
package unnamed;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public class ExpandableAdapterWrapper extends BaseExpandableListAdapter {

	/**
	 * The constructor sets this to this same instance, so each forwarded call goes through
	 * ordinary virtual dispatch on this object.
	 */
	protected final BaseExpandableListAdapter delegate;
	/**
	 * Keyed by group position. A position that was never recorded reads as collapsed in
	 * isGroupExpanded.
	 */
	protected final SparseBooleanArray expandedStates = new SparseBooleanArray();

	public ExpandableAdapterWrapper() {
		delegate = this;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// A null observer is dropped here rather than passed on.
		if (observer != null) {
			delegate.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			delegate.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getGroupCount() {
		return delegate.getGroupCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return delegate.getChildrenCount(groupPosition);
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return delegate.getChildType(groupPosition, childPosition);
	}

	@Override
	public int getChildTypeCount() {
		return delegate.getChildTypeCount();
	}

	@Override
	public int getGroupType(int groupPosition) {
		return delegate.getGroupType(groupPosition);
	}

	@Override
	public int getGroupTypeCount() {
		return delegate.getGroupTypeCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return delegate.getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return delegate.getChild(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return delegate.getGroupId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return delegate.getChildId(groupPosition, childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled view marked with a true changed-visibility tag is made visible again. The tag
		// is cleared whether or not it was set, so the mark never carries over to the next group
		// bound to this view.
		if (convertView != null) {
			Object tagObject = convertView.getTag(AppResourceIds.id.fgelv_tag_changed_visibility);
			if (tagObject instanceof Boolean) {
				boolean tag = (boolean) tagObject;
				if (tag) {
					convertView.setVisibility(View.VISIBLE);
				}
			}
			convertView.setTag(AppResourceIds.id.fgelv_tag_changed_visibility, null);
		}
		// Recorded on every draw, so the stored state follows whatever expansion flag the list
		// passes in, as well as the expand and collapse callbacks.
		expandedStates.put(groupPosition, isExpanded);
		return delegate.getGroupView(groupPosition, isExpanded, convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return delegate.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return delegate.isChildSelectable(groupPosition, childPosition);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return delegate.areAllItemsEnabled();
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		expandedStates.put(groupPosition, true);
		delegate.onGroupExpanded(groupPosition);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		expandedStates.put(groupPosition, false);
		delegate.onGroupCollapsed(groupPosition);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return delegate.getCombinedGroupId(groupId);
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return delegate.getCombinedChildId(groupId, childId);
	}

	public boolean isGroupExpanded(int groupPosition) {
		// SparseBooleanArray.get yields false for an unknown key, so a position that was never
		// drawn, expanded or collapsed reports false.
		Boolean val = expandedStates.get(groupPosition);
		return val != null ? val : false;
	}

}
