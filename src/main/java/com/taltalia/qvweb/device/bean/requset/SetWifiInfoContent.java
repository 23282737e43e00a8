/*
 * Wi-Fi payload wrapping an info element with optional ssid and password strings; the info element
 * itself is required.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetWifiInfoContent {
    @Element(name = "info")
    private Info info;

    public SetWifiInfoContent(Info info) {
        this.info = info;
    }

    @Root(name = "info")
    public static class Info {
        @Element(name = "ssid", required = false)
        private String ssid;
        @Element(name = "password", required = false)
        private String password;

        /**
         * Either argument may be null; that element is then omitted.
         */
        public Info(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }
    }
}
