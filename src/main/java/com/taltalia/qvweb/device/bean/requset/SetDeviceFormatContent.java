/*
 * Payload with one required int option, written even when 0.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetDeviceFormatContent {
    @Element(name = "option")
    private int option;

    public SetDeviceFormatContent(int option) {
        this.option = option;
    }
}
