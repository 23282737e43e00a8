package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One alarm request. The content is declared as Object, so the XML library writes its class name
 * as an attribute on the content element.
 */
@Root(name = "envelope")
public class Envelope {

    @Element(name = "header")
    private Header header;

    @Element(name = "content")
    private Object content;

    public Envelope() {
    }

    public Envelope(Header header, Object content) {
        this.header = header;
        this.content = content;
    }
}
