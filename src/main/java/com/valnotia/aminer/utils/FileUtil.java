/*
 * Reads a whole file into memory, either as UTF-8 text or as raw bytes. Both methods throw
 * FileNotFoundException when the path does not exist.
 */
package com.valnotia.aminer.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    // Read file into a String, especially for small file
    public static String readFileAsString(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }

        // The limit is 1 GiB (1,073,741,824 bytes), which keeps the int cast below within range.
        if (file.length() > 1024 * 1024 * 1024) {
            throw new IOException("File is too large");
        }

        // Capacity comes from the byte count, which for UTF-8 is at least the number of chars, so
        // the builder does not have to grow.
        StringBuilder sb = new StringBuilder((int) (file.length()));
        // Characters, not bytes, are read, so a multi-byte character is never split between reads.
        InputStreamReader fis = new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8);
        char[] b = new char[10240];
        int l = 0;
        try {
            while ((l = fis.read(b)) > 0) {
                sb.append(b, 0, l);
            }
        } finally {
            fis.close();
        }
        return sb.toString();
    }

    // Read file into byte array, especially for small file
    public static byte[] readFileByBytes(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }

        // No size limit applies here. The length only presizes the buffer.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // A failure while closing is printed and swallowed, so it does not replace the
                // result or the first exception.
                e.printStackTrace();
            }
            // Closing a ByteArrayOutputStream has no effect, and toByteArray has already returned
            // a copy.
            bos.close();
        }
    }
}
