// Stand-in for the app's own HTTP API server: the multipart/form-data (and url-encoded form)
// reader of its requests. A part with a filename is a file, any other part a text field.
package com.nordaria.im.server;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MultipartForm {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** One uploaded file: the name the client gave it and its bytes. */
    static class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    static MultipartForm parse(String contentType, byte[] body) {
        MultipartForm form = new MultipartForm();
        if (contentType == null) {
            return form;
        }
        if (contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            form.parseUrlEncoded(new String(body, UTF8));
            return form;
        }
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (m.find()) {
            form.parseMultipart(("--" + m.group(1)).getBytes(UTF8), body);
        }
        return form;
    }

    private void parseUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void parseMultipart(byte[] boundary, byte[] body) {
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing boundary
            }
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, UTF8);
            int next = indexOf(body, boundary, headerEnd + 4);
            if (next < 0) {
                break;
            }
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // CRLF before the boundary
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    disposition = line;
                }
            }
            Matcher name = NAME.matcher(disposition);
            if (name.find()) {
                Matcher filename = FILENAME.matcher(disposition);
                if (filename.find()) {
                    files.put(name.group(1), new Upload(filename.group(1), content));
                } else {
                    fields.put(name.group(1), new String(content, UTF8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
