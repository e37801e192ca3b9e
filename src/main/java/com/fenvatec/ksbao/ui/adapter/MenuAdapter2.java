/*
 * Binds menu rows from maps keyed "id", "name" and "image", showing the name and an image whose
 * resource id is parsed from the "image" value. When a days-left count is given, the row named
 * 距离考试 shows a two-colour countdown hint in place of its text. The holder of each newly inflated
 * row is stored under its item's integer "id", so callers can reach it through getHolder.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatec.ksbao.siliuji.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	private Context context;
	private Map<Integer, MenuViewHolder> holders = new HashMap<Integer, MenuViewHolder>();
	/**
	 * The value -1 turns the countdown off.
	 */
	private int daysLeft;

	public MenuAdapter2(Context context, List<Map<String, Object>> items,
			int daysLeft) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.daysLeft = daysLeft;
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

	/**
	 * Returns null for an id whose row has never been inflated.
	 */
	public MenuViewHolder getHolder(int schoolType) {
		return holders.get(schoolType);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MenuViewHolder holder;
		if (convertView == null) {
			holder = new MenuViewHolder();
			convertView = inflater.inflate(R.layout.item_menu, null);
			holder.content = (TextView) (convertView
					.findViewById(R.id.itomMenuList_tvContent));
			holder.icon = (TextView) (convertView.findViewById(R.id.itomMenuList_tvIcon));
			holder.image = (ImageView) (convertView.findViewById(R.id.imageView1));
			convertView.setTag(holder);
			int schoolType = (Integer) items.get(position).get("id");
			// A holder is registered only when its row is inflated; when the row is later recycled
			// for another position, the holder stays under the first id.
			this.holders.put(Integer.valueOf(schoolType), holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		if (daysLeft != -1
				&& items.get(position).get("name").toString().equals("距离考试")) {
			// The text is cleared so that the hint is what shows; for daysLeft 30 the hint reads
			// 距离考试：30天, with the number in the second colour.
			holder.content.setText("");
			holder.content.setHint(Html.fromHtml("<font color= #ffffff >"
					+ items.get(position).get("name").toString()
					+ "：</font><font color= #079ADE >" + daysLeft + "天</font>"));
		} else {
			holder.content.setText(items.get(position).get("name").toString());
		}
		holder.image.setImageResource(Integer.valueOf(items.get(position).get(
				"image").toString()));
		return convertView;
	}

	public final class MenuViewHolder {
		public TextView content;
		public ImageView image;
		public TextView icon;
	}
}
