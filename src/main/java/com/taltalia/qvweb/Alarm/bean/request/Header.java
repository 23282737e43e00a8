package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The alarm request header. The session is null before the first user login, so it is optional.
 */
@Root(name = "header", strict = false)
public class Header {

    @Element(name = "flag")
    private String flag;

    @Element(name = "session", required = false)
    private String session;

    @Element(name = "command")
    private String command;

    @Element(name = "sequence")
    private int sequence;

    public Header() {
    }

    public Header(String flag, String session, String command, int sequence) {
        this.flag = flag;
        this.session = session;
        this.command = command;
        this.sequence = sequence;
    }
}
