package com.taltalia.qvweb.Alarm.bean.request;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Sets the storage state of alarm records, chosen by the filter value and the record list.
 */
@Root(name = "content", strict = false)
public class AlarmSetRecordStateReqContent {

    @Element(name = "filter")
    private int filter;

    @ElementList(name = "list", entry = "record", required = false)
    private ArrayList<Record> records;

    public AlarmSetRecordStateReqContent() {
    }

    public AlarmSetRecordStateReqContent(int filter, ArrayList<Record> records) {
        this.filter = filter;
        this.records = records;
    }

    @Root(name = "record", strict = false)
    public static class Record {

        public Record() {
        }
    }
}
