package com.taltalia.qvweb.Alarm.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A list of alarm record ids, for delete and for mark-read. A list holding only "0" together with
 * a filter means every record the filter matches.
 */
@Root(name = "content", strict = false)
public class AlarmListDelReqContent {

    @ElementList(name = "list", entry = "id", required = false)
    private List<String> list;

    @Element(name = "filter", required = false)
    private AlarmListFilter alarmListFilter;

    public AlarmListDelReqContent() {
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setAlarmListFilter(AlarmListFilter alarmListFilter) {
        this.alarmListFilter = alarmListFilter;
    }
}
