/*
 * Same shape as GetRecordMessageContent: a required record element holding the shared top-level
 * Record.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class GetRecordSessionContent {
    @Element(name = "record")
    private Record record;

    public GetRecordSessionContent(Record record) {
        this.record = record;
    }
}
