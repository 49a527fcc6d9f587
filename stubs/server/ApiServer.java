/*
 * Stand-in for the project's web server (apitest.php and datatest.php), which can't be had here.
 * Start it with `java stubs/server/ApiServer.java PORT`; it keeps users and readings in memory and
 * answers the absolute URLs that a client sends through it as its HTTP proxy, whatever the host.
 *
 * POST /apitest.php (form fields api, appkey, login, user_id, device_id, data as JSON):
 *   api=register  data {login, password}: stores a new user, or refuses a name already taken
 *   api=login     data {login, password}: the stored MD5 password must match; answers the user's id
 *   api=save      fields user_id, device_id, device, temp, uid, utc: stores the reading
 *   api=realtimetemp  data {user_id}: the user's latest reading
 * GET /datatest.php?device=&user_id=&uint_type=: an HTML page listing that user's readings.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private static final Map<String, String[]> users = new LinkedHashMap<>(); // name -> {id, md5 password}
    private static final List<Map<String, String>> readings = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/apitest.php", ApiServer::api);
        server.createContext("/datatest.php", ApiServer::records);
        server.start();
        System.out.println("ApiServer listening on 127.0.0.1:" + args[0]);
    }

    private static synchronized void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        Map<String, String> data = json(form.getOrDefault("data", "{}"));
        String api = form.getOrDefault("api", "");
        String reply;
        if (api.equals("register")) {
            String name = data.getOrDefault("login", "");
            if (name.isEmpty() || users.containsKey(name)) {
                reply = "{\"rs\":1,\"msg\":\"用户名存在\"}";
            } else {
                users.put(name, new String[]{Integer.toString(users.size() + 1), data.getOrDefault("password", "")});
                reply = "{\"rs\":0,\"msg\":\"注册成功\"}";
            }
        } else if (api.equals("login")) {
            String[] user = users.get(data.getOrDefault("login", ""));
            if (user != null && user[1].equals(data.get("password"))) {
                reply = "{\"rs\":0,\"msg\":\"登录成功\",\"user_id\":\"" + user[0] + "\"}";
            } else {
                reply = "{\"rs\":1,\"msg\":\"登录失败\"}";
            }
        } else if (api.equals("save")) {
            Map<String, String> reading = new HashMap<>();
            for (String key : new String[]{"user_id", "device_id", "device", "temp", "uid", "utc"}) {
                reading.put(key, form.getOrDefault(key, ""));
            }
            readings.add(reading);
            reply = "{\"rs\":0,\"msg\":\"保存成功\"}";
        } else if (api.equals("realtimetemp")) {
            Map<String, String> latest = null;
            for (Map<String, String> reading : readings) {
                if (reading.get("user_id").equals(data.get("user_id"))
                        && (latest == null || Long.parseLong(reading.get("utc")) >= Long.parseLong(latest.get("utc")))) {
                    latest = reading;
                }
            }
            reply = latest == null ? "{\"rs\":1,\"msg\":\"无数据\"}"
                    : "{\"rs\":0,\"temp\":\"" + latest.get("temp") + "\",\"utc\":\"" + latest.get("utc") + "\"}";
        } else {
            reply = "{\"rs\":1,\"msg\":\"未知接口\"}";
        }
        send(exchange, "application/json; charset=UTF-8", reply);
    }

    private static synchronized void records(HttpExchange exchange) throws IOException {
        Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
        boolean fahrenheit = query.getOrDefault("uint_type", "").equals("℉");
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body><table>");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int count = 0;
        for (Map<String, String> reading : readings) {
            if (!reading.get("user_id").equals(query.get("user_id"))
                    || (query.containsKey("device") && !reading.get("uid").equals(query.get("device")))) {
                continue;
            }
            float temp = Float.parseFloat(reading.get("temp"));
            String shown = fahrenheit ? String.format("%.1f℉", temp * 1.8f + 32) : String.format("%.1f℃", temp);
            page.append("<tr><td>").append(format.format(new Date(Long.parseLong(reading.get("utc")))))
                    .append("</td><td>").append(shown).append("</td></tr>");
            count++;
        }
        page.append("</table><p>").append(count).append(" records</p></body></html>");
        send(exchange, "text/html; charset=UTF-8", page.toString());
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Fields of a form body or query string. */
    private static Map<String, String> decode(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** A flat JSON object of string values, as the app's Gson writes it. */
    private static Map<String, String> json(String text) {
        Map<String, String> fields = new HashMap<>();
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != '"') continue;
            StringBuilder s = new StringBuilder();
            for (i++; i < text.length() && text.charAt(i) != '"'; i++) {
                char c = text.charAt(i);
                if (c == '\\') {
                    c = text.charAt(++i);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
                        i += 4;
                    } else if (c == 'n') {
                        c = '\n';
                    } else if (c == 't') {
                        c = '\t';
                    }
                }
                s.append(c);
            }
            strings.add(s.toString());
        }
        for (int i = 0; i + 1 < strings.size(); i += 2) fields.put(strings.get(i), strings.get(i + 1));
        return fields;
    }
}
