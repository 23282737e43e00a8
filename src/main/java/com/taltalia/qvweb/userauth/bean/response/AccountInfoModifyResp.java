/*
 * Maps a reply envelope that holds only a header; any other child elements are skipped on read
 * because the root is not strict.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class AccountInfoModifyResp {

    /**
     * This element is required, so an envelope with no header fails to deserialize.
     */
    @Element(name = "header")
    private RespHeader header;

    public RespHeader getHeader() {
		return header;
	}

	public void setHeader(RespHeader header) {
		this.header = header;
	}
	
	public AccountInfoModifyResp(RespHeader header) {
		this.header = header;
	}
	
	public AccountInfoModifyResp(){}
}
