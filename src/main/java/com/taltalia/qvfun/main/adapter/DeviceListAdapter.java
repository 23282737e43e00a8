/*
 * Fills a device list with one row per Device from the list given to the constructor, showing its
 * name, an online badge, a cover thumbnail and share, setting and motion icons. Tapping the cover
 * or the name opens PreviewActivity with the device id, and the setting icon opens
 * DeviceConfigActivity with the whole Device. For owned devices, the share icon opens a dialog
 * that leads to two sharing screens. Thumbnails are read from a per-device JPEG under a folder
 * built once in the constructor, at a size taken from the most recently measured cover view.
 */
package com.taltalia.qvfun.main.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.velvelix.mvpart.util.FileUtils;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.util.AppVersionUtils;
import com.taltalia.qvfun.publico.util.ImageLoader;
import com.taltalia.qvfun.publico.widget.MyImageView;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvfun.share.view.ShareMoreActivity;

import java.io.File;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

	private Context context;
	private List<Device> devices;

	/**
	 * All rows share this size, and each cover's onMeasured overwrites it. Loads requested before
	 * any cover is measured pass 0 by 0.
	 */
	private Point thumbnailSize = new Point(0, 0);
	/**
	 * The folder is the root path, the app name and "thumbnail", ending in a separator; getView
	 * appends the device id and ".jpg".
	 */
	private String thumbnailDir;

	public DeviceListAdapter(Context context, List<Device> devices) {
		super();
		this.context = context;
		this.devices = devices;
		// 获取图片路径
		thumbnailDir = FileUtils.getRootPath() + context.getString(com.gyf.barlibrary.R.string.app_name) + File.separator + "thumbnail" + File.separator;
	}

	class DeviceViewHolder {
		TextView deviceName;
		TextView status;
		MyImageView cover;
		ImageView share;
		ImageView setting;
		ImageView motion;
	}

	@Override
	public int getCount() {
		return devices.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		if (convertView == null) {
			holder = new DeviceViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device, null);
			holder.cover = convertView.findViewById(R.id.iv_cover);
			holder.deviceName = convertView.findViewById(R.id.tv_device_name);
			holder.share = convertView.findViewById(R.id.iv_share);
			holder.setting = convertView.findViewById(R.id.iv_setting);
			holder.status = convertView.findViewById(R.id.tv_status);
			holder.motion = convertView.findViewById(R.id.iv_motion);
			convertView.setTag(holder);
			// Attached only when a row is inflated, since a recycled view keeps its listener.
			holder.cover.setOnMeasureListener(new MyImageView.OnMeasureListener() {

				@Override
				public void onMeasured(int width, int height) {
					thumbnailSize.set(width, height);
				}
			});
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		Device device = devices.get(position);
		holder.deviceName.setText(device.getDeviceName());
		// The click handlers look up devices.get(position) when tapped, so they use whatever
		// device sits at that position at tap time.
		holder.cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PreviewActivity.class);
				intent.putExtra("device", devices.get(position).getDeviceId());
				context.startActivity(intent);
			}
		});
		holder.deviceName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PreviewActivity.class);
				intent.putExtra("device", devices.get(position).getDeviceId());
				context.startActivity(intent);
			}
		});

		// Only a status of 1 gets the online styling; any other value gets the offline text,
		// colors and badge. The name color follows the badge color.
		if (device.getOnlineStatus() == 1) {// device online
			holder.status.setText(context.getString(R.string.key_device_status_online));
			holder.status.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.status.setBackgroundResource(R.drawable.shape_device_online);
			holder.deviceName.setTextColor(context.getResources().getColor(R.color.main_color));
		} else {
			holder.status.setText(context.getString(R.string.key_device_status_offline));
			holder.status.setTextColor(context.getResources().getColor(R.color.main_text_color));
			holder.status.setBackgroundResource(R.drawable.shape_device_offline);
			holder.deviceName.setTextColor(context.getResources().getColor(R.color.main_text_color));
		}

		// For a device id "cam1", this gives thumbnailDir + "cam1.jpg".
		String thumbnailPath = thumbnailDir + device.getDeviceId() + ".jpg";
		final DeviceViewHolder finalHolder = holder;
		// Setting the tag before the load starts lets the callback check whether this row has
		// since been rebound to another device.
		finalHolder.cover.setTag(thumbnailPath);
		ImageLoader.getInstance(context.getApplicationContext()).loadImage(0, thumbnailPath, thumbnailSize, true,
				new ImageLoader.ImageLoadCallback() {
					@Override
					public void onImageLoaded(Bitmap bitmap, String path) {
						// A load shows only if its row still holds that path (rows are recycled). A
						// missing or unreadable file yields null, which shows the default cover.
						if (!path.equals(finalHolder.cover.getTag())) {
							return;
						}
						if (bitmap != null) {
							AppVersionUtils.setBitmap(finalHolder.cover, bitmap, false);
						} else {
							finalHolder.cover.setImageResource(R.drawable.device_cover_default);
						}
					}
				});

		// A share type of 0 gets the share icon, and its motion icon follows isMotionDetectionOn.
		// Any other type shows the owner name after the device name and has no share icon.
		if (device.getShareType() == 0) {
			holder.deviceName.setText(device.getDeviceName());
			holder.share.setVisibility(View.VISIBLE);
			holder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showShareDialog(devices.get(position).getDeviceId());
				}
			});
			if (device.isMotionDetectionOn()) {
				holder.motion.setVisibility(View.VISIBLE);
			} else {
				holder.motion.setVisibility(View.GONE);
			}

		} else {
			holder.deviceName.setText(device.getDeviceName() + "   " + context.getString(R.string.key_main_device_from) + device.getOwnerName());
			holder.share.setVisibility(View.GONE);

			String metaInfo = device.getSharePermission();
			// The contains check matches "4" anywhere in the string; a null or empty permission
			// hides the icon.
			if (!TextUtils.isEmpty(metaInfo) && metaInfo.contains("4")) {  //移动侦测
				holder.motion.setVisibility(View.VISIBLE);
			} else {
				holder.motion.setVisibility(View.GONE);
			}
		}

		holder.setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DeviceConfigActivity.class);
				// Puts the whole Device in the intent, while the preview and share screens receive
				// only its id.
				intent.putExtra("device", devices.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Both options pass the id under the key "deviceId", unlike the "device" key used for preview.
	 * Each option dismisses the dialog after starting its screen.
	 */
	public void showShareDialog(final String deviceId) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_device, null);
		TextView shareToFriend = contentView.findViewById(R.id.tv_share_to_friends);
		TextView shareToMore = contentView.findViewById(R.id.tv_share_to_more);
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(contentView).create();
		shareToFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FriendsDeviceShareActivity.class);
				intent.putExtra("deviceId", deviceId);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		shareToMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShareMoreActivity.class);
				intent.putExtra("deviceId", deviceId);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
