/*
 * Image orientation payload with a mirror and a rotate element, both required. Both setMirror and
 * setRotate must therefore be called before the object is written. Mirror needs a value, while
 * Rotate's value is optional.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetScreenFlipStateContent {
    @Element(name = "mirror")
    private Mirror mirror;
    @Element(name = "rotate")
    private Rotate rotate;

    public SetScreenFlipStateContent() {
    }

    public void setMirror(Mirror mirror) {
        this.mirror = mirror;
    }

    public void setRotate(Rotate rotate) {
        this.rotate = rotate;
    }

    @Root(name = "mirror")
    public static class Mirror {
        @Element(name = "value")
        private String value;

        /**
         * Value is a required element, so a Mirror built with null cannot be written.
         */
        public Mirror(String value) {
            this.value = value;
        }
    }

    @Root(name = "rotate")
    public static class Rotate {
        /**
         * Optional, so a Rotate whose setValue was never called writes an empty rotate element,
         * which still satisfies the required rotate field.
         */
        @Element(name = "value", required = false)
        private String value;

        public Rotate() {
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
