/*
 * Daylight-saving payload: a required summertime element holding one required value string.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SummerTimeContent {
    @Element(name = "summertime")
    private SummerTime summerTime;

    public SummerTimeContent(SummerTime summerTime) {
        this.summerTime = summerTime;
    }

    @Root(name = "summertime")
    public static class SummerTime {
        @Element(name = "value")
        private String value;

        /**
         * The value is required, so null cannot be written.
         */
        public SummerTime(String value) {
            this.value = value;
        }
    }
}
