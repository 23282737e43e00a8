package com.taltalia.qvweb.Alarm.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The alarm reply header. Only result is read; strict is off, so other header elements are
 * skipped.
 */
@Root(name = "header", strict = false)
public class RespHeader {

    @Element(name = "result")
    private int result;

    public RespHeader() {
    }

    public int getResult() {
        return result;
    }
}
