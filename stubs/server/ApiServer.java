/*
 * Stand-in for the app's HTTP API server, which is not to be had: it serves the two POST endpoints
 * of com.ralvefen.ecarrywater.retrofit.Api on 127.0.0.1:18080 with the JDK alone. A code request
 * prints the code here in place of the SMS; login checks it and looks the phone up in the accounts
 * file (phone,userId,empPosition).
 * Run from the project root: java stubs/server/ApiServer.java [accounts.csv]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static Path accounts;

    public static void main(String[] args) throws IOException {
        accounts = Path.of(args.length > 0 ? args[0] : "stubs/server/accounts.csv");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/api/sms/code", exchange -> reply(exchange, requestCode(read(exchange))));
        server.createContext("/api/login", exchange -> reply(exchange, requestLogin(read(exchange))));
        server.start();
        System.out.println("API stand-in listening on http://127.0.0.1:18080/");
    }

    static String requestCode(String body) {
        String phone = field(body, "mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return answer(40001, "手机号码格式不正确", null);
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        CODES.put(phone, code);
        System.out.println("code for " + phone + ": " + code);
        return answer(20000, "验证码已发送", null);
    }

    static String requestLogin(String body) throws IOException {
        String phone = field(body, "mobile");
        String code = field(body, "smsCode");
        for (String line : Files.readAllLines(accounts)) {
            String[] account = line.split(",");
            if (account.length == 3 && account[0].trim().equals(phone)) {
                if (code == null || !code.equals(CODES.get(phone))) {
                    return answer(40002, "验证码错误，请重新输入", null);
                }
                CODES.remove(phone);
                return answer(20000, "登录成功", "{\"emp\":{\"userId\":\"" + account[1].trim()
                        + "\",\"empMobile\":\"" + phone + "\",\"empPosition\":" + account[2].trim() + "}}");
            }
        }
        return answer(40003, "该手机号码未注册", null);
    }

    /** The value of a string or number field of a flat JSON object, or null. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1).trim() : null;
    }

    static String answer(int code, String message, String data) {
        return "{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":" + data + "}";
    }

    static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
