/*
 * Request header written at the top of each envelope. It carries the command name, a sequence
 * number, optional session values and a nested client block with its own required ints.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The request header. The session is null before the first login, and the client strings are
 * null until the alarm parameters are set, so those are optional and left out while null.
 */
@Root(name = "header", strict = false)
public class Header {

    /**
     * Flag, version and command are required elements. On writing, the XML library rejects a null
     * value for them, so each must be set before serializing.
     */
    @Element(name = "flag")
    private String flag;

    @Element(name = "version")
    private String version;

    @Element(name = "command")
    private String command;

    /**
     * A primitive, so it is always written. A header from the no-argument constructor sends 0.
     */
    @Element(name = "sequence")
    private int sequence;

    @Element(name = "session", required = false)
    private String session;

    @Element(name = "session-ext", required = false)
    private String sessionExt;

    /**
     * Required, so a Client must always be supplied, even when its optional id and oem-id are
     * still null.
     */
    @Element(name = "client")
    private Client client;

    public Header() {
    }

    /**
     * Session and sessionExt are adjacent strings, so swapping them compiles but sends each under
     * the other's element name.
     */
    public Header(String flag, String version, String command, int sequence, String session,
                  String sessionExt, Client client) {
        this.flag = flag;
        this.version = version;
        this.command = command;
        this.sequence = sequence;
        this.session = session;
        this.sessionExt = sessionExt;
        this.client = client;
    }

    @Root(name = "client", strict = false)
    public static class Client {

        @Element(name = "id", required = false)
        private String id;

        /**
         * Both ints are required and always written. Their value is whatever the caller passes,
         * with 0 for a no-argument Client.
         */
        @Element(name = "type")
        private int type;

        @Element(name = "oem-id", required = false)
        private String oemId;

        @Element(name = "app-id")
        private int appId;

        public Client() {
        }

        public Client(String id, int type, String oemId, int appId) {
            this.id = id;
            this.type = type;
            this.oemId = oemId;
            this.appId = appId;
        }
    }
}
