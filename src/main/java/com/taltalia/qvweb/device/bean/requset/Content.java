/*
 * Empty content element for commands that send a content tag without any fields.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Root;

@Root(name = "content")
public class Content {
    public Content() {
    }
}
