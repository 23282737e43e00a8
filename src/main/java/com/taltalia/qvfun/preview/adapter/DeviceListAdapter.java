/*
 * Lists saved devices, each row showing a cover image and the device name. Each cover is read from
 * a JPEG in a fixed thumbnail folder, named by device id. Rows are inflated once and then reused
 * through a ViewHolder kept in the view's tag. One thumbSize is shared by all rows and is filled
 * in when any cover view reports its measured size.
 */
package com.taltalia.qvfun.preview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gyf.barlibrary.R;
import com.velvelix.mvpart.util.FileUtils;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.util.AppVersionUtils;
import com.taltalia.qvfun.publico.util.ImageLoader;
import com.taltalia.qvfun.publico.widget.MyImageView;

import java.io.File;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
	private Context context;
	private List<Device> devices;
	/**
	 * Starts at 0x0, so loads issued before any cover has been measured ask for a zero target
	 * size; after that, every row uses the size of whichever cover was measured last.
	 */
	private Point thumbSize = new Point(0, 0);
	private String thumbnailDir;


	public DeviceListAdapter(Context context, List<Device> devices) {
		this.context = context;
		this.devices = devices;
		// Computed once per adapter; getView appends "<deviceId>.jpg" to this folder to find each
		// cover.
		thumbnailDir = FileUtils.getRootPath() + context.getString(R.string.app_name) + File.separator + "thumbnail" + File.separator;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Device at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(com.deli.delicamera.R.layout.item_preview_device, null);
			holder.coverView = convertView.findViewById(com.deli.delicamera.R.id.iv_cover);
			holder.nameView = convertView.findViewById(com.deli.delicamera.R.id.tv_device_name);
			convertView.setTag(holder);
			// Attached only when a row is first inflated; a recycled row keeps the listener it
			// already has.
			holder.coverView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
				@Override
				public void onMeasured(int width, int height) {
					thumbSize.set(width, height);
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = thumbnailDir + devices.get(position).getDeviceId() + ".jpg";
		final ViewHolder viewHolder = holder;
		// Issued on every getView, including recycled rows; a load shows only if its row still
		// holds that path. A null bitmap falls back to the default cover.
		viewHolder.coverView.setTag(path);
		ImageLoader.getInstance(context.getApplicationContext()).loadImage(0, path, thumbSize, true, new ImageLoader.ImageLoadCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String path) {
				if (!path.equals(viewHolder.coverView.getTag())) {
					return;
				}
				if (bitmap != null) {
					AppVersionUtils.setBitmap(viewHolder.coverView, bitmap, false);
				} else {
					viewHolder.coverView.setImageResource(com.deli.delicamera.R.drawable.device_cover_default);
				}
			}
		});
		holder.nameView.setText(devices.get(position).getName());
		return convertView;
	}

	/**
	 * Swaps in a new list reference and notifies, so getCount and getView read from the new list.
	 */
	public void setDevices(List<Device> devices) {
		this.devices = devices;
		notifyDataSetChanged();
	}

	class ViewHolder {
		MyImageView coverView;
		TextView nameView;
	}
}
