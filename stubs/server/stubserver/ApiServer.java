/*
 * Stand-in for the shop API server the TV app calls (hosts under .example, Constant.BASE_URL),
 * written from the app's callers and entity classes. It computes each answer from one data file,
 * api-data.json, and the request, and serves the files the data names from files/. Requests match
 * on the URL path only; parameters come form-encoded, the user token in the "Token" header. Answers
 * are the envelope ResponseEntity reads (ResponseID 0, or ERR; Message; Data; errContent). The
 * account status and the notice of a confirmed login are the app's expiry check: they always refuse.
 *
 * java -cp gson-2.8.5.jar stubs/server/stubserver/ApiServer.java [port]  (default 8765, 127.0.0.1;
 * data directory: system property stubserver.dir, default stubs/server).
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    /** An unconfirmed login code older than this draws the expired-code error. */
    public static final long CODE_LIFE_MS = 60_000;
    /** ResponseID of every error answer (Message and errContent hold the text). */
    public static final int ERR = 1;
    /** The errContent LoginActivity checks for. */
    public static final String CODE_EXPIRED = "二维码已过期，请刷新后重试";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Object NOT_FOUND = new Object();
    /** http://<Host header> of the request being answered: the base of every file URL. */
    private static final ThreadLocal<String> BASE = new ThreadLocal<>();

    private static HttpServer server;
    private static String baseUrl;
    private static boolean verbose;
    private static Path dir;
    private static JsonObject data;
    private static String qrBase64;
    /** Issued login codes -> issue time (ms); confirmed codes -> token. */
    private static final Map<String, Long> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    static class Fail extends RuntimeException { Fail(String text) { super(text); } }

    public static void main(String[] args) throws IOException {
        verbose = true;
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8765));
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl;
        dir = Paths.get(System.getProperty("stubserver.dir", "stubs/server"));
        try (Reader r = Files.newBufferedReader(dir.resolve("api-data.json"), UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        qrBase64 = Base64.getEncoder().encodeToString(Files.readAllBytes(dir.resolve("files/qr.png")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "api-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        codes.clear();
        tokens.clear();
    }

    /**
     * The phone confirming a shown login code (as POST /api/Tv/ConfirmLoginQRCode does). Returns
     * the token issued for it, or null when the code is unknown or expired.
     */
    public static String confirmLogin(String code) {
        try {
            return confirm(code);
        } catch (Fail f) {
            return null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("/files/")) {
                Path root = dir.resolve("files").toAbsolutePath().normalize(), f = root.resolve(path.substring(7)).normalize();
                boolean ok = f.startsWith(root) && Files.isRegularFile(f);
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
                send(ex, ok ? 200 : 404, type, ok ? Files.readAllBytes(f) : new byte[0]);
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(body, UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            BASE.set("http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()));
            Map<String, Object> env;
            try {
                Object result = route(path, p, ex.getRequestHeaders().getFirst("Token"));
                if (result == NOT_FOUND) {
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(UTF_8));
                    return;
                }
                env = map("ResponseID", 0, "Message", "操作成功", "Data", result, "errContent", null);
            } catch (Fail f) {
                env = map("ResponseID", ERR, "Message", f.getMessage(), "Data", null, "errContent", f.getMessage());
            }
            if (verbose) System.out.println(path + " " + p + " -> " + env.get("ResponseID"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static Object route(String path, Map<String, String> p, String token) {
        switch (path) {
            case "/api/Misc/AppVersionCheck": return versionCheck(toInt(p.get("Version"), 0));
            case "/api/JdhTvSearchWord/GetTvShopVideoIntroduce": return videos();
            case "/api/Tv/CreateLoginQRCode": return createCode();
            case "/api/Tv/SearchForLogin": return searchForLogin(p.get("Code"));
            case "/api/Tv/ConfirmLoginQRCode": confirm(p.get("Code")); return null;
            case "/api/Tv/LogoutForTV":
                if (token == null || token.isEmpty()) throw new Fail("请先登录");
                tokens.values().remove(token);
                return null;
            case "/api/RegMng/GetClubStatusBeforeAppIndex": return clubStatus();
            case "/api/JdhGoods/ClubGetTVB2cShopIndex": return home();
            case "/api/B2cTVShop/CustomerGetTVBrandList": return map("BrandList", named(arr("brands"), "BrandId", "BrandName"));
            case "/api/B2cTVShop/SearchB2cTV": return search(p);
            case "/api/B2cTVShop/CustomerGetQwyxGoodsDetailsTV":
            case "/api/B2cTVShop/CustomerGetGoodsDetailsB2cTV": return detail(p, null);
            case "/api/B2cTVShop/CustomerGetDistributionGoodsDetailsTV": return detail(p, p.get("DAId"));
            case "/api/B2cTVShop/CustomerGetTVFlashSale": return flashSale();
            case "/api/B2cTVShop/CustomerGetTVCategoryList": return categoryList();
            case "/api/B2cTVShop/SearchTVKeywordSuggest": return suggest(p.get("Keyword"));
            default: return NOT_FOUND;
        }
    }

    // ---- version, videos, login, account ----

    /** updateType 0 up to date, 1 forced (app code <= forceVersionCode), 2 optional. */
    private static Object versionCheck(int app) {
        JsonObject v = top("version");
        int latest = in(v, "versionCode"), force = in(v, "forceVersionCode");
        return map("Id", in(v, "Id"), "version", str(v, "version"), "updateType", app >= latest ? 0 : app <= force ? 1 : 2,
                "address", url(v, "apk"), "changeLog", str(v, "changeLog"), "ctime", str(v, "time"),
                "remindVersion", String.valueOf(latest), "forceVersion", String.valueOf(force));
    }

    private static Object videos() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : arr("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("VideoUrl", url(v, "VideoUrl"));
            list.add(v);
        }
        return list;
    }

    private static Object createCode() {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.ROOT);
        codes.put(code, System.currentTimeMillis());
        return map("Code", code, "LoginQRCode", url("qr.png?Code=" + code));
    }

    private static boolean expired(String code) {
        Long issued = code == null ? null : codes.get(code);
        return issued != null && System.currentTimeMillis() - issued > CODE_LIFE_MS;
    }

    private static String confirm(String code) {
        if (code == null || !codes.containsKey(code)) throw new Fail("二维码无效，请刷新后重试");
        if (tokens.containsKey(code)) return tokens.get(code);
        if (expired(code)) throw new Fail(CODE_EXPIRED);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(code, token);
        return token;
    }

    /** Unconfirmed: {} (no token, the app polls on); expired: the error; confirmed: the user. */
    private static Object searchForLogin(String code) {
        String token = code == null ? null : tokens.get(code);
        if (token == null) {
            if (expired(code)) throw new Fail(CODE_EXPIRED);
            return new JsonObject();
        }
        JsonObject a = top("account"), shop = top("shop"), u = a.deepCopy();
        String end = str(a, "JdhServiceEndTime");
        for (String k : new String[]{"JdhServiceStartTime", "JdhServiceEndTime", "ShowDesc", "ShowPopMessage"}) u.remove(k);
        u.addProperty("Token", token);
        u.addProperty("ClubSN", str(shop, "ClubSN"));
        u.addProperty("PartnerSN", str(shop, "PartnerSN"));
        u.addProperty("LastVisitTimeStamp", System.currentTimeMillis() / 1000);
        u.add("RetailerInfo", GSON.toJsonTree(map("ShopName", str(shop, "name"), "ShopImage", url(shop, "logo"),
                "JdhServiceEndTime", end, "FrozenTime", end)));
        // the expiry rule: a confirmed login always carries the frozen-account notice
        u.addProperty("FrozenTime", end);
        u.addProperty("IsShowPop", 1);
        u.addProperty("ShowPopType", 3);
        u.addProperty("ShowPopMessage", str(a, "ShowPopMessage"));
        return u;
    }

    /** The expiry rule: the account status is always expired. */
    private static Object clubStatus() {
        JsonObject a = top("account");
        String start = str(a, "JdhServiceStartTime"), end = str(a, "JdhServiceEndTime");
        return map("IsShow", 1, "Status", 3, "StatusDesc", start.substring(0, 4) + "-" + end.substring(0, 4),
                "JdhServiceEndTime", end, "ShowDesc", str(a, "ShowDesc"), "FrozenTime", end, "AuditeFailMsg", null);
    }

    // ---- shop ----

    private static Object home() {
        JsonObject shop = top("shop");
        List<Object> cats = new ArrayList<>(), css = new ArrayList<>(), floors = new ArrayList<>(), fresh = new ArrayList<>();
        for (JsonObject c : list("categories")) {
            cats.add(map("CategoryId", id(c), "Name", str(c, "name"), "Image", url(c, "img")));
            css.add(map("CategoryId", id(c), "CategoryImageUrl", url(c, "img"), "CategoryBackgroundColor", str(c, "font")));
            List<Object> goods = new ArrayList<>();
            for (JsonObject g : list("goods"))
                if (in(g, "cat") == id(c) && goods.size() < in(shop, "floorGoods")) goods.add(goods(g));
            floors.add(map("CategoryId", id(c), "FloorName", str(c, "name"), "GoodsList", goods,
                    "CloudShelfTvFloorAdsImage", url(c, "floorAd")));
        }
        List<JsonObject> newest = list("goods");
        newest.sort(Comparator.comparing((JsonObject g) -> str(g, "added")).reversed());
        for (JsonObject g : newest.subList(0, Math.min(newest.size(), in(shop, "newGoods")))) fresh.add(goods(g));
        return map("Ads", ads(shop, "banners"), "Category", cats, "CategoryCSS", css,
                "AdvertisementList", ads(shop, "ads"), "NewGoods", fresh, "Floor", floors,
                "IsShowDistributionActivity", saleState() == 1 || saleState() == 2 ? 1 : 0,
                "CloudShelfTvThemeName", str(shop, "flashSaleName"), "ShopLogo", url(shop, "logo"),
                "ThemeBackground", url(shop, "theme"), "BackgroundColor", str(shop, "bg"));
    }

    /** Banners and ads; ADType is the link's type= value, which HomeFragment routes on. */
    private static List<Object> ads(JsonObject shop, String key) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : shop.getAsJsonArray(key)) {
            JsonObject a = e.getAsJsonObject();
            String link = str(a, "link");
            int at = link.indexOf("type=");
            out.add(map("ADImageUrl", url(a, "img"), "ADLinkUrl", link,
                    "ADType", at < 0 ? 0 : toInt(link.substring(at + 5).split("&")[0], 0),
                    "ADBackgroundColor", str(a, "bg"), "ADThemeBackground", url(shop, "theme")));
        }
        return out;
    }

    /** IsHaveActivity 1 when a goods of the category has a running activity or sits in a running flash sale. */
    private static Object categoryList() {
        boolean saleOn = saleState() == 1;
        List<Object> out = new ArrayList<>();
        for (JsonObject c : list("categories")) {
            int active = 0;
            for (JsonObject g : list("goods"))
                if (in(g, "cat") == id(c) && (activity(g) == 1 || saleOn && flashPrice(g) != null)) active = 1;
            out.add(map("CategoryId", id(c), "CategoryName", str(c, "name"), "CategoryImage", url(c, "img"),
                    "IsHaveActivity", active, "BackgroundColor", str(c, "color"),
                    "CloudShelfTvNavigationImage", url(c, "nav"),
                    "CloudShelfTvFloorAdsImage", url(c, "floorAd")));
        }
        return out;
    }

    /** Keyword in the name of the goods or of its brand/category (or their initials); 0 ids = all; SortType 2 / 3. */
    private static Object search(Map<String, String> p) {
        String key = p.get("Keyword") == null ? "" : p.get("Keyword").trim();
        int brand = toInt(p.get("BrandId"), 0), cat = toInt(p.get("CategoryId"), 0), sort = toInt(p.get("SortType"), 0);
        int page = Math.max(1, toInt(p.get("PageIndex"), 1)), size = toInt(p.get("PageSize"), 12);
        if (size <= 0) size = 12;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : list("goods")) {
            if (brand > 0 && in(g, "brand") != brand || cat > 0 && in(g, "cat") != cat) continue;
            if (key.isEmpty() || contains(str(g, "name"), key) || matches(find("brands", in(g, "brand")), key)
                    || matches(find("categories", in(g, "cat")), key)) hits.add(g);
        }
        if (sort == 2) hits.sort(Comparator.comparing(ApiServer::price));
        if (sort == 3) hits.sort(Comparator.comparing((JsonObject g) -> str(g, "added")).reversed());
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) list.add(goods(hits.get(i)));
        return map("GoodsList", list, "TotalCount", hits.size());
    }

    /** Categories and brands whose name or initials hold the keyword, or that hold a goods whose name does. */
    private static Object suggest(String keyword) {
        String key = keyword == null ? "" : keyword.trim();
        Map<String, Object> m = new LinkedHashMap<>();
        String[][] kinds = {{"categories", "cat", "CategoryList", "CategoryId", "CategoryName"}, {"brands", "brand", "BrandList", "BrandId", "BrandName"}};
        for (String[] k : kinds) {
            JsonArray hits = new JsonArray();
            for (JsonObject o : list(k[0])) {
                boolean hit = matches(o, key);
                for (JsonObject g : list("goods")) hit |= num(g, k[1]).intValue() == id(o) && contains(str(g, "name"), key);
                if (hit) hits.add(o);
            }
            m.put(k[2], named(hits, k[3], k[4]));
        }
        return m;
    }

    private static List<Object> named(JsonArray list, String idKey, String nameKey) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : list) out.add(map(idKey, id(e.getAsJsonObject()), nameKey, str(e.getAsJsonObject(), "name")));
        return out;
    }

    /** ActivityStatus 1 running, 2 not started, 3 ended; TimeSpan seconds to its next edge. */
    private static Object flashSale() {
        JsonObject fs = top("flashSale");
        if (fs == null) throw new Fail("暂无活动");
        String start = str(fs, "start"), end = str(fs, "end");
        int st = state(start, end);
        List<Object> columns = new ArrayList<>();
        for (JsonElement c : fs.getAsJsonArray("columns")) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("goods")) {
                JsonObject g = find("goods", e.getAsJsonArray().get(0).getAsInt());
                if (g == null) continue;
                Map<String, Object> m = goods(g);
                String price = money(e.getAsJsonArray().get(1).getAsDouble());
                m.putAll(map("ProType", 3, "DaId", str(fs, "DAId"), "SkId", null, "ProPrice", price, "PriceActivity", price,
                        "PriceUnderline", money(num(g, "price")), "IsHaveAcitivity", st == 1 ? 1 : 0, "IsSecKill", 0));
                list.add(m);
            }
            columns.add(map("ColumnName", str(c.getAsJsonObject(), "name"), "GoodsList", list));
        }
        return map("DAId", str(fs, "DAId"), "Name", str(fs, "name"), "TimeStart", start, "TimeEnd", end,
                "TimeSpan", (int) span(st, start, end), "IsOpenDistribution", true, "PreheatImages", url(fs, "theme"),
                "GoodsDetails", columns, "BgColor", str(fs, "bg"), "TimePreheat", str(fs, "preheat"), "ActivityStatus", st,
                "CloudShelfTvThemeImage", url(fs, "theme"), "CloudShelfTvNavigationImage", url(fs, "nav"));
    }

    /**
     * Goods details by ProId. The activity is the goods' own window (seckill, group buy) or, for
     * the distribution call naming the flash sale's DAId, the flash sale's window and price.
     * ActivityStatus (and SecKillStatus of seckill goods) 1 running, 2 not started, 3 ended, 0 none;
     * TimeSpan seconds to the next edge; ProPrice is the activity price while it runs.
     */
    private static Object detail(Map<String, String> p, String daId) {
        JsonObject g = find("goods", toInt(p.get("ProId"), -1));
        if (g == null) throw new Fail("商品不存在或已下架");
        JsonObject shop = top("shop"), fs = top("flashSale"), brand = find("brands", in(g, "brand"));
        String start = str(g, "start"), end = str(g, "end"), preheat = null;
        double act = g.has("act") ? num(g, "act") : num(g, "price");
        boolean inSale = daId != null && flashPrice(g) != null && daId.equals(str(fs, "DAId"));
        if (inSale) {
            start = str(fs, "start");
            end = str(fs, "end");
            preheat = str(fs, "preheat");
            act = flashPrice(g);
        }
        int st = state(start, end), type = inSale ? 3 : in(g, "type");
        boolean sk = type == 2;
        StringBuilder html = new StringBuilder("<div><p>" + str(g, "name") + "</p>");
        List<String> images = new ArrayList<>();
        for (JsonElement e : shop.getAsJsonArray("detailImages")) images.add(url(e.getAsString()));
        for (String u : images) html.append("<img src=\"").append(u).append("\"/>");
        return map("ProId", id(g), "ProType", type, "ProName", str(g, "name"), "Images", url(g, "img"),
                "Amount", in(g, "stock"), "ProPrice", st == 1 ? act : num(g, "price"),
                "PriceUnderline", st == 1 ? num(g, "price") : num(g, "was"), "PriceMarket", num(g, "was"),
                "SpecStr", str(g, "spec"), "SellingPoint", str(g, "point"), "BrandName", brand == null ? null : str(brand, "name"),
                "ShopPhone", str(shop, "phone"), "AfterSales", str(shop, "afterSales"), "ActivityStatus", st,
                "SecKillStatus", sk ? st : 0, "SecKillStart", sk ? start : null, "SecKillEnd", sk ? end : null,
                "TimePreheat", preheat, "TimeStart", start, "TimeEnd", end, "TimeSpan", span(st, start, end),
                "DetailsImages", String.join(",", images), "Details", html.append("</div>").toString(),
                "GoodsQRCode", "data:image/png;base64," + qrBase64);
    }

    /** A goods as GoodsEntity reads it; ProPrice is the activity price while the goods' own activity runs. */
    private static Map<String, Object> goods(JsonObject g) {
        int type = in(g, "type"), st = activity(g);
        return map("ProId", str(g, "id"), "ProType", type, "ProName", str(g, "name"), "ProPrice", money(price(g)),
                "PriceUnderline", money(st == 1 ? num(g, "price") : num(g, "was")),
                "PriceActivity", g.has("act") ? money(num(g, "act")) : null, "Amount", str(g, "stock"),
                "Images", url(g, "img"), "IsHaveAcitivity", st == 1 ? 1 : 0, "IsSecKill", type == 2 && st == 1 ? 1 : 0,
                "SpecStr", str(g, "spec"), "DaId", null, "SkId", type == 2 ? "SK" + str(g, "id") : null);
    }

    // ---- helpers ----

    /** The flash sale's state, 0 when there is none. */
    private static int saleState() {
        JsonObject fs = top("flashSale");
        return fs == null ? 0 : state(str(fs, "start"), str(fs, "end"));
    }

    private static int activity(JsonObject g) { return g.has("act") ? state(str(g, "start"), str(g, "end")) : 0; }

    private static double price(JsonObject g) { return activity(g) == 1 ? num(g, "act") : num(g, "price"); }

    /** The flash-sale price of a goods, or null when the flash sale does not hold it. */
    private static Double flashPrice(JsonObject g) {
        JsonObject fs = top("flashSale");
        if (fs != null)
            for (JsonElement c : fs.getAsJsonArray("columns"))
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("goods"))
                    if (e.getAsJsonArray().get(0).getAsInt() == id(g)) return e.getAsJsonArray().get(1).getAsDouble();
        return null;
    }

    /** 0 no window, 2 not started, 1 running, 3 ended. */
    private static int state(String start, String end) {
        if (start == null || end == null) return 0;
        long now = System.currentTimeMillis();
        return now < ms(start) ? 2 : now <= ms(end) ? 1 : 3;
    }

    private static long span(int state, String start, String end) {
        long now = System.currentTimeMillis();
        return state == 1 ? (ms(end) - now) / 1000 : state == 2 ? (ms(start) - now) / 1000 : 0;
    }

    private static long ms(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static boolean matches(JsonObject o, String key) {
        return o != null && (contains(str(o, "name"), key) || o.has("py") && contains(str(o, "py"), key));
    }

    private static boolean contains(String text, String key) {
        return text.toUpperCase(Locale.ROOT).contains(key.toUpperCase(Locale.ROOT));
    }

    private static List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject find(String key, int id) {
        for (JsonObject o : list(key)) if (id(o) == id) return o;
        return null;
    }

    private static JsonArray arr(String key) { return data.has(key) ? data.getAsJsonArray(key) : new JsonArray(); }

    private static JsonObject top(String key) { return data.has(key) ? data.getAsJsonObject(key) : null; }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Double num(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsDouble() : 0.0; }

    private static int id(JsonObject o) { return o.get("id").getAsInt(); }

    private static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static String url(String file) { return file == null ? null : BASE.get() + "/files/" + file; }

    private static String url(JsonObject o, String key) { return url(str(o, key)); }

    private static int in(JsonObject o, String key) { return num(o, key).intValue(); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
