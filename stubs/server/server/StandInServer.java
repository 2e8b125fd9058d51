package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend, which cannot be had: an HTTP server on 127.0.0.1 that answers
 * the paths of network.ApiUtils in the envelope net.response.ResponseHandler reads (error_code,
 * error_msg, s, coin_*, data with the ad slots and the screen's fields), plus the web pages, images
 * and the update file its answers point at. Answers come from the request, the data files
 * (data/*.json beside this class, read from the classpath) and what it keeps while it runs: users
 * (by WeChat openid), sessions, issued phone codes, coins and drawn scratch cards.
 * Use: {@code StandInServer server = new StandInServer(0).start(); server.port(); server.stop();}
 */
public class StandInServer {
    private static final String APP_PACKAGE = "com.android.zeyizhuanka";
    private static final String[] AD_SLOTS = {"head_ad", "chaping", "xiaohongbao", "right_top_ad", "left_top_ad", "left_bottom_ad"};
    private static final int[] COLOURS = {0x1E88E5, 0x43A047, 0xFB8C00, 0xE53935, 0x8E24AA, 0x00ACC1, 0xFDD835, 0x6D4C41};

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final JsonObject content = load("content.json");
    private final JsonObject rewards = load("rewards.json");
    private final Weather weather = new Weather(load("weather.json"));
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private static class User {
        String id, openid, mid, name, head, type, mobile, inviteCode, invitedBy;
        int coins;
        /** "<date>:<action>" for coin actions, "card:<id>" and "video:<id>" for scratch cards. */
        final Set<String> done = new HashSet<>();
    }

    /** An answer with a non-zero error_code and this message. */
    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    /** Binds 127.0.0.1 at the port (0: a free one); start() begins answering. */
    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + port();
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Map<String, String> q = params(exchange);
            if (path.startsWith("/api/")) {
                body = api(path, q, host).toString().replace("{host}", host).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/page/")) {
                type = "text/html; charset=utf-8";
                body = page(path.substring(6), q).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                type = "image/png";
                // Any path under /img/ ending in .png gets a 240 by 120 picture of one flat
                // colour, which the path's hash picks from COLOURS, instead of a drawn image, so
                // icons, avatars and card art all show as coloured blocks.
                body = png(240, 120, COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)]);
            } else if (path.equals(apkPath())) {
                type = "application/vnd.android.package-archive";
                body = apk();
            } else {
                throw new Refusal("not found");
            }
        } catch (Refusal e) {
            status = 404;
            type = "text/plain; charset=utf-8";
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and form parameters, URL-decoded; the session also comes as the cookie the app sends. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), map);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), map);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && !map.containsKey("s")) {
            for (String part : cookie.split(";")) {
                if (part.trim().startsWith("ASP.NET_SessionId=")) {
                    map.put("s", part.trim().substring("ASP.NET_SessionId=".length()));
                }
            }
        }
        return map;
    }

    private static void parse(String text, Map<String, String> map) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // a stray '%' stays as it came
            }
            map.put(key, value);
        }
    }

    private synchronized JsonObject api(String path, Map<String, String> q, String host) {
        JsonObject reply = new JsonObject();
        JsonObject data = new JsonObject();
        for (String slot : AD_SLOTS) {
            data.add(slot, new JsonArray());
        }
        reply.addProperty("error_code", "0");
        reply.addProperty("error_msg", "");
        User user = sessions.get(q.get("s"));
        try {
            switch (path) {
                case "/api/menu":
                    data.add("app_params", appParams(host));
                    // fall through: the menu rows are banners of identifier weathertabbar
                case "/api/banner":
                case "/api/ad":
                    JsonObject slots = content.getAsJsonObject("banners").getAsJsonObject(q.getOrDefault("identifier", ""));
                    if (slots != null) {
                        for (Map.Entry<String, JsonElement> slot : slots.entrySet()) {
                            data.add(slot.getKey(), slot.getValue().deepCopy());
                        }
                    }
                    break;
                case "/api/callback":
                case "/api/bannerclick":
                    break;
                case "/api/weather":
                    weather.fill(city(q), LocalDateTime.now(), data);
                    break;
                case "/api/huangli":
                    Almanac.fill(date(q.get("huangliTime")), LocalDateTime.now(), data);
                    break;
                case "/api/user/login":
                    login(q, reply, data);
                    break;
                case "/api/user/info":
                    data.add("userInfo", userInfo(user));
                    break;
                case "/api/user/bindtel":
                    bindTel(user, q, data);
                    break;
                case "/api/coin":
                    coin(user, q, reply, data);
                    break;
                case "/api/guabao":
                    scratchCard(user, q, data);
                    break;
                default:
                    throw new Refusal("没有这个接口");
            }
        } catch (Refusal e) {
            reply.addProperty("error_code", "1");
            reply.addProperty("error_msg", e.getMessage());
        }
        reply.add("data", data);
        return reply;
    }

    private JsonObject city(Map<String, String> q) {
        JsonObject city;
        if ("getWeatherWithGps".equals(q.get("actionType"))) {
            try {
                city = weather.nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")));
            } catch (RuntimeException e) {
                throw new Refusal("位置信息不正确");
            }
        } else {
            city = weather.city(q.get("cityId"));
        }
        if (city == null) {
            throw new Refusal("暂无该城市的天气");
        }
        return city;
    }

    private static LocalDate date(String text) {
        if (text == null || text.isEmpty()) {
            return LocalDate.now();
        }
        try {
            return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            throw new Refusal("日期不正确");
        }
    }

    /** The app's settings: those of the data file, plus the update offer as UpdateManager checks it. */
    private JsonObject appParams(String host) {
        JsonObject params = content.getAsJsonObject("app_params").deepCopy();
        JsonObject update = content.getAsJsonObject("update").deepCopy();
        String path = "http://" + host + apkPath();
        long size = apk().length;
        String versionName = update.get("appVersionName").getAsString();
        update.addProperty("appPath", path);
        update.addProperty("appSize", size);
        update.addProperty("appMd5", md5(APP_PACKAGE + size + versionName + path));
        params.addProperty("android_version", update.get("appVersionCode").getAsString());
        params.addProperty("qmm_app_update_info", update.toString());
        return params;
    }

    private String apkPath() {
        return "/files/weather" + content.getAsJsonObject("update").get("appVersionName").getAsString() + ".apk";
    }

    /** The update file: some bytes named by the version. */
    private byte[] apk() {
        // The update file is 4096 bytes of one repeated text line, not an Android package, so the
        // app can download it and check its size and appMd5 but cannot install it.
        byte[] seed = ("stand-in update " + apkPath() + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[4096];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = seed[i % seed.length];
        }
        return bytes;
    }

    /** Finds the user by openid or makes one, and opens a session. */
    private void login(Map<String, String> q, JsonObject reply, JsonObject data) {
        String openid = q.get("openid");
        if (openid == null || openid.isEmpty()) {
            throw new Refusal("微信授权信息不完整");
        }
        User user = users.get(openid);
        boolean old = user != null;
        if (user == null) {
            user = new User();
            user.id = String.valueOf(users.size() + 1);
            user.openid = openid;
            user.inviteCode = "ZY" + (100000 + users.size() + 1);
            users.put(openid, user);
        }
        user.mid = q.getOrDefault("mid", "");
        user.name = q.getOrDefault("name", "");
        user.head = q.getOrDefault("head", "");
        user.type = q.getOrDefault("type", "");
        byte[] token = new byte[16];
        random.nextBytes(token);
        String s = hex(token);
        sessions.put(s, user);
        reply.addProperty("s", s);
        for (Map.Entry<String, JsonElement> field : userInfo(user).entrySet()) {
            data.add(field.getKey(), field.getValue());
        }
        data.addProperty("isOldUser", old ? "1" : "0");
    }

    /** The session's user, or a guest with no coins. */
    private JsonObject userInfo(User user) {
        JsonObject o = new JsonObject();
        int coins = 0;
        if (user != null) {
            coins = user.coins;
            o.addProperty("id", user.id);
            o.addProperty("uId", user.id);
            o.addProperty("mid", user.mid);
            o.addProperty("openid", user.openid);
            o.addProperty("name", user.name);
            o.addProperty("head", user.head);
            o.addProperty("type", user.type);
            o.addProperty("inviteCode", user.inviteCode);
            o.addProperty("isHasPhone", user.mobile == null ? "0" : "1");
            o.addProperty("canInputInviteCode", user.invitedBy == null ? "1" : "0");
            o.addProperty("isOldUser", "1");
        }
        String wallet = "http://{host}/page/wallet?needUserToken=1";
        o.addProperty("coin_amount", String.valueOf(coins));
        o.addProperty("coin_amount_text", "我的金币");
        o.addProperty("coin_amount_url", wallet);
        o.addProperty("coin_money", money(coins));
        o.addProperty("coin_money_text", "我的零钱(元)");
        o.addProperty("coin_money_url", wallet);
        o.addProperty("coin_money_btn_text", "去提现");
        o.addProperty("coin_money_btn_url", wallet);
        return o;
    }

    private String money(int coins) {
        return String.format(Locale.ROOT, "%.2f", coins / rewards.get("coinsPerYuan").getAsDouble());
    }

    /** action getcode issues a code for the number; action bind checks it and binds the number. */
    private void bindTel(User user, Map<String, String> q, JsonObject data) {
        String mobile = q.getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal("请输入正确的手机号");
        }
        if ("getcode".equals(q.get("action"))) {
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            phoneCodes.put(mobile, code);
            // No text message here: the answer shows the code the stand-in issued.
            data.addProperty("msg", "验证码已发送：" + code);
            return;
        }
        if (!"bind".equals(q.get("action"))) {
            throw new Refusal("参数错误");
        }
        if (user == null) {
            throw new Refusal("请先登录");
        }
        String code = phoneCodes.get(mobile);
        if (code == null || !code.equals(q.get("mobilecode"))) {
            throw new Refusal("验证码错误");
        }
        User inviter = null;
        for (User other : users.values()) {
            if (other != user && mobile.equals(other.mobile)) {
                throw new Refusal("该手机号已绑定其他账号");
            }
            if (other != user && other.inviteCode.equals(q.get("invitecode"))) {
                inviter = other;
            }
        }
        String inviteCode = q.getOrDefault("invitecode", "");
        if (!inviteCode.isEmpty()) {
            if (inviter == null || user.invitedBy != null) {
                throw new Refusal("邀请码无效");
            }
            user.invitedBy = inviter.id;
        }
        phoneCodes.remove(mobile);
        user.mobile = mobile;
    }

    /** The app signs actiontype, refsysno and signdate with the user's mid (AppUtils.generateSign). */
    private static void checkSign(User user, Map<String, String> q, String refSysNo) {
        String expected = md5(q.getOrDefault("actiontype", "") + refSysNo + q.getOrDefault("signdate", "") + user.mid);
        if (!expected.equals(q.get("sign"))) {
            throw new Refusal("签名错误");
        }
    }

    /**
     * Coins for an action of rewards.json, once per action and day. Action 50004 is the home's
     * coin header: with 10000 its slots (for a guest too), with a slot's flag that slot.
     */
    private void coin(User user, Map<String, String> q, JsonObject reply, JsonObject data) {
        String refSysNo = q.getOrDefault("refsysno", "");
        boolean coinHead = "50004".equals(q.get("actiontype"));
        if (coinHead && "10000".equals(refSysNo)) {
            data.add("rows", coinSlots(user));
            return;
        }
        if (user == null) {
            throw new Refusal("请先登录");
        }
        checkSign(user, q, refSysNo);
        String key = q.getOrDefault("actiontype", "") + refSysNo;
        if (coinHead) {
            takeCoinSlot(user, key, refSysNo, reply, data);
            return;
        }
        JsonObject useTime = rewards.getAsJsonObject("useTime");
        if (useTime.get("action").getAsString().equals(key)) {
            useTime(user, q, useTime, data);
            return;
        }
        JsonArray action = rewards.getAsJsonObject("actions").getAsJsonArray(key);
        if (action == null) {
            throw new Refusal("没有这个任务");
        }
        data.addProperty("is_stop", "1");
        award(user, key, action.get(0).getAsString(), action.get(1).getAsInt(), reply);
    }

    /** A key of User.done: what the user did, for today. */
    private static String today(String key) {
        return LocalDate.now() + ":" + key;
    }

    /** Adds the coins once per key and day; true when they were added now. */
    private static boolean earn(User user, String key, int coins) {
        if (!user.done.add(today(key))) {
            return false;
        }
        user.coins += coins;
        return true;
    }

    /** The coins once a day, shown through the answer's coin fields. */
    private static void award(User user, String key, String title, int coins, JsonObject reply) {
        if (earn(user, key, coins)) {
            reply.addProperty("coin_msg", title);
            reply.addProperty("coin_count", "+" + coins);
            reply.addProperty("coin_time", "2");
        }
    }

    /** The coin header's slots of rewards.json (CoinHeadModel), Status "0" for one the user took today. */
    private JsonArray coinSlots(User user) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : rewards.getAsJsonArray("coinSlots")) {
            JsonObject slot = element.getAsJsonObject();
            String flag = slot.get("flag").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("Flag", flag);
            row.addProperty("CoinsCount", slot.get("coins").getAsString());
            row.addProperty("CoinImg", "http://{host}/img/" + slot.get("img").getAsString());
            row.addProperty("Status", user != null && user.done.contains(today("50004" + flag)) ? "0" : "1");
            rows.add(row);
        }
        return rows;
    }

    /** A tapped slot: its coins once a day, and its page as the banner to open. */
    private void takeCoinSlot(User user, String key, String flag, JsonObject reply, JsonObject data) {
        for (JsonElement element : rewards.getAsJsonArray("coinSlots")) {
            JsonObject slot = element.getAsJsonObject();
            if (slot.get("flag").getAsString().equals(flag)) {
                award(user, key, slot.get("title").getAsString(), slot.get("coins").getAsInt(), reply);
                JsonObject banner = new JsonObject();
                banner.addProperty("banner_id", flag);
                banner.addProperty("banner_title", slot.get("title").getAsString());
                banner.addProperty("sub_type", "web");
                banner.addProperty("sub_value", "http://{host}/page/" + slot.get("page").getAsString());
                banner.addProperty("banner_params", "{}");
                data.add("banner", banner);
                return;
            }
        }
        throw new Refusal("没有这个任务");
    }

    /**
     * The use-time rule: the app reports each minute in the foreground (index); at the rule's
     * minute the user gets its coins once a day and is_stop "1" ends the reports, before it there
     * is nothing to show. Answered in data as UserTaskModel's fields.
     */
    private void useTime(User user, Map<String, String> q, JsonObject rule, JsonObject data) {
        int minute;
        try {
            minute = Integer.parseInt(q.getOrDefault("index", ""));
        } catch (NumberFormatException e) {
            throw new Refusal("使用时长不正确");
        }
        if (minute < rule.get("minutes").getAsInt()) {
            data.addProperty("is_stop", "0");
            return;
        }
        data.addProperty("is_stop", "1");
        if (earn(user, rule.get("action").getAsString(), rule.get("coins").getAsInt())) {
            data.addProperty("msg", rule.get("msg").getAsString());
            data.addProperty("coins", "+" + rule.get("coins").getAsString());
        }
    }

    /**
     * Scratch cards: each refresh time of rewards.json issues the cards anew. A card's id is
     * (epoch day * 10 + period) * 10 + its index; cards of an earlier period have expired.
     */
    private void scratchCard(User user, Map<String, String> q, JsonObject data) {
        LocalDateTime now = LocalDateTime.now();
        JsonArray times = rewards.getAsJsonArray("refreshTimes");
        JsonArray cards = rewards.getAsJsonArray("cards");
        int period = 0;
        for (int i = 0; i < times.size(); i++) {
            if (!now.toLocalTime().isBefore(LocalTime.parse(times.get(i).getAsString()))) {
                period = i;
            }
        }
        long first = (now.toLocalDate().toEpochDay() * 10 + period) * 10;
        String action = q.getOrDefault("action", "");
        if ("listproduct".equals(action)) {
            JsonArray list = new JsonArray();
            JsonArray rules = new JsonArray();
            for (int i = 0; i < cards.size(); i++) {
                String id = String.valueOf(first + i);
                if (user == null || !user.done.contains("card:" + id)) {
                    list.add(cardBanner(id, i, cards.get(i).getAsJsonObject()));
                }
            }
            for (int i = 0; i < times.size(); i++) {
                JsonObject rule = new JsonObject();
                rule.addProperty("Time", times.get(i).getAsString());
                rule.addProperty("Refresh", "刷新" + cards.size() + "张刮刮卡");
                rule.addProperty("IsCurrent", i == period ? "1" : "0");
                rules.add(rule);
            }
            // The rule dialog's button: the daily tasks, for more coins.
            JsonObject task = new JsonObject();
            task.addProperty("banner_title", "做任务赚更多金币");
            task.addProperty("sub_type", "web");
            task.addProperty("sub_value", "http://{host}/page/task?needMobileInfo=1");
            JsonObject rule = new JsonObject();
            rule.addProperty("Title", "刮卡规则");
            rule.add("Action", task);
            rule.add("GuaBaoRuleInfoList", rules);
            LocalDateTime next = period + 1 < times.size()
                    ? now.toLocalDate().atTime(LocalTime.parse(times.get(period + 1).getAsString()))
                    : now.toLocalDate().plusDays(1).atTime(LocalTime.parse(times.get(0).getAsString()));
            data.add("bannerList", list);
            data.add("GuaBaoRule", rule);
            data.addProperty("Countdown", String.valueOf(Duration.between(now, next).getSeconds()));
            return;
        }
        if (user == null) {
            throw new Refusal("请先登录");
        }
        String id = q.getOrDefault("refsysno", "");
        long index;
        try {
            index = Long.parseLong(id) - first;
        } catch (NumberFormatException e) {
            throw new Refusal("卡片不存在");
        }
        boolean current = index >= 0 && index < cards.size();
        JsonObject card = current ? cards.get((int) index).getAsJsonObject() : null;
        if ("getdetail".equals(action)) {
            if (!current || user.done.contains("card:" + id)) {
                data.addProperty("DrawStatus", "1");
                return;
            }
            int amount = card.get("amount").getAsInt();
            int videoAmount = card.get("videoAmount").getAsInt();
            data.addProperty("DrawStatus", "0");
            data.addProperty("DrawType", card.get("drawType").getAsString());
            data.addProperty("GuaResultType", card.get("resultType").getAsString());
            data.addProperty("Amount", String.valueOf(amount));
            data.addProperty("VideoAmount", String.valueOf(videoAmount));
            data.addProperty("NeedShowAnim", "1");
            data.addProperty("BannerTitle", "刮出3个星星，赢" + amount + "金币");
            data.addProperty("ViceTitle", "金币可在「我的」中兑换零钱");
            data.addProperty("TitleImg", "http://{host}/img/card_title.png");
            data.addProperty("RateTitle", videoAmount > 0 ? "看视频再领" + videoAmount + "金币" : "");
            return;
        }
        if (!"drawproduct".equals(action)) {
            throw new Refusal("参数错误");
        }
        checkSign(user, q, id);
        if (!current) {
            throw new Refusal("卡片已失效");
        }
        if ("1".equals(q.get("isVideoOver"))) {
            if (!"2".equals(card.get("drawType").getAsString()) || !user.done.contains("card:" + id)
                    || !user.done.add("video:" + id)) {
                throw new Refusal("这张卡片没有视频奖励");
            }
            user.coins += card.get("videoAmount").getAsInt();
        } else {
            if (!user.done.add("card:" + id)) {
                throw new Refusal("这张卡片已经刮过了");
            }
            user.coins += card.get("amount").getAsInt();
        }
    }

    /** A card in the list: a banner that opens ScratchCardResultActivity after login. */
    private static JsonObject cardBanner(String id, int index, JsonObject card) {
        JsonObject b = new JsonObject();
        b.addProperty("banner_id", id);
        b.addProperty("article_id", id);
        b.addProperty("banner_title", card.get("title").getAsString());
        b.addProperty("banner_vicetitle", String.valueOf(card.get("amount").getAsInt() + card.get("videoAmount").getAsInt()));
        b.addProperty("banner_pic", "http://{host}/img/card_" + index + ".png");
        b.addProperty("banner_bg", "http://{host}/img/coin.png");
        b.addProperty("banner_flag", "3");
        b.addProperty("banner_section", "0");
        b.addProperty("sub_type", "push");
        b.addProperty("sub_value", "com.android.zeyizhuanka.activity.ScratchCardResultActivity");
        b.addProperty("banner_params", "{\"needlogin\":\"1\"}");
        return b;
    }

    /** The about, agreement and privacy pages from the data file; logout, wallet and task from the state. */
    private synchronized String page(String name, Map<String, String> q) {
        User user = sessions.get(q.get("s"));
        String title;
        StringBuilder body = new StringBuilder();
        switch (name) {
            case "logout":
                title = "退出登录";
                if (user == null) {
                    body.append("当前没有登录。");
                } else {
                    sessions.remove(q.get("s"));
                    body.append(escape(user.name)).append("，您已退出登录。");
                }
                break;
            case "wallet":
                title = "我的钱包";
                if (user == null) {
                    body.append("请先登录。");
                } else {
                    body.append("金币：").append(user.coins).append("<br>零钱：").append(money(user.coins)).append(" 元");
                }
                break;
            case "task":
                title = "每日任务";
                for (Map.Entry<String, JsonElement> action : rewards.getAsJsonObject("actions").entrySet()) {
                    JsonArray item = action.getValue().getAsJsonArray();
                    boolean done = user != null && user.done.contains(today(action.getKey()));
                    body.append(item.get(0).getAsString()).append("　+").append(item.get(1).getAsInt()).append("金币　")
                            .append(done ? "已完成" : "未完成").append("<br>");
                }
                if (user == null) {
                    body.append("登录后完成任务可领取金币。");
                }
                break;
            default:
                JsonArray text = content.getAsJsonObject("pages").getAsJsonArray(name);
                if (text == null) {
                    throw new Refusal("not found");
                }
                title = text.get(0).getAsString();
                body.append(text.get(1).getAsString());
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = y * (width * 3 + 1) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    private static JsonObject load(String name) {
        InputStream in = StandInServer.class.getResourceAsStream("data/" + name);
        if (in == null) {
            throw new IllegalStateException("server/data/" + name + " is not on the classpath (stubs/server as a test resource folder)");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
