/*
 * Network settings payload: a required DHCP flag plus optional address, subnet mask and gateway
 * strings, wrapped in a network element.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetNetworkConfigContent {
    @Element(name = "network")
    private Network network;

    public SetNetworkConfigContent(Network network) {
        this.network = network;
    }

    @Root(name = "network")
    public static class Network {
        /**
         * A primitive boolean, so it is always written as true or false.
         */
        @Element(name = "idhcp")
        private boolean idhcp;
        @Element(name = "address", required = false)
        private String address;
        @Element(name = "submask", required = false)
        private String submask;
        @Element(name = "gateway", required = false)
        private String gateway;

        /**
         * Null address, submask or gateway arguments are omitted, so a DHCP-on request can pass
         * nulls for all three.
         */
        public Network(boolean idhcp, String address, String submask, String gateway) {
            this.idhcp = idhcp;
            this.address = address;
            this.submask = submask;
            this.gateway = gateway;
        }
    }
}
