/*
 * Maps an XML envelope reply that lists recorded files into nested objects, which Simple XML fills
 * by reflection. The path runs envelope, body, content, record. The record carries an id, a page
 * number and a wrapped list of file entries, and each entry has timing, type, size and an address
 * pair. Only body's error is required, so the record, its list and any entry field may be missing.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "envelope", strict = false)
public class RecordMessageRes {
    @Element(name = "body", required = false)
    private Body body;

    public RecordMessageRes() {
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
        @Element(name = "record", required = false)
        private Record record;

        public Content() {
        }

        public Record getRecord() {
            return record;
        }
    }

    @Root(name = "record", strict = false)
    public static class Record {
        @Element(name = "id", required = false)
        private String id;
        /**
         * A missing page reads as 0.
         */
        @Element(name = "page", required = false)
        private int page;
        /**
         * Expects a list wrapper element whose children are named file, and the entry name here,
         * not FileRecord's root name, decides the match. A missing list leaves null rather than an
         * empty list, so callers must check before iterating.
         */
        @ElementList(name = "list", entry = "file", required = false)
        private List<FileRecord> list;

        public Record() {
        }

        public String getId() {
            return id;
        }

        public int getPage() {
            return page;
        }

        public List<FileRecord> getList() {
            return list;
        }
    }

    /**
     * Represents one recorded file. Its times stay as raw strings and are not parsed or ordered
     * here.
     */
    @Root(name = "filerecord", strict = false)
    public static class FileRecord {
        @Element(name = "filename", required = false)
        private String fileName;
        @Element(name = "filetype", required = false)
        private String fileType;
        @Element(name = "occurtype", required = false)
        private String occurType;
        @Element(name = "channel", required = false)
        private int channel;
        @Element(name = "starttime", required = false)
        private String startTime;
        @Element(name = "endtime", required = false)
        private String endTime;
        /**
         * Held as a long so that sizes above the int maximum of 2147483647 still parse.
         */
        @Element(name = "filesize", required = false)
        private long fileSize;
        /**
         * If the address element is missing, this is null. If the element is present but one of
         * its children is missing, that child reads as 0.
         */
        @Element(name = "address", required = false)
        private Address address;

        public FileRecord() {
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public String getOccurType() {
            return occurType;
        }

        public int getChannel() {
            return channel;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public long getFileSize() {
            return fileSize;
        }

        public Address getAddress() {
            return address;
        }
    }

    @Root(name = "address", strict = false)
    public static class Address {
        @Element(name = "ids", required = false)
        private int ids;
        @Element(name = "idf", required = false)
        private int idf;

        public Address() {
        }

        public int getIds() {
            return ids;
        }

        public int getIdf() {
            return idf;
        }
    }
}
