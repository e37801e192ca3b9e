/*
 * Shows a list of BaseNode items, each row with the node's name and an icon whose drawable
 * resource id comes from getOrder(). Rows for PracticeRecord items also show a formatted count
 * from getTotalCount() and hide the forward arrow; rows for any other node hide the count and show
 * the arrow.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.BaseNode;
import com.fenvatec.ksbao.bean.PracticeRecord;
import com.fenvatec.ksbao.siliuji.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private List<BaseNode> items;
	private Context context;
	private LayoutInflater inflater;

	public CategoryAdapter(Context context, List<BaseNode> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryViewHolder holder;
		// Views are inflated once and then recycled through the tag; because recycled rows keep
		// their old visibility, each branch below sets both registerCount and nextArrow.
		if (convertView == null) {
			holder = new CategoryViewHolder();
			convertView = inflater.inflate(R.layout.item_category_list, null);
			holder.title = (TextView) (convertView.findViewById(R.id.itemCategory_tvCategory));
			holder.registerCount = (TextView) (convertView
					.findViewById(R.id.itemCategory_tvRegistNum));
			holder.icon = (ImageView) (convertView.findViewById(R.id.itemCategory_ivImage));
			holder.nextArrow = (ImageView) (convertView.findViewById(R.id.itemCategory_ivNextPager));
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		holder.title.setText(items.get(position).getName());
		// getOrder() must return a valid drawable resource id, since it is passed straight to
		// setImageResource.
		holder.icon.setImageResource(items.get(position).getOrder());
		// Both PracticeRecord branches bind the same way, so a record shows its count whatever its
		// rank, including -1; only the node type chooses the layout.
		if (items.get(position) instanceof PracticeRecord
				&& items.get(position).getRank() != -1) {// 显示做题数量
			PracticeRecord record = (PracticeRecord) items.get(position);
			// register_count is a format string that is filled with the record's total count.
			holder.registerCount.setText(context.getString(R.string.register_count,
					record.getTotalCount()));
			holder.registerCount.setVisibility(View.VISIBLE);
			holder.nextArrow.setVisibility(View.GONE);
		} else if (items.get(position) instanceof PracticeRecord) {
			PracticeRecord record = (PracticeRecord) items.get(position);
			holder.registerCount.setText(context.getString(R.string.register_count,
					record.getTotalCount()));
			holder.registerCount.setVisibility(View.VISIBLE);
			holder.nextArrow.setVisibility(View.GONE);
		} else {
			holder.registerCount.setVisibility(View.GONE);
			holder.nextArrow.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public final class CategoryViewHolder {
		public TextView title;// 标题
		public TextView registerCount;// 做题数量
		public ImageView icon;// 图标
		public ImageView nextArrow; // 箭头图标

	}

}
