/*
 * Shows one row per map, reading the "chapterSub", "completion" and "correct" keys as the title,
 * progress and accuracy texts. Rows reuse convertView through a ViewHolder, and the map values are
 * shown as given, with no formatting.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.siliuji.R;

import java.util.List;
import java.util.Map;

public class StatisticalAnalysisAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, String>> items;

	@SuppressWarnings("unused")
	private Context context;

	public StatisticalAnalysisAdapter(Context context,
			List<Map<String, String>> items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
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

		// The id is the map's hashCode, which depends on its entries, so changing a map's values
		// changes its row id.
		return items.get(position).hashCode();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_statistical_analysis, null);
			// The tag is set before the holder's fields are filled, which works because the tag
			// refers to the same holder object.
			convertView.setTag(vh);
			vh.title = (TextView) convertView.findViewById(R.id.viewtitle);
			vh.progress = (TextView) convertView
					.findViewById(R.id.viewprogress);
			vh.accuracyRate = (TextView) convertView
					.findViewById(R.id.viewaccuracyrate);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A missing key gives null from the map, and that null is passed straight to setText.
		vh.title.setText(items.get(position).get("chapterSub"));
		vh.progress.setText(items.get(position).get("completion"));
		vh.accuracyRate.setText(items.get(position).get("correct"));

		return convertView;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView accuracyRate;
		public TextView progress;
	}
}
