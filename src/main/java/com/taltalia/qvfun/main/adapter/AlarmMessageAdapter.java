/*
 * Backs a sticky-header list of alarm messages, one row per QvAlarmMsgItem, grouped by each item's
 * section number under a header that shows the part of its time string before the first space. In
 * Normal mode a row shows an unread marker and passes taps on its right area to
 * OnItemInfoListener.onItemClicked. In any other DisplayMode the row shows a select icon, and
 * tapping the icon or the right area flips that row's selection. Selection is kept in two parallel
 * structures, selectStates and selectedItems, which setAlarmMsg and setDisplayMode rebuild through
 * clearSelection, and each selection change reports the selected count through onSelectionChanged.
 */
package com.taltalia.qvfun.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.me.model.DisplayMode;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageAdapter extends BaseAdapter implements SectionIndexer, StickyHeaderAdapter {

	private Context context;
	private OnItemInfoListener itemInfoListener;

	/**
	 * Starts as an empty message so getCount can answer before setAlarmMsg is called; getCount
	 * treats a null list as zero rows.
	 */
	private QvAlarmMsg alarmMsg = new QvAlarmMsg();
	/**
	 * Holds one flag per list position, indexed by position in getView and toggleItem;
	 * clearSelection and toggleSelectAll resize it to the current list length.
	 */
	private List<Boolean> selectStates = new ArrayList<>();
	/**
	 * Holds the items chosen in selection mode; its size is the count passed to
	 * onSelectionChanged.
	 */
	private List<QvAlarmMsgItem> selectedItems = new ArrayList<>();

	private LayoutInflater inflater;
	private DisplayMode mode;
	/**
	 * Decides which way toggleSelectAll goes: true means the next call clears everything.
	 * clearSelection sets it to false, and toggleItem recomputes it.
	 */
	private boolean allSelected = true;

	/**
	 * Caches the row's child views in the view tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class MessageViewHolder {
		TextView date;
		TextView time;
		TextView type;
		TextView deviceName;
		ImageView selectIcon;
		ImageView readState;
		RelativeLayout rightLayout;
	}

	static class HeaderHolder {

		TextView headerView;

	}

	public AlarmMessageAdapter(Context context, DisplayMode mode) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return alarmMsg.getList() == null ? 0 : alarmMsg.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getAlarmItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Resets the selection before redrawing, so selectStates has a flag for every row of the new
	 * list when getView indexes it.
	 */
	public void setAlarmMsg(QvAlarmMsg alarmMsg) {
		this.alarmMsg = alarmMsg;
		clearSelection();
		this.notifyDataSetChanged();
	}

	/**
	 * Switching mode drops any selection, so a later return to selection mode starts with nothing
	 * chosen.
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		mode = displayMode;
		clearSelection();
		this.notifyDataSetChanged();
	}

	/**
	 * Indexes the list without a bounds check; only the section and header-id methods guard
	 * against positions past getCount.
	 */
	public QvAlarmMsgItem getAlarmItem(int position) {
		return alarmMsg.getList().get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
			holder.date = convertView.findViewById(R.id.tv_date);
			holder.type = convertView.findViewById(R.id.tv_type);
			holder.deviceName = convertView.findViewById(R.id.tv_device_name);
			holder.time = convertView.findViewById(R.id.tv_time);
			holder.selectIcon = convertView.findViewById(R.id.iv_selected);
			holder.readState = convertView.findViewById(R.id.iv_read_state);
			holder.rightLayout = convertView.findViewById(R.id.rl_right);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		final QvAlarmMsgItem alarmItem = getAlarmItem(position);

		holder.type.setText(context.getString(R.string.key_device_manager_motion_detection));
		holder.deviceName.setText(alarmItem.getChName());
		// For a time string of the form "date time", this shows the part after the first space;
		// getHeaderView shows the part before it.
		holder.time.setText(alarmItem.getTime().split(" ")[1]);
		holder.type.setVisibility(View.VISIBLE);
		holder.deviceName.setVisibility(View.VISIBLE);
		holder.time.setVisibility(View.VISIBLE);
		// Both branches set visibility and listeners, because a recycled row may last have been
		// bound in the other mode.
		if (mode == DisplayMode.Normal) {
			holder.selectIcon.setVisibility(View.GONE);
			// A state of 0 shows the marker. Any other value hides it with INVISIBLE, which keeps
			// its space in the layout.
			if (alarmItem.getMsgState() == 0) {
				holder.readState.setVisibility(View.VISIBLE);
			} else {
				holder.readState.setVisibility(View.INVISIBLE);
			}
			holder.rightLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemInfoListener != null) {
						itemInfoListener.onItemClicked(position);
					}
				}
			});
		} else {
			holder.readState.setVisibility(View.GONE);
			holder.selectIcon.setVisibility(View.VISIBLE);
			final MessageViewHolder finalHolder = holder;
			// The right area and the select icon both run the same toggle, so tapping either one
			// flips this row.
			holder.rightLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleItem(finalHolder, position, alarmItem);
				}
			});
			holder.selectIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleItem(finalHolder, position, alarmItem);
				}
			});
			// Reads this row's flag, which clearSelection or toggleSelectAll must already have
			// created for this position.
			if (selectStates.get(position)) {
				holder.selectIcon.setBackgroundResource(R.drawable.devicelist_btn_logforget_on);
			} else {
				holder.selectIcon.setBackgroundResource(R.drawable.devicelist_btn_logforget_off);
			}
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	/**
	 * Returns the item's own section number; a position at or past getCount gives 0.
	 */
	@Override
	public int getSectionForPosition(int position) {

		if (position < getCount()) {
			return getAlarmItem(position).getSection();
		}
		return 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = inflater.inflate(R.layout.item_alarm_header, parent, false);
			holder.headerView = convertView.findViewById(R.id.header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		String time = getAlarmItem(position).getTime();
		holder.headerView.setText(time.split(" ")[0]);
		return convertView;
	}

	/**
	 * Rows whose items share a section number get the same id, so they sit under one header.
	 */
	@Override
	public long getHeaderId(int position) {
		if (position < getCount()) {
			return getAlarmItem(position).getSection();
		}
		return 0L;
	}

	/**
	 * Flips between none and all. For example, after setAlarmMsg with three items, allSelected is
	 * false, so the first call selects all three and reports 3, and the next call clears them and
	 * reports 0.
	 */
	public void toggleSelectAll() {
		List<QvAlarmMsgItem> items = alarmMsg.getList();
		selectedItems.clear();
		selectStates.clear();
		if (allSelected) {
			allSelected = false;
			for (int i = 0; i < items.size(); i++)
				selectStates.add(false);
		} else {
			allSelected = true;
			selectedItems.addAll(items);
			for (int i = 0; i < items.size(); i++)
				selectStates.add(true);
		}
		if (itemInfoListener != null) {
			itemInfoListener.onSelectionChanged(selectedItems.size());
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Does not redraw itself; setAlarmMsg and setDisplayMode call notifyDataSetChanged right after
	 * it.
	 */
	public void clearSelection() {
		allSelected = false;
		selectStates.clear();
		List<QvAlarmMsgItem> items = alarmMsg.getList();
		for (int i = 0; i < items.size(); i++) {
			selectStates.add(false);
		}
		selectedItems.clear();
		if (itemInfoListener != null) {
			itemInfoListener.onSelectionChanged(selectedItems.size());
		}
	}

	public void setOnItemInfoListener(OnItemInfoListener listener) {
		this.itemInfoListener = listener;
	}

	/**
	 * Returns the adapter's own list, so later toggles change what the caller is holding.
	 */
	public List<QvAlarmMsgItem> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Updates the tapped row's icon at once, then its flag and selectedItems. allSelected becomes
	 * true only when the selected count equals the list size: with 5 rows and 4 selected,
	 * selecting the fifth makes 5 == 5, so the next toggleSelectAll clears all rows.
	 */
	private void toggleItem(MessageViewHolder holder, int position, QvAlarmMsgItem item) {
		boolean selected = selectStates.get(position);
		if (selected) {
			holder.selectIcon.setBackgroundResource(R.drawable.devicelist_btn_logforget_off);
			selectStates.set(position, false);
			selectedItems.remove(item);
		} else {
			holder.selectIcon.setBackgroundResource(R.drawable.devicelist_btn_logforget_on);
			selectStates.set(position, true);
			selectedItems.add(item);
		}
		allSelected = alarmMsg.getList() != null && alarmMsg.getList().size() == selectedItems.size();
		if (itemInfoListener != null) {
			itemInfoListener.onSelectionChanged(selectedItems.size());
		}
		this.notifyDataSetChanged();
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	/**
	 * onItemClicked fires only from Normal-mode rows. onSelectionChanged receives the count after
	 * each clear, toggle or select-all.
	 */
	public interface OnItemInfoListener {
		void onItemClicked(int position);

		void onSelectionChanged(int selectedCount);
	}
}
