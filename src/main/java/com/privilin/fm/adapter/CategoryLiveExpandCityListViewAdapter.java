/*
 * Feeds an expandable list of cities, where each group shows a city name with an arrow and each
 * child shows one channel name. Every group and child view is inflated fresh on each call, and
 * convertView is ignored. Each child name gets a click listener that holds its group and child
 * positions.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.CategoryCityListInfo;
import com.branobex.history.R;

import java.util.List;

public class CategoryLiveExpandCityListViewAdapter extends BaseExpandableListAdapter {

	List<CategoryCityListInfo> cityList;
	Context context;
	private LayoutInflater       inflater;
	
	public CategoryLiveExpandCityListViewAdapter(Context context,List<CategoryCityListInfo> cityList){
		this.cityList = cityList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cityList.get(groupPosition).childModels.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return (long)childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
			
		// There is no recycling: a new view is inflated on every call, so each bind costs a layout
		// inflation.
		View view = inflater.inflate(R.layout.category_comm_live_expand_child_item, null);
			TextView itemName = (TextView)view.findViewById(R.id.expand_child_text);
			
		itemName.setText(cityList.get(groupPosition).getSubCityList().get(childPosition).getChannelName());
		// The positions are captured when the view is bound. Because isChildSelectable returns
		// false, clicks reach this text view's listener and not the list's child-click handling.
		itemName.setOnClickListener(new MyOnClickListener(groupPosition,childPosition));
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return cityList.get(groupPosition).childModels.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return cityList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return cityList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return (long)groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.category_comm_live_expand_citylist_item, null);
			TextView title = (TextView)view.findViewById(R.id.expand_text);
			title.setText(cityList.get(groupPosition).getName());
			ImageView arrow = (ImageView)view.findViewById(R.id.expand_img);
		// The arrow is hidden only when a city has no sub-cities. Each group view is newly
		// inflated, so no branch is needed to show the arrow again.
		if (cityList.get(groupPosition).getSubCityList().size()==0) {
			arrow.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are declared unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class ParentViewHolder{
		TextView title;
		RelativeLayout parentItem;
		ImageView arrow;
	}	
	
	public class MyOnClickListener implements View.OnClickListener{
		int groupPos;
		int childPos;
		
		public MyOnClickListener(int gPos,int cPos){
			this.groupPos = gPos;
			this.childPos = cPos;
		}

		@Override
		public void onClick(View view) {
			cityList.get(groupPos).getSubCityList().get(childPos).getChannelUrl();
		}
	}
}
