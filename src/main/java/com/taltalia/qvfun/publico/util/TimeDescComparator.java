/*
 * Orders TimedItem values newest first.
 */
package com.taltalia.qvfun.publico.util;

import com.taltalia.qvfun.me.model.TimedItem;

import java.util.Comparator;

public class TimeDescComparator implements Comparator<TimedItem> {

	@Override
	public int compare(TimedItem item1, TimedItem item2) {
		return compareByTime(item1, item2);
	}

	public int compareByTime(TimedItem item1, TimedItem item2) {
		// The arguments are swapped: for times 5 and 9, comparing 9 with 5 is positive, so the
		// item with time 9 sorts first.
		return item2.getTime().compareTo(item1.getTime());
	}
}
