package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date and time to the second, month counted from 1. The device CGI carries it as
 * "yyyy-MM-dd HH:mm:ss" (parseXml and the String constructor); the native player reads and
 * builds it through the public fields and the six-int constructor.
 */
public class QvDateTime implements Serializable {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public QvDateTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public QvDateTime(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    public QvDateTime(String xmlTime) {
        String[] parts = xmlTime.trim().split("[- :]+");
        year = Integer.parseInt(parts[0]);
        month = Integer.parseInt(parts[1]);
        day = Integer.parseInt(parts[2]);
        hour = Integer.parseInt(parts[3]);
        minute = Integer.parseInt(parts[4]);
        second = Integer.parseInt(parts[5]);
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar;
    }

    /**
     * True when both name the same second.
     */
    public boolean compare(QvDateTime other) {
        return other != null && parseXml().equals(other.parseXml());
    }

    public String parseXml() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    @Override
    public String toString() {
        return parseXml();
    }
}
