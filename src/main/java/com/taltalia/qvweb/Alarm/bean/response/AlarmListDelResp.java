/*
 * Binds the XML reply to an alarm list delete request through Simple XML annotations on the
 * fields. The <envelope> root carries a required <header> and may carry <content> with a single
 * integer unreadcnt.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope")
public class AlarmListDelResp {
    @Element(name = "header")
    private RespHeader header;

    @Element(name = "content", required = false)
    private Content content;

    public AlarmListDelResp() {}

    public AlarmListDelResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        /**
         * Optional; when <unreadcnt> is absent the int keeps its default of 0, so a missing count
         * reads the same as zero unread.
         */
        @Element(name = "unreadcnt", required = false)
        private int unreadcnt;

        public Content() {}

        public Content(int unreadcnt) {
            this.unreadcnt = unreadcnt;
        }

        public int getUnreadcnt() {
            return unreadcnt;
        }

        public void setUnreadcnt(int unreadcnt) {
            this.unreadcnt = unreadcnt;
        }
    }
}
