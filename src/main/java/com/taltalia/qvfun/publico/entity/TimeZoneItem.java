/*
 * Lists the supported GMT offset labels and pairs each label with its position in that list.
 * createAll walks the array in order, so list position equals index, and the item at index 4 is
 * named "gmt+03:30".
 */
package com.taltalia.qvfun.publico.entity;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneItem {
	/**
	 * Supported time zone offsets; the index of an entry is its position in this array.
	 */
	public static String[] GMT_OFFSETS = new String[] { "gmt+00:00",
			"gmt+01:00", "gmt+02:00", "gmt+03:00", "gmt+03:30", "gmt+04:00",
			"gmt+04:30", "gmt+05:00", "gmt+05:30", "gmt+05:45", "gmt+06:00",
			"gmt+06:30", "gmt+07:00", "gmt+08:00", "gmt+09:00", "gmt+09:30",
			"gmt+10:00", "gmt+11:00", "gmt+12:00", "gmt+13:00", "gmt-01:00",
			"gmt-02:00", "gmt-03:00", "gmt-03:30", "gmt-04:00", "gmt-05:00",
			"gmt-06:00", "gmt-07:00", "gmt-08:00", "gmt-09:00", "gmt-10:00",
			"gmt-11:00", "gmt-12:00" };
	/**
	 * Position of the label in GMT_OFFSETS when the item is built by createAll; the constructor
	 * does not check it against the array.
	 */
	private int index;
	private String name = "";

	public TimeZoneItem(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	/**
	 * Builds a new list on each call, with one item per array entry.
	 */
	public static List<TimeZoneItem> createAll() {
		List<TimeZoneItem> itemList = new ArrayList<>();
		for (int i = 0; i < GMT_OFFSETS.length; i++) {
			TimeZoneItem timeZoneItem = new TimeZoneItem(i, GMT_OFFSETS[i]);
			itemList.add(timeZoneItem);
		}
		return itemList;
	}

}
