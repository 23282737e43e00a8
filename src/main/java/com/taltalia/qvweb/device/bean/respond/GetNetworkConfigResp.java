/*
 * Maps an XML envelope reply that holds a device's network settings into nested objects, which
 * Simple XML populates by reflection. The path is envelope, body, content, network. Only body's
 * error is required, so every other getter, including getBody, can return null or a default.
 * Address, mask and gateway stay raw strings and are not validated here.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class GetNetworkConfigResp {
    @Element(name = "body", required = false)
    private Body body;

    public GetNetworkConfigResp() {
    }

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * This element is required, so deserialization fails when the body has no error element.
         */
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
        @Element(name = "network", required = false)
        private Network network;

        public Content() {
        }

        public Network getNetwork() {
            return network;
        }
    }

    @Root(name = "network", strict = false)
    public static class Network {
        /**
         * A missing idhcp element leaves false, which looks the same as an explicit false.
         */
        @Element(name = "idhcp", required = false)
        private boolean idhcp;
        @Element(name = "address", required = false)
        private String address;
        @Element(name = "submask", required = false)
        private String submask;
        @Element(name = "gateway", required = false)
        private String gateway;

        public Network() {
        }

        public boolean isIdhcp() {
            return idhcp;
        }

        public String getAddress() {
            return address;
        }

        public String getSubmask() {
            return submask;
        }

        public String getGateway() {
            return gateway;
        }
    }
}
