/*
 * Feeds a list widget with country rows built from a list of SortableItem. Each row shows the name
 * with the code in brackets, and a letter header appears above the first row of each letter group.
 * getView inflates a row, or reuses one along with the ViewHolder kept in its tag. It then asks
 * getPositionByCode for the first index of that row's letter to decide whether the header shows.
 */
package com.taltalia.qvfun.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.qvfun.account.model.sort.SortableItem;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read by index on every getView and header lookup. A letter gets a single header only when
	 * its items sit next to each other in this list.
	 */
	private List<SortableItem> countryCodes;

	public CountryCodeAdapter(Context context, List<SortableItem> countryCodes) {
		this.context = context;
		this.countryCodes = countryCodes;
	}

	@Override
	public int getCount() {
		return countryCodes.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row, so the child views are looked up once and cached
		// in the tag for later reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_country_code, null);
			viewHolder.codeText = convertView.findViewById(R.id.tv_code);
			viewHolder.titleText = convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SortableItem item = countryCodes.get(position);
		viewHolder.codeText.setText(item.getName() + "  (" + item.getCode() + ")");

		// The letter header is shown only on the first item of each letter group
		int section = getPositionByCode(countryCodes.get(position).getLetter());

		// With letters a, a, b the lookup gives 0, 0 and 2, so rows 0 and 2 show headers "A" and
		// "B" and row 1 hides its header. Both branches set visibility because a reused view keeps
		// the state of its last row.
		if (position == section) {
			viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.titleText.setText(item.getLetter().toUpperCase());
		} else {
			viewHolder.titleText.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Scans from index 0 and returns the first index whose letter matches ignoring case, or -1
	 * when none does. A null code throws. It runs once per getView call, so each row costs a pass
	 * over the list.
	 */
	public int getPositionByCode(String code) {
		for (int index = 0; index < getCount(); index++) {
			if (code.equalsIgnoreCase(countryCodes.get(index).getLetter())) {
				return index;
			}
		}
		return -1;
	}

	class ViewHolder {
		TextView codeText;
		TextView titleText;
	}
}
