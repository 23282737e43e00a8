/*
 * Maps an envelope with only a required header, so it can read any reply whose other tags are not
 * needed, since the non-strict root skips them.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="envelope", strict=false)
public class UserAuthComResp {
    @Element(name="header")
    private RespHeader header;

    public UserAuthComResp(){

    }


    public UserAuthComResp(RespHeader header){
        this.header=header;
    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }
}
