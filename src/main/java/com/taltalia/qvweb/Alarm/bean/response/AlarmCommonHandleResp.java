/*
 * Maps the XML reply to an alarm handling request onto Java objects using Simple XML annotations.
 * The reply is an <envelope> root holding a required <header> and an optional <content> whose only
 * field is an integer ifpush.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope")
public class AlarmCommonHandleResp {
    @Element(name = "header")
    private RespHeader header;
    /**
     * Optional, so a reply without <content> leaves this field null and callers must check
     * getContent before reading ifpush; a <content> without <ifpush> gives 0.
     */
    @Element(name = "content", required = false)
    private Content content;

    public AlarmCommonHandleResp() {
    }

    public AlarmCommonHandleResp(RespHeader header, Content content) {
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
        @Element(name = "ifpush",required = false)
        private int ifpush;

        public Content() {
        }

        public Content(int ifpush) {

            this.ifpush = ifpush;
        }

        public int getIfpush() {
            return ifpush;
        }

        public void setIfpush(int ifpush) {
            this.ifpush = ifpush;
        }
    }
}
