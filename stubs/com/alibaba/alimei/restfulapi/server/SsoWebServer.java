// Stand-in for the mail sign-in (SSO) and preview web pages: a small HTTP server on 127.0.0.1 over MailSpaceServer.
package com.alibaba.alimei.restfulapi.server;

import com.alibaba.alimei.restfulapi.exception.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /oauth2/authorize shows the sign-in form; posting it checks the password and redirects to
 * redirect_uri with a one-time code, the state and the account. GET /preview shows a file's page.
 */
public final class SsoWebServer {

    private static String sBaseUrl;

    private SsoWebServer() {
    }

    /** Starts the server once and gives its address. */
    public static synchronized String start() {
        if (sBaseUrl != null) {
            return sBaseUrl;
        }
        try {
            final ServerSocket socket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            handle(socket.accept());
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "alimei-sso");
            thread.setDaemon(true);
            thread.start();
            sBaseUrl = "http://127.0.0.1:" + socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the sign-in server", e);
        }
        return sBaseUrl;
    }

    private static void handle(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            int length = 0;
            String line;
            while ((line = in.readLine()) != null && line.length() > 0) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            char[] body = new char[length];
            int read = 0;
            while (read < length) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = parse(q < 0 ? "" : target.substring(q + 1));
            params.putAll(parse(new String(body, 0, read)));
            respond(socket.getOutputStream(), parts[0], path, params);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void respond(OutputStream out, String method, String path, Map<String, String> p)
            throws IOException {
        if ("/oauth2/authorize".equals(path) && "POST".equals(method)) {
            try {
                String code = MailSpaceServer.get().grantCode(p.get("login_account"), p.get("password"));
                // the app reads the query without decoding it, so the values go as they are
                String location = p.get("redirect_uri") + "?code=" + code + "&state=" + p.get("state")
                        + "&login_account=" + p.get("login_account");
                write(out, "302 Found", "Location: " + location + "\r\n", "");
            } catch (ServiceException e) {
                write(out, "200 OK", "", form(p, e.getResultMsg()));
            }
        } else if ("/oauth2/authorize".equals(path)) {
            write(out, "200 OK", "", form(p, null));
        } else if ("/preview".equals(path)) {
            write(out, "200 OK", "", "<html><body><h1>" + html(p.get("path")) + "</h1></body></html>");
        } else {
            write(out, "404 Not Found", "", "not found");
        }
    }

    private static String form(Map<String, String> p, String error) {
        String account = p.get("login_account") == null ? "" : p.get("login_account");
        return "<html><body><form method=\"post\" action=\"/oauth2/authorize\">"
                + (error == null ? "" : "<p>" + html(error) + "</p>")
                + "<input name=\"login_account\" value=\"" + html(account) + "\"/>"
                + "<input name=\"password\" type=\"password\"/>"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + html(p.get("redirect_uri")) + "\"/>"
                + "<input type=\"hidden\" name=\"state\" value=\"" + html(p.get("state")) + "\"/>"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }

    private static void write(OutputStream out, String status, String headers, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        String head = "HTTP/1.1 " + status + "\r\n" + headers + "Content-Type: text/html; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String html(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
