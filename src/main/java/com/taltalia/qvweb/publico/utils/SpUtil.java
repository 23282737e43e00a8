/*
 * Wraps one SharedPreferences file named "save" in private mode behind a lazily created singleton,
 * committing every write immediately. Four server URLs are stored encrypted through EncryptUtil
 * under short fixed keys. Typed getters fall back to "", -1 or false when a key is missing.
 * serialize and deSerialize turn a Serializable object into a Base64 string and back, so it can be
 * kept with setValue.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taltalia.publico.common.SDKVariates;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SpUtil {
	private static final String TYPE_URL_AUTH = "uat";//鉴权地址
	private static final String TYPE_URL_ALARM = "ual";//报警地址
	private static final String TYPE_URL_LOCAL = "tul";
	private static final String TYPE_URL_UST = "sul";
	/**
	 * Created by the first getInstance call; the context passed then is kept, and contexts given
	 * in later calls are ignored.
	 */
	private static SpUtil instance;
	private SharedPreferences sp;
	/**
	 * Created once and reused, so each put and the commit on the next getEditor call act on the
	 * same pending edits.
	 */
	private SharedPreferences.Editor editor;
	private String SP_NAME = "save";
	private Context context;

	private SpUtil() {

	}

	private SpUtil(Context context) {
		this.context = context;
	}

	public static SpUtil getInstance(Context context) {
		if (instance == null)
			synchronized (SpUtil.class) {
				if (instance == null) {
					instance = new SpUtil(context);
				}
			}
		return instance;
	}

	/**
	 * If no instance exists yet, SDKVariates.applicationContext must already be set, because it
	 * becomes the stored context.
	 */
	public static SpUtil getInstance() {
		return getInstance(SDKVariates.applicationContext);
	}


	private SharedPreferences getSP() {
		if (sp == null)
			sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp;
	}


	private SharedPreferences.Editor getEditor() {
		if (editor == null)
			editor = getSP().edit();

		return editor;
	}


	/**
	 * commit writes synchronously on the calling thread; its success result is discarded.
	 */
	public void setValue(String key, String value) {
		getEditor().putString(key, value);
		getEditor().commit();
	}


	public void clear() {
		getEditor().clear();
		getEditor().commit();
	}


	public void remove(String key) {
		getEditor().remove(key);
		getEditor().commit();
	}


	private void setBooleanValue(String key, boolean value) {
		getEditor().putBoolean(key, value);
		getEditor().commit();
	}


	private boolean getBooleanValue(String key) {
		return getSP().getBoolean(key, false);
	}


	private void setIntValue(String key, int value) {
		getEditor().putInt(key, value);
		getEditor().commit();
	}


	private int getIntValue(String key) {
		return getSP().getInt(key, -1);
	}


	public String getValue(String key) {
		return getSP().getString(key, "");
	}


	private Long getLongValue(String key) {
		return getSP().getLong(key, -1);
	}


	private void setLongValue(String key, Long value) {
		getEditor().putLong(key, value);
		getEditor().commit();
	}


	/**
	 * Stores the output of EncryptUtil.encodeWithAes instead of the plain value, so reading it
	 * with getValue returns the encoded form.
	 */
	private void setEncryptValue(String key, String value) {
		String en = EncryptUtil.encodeWithAes(value);
		setValue(key, en);
	}


	/**
	 * A missing key yields "" from getValue, which is handed to EncryptUtil.decodeWithAes as is.
	 */
	private String getEncryptValue(String key) {
		String result = getValue(key);
		return EncryptUtil.decodeWithAes(result);
	}

	/**
	 * The object and everything it references must be Serializable; otherwise writeObject throws
	 * an IOException subclass and "" is returned. Base64.DEFAULT inserts line breaks into long
	 * output.
	 */
	public String serialize(Object object) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String serStr = "";
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			serStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			oos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return serStr;
	}

	/**
	 * Returns null on any failure, including invalid Base64, a truncated stream or a class that
	 * cannot be found.
	 */
	public Object deSerialize(String str) {
		Object obj = null;
		try {
			byte[] mobileBytes = Base64.decode(str, Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			obj = ois.readObject();
			ois.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * DownChannelManager passes "" here after an HTTP 502, so the stored value becomes the
	 * encoding of an empty string.
	 */
	public void setAuthUrl(String url) {
		setEncryptValue(TYPE_URL_AUTH, url);
	}

	public String getAuthUrl() {
		return getEncryptValue(TYPE_URL_AUTH);
	}

	public void setAlarmUrl(String url) {
		setEncryptValue(TYPE_URL_ALARM, url);
	}

	public String getAlarmUrl() {
		return getEncryptValue(TYPE_URL_ALARM);
	}

	public void setLocalUrl(String url) {
		setEncryptValue(TYPE_URL_LOCAL, url);
	}

	public String getLocalUrl() {
		return getEncryptValue(TYPE_URL_LOCAL);
	}

	public void setUstUrl(String url) {
		setEncryptValue(TYPE_URL_UST, url);
	}

	public String getUstUrl() {
		return getEncryptValue(TYPE_URL_UST);
	}
}
