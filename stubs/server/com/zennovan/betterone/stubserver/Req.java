/*
 * One API request to the StubServer (the app's backend replacement), with its parameters taken
 * from every encoding Retrofit 1.9 uses in BetterOneService: the query string, a form-urlencoded
 * body (@FormUrlEncoded), multipart parts (@Multipart; parts with a file name are kept as uploads)
 * and a @Body TypedString holding "k=v&k=v" text (split on '&' and the first '=', decoded as a form).
 */
package com.zennovan.betterone.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class Req {
    static class Upload {
        String contentType;
        byte[] data;
    }

    final Store store;
    final String host;
    String pathArg;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();

    Req(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) pairs(query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else if (body.length > 0) pairs(new String(body, StandardCharsets.UTF_8));
    }

    private void pairs(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // content ends with CRLF before the delimiter
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                Upload u = new Upload();
                u.data = content;
                u.contentType = Pictures.sniff(content);
                uploads.put(name, u);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    String param(String key) { return params.get(key); }

    String need(String key) throws StubServer.ApiError {
        String v = params.get(key);
        if (v == null || v.isEmpty()) throw new StubServer.ApiError(StubServer.ERR, "缺少参数 " + key);
        return v;
    }

    int intParam(String key) throws StubServer.ApiError {
        try {
            return Integer.parseInt(need(key).trim());
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(StubServer.ERR, "参数 " + key + " 不是数字");
        }
    }

    /** The caller's user; a missing or unknown token (a logged-out app sends "token=null") gives 20900. */
    Store.User user() throws StubServer.ApiError {
        Store.User u = userOrNull();
        if (u == null) throw new StubServer.ApiError(Store.BAD_TOKEN, "token无效，请重新登录");
        return u;
    }

    Store.User userOrNull() {
        String token = params.get("token");
        return token == null ? null : store.tokens.get(token);
    }

    boolean hasToken() {
        String token = params.get("token");
        return token != null && !token.isEmpty() && !token.equals("null");
    }

    /** Makes a server path ("/img/..", "/files/..") absolute for this request's host; other values pass through. */
    String abs(String pathOrUrl) {
        return pathOrUrl != null && pathOrUrl.startsWith("/") ? "http://" + host + pathOrUrl : pathOrUrl;
    }
}
