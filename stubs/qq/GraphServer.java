// Stand-in for QQ Connect's server (graph.qq.com): issues and checks tokens on this machine.
package qq;

import com.sun.net.httpserver.*;
import java.net.*;
import java.util.*;
import javax.net.ssl.SSLContext;

public class GraphServer {
    // "access"/"refresh" + token -> {client_id, user}
    static final Map<String, String[]> issued = new Hashtable<>();

    public static void main(String[] args) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/oauth2.0/token", ex -> {
            Map<String, String> q = query(ex);
            String client = q.get("client_id"), code = q.get("code"), grant = q.get("grant_type");
            String[] owner = issued.get("refresh" + q.get("refresh_token"));
            // Any non-empty code is accepted and client_secret is never checked here, unlike QQ's
            // server, which validates both against the app.
            if ("authorization_code".equals(grant) && code != null && !code.isEmpty()) {
                owner = new String[]{client, code};
            } else if (!"refresh_token".equals(grant) || owner == null || !owner[0].equals(client)) {
                reply(ex, 400, "{\"error\":100019}");
                return;
            }
            String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
            issued.put("access" + access, owner);
            issued.put("refresh" + refresh, owner);
            reply(ex, 200, "{\"access_token\":\"" + access + "\",\"expires_in\":7776000,\"refresh_token\":\"" + refresh + "\"}");
        });
        server.createContext("/oauth2.0/me", ex -> {
            String[] owner = issued.get("access" + query(ex).get("access_token"));
            if (owner == null) {
                reply(ex, 401, "{\"error\":100016}");
            } else {
                // The open id depends only on the code, so it is the same under every app, whereas
                // QQ gives a different openid per app.
                String openid = UUID.nameUUIDFromBytes(owner[1].getBytes()).toString().replace("-", "");
                reply(ex, 200, "{\"client_id\":\"" + owner[0] + "\",\"openid\":\"" + openid + "\"}");
            }
        });
        server.start();
    }

    static Map<String, String> query(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            q.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        return q;
    }

    static void reply(HttpExchange ex, int status, String json) throws java.io.IOException {
        byte[] body = json.getBytes();
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
