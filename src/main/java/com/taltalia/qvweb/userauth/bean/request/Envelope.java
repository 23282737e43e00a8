package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One request: the header names the command, the content carries its values. The content is
 * generic, so the XML library writes its class name as an attribute on the content element.
 */
@Root(name = "envelope")
public class Envelope<T> {

    @Element(name = "header")
    private Header header;

    @Element(name = "content")
    private T content;

    public Envelope() {
    }

    public Envelope(Header header, T content) {
        this.header = header;
        this.content = content;
    }
}
