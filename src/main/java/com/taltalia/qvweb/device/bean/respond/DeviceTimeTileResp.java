/*
 * Reads a reply listing, per stream type, the video width and height along with titlewidth,
 * titleheight, locationx and locationy values: envelope → body with a required error code →
 * content → datalist → inline <data> rows. Every numeric tag is an int that reads as 0 when
 * missing, so a row with absent fields still parses.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "envelope", strict = false)
public class DeviceTimeTileResp {
    @Element(name = "body", required = false)
    private Body body;

    public DeviceTimeTileResp() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;
        @Element(name = "content", required = false)
        private Content content;

        public Body() {
        }

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "datalist", required = false)
        private DataList datasList;

        public Content() {
        }

        public DataList getDatasList() {
            return datasList;
        }
    }

    @Root(name = "datalist", strict = false)
    public static class DataList {
        /**
         * Inline: the <data> rows sit straight under <datalist>, and with no rows the list stays
         * null, not empty.
         */
        @ElementList(entry = "data", inline = true, required = false)
        private List<Data> datas;

        public DataList() {
        }

        public List<Data> getDatas() {
            return datas;
        }
    }

    @Root(name = "data", strict = false)
    public static class Data {
        /**
         * All seven fields are ints, so a non-numeric value fails the whole read while a missing
         * one silently becomes 0; for example, a row with only streamtype and videowidth reports
         * videoheight 0.
         */
        @Element(name = "streamtype", required = false)
        private int streamType;
        @Element(name = "videowidth", required = false)
        private int videoWidth;
        @Element(name = "videoheight", required = false)
        private int videoHeight;
        @Element(name = "titlewidth", required = false)
        private int titleWidth;
        @Element(name = "titleheight", required = false)
        private int titleHeight;
        @Element(name = "locationx", required = false)
        private int locationX;
        @Element(name = "locationy", required = false)
        private int locationY;

        public Data() {
        }

        public int getStreamType() {
            return streamType;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getTitleWidth() {
            return titleWidth;
        }

        public int getTitleHeight() {
            return titleHeight;
        }

        public int getLocationX() {
            return locationX;
        }

        public int getLocationY() {
            return locationY;
        }
    }
}
