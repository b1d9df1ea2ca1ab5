/*
 * Uploads one file as a multipart/form-data POST: the body is a text head (form fields, then the
 * file part's header), the file bytes, and a closing boundary, with the file written through copy
 * so progress and cancel work. After the upload it reads the status, headers and body into the
 * result that NetworkTask.start hands to the listener.
 */
package com.alibaba.lightapp.runtime.miniapp.network;

import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import taurus.HeaderUtils;

/** A multipart/form-data POST over HttpURLConnection. */
public class SimpleFileUploader extends FileUploader {

    @Override
    protected Result execute() throws Exception {
        File file = new File(mFilePath);
        // The random boundary makes a clash with field values or file content unlikely.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(mReqUrl).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            if (mHeaders != null) {
                for (Map.Entry<String, Object> e : mHeaders.entrySet()) {
                    conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            // Set after the app's headers, so this multipart type with its boundary replaces any
            // Content-Type they carry.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            StringBuilder head = new StringBuilder();
            if (mFormData != null) {
                for (Map.Entry<String, Object> e : mFormData.entrySet()) {
                    // Each field becomes one part: the boundary line, a Content-Disposition naming
                    // the key, a blank line, the value, then CRLF.
                    head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(e.getKey())
                            .append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
                }
            }
            head.append("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(mFileName)
                    .append("\"; filename=\"").append(file.getName()).append("\"\r\n");
            // The part's type comes from the file name's extension, so "a.png" gives "image/png";
            // an unknown extension falls back to application/octet-stream.
            if (mHasFileContentType) {
                String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                head.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n");
            }
            // The head and tail are measured as UTF-8 bytes, so non-ASCII names and values count
            // correctly in the fixed length, which must equal the bytes written exactly.
            byte[] headBytes = head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8);
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            // Streamed with a known length, so the file is not buffered in memory.
            conn.setFixedLengthStreamingMode(headBytes.length + file.length() + tailBytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(headBytes);
                try (InputStream in = new FileInputStream(file)) {
                    // Progress counts only the file's bytes, not the head or tail.
                    copy(in, out, file.length());
                }
                out.write(tailBytes);
            }
            Result result = new Result();
            result.statusCode = conn.getResponseCode();
            result.statusText = conn.getResponseMessage();
            result.responseHeaders = conn.getHeaderFields();
            result.headers = HeaderUtils.toJson(result.responseHeaders);
            // Read even for error statuses, so the app sees the server's error body; data and
            // responseBody hold the same text.
            result.responseBody = body(conn);
            result.data = result.responseBody;
            return result;
        } finally {
            conn.disconnect();
        }
    }

    /** The response body as text, error bodies included. */
    private static String body(HttpURLConnection conn) throws java.io.IOException {
        // For status 400 and above the body is in the error stream; a missing stream yields an
        // empty string.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
