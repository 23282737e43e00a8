/*
 * Generic command body: a required command name plus an optional payload of any type, left out of
 * the XML when null.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body")
public class Body<T> {
    @Element(name = "command")
    private String command;
    @Element(name = "content", required = false)
    private T content;

    public Body(String command, T content) {
        this.command = command;
        this.content = content;
    }
}
