// Stand-in for the mail sign-in (SSO) and preview web pages: pages on the local server over MailSpaceServer.
package com.alibaba.alimei.restfulapi.server;

import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.taurus.server.LocalServer;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * GET /oauth2/authorize shows the sign-in form; posting it checks the password and redirects to
 * redirect_uri with a one-time code, the state and the account. GET /preview shows a file's page;
 * GET /space/download gives the file of a download link until the link expires.
 */
public final class SsoWebServer {

    private static String sBaseUrl;

    private SsoWebServer() {
    }

    /** Adds the pages to the local server once and gives its address. */
    public static synchronized String start() {
        if (sBaseUrl != null) {
            return sBaseUrl;
        }
        LocalServer server = LocalServer.getInstance();
        server.route("/oauth2/authorize", SsoWebServer::authorize);
        server.route("/preview", r -> page("<html><body><h1>" + html(r.params.get("path")) + "</h1></body></html>"));
        server.route("/space/download", r -> {
            byte[] file = MailSpaceServer.get().linkedFile(r.params.get("token"));
            return file == null ? new LocalServer.Response(403, new byte[0], "text/plain")
                    : new LocalServer.Response(200, file, "application/octet-stream");
        });
        sBaseUrl = server.getBaseUrl();
        return sBaseUrl;
    }

    private static LocalServer.Response authorize(LocalServer.Request r) {
        Map<String, String> p = r.params;
        if ("POST".equals(r.method)) {
            try {
                String code = MailSpaceServer.get().grantCode(p.get("login_account"), p.get("password"));
                LocalServer.Response redirect = new LocalServer.Response(302, new byte[0], "text/html; charset=utf-8");
                // the app reads the query without decoding it, so the values go as they are
                redirect.location = p.get("redirect_uri") + "?code=" + code + "&state=" + p.get("state")
                        + "&login_account=" + p.get("login_account");
                return redirect;
            } catch (ServiceException e) {
                return page(form(p, e.getResultMsg()));
            }
        }
        return page(form(p, null));
    }

    private static LocalServer.Response page(String html) {
        return new LocalServer.Response(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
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

    private static String html(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
