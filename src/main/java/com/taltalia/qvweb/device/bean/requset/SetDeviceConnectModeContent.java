/*
 * Payload with one required int work mode, always written even if 0.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetDeviceConnectModeContent {
    @Element(name = "workmode")
    private int workmode;

    public SetDeviceConnectModeContent(int workmode) {
        this.workmode = workmode;
    }
}
