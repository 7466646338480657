/*
 * Converts between byte arrays and input streams: byte2Input wraps an array in a stream, and
 * input2byte drains a stream into a new array.
 */
package com.meldenix.scanpro.alg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {


    public static final InputStream byte2Input(byte[] bytes){
        return new ByteArrayInputStream(bytes);
    }

    public static final byte[] input2byte(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buffer = new byte[100];
        int len = 0;

        // Reads 100-byte chunks until read returns -1; the stream is left open for the caller to
        // close.
        while ((len = inputStream.read(buffer,0,100)) > 0) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }


}
