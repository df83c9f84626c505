/*
 * Sends GET requests with the JDK HttpClient: each parameter value is URL-encoded as UTF-8 and
 * joined after "?", and the status and body come back as a record whose body Gson can map onto a
 * class.
 */
package im.dart.boot.common.utils;

import com.google.gson.Gson;
import im.dart.boot.common.constant.Charsets;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.util.Map;
import java.util.StringJoiner;

public final class WebClient {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private static final Gson GSON = new Gson();

    public static HttpResponse get(String url, Map<String, String> params) throws Exception {
        // StringJoiner always writes its prefix, so empty params still give a URL ending in "?".
        StringJoiner query = new StringJoiner("&", url + "?", "");
        // Only values are encoded; keys go into the query as given.
        params.forEach((k, v) -> query.add(k + "=" + URLEncoder.encode(v, Charsets.UTF_8)));
        HttpRequest req = HttpRequest.newBuilder(URI.create(query.toString())).GET().build();
        // Blocks until the whole body is read as a String; I/O or interrupt failures propagate to
        // the caller.
        java.net.http.HttpResponse<String> res = CLIENT.send(req, java.net.http.HttpResponse.BodyHandlers.ofString());
        return new HttpResponse(res.statusCode(), res.body());
    }

    public record HttpResponse(int status, String body) {
        public <T> T bodyJsonToObject(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }
}
