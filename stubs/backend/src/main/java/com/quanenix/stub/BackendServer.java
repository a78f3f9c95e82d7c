// Stand-in for the app's backend (main API, payments and partners API), which can't be had: a small HTTP
// server keeping its state in memory, seeded from seed.json; every answer is computed from the request and that state.
package com.quanenix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

/** The app's backend: users, address directory, messages, news, requests, readings, receipts, payments, partners. */
public final class BackendServer {
    /** What BoxRepositoryImpl.getBaseHeaders() sends: the app's own credentials. */
    private static final String APP_AUTH = "Basic " + b64("<username>:<password>");
    private static final String DONE = "Выполнена";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private interface Route { JsonObject handle(Call c); }

    private static final class Reply extends RuntimeException {
        final int code;
        final JsonObject body;
        Reply(int code, JsonObject body) { super(null, null, false, false); this.code = code; this.body = body; }
    }

    private final class Call {
        final String auth;
        final JsonObject user;
        final JsonObject body;
        final Map<String, String> query = new HashMap<>();

        Call(HttpExchange ex) throws IOException {
            auth = ex.getRequestHeaders().getFirst("Authorization");
            user = userByAuth(auth);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                String[] kv = p.split("=", 2);
                query.put(urlDecode(kv[0]), kv.length > 1 ? urlDecode(kv[1]) : "");
            }
        }

        String field(String key) { return string(body, key); }
    }

    private final HttpServer server;
    private final JsonObject state;
    private final Map<String, Route> routes = new HashMap<>();
    /** Restore codes handed out by remember, by login, until new-pwd uses them. */
    private final Map<String, Long> codes = new HashMap<>();
    private final Random random = new Random();

    private BackendServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                BackendServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(in).getAsJsonObject();
        }
        state.add("orders", new JsonArray());
        state.add("offers", new JsonArray());
        routesAccounts();
        routesUser();
        routesPayments();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    // ---- what tests may check: copies of the stored state ----

    /** The stored user (password, scs, token, messages, requests with their ratings), or null. */
    public synchronized JsonObject user(String login) {
        JsonObject u = byLogin(login);
        return u == null ? null : u.deepCopy();
    }

    /** The stored meters of an sc with their last values, or null. */
    public synchronized JsonArray readings(String sc) {
        JsonElement r = state.getAsJsonObject("readings").get(sc);
        return r == null ? null : r.getAsJsonArray().deepCopy();
    }

    /** Registered payment orders: orderId, recipientId, sc, amount, fee, amountFee (kopecks). */
    public synchronized JsonArray orders() { return state.getAsJsonArray("orders").deepCopy(); }

    /** Accepted partner offers: partnerId, phone, ref. */
    public synchronized JsonArray offers() { return state.getAsJsonArray("offers").deepCopy(); }

    // ---- accounts and directory (the app's own header or a user's) ----

    private void routesAccounts() {
        routes.put("/api/login", c -> {
            if (c.user == null) return fail("Неверный логин или пароль");
            return with("user", userView(c.user));
        });
        routes.put("/api/register", appOrUser(c -> "1".equals(c.field("settings")) ? updateUser(c) : register(c)));
        routes.put("/api/remember", appOrUser(c -> {
            JsonObject u = byLogin(c.field("login"));
            if (u == null) return fail("Пользователь " + c.field("login") + " не найден");
            long code = 1000 + random.nextInt(9000);
            codes.put(string(u, "login"), code);
            JsonObject r = ok();
            r.addProperty("code", code);
            return r;
        }));
        routes.put("/api/new-pwd", appOrUser(c -> {
            JsonObject u = byLogin(c.field("login"));
            if (u == null) return fail("Пользователь " + c.field("login") + " не найден");
            if (codes.remove(string(u, "login")) == null) return fail("Сначала запросите код восстановления");
            String password = c.field("password");
            if (password.isEmpty() || "null".equals(password)) return fail("Пароль не задан");
            u.addProperty("password", password);
            return ok();
        }));
        routes.put("/api/get-city", appOrUser(c -> with("cities", pick(state.getAsJsonArray("cities"), "id", "name"))));
        routes.put("/api/get-street", appOrUser(c -> with("streets", pick(city(c).getAsJsonArray("streets"), "id", "name"))));
        routes.put("/api/get-house", appOrUser(c -> with("houses", pick(street(c).getAsJsonArray("houses"), "id", "name"))));
        routes.put("/api/get-flat", appOrUser(c -> {
            JsonObject house = child(street(c), "houses", c.field("house"), "Дом не найден");
            return with("flats", pick(house.getAsJsonArray("flats"), "flat", "sc"));
        }));
        routes.put("/receipt/api/categories-list", appOrUser(c -> with("categories", pick(state.getAsJsonArray("categories"), "id", "name", "bic", "acc"))));
        routes.put("/receipt/api/list", appOrUser(c -> {
            if (address(c.field("sc")) == null) return fail("Лицевой счёт " + c.field("sc") + " не найден");
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("receipts")) {
                JsonObject r = e.getAsJsonObject();
                if (string(r, "sc").equals(c.field("sc")) && string(r, "category").equals(c.field("category"))) {
                    JsonObject item = pick(array(r), "id", "date").get(0).getAsJsonObject();
                    item.addProperty("total", total(r));
                    list.add(item);
                }
            }
            return with("receipts", list);
        }));
        routes.put("/receipt/api/item", appOrUser(c -> {
            JsonObject r = find(state.getAsJsonArray("receipts"), "id", c.field("id"));
            if (r == null) return fail("Квитанция не найдена");
            JsonObject services = new JsonObject();
            services.add("blocks", r.get("blocks"));
            JsonObject info = new JsonObject();
            info.add("info", services);
            return with("info", info);
        }));
        routes.put("/mobile/api/get-main-page", appOrUser(c -> mainPage()));
    }

    private JsonObject register(Call c) {
        // NewUser sends its login under "email" and its email under "login".
        String login = c.field("email").isEmpty() ? c.field("login") : c.field("email");
        if (login.isEmpty() || c.field("password").isEmpty()) return fail("Укажите логин и пароль");
        if (byLogin(login) != null) return fail("Пользователь " + login + " уже зарегистрирован");
        JsonObject u = new JsonObject();
        u.addProperty("login", login);
        u.addProperty("password", c.field("password"));
        u.addProperty("role", "appUser");
        u.add("messages", new JsonArray());
        u.add("requests", new JsonArray());
        setProfile(u, c, c.field("login").isEmpty() ? login : c.field("login"));
        state.getAsJsonArray("users").add(u);
        return ok();
    }

    /** The settings update: the caller's user, else the user with the sent email (as email or login) or phone. */
    private JsonObject updateUser(Call c) {
        JsonArray users = state.getAsJsonArray("users");
        String email = c.field("email");
        JsonObject u = c.user != null || email.isEmpty() ? c.user : find(users, "email", email);
        if (u == null && !email.isEmpty()) u = byLogin(email);
        if (u == null && !c.field("phone").isEmpty()) u = find(users, "phone", c.field("phone"));
        if (u == null) return fail("Пользователь не найден");
        setProfile(u, c, email);
        return ok();
    }

    private void setProfile(JsonObject u, Call c, String email) {
        JsonArray scs = c.body.has("scs") && c.body.get("scs").isJsonArray() ? c.body.getAsJsonArray("scs") : new JsonArray();
        for (JsonElement sc : scs) {
            if (address(sc.getAsString()) == null) throw err("Лицевой счёт " + sc.getAsString() + " не найден");
        }
        u.addProperty("name", c.field("name"));
        u.addProperty("email", email);
        u.addProperty("phone", c.field("phone"));
        u.add("scs", scs.deepCopy());
    }

    private JsonObject city(Call c) { return child(state, "cities", c.field("city"), "Город не найден"); }

    private JsonObject street(Call c) { return child(city(c), "streets", c.field("street"), "Улица не найдена"); }

    private JsonObject mainPage() {
        JsonObject page = state.getAsJsonObject("mainPage").deepCopy(), r = ok();
        for (String k : new String[]{"colors", "configItems", "menuItems", "linkItems"}) r.add(k, page.get(k));
        JsonArray items = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonArray news = state.getAsJsonArray("news"), partners = state.getAsJsonArray("partners");
            if (string(item, "type").equals("news") && news.size() > 0) {
                JsonObject latest = news.get(0).getAsJsonObject(), data = page.getAsJsonObject("newsColors");
                for (String k : new String[]{"title", "body", "thumb"}) data.add(k, latest.get(k));
                data.add("ts", latest.get("date"));
                item.add("data", data);
            } else if (string(item, "type").equals("partner") && partners.size() > 0) {
                item.add("data", partners);
            }
            if (item.has("data")) items.add(item);
        }
        r.add("mainScreenItems", items);
        return r;
    }

    // ---- the signed-in user's calls (the user's Basic header, else 401) ----

    private void routesUser() {
        routes.put("/api/token", userOnly(c -> {
            if (c.field("token").isEmpty()) return fail("Пустой токен");
            c.user.addProperty("token", c.field("token"));
            return ok();
        }));
        routes.put("/api/msgs", userOnly(c -> with("messages", c.user.get("messages"))));
        routes.put("/api/read-msg", userOnly(c -> {
            JsonObject m = find(c.user.getAsJsonArray("messages"), "id", c.field("msg_id"));
            if (m == null) throw new Reply(404, fail("Сообщение не найдено"));
            m.addProperty("read", 1);
            int unread = 0;
            for (JsonElement e : c.user.getAsJsonArray("messages")) unread += e.getAsJsonObject().get("read").getAsInt() == 1 ? 0 : 1;
            JsonObject r = ok();
            r.addProperty("unread", unread);
            return r;
        }));
        routes.put("/api/news", userOnly(c -> with("news", state.get("news"))));
        routes.put("/api/get-phone-book", userOnly(c -> with("phoneBook", state.get("phoneBook"))));
        routes.put("/api/get-sc", userOnly(c -> with("indicators", meters(c))));
        routes.put("/api/send-sc2", userOnly(c -> {
            JsonArray meters = meters(c);
            Map<JsonObject, String> values = new HashMap<>();
            for (String key : c.body.keySet()) {
                if (key.equals("sc")) continue;
                JsonObject m = find(meters, "id", key);
                if (m == null) return fail("Счётчик " + key + " не найден");
                String v = c.field(key).trim().replace(',', '.');
                try {
                    if (new BigDecimal(v).signum() < 0) throw new NumberFormatException();
                } catch (NumberFormatException e) {
                    return fail("Неверное показание счётчика " + string(m, "name") + ": " + c.field(key));
                }
                values.put(m, v);
            }
            if (values.isEmpty()) return fail("Нет показаний");
            values.forEach((m, v) -> m.addProperty("value", v));
            return ok();
        }));
        routes.put("/api/get-zlist", userOnly(c -> {
            JsonArray history = new JsonArray();
            JsonArray requests = c.user.getAsJsonArray("requests");
            for (int i = requests.size() - 1; i >= 0; i--) {
                JsonObject serviceRequest = requests.get(i).getAsJsonObject(), item = pick(array(serviceRequest), "id", "ts", "status", "name").get(0).getAsJsonObject();
                item.addProperty("needRating", needsRating(serviceRequest));
                history.add(item);
            }
            return with("history", history);
        }));
        routes.put("/api/get-z", userOnly(c -> {
            JsonObject serviceRequest = request(c), a = address(string(serviceRequest, "sc")), d = new JsonObject();
            for (String k : new String[]{"street", "house", "flat"}) d.add(k, a == null ? null : a.get(k));
            d.add("message", serviceRequest.get("text"));
            JsonArray images = serviceRequest.getAsJsonArray("images");
            for (int i = 1; i <= 3; i++) d.addProperty("img" + i, i <= images.size() ? "/img/" + string(serviceRequest, "id") + "/" + i : null);
            return with("detail", d);
        }));
        routes.put("/api/send-z", userOnly(c -> {
            if (!owns(c.user, c.field("sc"))) return fail("Адрес с лицевым счётом " + c.field("sc") + " не найден");
            if (c.field("text").trim().isEmpty()) return fail("Опишите проблему");
            JsonArray images = new JsonArray();
            if (c.body.has("images") && c.body.get("images").isJsonArray()) for (JsonElement e : c.body.getAsJsonArray("images")) {
                try {
                    byte[] bytes = Base64.getMimeDecoder().decode(e.getAsString());
                    if (bytes.length == 0) throw new IllegalArgumentException();
                    images.add(Base64.getEncoder().encodeToString(bytes));
                } catch (IllegalArgumentException ex) {
                    return fail("Неверное изображение");
                }
            }
            if (images.size() > 3) return fail("Не больше трёх фотографий");
            long id = 0;
            for (JsonElement u : state.getAsJsonArray("users")) {
                for (JsonElement existing : u.getAsJsonObject().getAsJsonArray("requests")) id = Math.max(id, existing.getAsJsonObject().get("id").getAsLong());
            }
            JsonObject serviceRequest = new JsonObject();
            serviceRequest.addProperty("id", ++id);
            serviceRequest.addProperty("ts", new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).format(new Date()));
            serviceRequest.addProperty("status", "Новая");
            String sub = c.field("subcategory"), text = c.field("text").trim();
            serviceRequest.addProperty("name", !sub.isEmpty() ? sub : text.length() > 40 ? text.substring(0, 40) + "…" : text);
            for (String k : new String[]{"sc", "category", "subcategory", "text"}) serviceRequest.addProperty(k, c.field(k));
            serviceRequest.add("images", images);
            c.user.getAsJsonArray("requests").add(serviceRequest);
            JsonObject r = ok();
            r.addProperty("id", id);
            return r;
        }));
        routes.put("/api/set-zrating", userOnly(c -> {
            JsonObject serviceRequest = request(c);
            if (!needsRating(serviceRequest)) return fail("Заявка не ожидает оценки");
            long rating = num(c.field("rating"));
            if (rating < 1 || rating > 5) return fail("Оценка должна быть от 1 до 5");
            serviceRequest.addProperty("rating", rating);
            serviceRequest.addProperty("comment", c.field("comment"));
            return ok();
        }));
    }

    private JsonArray meters(Call c) {
        if (!owns(c.user, c.field("sc"))) throw err("Лицевой счёт " + c.field("sc") + " не найден у пользователя");
        JsonObject readings = state.getAsJsonObject("readings");
        return readings.has(c.field("sc")) ? readings.getAsJsonArray(c.field("sc")) : new JsonArray();
    }

    private JsonObject request(Call c) {
        JsonObject serviceRequest = find(c.user.getAsJsonArray("requests"), "id", c.field("id"));
        if (serviceRequest == null) throw err("Заявка не найдена");
        return serviceRequest;
    }

    private static boolean needsRating(JsonObject serviceRequest) { return DONE.equals(string(serviceRequest, "status")) && !serviceRequest.has("rating"); }

    // ---- payments and partners ----

    private void routesPayments() {
        routes.put("/payments/recepients/list-json", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("recipients")) {
                if (string(e.getAsJsonObject(), "subdomen").equalsIgnoreCase(c.query.getOrDefault("subdomen", ""))) list.add(e);
            }
            if (list.size() == 0) return fail("Нет получателей платежей для " + c.query.get("subdomen"));
            return with("companies", pick(list, "id", "name", "googlePayEnabled", "shopCode", "subdomen"));
        });
        routes.put("/payments/pay/amount", c -> {
            JsonObject rec = recipient(c.query.get("rec"));
            long amount = num(c.query.getOrDefault("amount", ""));
            if (amount < 0) return fail("Неверная сумма");
            JsonObject r = ok();
            r.addProperty("fee", fee(rec, amount));
            r.addProperty("amountFee", amount + fee(rec, amount));
            return r;
        });
        routes.put("/payments/pay/register-pay", c -> {
            JsonObject rec = recipient(c.query.get("recepient_id"));
            long amount;
            try {
                amount = new BigDecimal(c.query.get("amount")).setScale(0, RoundingMode.HALF_UP).longValueExact();
            } catch (RuntimeException e) {
                amount = 0;
            }
            if (amount <= 0) return fail("Неверная сумма");
            String sc = c.query.getOrDefault("sc", "").trim();
            if (sc.isEmpty()) return fail("Укажите лицевой счёт");
            JsonObject order = new JsonObject(), r = ok();
            order.addProperty("orderId", String.valueOf(100001 + state.getAsJsonArray("orders").size()));
            order.add("recipientId", rec.get("id"));
            order.addProperty("sc", sc);
            order.addProperty("amount", amount);
            order.addProperty("fee", fee(rec, amount));
            order.addProperty("amountFee", amount + fee(rec, amount));
            state.getAsJsonArray("orders").add(order);
            r.add("orderId", order.get("orderId"));
            return r;
        });
        routes.put("/payments/pay/string-to-data", c -> with("data", parseCode(c.query.getOrDefault("code", ""))));
        routes.put("/partners/api/get-full-list", appOrUser(c -> with("items", state.get("partners"))));
        routes.put("/partners/api/accept-offer", appOrUser(c -> {
            JsonObject p = find(state.getAsJsonArray("partners"), "id", c.field("id"));
            if (p == null) return fail("Партнёр не найден");
            String phone = c.field("phone");
            if (!phone.matches("\\d{10}")) return fail("Неверный номер телефона");
            JsonObject offer = new JsonObject();
            offer.add("partnerId", p.get("id"));
            offer.addProperty("phone", phone);
            offer.addProperty("ref", c.field("ref"));
            state.getAsJsonArray("offers").add(offer);
            return ok();
        }));
    }

    private JsonObject recipient(String id) {
        JsonObject rec = find(state.getAsJsonArray("recipients"), "id", id == null ? "" : id);
        if (rec == null) throw err("Получатель платежа не найден");
        return rec;
    }

    /** The recipient's fee (rate in percent) on kopecks, rounded half up to a kopeck. */
    private static long fee(JsonObject rec, long kopecks) {
        return BigDecimal.valueOf(kopecks).multiply(rec.get("rate").getAsBigDecimal())
                .divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP).longValue();
    }

    /**
     * A payment string of '|'-separated KEY=VALUE fields (keys in any case), as the invoice
     * screen builds it: BIC=..|PERSONALACC=..|SUM=<roubles>|PERSACC=<sc>|recepient=..; a code that starts with
     * ST0001 (the bank QR header) carries SUM in kopecks. The recipient is the one with that BIC and account.
     */
    private JsonObject parseCode(String code) {
        Map<String, String> fields = new HashMap<>();
        for (String p : code.split("\\|")) {
            int i = p.indexOf('=');
            if (i > 0) fields.put(p.substring(0, i).trim().toUpperCase(Locale.ROOT), p.substring(i + 1).trim());
        }
        JsonObject rec = null;
        for (JsonElement e : state.getAsJsonArray("recipients")) {
            JsonObject o = e.getAsJsonObject();
            if (string(o, "bic").equals(fields.get("BIC")) && string(o, "acc").equals(fields.get("PERSONALACC"))) rec = o;
        }
        String sc = fields.getOrDefault("PERSACC", "");
        long amount;
        try {
            BigDecimal sum = new BigDecimal(fields.getOrDefault("SUM", ""));
            amount = (code.startsWith("ST0001") ? sum : sum.movePointRight(2)).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            amount = -1;
        }
        if (rec == null || amount < 0 || sc.isEmpty() || sc.equals("null")) throw err("Не удалось разобрать платёжную строку");
        long fee = fee(rec, amount);
        JsonObject d = new JsonObject();
        d.addProperty("sc", sc);
        d.add("resepientId", rec.get("id"));
        d.addProperty("amount", amount / 100.0);
        d.addProperty("fee", fee / 100.0);
        d.addProperty("amountFee", (amount + fee) / 100.0);
        return d;
    }

    // ---- serving ----

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        try {
            if (path.startsWith("/img/") || path.startsWith("/pic/")) {
                out = image(path);
                type = path.startsWith("/img/") ? "image/jpeg" : "image/png";
            } else {
                Route r = routes.get(path);
                if (r == null) throw new Reply(404, fail("Неизвестный адрес " + path));
                JsonElement answer = r.handle(new Call(ex)).deepCopy(); // answers may hold state
                out = GSON.toJson(absolute(answer, "http://" + host(ex))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply e) {
            code = e.code;
            out = GSON.toJson(e.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            out = GSON.toJson(fail("Неверный запрос: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null ? h : "127.0.0.1:" + port();
    }

    /** Pictures this server serves (/pic/…, /img/…) are stored as paths and sent as full URLs. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue(), base));
        if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i), base));
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("/(pic|img)/.*")) return new JsonPrimitive(base + e.getAsString());
        return e;
    }

    /** /img/<request id>/<n>: the n-th photo of a request; /pic/<name>: a square picture coloured after the name. */
    private byte[] image(String path) throws IOException {
        String[] p = path.split("/");
        if (p[1].equals("img") && p.length == 4) {
            for (JsonElement u : state.getAsJsonArray("users")) {
                JsonObject serviceRequest = find(u.getAsJsonObject().getAsJsonArray("requests"), "id", p[2]);
                int n = (int) num(p[3]);
                if (serviceRequest != null && n >= 1 && n <= serviceRequest.getAsJsonArray("images").size()) {
                    return Base64.getDecoder().decode(serviceRequest.getAsJsonArray("images").get(n - 1).getAsString());
                }
            }
            throw new Reply(404, fail("Нет изображения"));
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    private Route userOnly(Route route) {
        return c -> {
            if (c.user == null) throw new Reply(401, fail("Требуется вход"));
            return route.handle(c);
        };
    }

    private Route appOrUser(Route route) {
        return c -> {
            if (c.user == null && !APP_AUTH.equals(c.auth)) throw new Reply(401, fail("Нет доступа"));
            return route.handle(c);
        };
    }

    // ---- state helpers ----

    private JsonObject byLogin(String login) { return find(state.getAsJsonArray("users"), "login", login); }

    private JsonObject userByAuth(String auth) {
        if (auth == null || !auth.startsWith("Basic ")) return null;
        String creds;
        try {
            creds = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int i = creds.indexOf(':');
        JsonObject u = i < 0 ? null : byLogin(creds.substring(0, i));
        return u != null && string(u, "password").equals(creds.substring(i + 1)) ? u : null;
    }

    /** What the app reads as its user: `address` is a JSON string holding the list of addresses. */
    private JsonObject userView(JsonObject u) {
        JsonObject v = pick(array(u), "login", "password", "name", "phone", "email", "role").get(0).getAsJsonObject();
        JsonArray addresses = new JsonArray();
        for (JsonElement sc : u.getAsJsonArray("scs")) {
            JsonObject a = address(sc.getAsString());
            if (a != null) addresses.add(a);
        }
        v.addProperty("address", GSON.toJson(addresses));
        return v;
    }

    private static boolean owns(JsonObject u, String sc) { return u.getAsJsonArray("scs").contains(new JsonPrimitive(sc)); }

    /** The directory's address of an sc: city, street, house, flat, sc; null for an unknown sc. */
    private JsonObject address(String sc) {
        for (JsonElement c : state.getAsJsonArray("cities")) for (JsonElement s : c.getAsJsonObject().getAsJsonArray("streets")) {
            for (JsonElement h : s.getAsJsonObject().getAsJsonArray("houses")) {
                JsonObject f = find(h.getAsJsonObject().getAsJsonArray("flats"), "sc", sc);
                if (f != null) {
                    JsonObject a = new JsonObject();
                    a.add("city", c.getAsJsonObject().get("name"));
                    a.add("street", s.getAsJsonObject().get("name"));
                    a.add("house", h.getAsJsonObject().get("name"));
                    a.add("flat", f.get("flat"));
                    a.add("sc", f.get("sc"));
                    return a;
                }
            }
        }
        return null;
    }

    private static double total(JsonObject receipt) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map.Entry<String, JsonElement> b : receipt.getAsJsonObject("blocks").entrySet()) {
            for (JsonElement e : b.getValue().getAsJsonArray()) sum = sum.add(e.getAsJsonObject().get("value").getAsBigDecimal());
        }
        return sum.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static JsonObject child(JsonObject parent, String key, String id, String missing) {
        JsonObject o = find(parent.getAsJsonArray(key), "id", id);
        if (o == null) throw err(missing);
        return o;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (string(e.getAsJsonObject(), key).equalsIgnoreCase(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray pick(JsonArray a, String... keys) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) {
            JsonObject d = new JsonObject();
            for (String k : keys) if (e.getAsJsonObject().has(k)) d.add(k, e.getAsJsonObject().get(k).deepCopy());
            r.add(d);
        }
        return r;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long num(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", "");
        return r;
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject r = ok();
        r.add(key, value);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", message);
        return r;
    }

    private static Reply err(String message) { return new Reply(200, fail(message)); }

    private static String urlDecode(String text) { return URLDecoder.decode(text, StandardCharsets.UTF_8); }

    private static String b64(String text) { return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)); }
}
