/*
 * Payload for changing a code: the new code, its repeat and the old code, plus an optional
 * encoding flag. All values are strings and are omitted when null.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class ModifyDevOuterAuthCode {
    @Element(name = "newcode", required = false)
    private String newCode;
    @Element(name = "repeatcode", required = false)
    private String repeatCode;
    @Element(name = "oldcode", required = false)
    private String oldCode;
    @Element(name = "passwordencode", required = false)
    private String passwordencode;

    /**
     * Leaves passwordencode null, so the XML carries only the three code elements.
     */
    public ModifyDevOuterAuthCode(String newCode, String repeatCode, String oldCode) {
        this.newCode = newCode;
        this.repeatCode = repeatCode;
        this.oldCode = oldCode;
    }

    /**
     * String.valueOf turns the boolean into "true" or "false", so with this constructor the flag
     * is always written.
     */
    public ModifyDevOuterAuthCode(String newCode, String repeatCode, String oldCode, boolean isPasswordencode) {
        this(newCode, repeatCode, oldCode);
        this.passwordencode = String.valueOf(isPasswordencode);
    }
}
