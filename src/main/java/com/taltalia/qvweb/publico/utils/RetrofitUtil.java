/*
 * Builds and caches Retrofit service proxies for three backends: a device's CGI endpoint keyed by
 * IP and port, the authentication server and the alarm server, all decoding XML and returning
 * RxJava2 types. getDeviceApi, getUserApi and getAlarmApi each defer to a synchronized getDirect
 * method on an io thread and turn a null result into EmitterUtils.onError with -2. The getDirect
 * methods share the class lock, read the target address at call time and keep at most one proxy
 * per kind, rebuilding it when the address changes. getAlarmTestApi builds its own alarm proxy
 * once, with a client configured inline.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.userauth.api.UserApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public abstract class RetrofitUtil {
	/**
	 * Each map holds at most one entry, because the matching getDirect method clears it before
	 * adding, so a lookup under a different key discards the previous proxy.
	 */
	private static Map<String, DeviceApi> deviceApiMap = new HashMap<>();
	private static Map<String, UserApi> userApiMap = new HashMap<>();
	private static Map<String, AlarmApi> alarmApiMap = new HashMap<>();
	/**
	 * Built lazily by getAlarmTestApi under double-checked locking; volatile so a thread that
	 * skips the lock sees a fully built proxy.
	 */
	private static volatile AlarmApi alarmTestApi;

	/**
	 * Nothing runs until subscription; then the lookup happens on an io thread and the proxy, or
	 * the -2 error, is also delivered on an io thread, so callers that need the main thread must
	 * switch themselves.
	 */
	public static Observable<DeviceApi> getDeviceApi(QvDevice device) {
		return Observable.create(new ObservableOnSubscribe<DeviceApi>() {
			@Override
			public void subscribe(ObservableEmitter<DeviceApi> e) throws Exception {
				DeviceApi api = getDirectDeviceApi(device);
				if (api == null) {
					EmitterUtils.onError(e, -2);
				} else {
					e.onNext(api);
					e.onComplete();
				}
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(Schedulers.io());
	}

	/**
	 * Static synchronized, so it shares the RetrofitUtil.class lock with the other getDirect
	 * methods and getAlarmTestApi. The cache key is ip + ":" + port; for port 8080 the key ends in
	 * ":8080", and asking for a device on another IP or port clears the map and builds a new
	 * proxy, so alternating between two devices rebuilds on every switch.
	 */
	public static synchronized DeviceApi getDirectDeviceApi(QvDevice device) {
		// A port of 0 or any negative value gives null, which getDeviceApi reports as error -2.
		if (device.getCgiPort() <= 0) {
			LogUtil.e("port error : " + device.getCgiPort());
			return null;
		}
		DeviceApi api = deviceApiMap.get(device.getIp() + ":" + device.getCgiPort());
		if (api == null) {
			deviceApiMap.clear();
			Retrofit retrofit = getRetrofit(SDKConfig.CGI_PROTOCOL + device.getIp() + ":" + device.getCgiPort() + "/");
			api = retrofit.create(DeviceApi.class);
			deviceApiMap.put(device.getIp() + ":" + device.getCgiPort(), api);
		}
		return api;
	}

	public static Observable<UserApi> getUserApi() {
		return Observable.create(new ObservableOnSubscribe<UserApi>() {
			@Override
			public void subscribe(ObservableEmitter<UserApi> e) throws Exception {
				UserApi api = getDirectUserApi();
				if (api == null) {
					EmitterUtils.onError(e, -2);
				} else {
					e.onNext(api);
					e.onComplete();
				}
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(Schedulers.io());
	}

	public static synchronized UserApi getDirectUserApi() {
		// SDKVariates.URL_AUTH_USER is read on each call, so changing it makes the next call
		// replace the cached proxy; a null or empty value gives null.
		if (TextUtils.isEmpty(SDKVariates.URL_AUTH_USER)) {
			LogUtil.e("auth address is null");
			return null;
		}
		UserApi api = userApiMap.get(SDKVariates.URL_AUTH_USER);
		if (api == null) {
			userApiMap.clear();
			// Uses the auth client with cookie support from OkHttpUtil and the application context
			// held in SDKVariates.
			Retrofit retrofit = getAuthRetrofit(SDKVariates.URL_AUTH_USER, SDKVariates.applicationContext);
			api = retrofit.create(UserApi.class);
			userApiMap.put(SDKVariates.URL_AUTH_USER, api);
		}
		return api;
	}

	public static Observable<AlarmApi> getAlarmApi() {
		return Observable.create(new ObservableOnSubscribe<AlarmApi>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<AlarmApi> e) throws Exception {
				AlarmApi api = getDirectAlarmApi();
				if (api == null) {
					EmitterUtils.onError(e, -2);
				} else {
					e.onNext(api);
					e.onComplete();
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io());
	}

	private static synchronized AlarmApi getDirectAlarmApi() {
		// Same scheme as getDirectUserApi, keyed by SDKVariates.URL_ALARM and using the alarm
		// cookie client; being private, it is reached through getAlarmApi.
		if (TextUtils.isEmpty(SDKVariates.URL_ALARM)) {
			LogUtil.e("alarm url is null");
			return null;
		}
		AlarmApi api = alarmApiMap.get(SDKVariates.URL_ALARM);
		if (api == null) {
			alarmApiMap.clear();
			Retrofit retrofit = getAlarmRetrofit(SDKVariates.URL_ALARM, SDKVariates.applicationContext);
			api = retrofit.create(AlarmApi.class);
			alarmApiMap.put(SDKVariates.URL_ALARM, api);
		}
		return api;
	}

	/**
	 * Used for device proxies; unlike the two builders below it takes its context from
	 * SDKVariates.applicationContext rather than a parameter. Every call builds a new Retrofit, so
	 * caching is left to callers such as getDirectDeviceApi.
	 */
	public static Retrofit getRetrofit(String baseUrl) {
		return new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(SimpleXmlConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(OkHttpUtil.getDeviceCgiInstance(SDKVariates.applicationContext))
				.build();
	}


	/**
	 * Also called directly by DownChannelManager.init, whose proxy is kept there and not in
	 * userApiMap.
	 */
	public static Retrofit getAuthRetrofit(String baseUrl, Context context) {
		return new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(SimpleXmlConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(OkHttpUtil.getAuthInstanceWithCookie(context))
				.build();
	}

	public static Retrofit getAlarmRetrofit(String baseUrl, Context context) {
		return new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(SimpleXmlConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(OkHttpUtil.getAlarmInstanceWithCookie(context))
				.build();
	}

	/**
	 * There is no empty-URL check: a null or empty URL makes Retrofit's baseUrl throw, which
	 * Observable.create delivers as onError. Once built, the proxy is reused for every later
	 * subscription even if SDKVariates.URL_ALARM changes. Its client uses 30 s connect and 60 s
	 * read and write timeouts, retries on connection failure and takes its SSL socket factory from
	 * OkHttpUtil.getSSLCertifcation; there is no observeOn, so results arrive on the io thread.
	 */
	public static Observable<AlarmApi> getAlarmTestApi() {
		return Observable.<AlarmApi>create(e -> {
			if (alarmTestApi == null) {
				synchronized (RetrofitUtil.class) {
					if (alarmTestApi == null) {
						Retrofit retrofit = new Retrofit.Builder()
								.baseUrl(SDKVariates.URL_ALARM)
								.addConverterFactory(SimpleXmlConverterFactory.create())
								.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
								.client(new OkHttpClient.Builder()
										.connectTimeout(30, TimeUnit.SECONDS)
										.readTimeout(60, TimeUnit.SECONDS)
										.writeTimeout(60, TimeUnit.SECONDS)
										.sslSocketFactory(OkHttpUtil.getSSLCertifcation(SDKVariates.applicationContext))
										.retryOnConnectionFailure(true)
										.build())
								.build();
						alarmTestApi = retrofit.create(AlarmApi.class);
					}
				}
			}
			e.onNext(alarmTestApi);
			e.onComplete();
		}).subscribeOn(Schedulers.io());
	}
}
