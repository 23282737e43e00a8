/*
 * Payload wrapping the shared top-level Record as a required record element; a null record cannot
 * be written.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class GetRecordMessageContent {
    @Element(name = "record")
    private Record record;

    public GetRecordMessageContent(Record record) {
        this.record = record;
    }
}
