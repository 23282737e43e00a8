/*
 * Reply header parsed from each response envelope. The response classes reach the command result
 * and messages through its getters, and reach the session id through the nested Session.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The reply header. Only result is required; strict is off, so header elements not mapped here
 * are skipped.
 */
@Root(name = "header", strict = false)
public class RespHeader {

    @Element(name = "command", required = false)
    private String command;

    /**
     * Required, so parsing a reply whose header lacks result fails instead of yielding 0.
     */
    @Element(name = "result")
    private int result;

    @Element(name = "extcode", required = false)
    private String extcode;

    @Element(name = "extmsg", required = false)
    private String extmsg;

    /**
     * Optional. It is null when the reply has no session element, so getSession().getId() needs a
     * null check first.
     */
    @Element(name = "session", required = false)
    private Session session;

    public RespHeader() {
    }

    public String getCommand() {
        return command;
    }

    public int getResult() {
        return result;
    }

    public String getExtcode() {
        return extcode;
    }

    public String getExtmsg() {
        return extmsg;
    }

    public Session getSession() {
        return session;
    }

    @Override
    public String toString() {
        // Lists command, result, extcode and extmsg only. The session is not printed, and absent
        // strings show as null.
        return "RespHeader{" +
                "command='" + command + '\'' +
                ", result=" + result +
                ", extcode='" + extcode + '\'' +
                ", extmsg='" + extmsg + '\'' +
                '}';
    }

    /**
     * Holds only the id. Any other session children are skipped because strict is off.
     */
    @Root(name = "session", strict = false)
    public static class Session {

        @Element(name = "id", required = false)
        private String id;

        public Session() {
        }

        /**
         * Null when the session element has no id child.
         */
        public String getId() {
            return id;
        }
    }
}
