/*
 * Binds an XML <envelope> reply with a required <header> and an optional <content> holding an
 * integer unread count, using Simple XML annotations. It has the same shape as the delete reply
 * but is a separate type.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope")
public class AlarmListReadedUpdateResp {
    @Element(name = "header")
    private RespHeader header;
    /**
     * Optional; a reply without <content> leaves this null, and a <content> without <unreadcnt>
     * gives a count of 0.
     */
    @Element(name = "content", required = false)
    private Content content;

    public AlarmListReadedUpdateResp() {
    }

    public AlarmListReadedUpdateResp(RespHeader header, Content content) {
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
        @Element(name = "unreadcnt", required = false)
        private int unreadcnt;

        public Content() {
        }

        public Content(int unreadcnt){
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
