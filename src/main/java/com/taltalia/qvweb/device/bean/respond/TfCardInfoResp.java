/*
 * Maps an XML envelope reply that describes storage-card state into nested objects, which Simple
 * XML fills by reflection. Content holds the formatting flag, the overall total and free counts,
 * and a datalist of per-disk entries. Only body's error is required, so any of these can be
 * missing.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "envelope", strict = false)
public class TfCardInfoResp {
    @Element(name = "body", required = false)
    private Body body;

    public TfCardInfoResp() {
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
        @Element(name = "formatting", required = false)
        private String formatting;
        @Element(name = "totalsum", required = false)
        private int totalSum;
        @Element(name = "freesum", required = false)
        private int freeSum;
        /**
         * The datalist element wraps the entries, so callers reach them through
         * getDataList().getDataList().
         */
        @Element(name = "datalist", required = false)
        private DataList dataList;

        public Content() {
        }

        public String getFormatting() {
            return formatting;
        }

        public int getTotalSum() {
            return totalSum;
        }

        public int getFreeSum() {
            return freeSum;
        }

        public DataList getDataList() {
            return dataList;
        }
    }

    @Root(name = "datalist", strict = false)
    public static class DataList {
        /**
         * This is an inline list: data elements sit directly inside datalist with no extra
         * wrapper, and the entry name data picks them out. For example, two data children give a
         * list of size 2. A reply with no datalist element leaves the outer field null instead.
         */
        @ElementList(entry = "data", inline = true, required = false)
        private List<Data> dataList;

        public DataList() {
        }

        public List<Data> getDataList() {
            return dataList;
        }
    }

    @Root(name = "data", strict = false)
    public static class Data {
        @Element(name = "diskid", required = false)
        private int diskId;
        @Element(name = "exist", required = false)
        private String exist;
        @Element(name = "status", required = false)
        private String status;
        /**
         * Total and free are ints, and a missing one reads as 0, so a disk that reports 0 free
         * looks the same as one that omitted free.
         */
        @Element(name = "total", required = false)
        private int total;
        @Element(name = "free", required = false)
        private int free;

        public Data() {
        }

        public int getDiskId() {
            return diskId;
        }

        public String getExist() {
            return exist;
        }

        public String getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public int getFree() {
            return free;
        }
    }
}
