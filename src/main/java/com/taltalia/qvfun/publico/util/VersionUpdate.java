/*
 * Checks a server for a newer app version, downloads the APK to external storage and starts its
 * install. Steps share state through public static fields: fetchVersionInfo fills
 * latestVersionCode, apkFileName and the display fields, downloadApk reads apkFileName and updates
 * the counters, and installApk opens the file of that name. Network work runs on the
 * ExecutorManager executor and reports to a CallbackHandler, sending message 0 on start, then 1 or
 * -1. A check must succeed before a download, because apkFileName starts empty.
 */
package com.taltalia.qvfun.publico.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.gyf.barlibrary.R;
import com.velvelix.mvpart.util.AppLog;
import com.taltalia.qvfun.publico.handler.CallbackHandler;
import com.taltalia.qvfun.publico.listener.ResponseListener;
import com.taltalia.qvfun.publico.listener.impl.SimpleResponseListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdate {
	/**
	 * Base name without ".apk"; used both for the download URL and for the local file name.
	 */
	public static String apkFileName = "";
	public static String versionName = "";
	public static String versionFeature = "";
	public static String apkReleaseTime = "";
	public static String apkSize = "";
	public static long downloadedBytes = 0;
	public static int latestVersionCode = -1;
	/**
	 * Percent from 0 to 100; it stays 0 while the server sends no content length and becomes 100
	 * when such a download ends.
	 */
	public static int downloadProgress = 0;
	private static VersionUpdate instance;

	public static VersionUpdate getInstance() {
		if (instance == null) {
			synchronized (VersionUpdate.class) {
				if (instance == null)
					instance = new VersionUpdate();
			}
		}
		return instance;
	}

	/**
	 * Runs a check, then compares the fetched code with the installed one. With 12 installed and
	 * 13 on the server, it sets the update flag and saves apkFileName in AppConfig, where
	 * deleteApkFile later reads it; an equal or lower server code clears the flag.
	 */
	public void checkVersion(final Context context) {
		final int currentVersionCode = AppVersionUtils.getVersionCode(context);
		VersionUpdate.getInstance().checkVersion(new SimpleResponseListener() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (latestVersionCode > currentVersionCode) {
					AppConfig.getInstance(context).setApkFileName(apkFileName);
					AppLog.log("setIsNeedVersionUpdate(true)");
					AppConfig.getInstance(context).setNeedVersionUpdate(true);
				} else {
					AppLog.log("setIsNeedVersionUpdate(false)");
					AppConfig.getInstance(context).setNeedVersionUpdate(false);
				}
			}

			@Override
			public void onFailure() {
				super.onFailure();
			}
		}, context);
	}

	/**
	 * The final message carries the outcome both as what (1 or -1) and as a Boolean under the key
	 * "result".
	 */
	public void checkVersion(final ResponseListener listener, final Context context) {
		final Handler handler = new CallbackHandler(listener);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				boolean result = fetchVersionInfo(handler, context, listener);
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				data.putSerializable("result", result);
				msg.setData(data);
				if (result) {
					msg.what = 1;
				} else {
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		};
		ExecutorManager.getInstance().getExecutor().execute(runnable);
	}

	/**
	 * Returns true only for an HTTP 200 response whose body parses with every required key; other
	 * statuses, missing keys and any exception give false. Keys read before a missing one have
	 * already overwritten their static fields.
	 */
	public boolean fetchVersionInfo(Handler handler, Context context, ResponseListener listener) {
		if (context == null)
			return false;
		boolean isQvFun = "QvFun".equals(context.getResources().getString(R.string.app_name));
		try {
			String url = AppConfig.getInstance(context).getUpdateUrl() + "versionInfo.exe";
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			// Waits up to 3 seconds to connect and up to 5 seconds between reads.
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpGet myget = new HttpGet(url);
			HttpResponse response = client.execute(myget);
			AppLog.log("response.getStatusLine().getStatusCode():" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// Reads the body as UTF-8 with an 8 KB buffer and adds a newline after each
					// line; an empty body leaves the builder empty, which fails JSON parsing.
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8 * 1024)) {
						String line = "";
						while ((line = reader.readLine()) != null) {
							builder.append(line + "\n");
						}
					}
				}
				// Only the first object of versionFeature is used, and it is keyed by language
				// code.
				String lan = context.getResources().getConfiguration().locale.getLanguage();
				try {
					JSONObject myjsonobject = new JSONObject(builder.toString());
					latestVersionCode = myjsonobject.getInt("versionCode");
					apkFileName = myjsonobject.getString("apkFileName");
					apkReleaseTime = myjsonobject.getString("apkReleaseTime");
					versionName = myjsonobject.getString("versionName");
					apkSize = myjsonobject.getString("apkSize");
					JSONArray jsonarray = myjsonobject.getJSONArray("versionFeature");
					JSONObject json = (JSONObject)jsonarray.get(0);
					// Languages other than zh, en, it, pt, ru and fa, such as "de", fall back to
					// the English text; if the chosen language's key is missing, the whole parse
					// fails.
					switch (lan) {
						case "zh":
							versionFeature = json.getString("zh");
							break;
						case "en":
							versionFeature = json.getString("en");
							break;
						case "it":
							versionFeature = json.getString("it");
							break;
						case "pt":
							versionFeature = json.getString("pt");
							break;
						case "ru":
							versionFeature = json.getString("ru");
							break;
						case "fa":
							versionFeature = json.getString("fa");
							break;
						default:
							versionFeature = json.getString("en");
							break;
					}
					AppConfig.getInstance(context).setVersionName(versionName);
					AppConfig.getInstance(context).setVersionFeature(versionFeature);
					AppConfig.getInstance(context).setApkReleaseTime(apkReleaseTime);
					AppConfig.getInstance(context).setApkSize(apkSize);
					return true;
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends messages in the same order as checkVersion, but the final message has no data bundle.
	 */
	public void download(final ResponseListener listener, final Context context) {
		final Handler handler = new CallbackHandler(listener);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				boolean result = downloadApk(context, handler);
				Message msg = Message.obtain();
				if (result) {
					msg.what = 1;
				} else {
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		};
		ExecutorManager.getInstance().getExecutor().execute(runnable);
	}

	/**
	 * Saves the file to the external storage root as apkFileName plus ".apk". Returns true only
	 * when the stream is read to its end; a stop request, a non-200 status, a missing entity,
	 * unmounted storage or any exception returns false.
	 */
	private boolean downloadApk(Context context, Handler handler) {
		if (context == null)
			return false;
		String url;
		Boolean isQvFun = "QvFun".equals(context.getResources().getString(R.string.app_name));
		if (isQvFun) {
			url = AppConfig.getInstance(context).getUpdateUrl() + apkFileName + ".apk";
		} else {
			url = AppConfig.getInstance(context).getUpdateUrl() + apkFileName + ".apk";
		}
		HttpClient client = new DefaultHttpClient();
		HttpGet myget = new HttpGet(url);
		downloadedBytes = 0;
		downloadProgress = 0;
		try {
			HttpResponse response = client.execute(myget);
			AppLog.log("downloadApkFile response.getStatusLine().getStatusCode(): " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					long length = entity.getContentLength();
					try (InputStream input = entity.getContent()) {
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							File file = new File(Environment.getExternalStorageDirectory(), apkFileName + ".apk");
							try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
								byte[] buf = new byte[1024];
								int ch = -1;
								do {
									ch = input.read(buf);
									// The loop ends at the end of the stream or once
									// isStopVersionUpdate is set, which is checked once per 1 KB
									// chunk.
									if (ch <= 0 || com.taltalia.qvfun.publico.config.AppConfig.isStopVersionUpdate) {
										break;
									}
									fileOutputStream.write(buf, 0, ch);
									downloadedBytes += ch;
									// The product is computed as a long, so large files do not
									// overflow: 512000 of 1024000 bytes gives 50.
									if (length > 0)
										downloadProgress = (int) (downloadedBytes * 100 / length);
								} while (true);
								// Without a length (a chunked answer) the end of the stream is the whole file.
								if (length < 0)
									downloadProgress = 100;
								// On a stop, the counters reset, the flag is cleared so the next
								// download can run, and the partial file is deleted through
								// deleteApkFile.
								if (com.taltalia.qvfun.publico.config.AppConfig.isStopVersionUpdate) {
									downloadedBytes = 0;
									downloadProgress = 0;
									com.taltalia.qvfun.publico.config.AppConfig.isStopVersionUpdate = false;
									deleteApkFile(context);
									return false;
								}
								return true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void installApk(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(Environment.getExternalStorageDirectory(), apkFileName + ".apk");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(activity, "com.deli.delicamera.file_provider", file);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");

		}
		// Starts nothing when no activity can handle the install intent, which avoids an
		// ActivityNotFoundException.
		List<ResolveInfo> localList = activity.getPackageManager().queryIntentActivities(intent, 0);
		if (localList.size() > 0) {
			activity.startActivity(intent);
		}
	}

	public static class AppInstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			AppLog.log("setIsNeedVersionUpdate false");
			AppConfig.getInstance(context).setNeedVersionUpdate(false);
			deleteApkFile(context);
		}
	}

	public static void handleDownloadError(Activity activity) {
		Toast.makeText(activity, activity.getString(R.string.key_me_download_fail), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses the file name saved in AppConfig by checkVersion, not the static apkFileName; a missing
	 * file is ignored.
	 */
	public static void deleteApkFile(Context context) {
		File file = new File(Environment
				.getExternalStorageDirectory(), AppConfig.getInstance(context).getApkFileName() + ".apk");
		AppLog.log("deleteApkFile");
		if (file.exists())
			file.delete();
	}
}
