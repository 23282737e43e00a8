/*
 * Top-level envelope pairing a Header with a Body; both are required elements, so neither may be
 * null when written.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope")
public class Envelope {
    @Element(name = "header")
    private Header header;
    @Element(name = "body")
    private Body body;

    public Envelope(Header header, Body body) {
        this.header = header;
        this.body = body;
    }
}
