package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One page of the alarm list: records up to maxid ("0" for the newest), page pageindex of
 * pagecount records, matching the filter.
 */
@Root(name = "content", strict = false)
public class AlarmListQueryReqContent {

    @Element(name = "maxid", required = false)
    private String maxid;

    @Element(name = "pageindex", required = false)
    private int pageindex;

    @Element(name = "pagecount", required = false)
    private int pagecount;

    @Element(name = "filter", required = false)
    private AlarmListFilter filter;

    public AlarmListQueryReqContent() {
    }

    public AlarmListQueryReqContent(String maxid, int pageindex, int pagecount, AlarmListFilter filter) {
        this.maxid = maxid;
        this.pageindex = pageindex;
        this.pagecount = pagecount;
        this.filter = filter;
    }
}
