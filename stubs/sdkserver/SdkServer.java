package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the SDK's server, which can't be had: a small HTTP/JSON server on 127.0.0.1 holding
 * its state in memory. Every answer is {"code":0|error,"msg":...,"data":...}. It registers devices
 * for HZ, logs in by device (the same device gets the same user), holds the accounts, logs in the
 * game user, verifies real names, follows anti-addiction, binds WeChat, answers withdrawals
 * unpaid, serves the protocol list from protocols.json and records ad watching, HZ reports,
 * feedback and risk audits. Start: java sdkserver.SdkServer [port] (default 8765).
 */
public class SdkServer {
    /** Play time left, in seconds, for an account that anti-addiction limits. */
    public static final int LIMITED_SECONDS = 3600;

    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Account {
        public String userId;
        public String token;
        public String androidId;
        public long createTime;
        public int realName = 1;
        public boolean minor;
        public String wxOpenId;
        public int gameLogins;
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private int lastId;
    /** Register id by device (ANDROID_ID). */
    public final Map<String, String> registered = new HashMap<>();
    /** Accounts by user id. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Channels whose build is in review: their accounts carry the review flag. */
    public final Set<String> reviewChannels = new HashSet<>();
    private final Set<String> usedWxCodes = new HashSet<>();
    public final List<Map<String, Object>> adWatches = new ArrayList<>();
    public final List<Map<String, Object>> hzReports = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    public final List<Map<String, Object>> riskAudits = new ArrayList<>();
    public final List<Map<String, Object>> withdrawals = new ArrayList<>();

    public SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Whether a withdrawal is paid out. Billing can't be had here: it never pays. */
    protected boolean pays() {
        return false;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            Map<String, Object> body = gson.fromJson(in, new TypeToken<Map<String, Object>>() {
            }.getType());
            Object data;
            synchronized (this) {
                data = handle(exchange.getRequestURI().getPath(), body == null ? new HashMap<>() : body);
            }
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("data", data);
        } catch (Fail f) {
            answer.put("code", f.code);
            answer.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", 400);
            answer.put("msg", "bad request: " + e);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    protected Object handle(String path, Map<String, Object> body) {
        switch (path) {
            case "/hz/register":
                return register(body);
            case "/user/login":
                return login(body);
            case "/user/account":
                return account(account(body), body);
            case "/game/login":
                Account gamer = account(body);
                gamer.gameLogins++;
                return map("userId", gamer.userId, "gameUserId", "G" + gamer.userId, "loginCount", gamer.gameLogins);
            case "/user/ad_watch":
                return record(adWatches, body);
            case "/hz/report":
                return record(hzReports, body);
            case "/risk/audit":
                return record(riskAudits, body);
            case "/user/feedback":
                account(body);
                require(!text(body, "text").trim().isEmpty(), "feedback is empty");
                return record(feedback, body);
            case "/protocol/list":
                return JsonParser.parseReader(new InputStreamReader(
                        SdkServer.class.getResourceAsStream("protocols.json"), StandardCharsets.UTF_8));
            case "/user/realname":
                return realName(account(body), body);
            case "/user/anti_addiction":
                Account player = account(body);
                boolean limited = player.realName != 0 || player.minor;
                return map("limited", limited, "remainSeconds", limited ? LIMITED_SECONDS : -1);
            case "/user/cancel":
                accounts.remove(account(body).userId);
                return null;
            case "/wx/bind":
                return bindWx(account(body), text(body, "code"));
            case "/wx/withdraw":
                return withdraw(account(body), body);
            default:
                throw new Fail(404, "no such call: " + path);
        }
    }

    private Object register(Map<String, Object> body) {
        String device = text(body, "android_id");
        require(!device.isEmpty() && !text(body, "sm_id").isEmpty(), "device ids missing");
        String registerId = registered.computeIfAbsent(device, d -> "R" + (++lastId));
        int hash = Math.abs(device.hashCode());
        return map("register_id", registerId, "id_a", hash % 2 + 1, "id_b", hash / 2 % 10);
    }

    private Object login(Map<String, Object> body) {
        String device = text(body, "android_id");
        if (!registered.getOrDefault(device, "").equals(text(body, "zt_id"))) {
            throw new Fail(401, "device not registered");
        }
        Account account = accounts.values().stream().filter(a -> a.androidId.equals(device)).findFirst().orElse(null);
        if (account == null) {
            account = new Account();
            account.userId = String.valueOf(100000 + (++lastId));
            account.androidId = device;
            account.createTime = System.currentTimeMillis();
            accounts.put(account.userId, account);
        }
        account.token = UUID.randomUUID().toString();
        return map("token", account.token, "userId", account.userId, "createTime", account.createTime);
    }

    private Account account(Map<String, Object> body) {
        Account account = accounts.get(text(body, "user_id"));
        if (account == null || !account.token.equals(text(body, "token"))) {
            throw new Fail(401, "not logged in");
        }
        return account;
    }

    private Object account(Account account, Map<String, Object> body) {
        return map("userId", account.userId, "nickname", "用户" + account.userId, "realName", account.realName,
                "debug_BaiBao", reviewChannels.contains(text(body, "channel")), "wxBound", account.wxOpenId != null);
    }

    // 18-digit resident ID: 6 region digits, birth date yyyyMMdd, 3 digits, check digit or X.
    private Object realName(Account account, Map<String, Object> body) {
        String id = text(body, "id_number").toUpperCase();
        require(!text(body, "name").trim().isEmpty(), "name is empty");
        require(id.matches("\\d{17}[\\dX]"), "ID number is invalid");
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            throw new Fail(400, "ID number is invalid");
        }
        require(!birth.isAfter(LocalDate.now()), "ID number is invalid");
        account.realName = 0;
        account.minor = Period.between(birth, LocalDate.now()).getYears() < 18;
        return map("adult", !account.minor);
    }

    private Object bindWx(Account account, String code) {
        require(!code.isEmpty() && usedWxCodes.add(code), "WeChat code is invalid or used");
        account.wxOpenId = "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8));
        return map("openId", account.wxOpenId);
    }

    private Object withdraw(Account account, Map<String, Object> body) {
        if (account.wxOpenId == null) {
            throw new Fail(403, "WeChat is not bound");
        }
        Map<String, Object> result = map("status", pays() ? 0 : 1, "orderId", "W" + (++lastId));
        withdrawals.add(map("userId", account.userId, "request", body, "result", result));
        return result;
    }

    private static Object record(List<Map<String, Object>> list, Map<String, Object> body) {
        list.add(body);
        return null;
    }

    private static void require(boolean ok, String message) {
        if (!ok) {
            throw new Fail(400, message);
        }
    }

    private static String text(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value == null ? "" : value.toString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("SDK server replacement listening on http://127.0.0.1:" + server.port());
    }
}
