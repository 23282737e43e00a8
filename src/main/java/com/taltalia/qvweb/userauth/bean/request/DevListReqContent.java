/*
 * Device-list query content that mixes two optional strings with three int paging and type values.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device list query. The caller always sends empty and zero values.
 */
@Root(name = "content", strict = false)
public class DevListReqContent {

    @Element(name = "filter", required = false)
    private String filter;

    /**
     * The three int elements are always written, because a primitive cannot be null, so the
     * required=false flag only matters when reading. A missing value reads back as 0. Only filter
     * and order can actually be dropped.
     */
    @Element(name = "page-index", required = false)
    private int pageIndex;

    @Element(name = "page-size", required = false)
    private int pageSize;

    @Element(name = "type", required = false)
    private int type;

    @Element(name = "order", required = false)
    private String order;

    public DevListReqContent() {
    }

    public DevListReqContent(String filter, int pageIndex, int pageSize, int type, String order) {
        this.filter = filter;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.type = type;
        this.order = order;
    }
}
