/*
 * Reads a whole stream into a string, 1 KB at a time.
 */
package com.taltalia.publico.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataUtils {

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String getInputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Closing in finally releases the stream even when a read throws.
            in.close();
        }
        // Decoding all collected bytes at once keeps a UTF-8 character whole even when a read
        // splits it.
        return out.toString("UTF-8");
    }
}
