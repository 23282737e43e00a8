/*
 * Request payload wrapping one record filter: a required channel number plus optional file type,
 * stream, occurrence type and timestamp strings. Each is filled through its setter after the
 * no-arg constructor.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class GetRecordAlarmContent {
    @Element(name = "record")
    private Record record;

    public GetRecordAlarmContent(Record record) {
        this.record = record;
    }

    /**
     * A nested record type distinct from the top-level Record class; it uses a single channel and
     * a timestamp in place of an id and a time range.
     */
    @Root(name = "record")
    public static class Record {
        @Element(name = "filetype", required = false)
        private String filetype;
        @Element(name = "stream", required = false)
        private String stream;
        @Element(name = "occurtype", required = false)
        private String occurType;
        /**
         * An int, so it is always written; a Record whose setChannel was never called sends
         * channel 0.
         */
        @Element(name = "channel")
        private int channel;
        /**
         * Stays out of the XML unless setTimestamp is given a non-null value.
         */
        @Element(name = "timestamp", required = false)
        private String timestamp;

        public Record() {
        }

        public void setFiletype(String filetype) {
            this.filetype = filetype;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public void setOccurType(String occurType) {
            this.occurType = occurType;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
