package com.taltalia.qvweb.Alarm.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Only the header is read; any content is skipped because strict is false.
 */
@Root(name = "envelope", strict = false)
public class AlarmSimpleResp {

    @Element(name = "header")
    private RespHeader header;

    public AlarmSimpleResp() {
    }

    public RespHeader getHeader() {
        return header;
    }
}
