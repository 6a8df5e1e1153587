// Stands in for the backend's data and business rules (gaps/api.md §4, §7): accounts and tokens,
// cloud workbooks, free uses, coins, VIP, tasks, orders, commission, collections, community posts, feedback, logs and search keys,
// kept in memory per server; catalogue content comes from catalog.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {

    static final String FILES = "files/";
    static final long TOKEN_LIFETIME = 7 * 86400, REFRESH_WINDOW = 30 * 86400, FOREVER = 4999999999L;
    static final int SHARE_UNLOCK_CLICKS = 3;

    static class Blob {
        final String type;
        final byte[] bytes;
        Blob(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    static class User {
        String uid, password, nickname = "", avatar = "", mobile = "", email = "", channel = "";
        int coin, score, ocrNum, uses;
        long vipTime, nvipTime, installTime;
        boolean agent;
        String referrer = "", created = "";     // the agent whose promotion link this account came through
        long agentTime;
    }

    /** One row of an agent's commission log: commission from a customer's paid order, or a withdrawal (get_money). */
    static class Ledger {
        int id, status;
        String uid, fromUid, action, description, remark = "", createTime;
        double amount;
    }

    static class Token {
        final String uid;
        final long issued;
        Token(String uid, long issued) { this.uid = uid; this.issued = issued; }
    }

    static class CloudFile {
        String id, uid, name, description = "", type, cratetime, lasttime, jsondata = "", fileurl = "";
        long size, lastlongtime;
    }

    static class Order {
        String id, uid, action, post_id = "", title, orderid, paytype = "", paytime = "", createtime, pay_info = "";
        int status, score, coin;
        double price, original_price;
        transient String kind;
    }

    /** Thrown by a handler: answered as the envelope with this code and message. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** A handler's result with a message to show. */
    static class Msg {
        final String text;
        final Object data;
        Msg(String text, Object data) { this.text = text; this.data = data; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String base;
    private final JsonObject catalog;
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();
    private final Map<String, Blob> files = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, CloudFile> cloud = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Long> collections = new LinkedHashMap<>();      // uid:postId -> time
    private final Set<String> unlocked = new LinkedHashSet<>();             // uid:postId, in unlock order
    private final Map<String, Set<String>> shareVisits = new HashMap<>();   // uid:postId -> visitor ips
    private final Set<String> shared = new HashSet<>();                     // uid:postId
    private final Map<String, Integer> taskDone = new HashMap<>();          // uid:action:cycle -> count
    private final Map<String, Integer> searchKeys = new HashMap<>();
    private final List<Ledger> ledger = new ArrayList<>();
    private final Map<String, String> agentVisits = new HashMap<>();         // visitor address -> agent whose link it opened last
    final List<Map<String, String>> feedback = new ArrayList<>(), logs = new ArrayList<>(), stats = new ArrayList<>();
    private int nextUid = 10000, nextId = 1;
    private JsonObject release;                                              // published app version, null until one is

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("catalog.json")) {
            catalog = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{HOST}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, JsonElement> e : catalog.getAsJsonObject("assets").entrySet())
            files.put(e.getKey(), new Blob(contentType(e.getKey()), Base64.getDecoder().decode(e.getValue().getAsString())));
        for (JsonElement e : catalog.getAsJsonArray("posts"))
            posts.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
    }

    synchronized Blob file(String name) {
        return files.get(name);
    }

    synchronized JsonObject handle(String path, Map<String, String> p, String visitor) {
        JsonObject envelope = new JsonObject();
        Object data;
        String message = "";
        int code = 1;
        try {
            data = route(path, p, visitor);
            if (data instanceof Msg) {
                message = ((Msg) data).text;
                data = ((Msg) data).data;
            }
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
            data = "";
        }
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", gson.toJsonTree(data == null ? "" : data));
        return envelope;
    }

    private Object route(String path, Map<String, String> p, String visitor) {
        switch (path) {
            // app config, logs, statistics
            case "main/app/get_config": {
                JsonObject config = catalog.getAsJsonObject("config").deepCopy();
                if (!p.getOrDefault("version", "").isEmpty()) {
                    config.addProperty("min_version", p.get("version"));
                    config.addProperty("current_version", p.get("version"));
                }
                if (release != null) for (Map.Entry<String, JsonElement> e : release.entrySet()) config.add(e.getKey(), e.getValue());
                return config;
            }
            case "main/app/log": logs.add(p); return "";
            case "main/app/statis": stats.add(p); return "";
            // accounts
            case "main/customer/sign_up": return signUp(p, visitor);
            case "main/customer/sign_in": return signIn(p);
            // Third-party login is refused on every call here, so no account is created or token
            // issued this way. Only sign_up and sign_in give the app a session against this
            // server.
            case "main/customer/third_login": throw new Fail(0, "暂不支持第三方登录");
            case "main/customer/valid_token": {
                Token t = tokens.get(p.getOrDefault("token", ""));
                if (t == null || now() >= t.issued + TOKEN_LIFETIME) throw new Fail(0, "登录已过期");
                return "";
            }
            case "main/customer/refresh_token": {
                Token t = tokens.get(p.getOrDefault("token", ""));
                if (t == null || now() >= t.issued + TOKEN_LIFETIME + REFRESH_WINDOW) throw new Fail(0, "账号已经过期，请重新登录~");
                tokens.remove(p.get("token"));
                return issueToken(users.get(t.uid));
            }
            case "main/customer/get_info": return userJson(user(p));
            case "main/customer/update_info": return updateInfo(user(p), p);
            case "main/customer/data": {
                User u = user(p);
                JsonObject o = new JsonObject();
                o.addProperty("collect_num", collections.keySet().stream().filter(k -> k.startsWith(u.uid + ":")).count());
                o.addProperty("post_num", posts.values().stream().filter(post -> isOwn(post, u)).count());
                return o;
            }
            case "main/customer/delete": return deleteAccount(user(p), p);
            // Only the token is checked here; nothing is unbound or changed on the account, and
            // the answer is always an empty success.
            case "main/customer/delete_third": user(p); return "";
            case "main/upload/file": {
                String url = store(p.getOrDefault("file", ""));
                if (url.isEmpty()) throw new Fail(0, "上传失败");
                JsonObject o = new JsonObject();
                o.addProperty("url", url);
                return o;
            }
            // cloud workbooks and free uses
            case "main/cloud/free": return freeState(user(p));
            case "main/cloud/addusecount": user(p).uses++; return "";
            case "main/cloud/create": return createCloud(user(p), p);
            case "main/cloud/exist": {
                User u = user(p);
                CloudFile f = findCloud(u, p.getOrDefault("name", ""), p.getOrDefault("type", ""));
                JsonObject o = new JsonObject();
                o.addProperty("id", f == null ? "" : f.id);
                o.addProperty("exist", f != null);
                return o;
            }
            case "main/cloud/get": {
                User u = user(p);
                List<CloudFile> list = new ArrayList<>();
                for (CloudFile f : cloud.values()) if (f.uid.equals(u.uid)) list.add(0, f);
                return page(list, p);
            }
            case "main/cloud/detail": return ownCloud(user(p), p.get("id"));
            case "main/cloud/update": return updateCloud(user(p), p);
            case "main/cloud/rename": {
                CloudFile f = ownCloud(user(p), p.get("id"));
                if (!p.getOrDefault("name", "").isEmpty()) f.name = p.get("name");
                if (!p.getOrDefault("type", "").isEmpty()) f.type = p.get("type").toUpperCase();
                return "";
            }
            case "main/cloud/delete": {
                User u = user(p);
                for (String id : p.getOrDefault("id", "").split(",")) {
                    CloudFile f = cloud.get(id);
                    if (f != null && f.uid.equals(u.uid)) removeCloud(f);
                }
                return "";
            }
            case "main/cloud/spreadfunctionlist": return catalog.get("functions");
            case "webapi/cloud_spread/filetopdf": user(p); return pdf(store(p.getOrDefault("file", "")));
            case "webapi/cloud_spread/topdf": return pdf(ownCloud(user(p), p.get("id")).fileurl);
            // The url parameter is handed back unchanged, with no lookup or check of the file. The
            // viewing itself is served by office/index/app, which renders stored PDFs only.
            case "main/wps/fileurl": {
                JsonObject o = new JsonObject();
                o.addProperty("url", p.getOrDefault("url", ""));
                return o;
            }
            case "main/ocr/table": {
                User u = user(p);
                if (u.vipTime <= now()) throw new Fail(0, "开通超级VIP后即可识别表格");
                if (u.ocrNum <= 0 && !"1".equals(configValue("skip_ocr_quota"))) throw new Fail(0, "您的识别次数已耗尽");
                // Once the VIP and quota checks pass, every call still fails here. No table is
                // recognized or returned, and ocrNum is never used up, so a bought recognition
                // count (buy_ocr_num) stays unspent.
                throw new Fail(0, "识别服务暂不可用");
            }
            case "main/ocr/buy_ocr_num": {
                User u = user(p);
                spend(u, 100, 0);
                u.ocrNum++;
                return new Msg("兑换成功", "");
            }
            // wallet, orders
            case "main/wallet/coin_consume": return catalog.get("vip_packages");
            case "main/wallet/coin_recharge_type": return catalog.get("recharge_types");
            case "main/wallet/commissionInfo": return catalog.get("commission_offer");
            case "main/wallet/change_vip": {
                User u = user(p);
                JsonObject pkg = find(catalog.getAsJsonArray("vip_packages"), p.get("action"));
                if (pkg.get("action").getAsString().contains("normal") && u.nvipTime > 4000000000L) throw new Fail(0, "您已是永久会员");
                spend(u, pkg.get("coin").getAsInt(), 0);
                grantVip(u, pkg.get("action").getAsString());
                return new Msg("兑换成功", "");
            }
            case "main/wallet/change_download_coin": {
                User u = user(p);
                JsonObject pkg = find(catalog.getAsJsonArray("download_packages"), p.get("action"));
                spend(u, pkg.get("coin").getAsInt(), 0);
                u.score += pkg.get("score").getAsInt();
                return new Msg("兑换成功", "");
            }
            case "main/wallet/createviporder": return createOrder(user(p), "vip", find(catalog.getAsJsonArray("vip_packages"), p.get("action")));
            case "main/wallet/create_coin_order": return createOrder(user(p), "coin", find(catalog.getAsJsonArray("recharge_types"), p.get("action")));
            case "main/wallet/createcommissionorder": {
                JsonArray offer = new JsonArray();
                offer.add(catalog.get("commission_offer"));
                return createOrder(user(p), "commission", find(offer, p.get("action")));
            }
            case "main/wallet/get_order": {
                Order o = order(p.getOrDefault("orderid", ""));
                if (o == null) throw new Fail(0, "订单不存在");
                return o;
            }
            case "main/wallet/buy": return buy(user(p), p.getOrDefault("post_id", ""));
            case "main/order/getlist": {
                User u = user(p);
                List<Order> list = new ArrayList<>();
                for (Order o : orders.values()) if (o.uid.equals(u.uid)) list.add(0, o);
                return page(list, p);
            }
            case "main/order/cancel": {
                User u = user(p);
                Order o = order(p.getOrDefault("orderid", ""));
                if (o == null || !o.uid.equals(u.uid)) throw new Fail(0, "订单不存在");
                if (o.status != 0) throw new Fail(0, "该订单不能取消");
                o.status = -1;
                return "";
            }
            case "main/order/vip_comments": return catalog.get("vip_comments");
            // Always an empty array here, whatever orders the user has open or unpaid.
            case "main/order/remind_orders": return new JsonArray();
            case "main/order/my_resources": return myResources(user(p), p);
            // tasks
            case "main/task/all": return tasks(user(p), p.getOrDefault("ct", "1"));
            case "main/task/dothis": return doTask(user(p), p.getOrDefault("action", ""));
            // commission
            case "main/commission/info": return commissionInfo(agent(p));
            case "main/commission/commissionList": return catalog.get("commission_list");
            case "main/commission/customers": return page(customers(agent(p), p.getOrDefault("level", "1")), p);
            case "main/commission/logs": {
                User u = agent(p);
                List<JsonObject> list = new ArrayList<>();
                for (Ledger l : ledger) if (l.uid.equals(u.uid)) list.add(0, ledgerJson(l));
                return page(list, p);
            }
            case "main/commission/getMoney": return withdraw(agent(p), p);
            // collections
            case "main/collection/add": {
                User u = user(p);
                post(p.get("post_id"));
                collections.putIfAbsent(u.uid + ":" + p.get("post_id"), System.currentTimeMillis());
                return new Msg("收藏成功", "");
            }
            case "main/collection/remove": collections.remove(user(p).uid + ":" + p.get("post_id")); return new Msg("已取消收藏", "");
            case "main/collection/get": return collectionList(user(p), p);
            // content
            case "main/article/detail":
            case "main/lesson/detail": return view(post(p.get("id")), optionalUser(p), true);
            case "main/article/get_list": return page(list(p.get("cid"), p.getOrDefault("type", "-1"), p.getOrDefault("key", ""), optionalUser(p)), p);
            case "main/article/recommend": {
                List<JsonObject> all = list(p.get("cid"), p.getOrDefault("type", "-1"), "", null);
                return all.subList(0, Math.min(6, all.size()));
            }
            case "main/article/categories": return categories(p.getOrDefault("id", ""));
            case "main/article/hits": {
                JsonObject post = post(p.get("id"));
                post.addProperty("post_hits", post.has("post_hits") ? post.get("post_hits").getAsInt() + 1 : 1);
                return "";
            }
            // community posts (post_type 5)
            case "main/article/publish": return publish(user(p), p);
            case "main/article/my_list": {
                User u = user(p);
                return page(creations(post -> isOwn(post, u), u), p);
            }
            case "main/article/creators": {
                User u = optionalUser(p);
                return page(creations(post -> post.get("is_private").getAsInt() == 0 || isOwn(post, u), u), p);
            }
            case "main/article/delete": {
                JsonObject post = ownPost(user(p), p.get("id"));
                posts.remove(post.get("id").getAsString());
                collections.keySet().removeIf(k -> k.endsWith(":" + post.get("id").getAsString()));
                for (JsonElement photo : post.getAsJsonObject("more").getAsJsonArray("photos")) drop(photo.getAsJsonObject().get("url").getAsString());
                return new Msg("删除成功", "");
            }
            case "main/article/set_private": {
                ownPost(user(p), p.get("id")).addProperty("is_private", "1".equals(p.get("is_private")) ? 1 : 0);
                return new Msg("设置成功", "");
            }
            case "main/slide/items": {
                JsonElement items = catalog.getAsJsonObject("slides").get(p.getOrDefault("id", ""));
                return items == null ? new JsonArray() : items;
            }
            case "main/search/add_key": {
                if (p.getOrDefault("key", "").isEmpty()) throw new Fail(0, "请输入关键字");
                searchKeys.merge(p.get("key"), 1, Integer::sum);
                return "";
            }
            case "main/search/hot_key": {
                JsonArray a = new JsonArray();
                searchKeys.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(10).forEach(e -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", e.getKey());
                    a.add(o);
                });
                return a;
            }
            // share
            case "main/share/get_share_info": {
                JsonElement info = catalog.getAsJsonObject("share").get(p.getOrDefault("type", ""));
                if (info == null) throw new Fail(0, "分享信息不存在");
                return info;
            }
            case "main/share/get_jiqiao_share_info":
            case "main/share/get_lesson_share_info": return shareInfo(user(p), p.get("post_id"));
            case "main/share/share_jiqiao": {
                User u = user(p);
                post(p.get("post_id"));
                shared.add(u.uid + ":" + p.get("post_id"));
                return "";
            }
            // feedback
            case "main/setting/feedback": {
                if (p.getOrDefault("content", "").trim().isEmpty()) throw new Fail(0, "请输入意见反馈内容");
                feedback.add(p);
                return new Msg("感谢您的反馈！", "");
            }
            default: throw new Fail(0, "接口不存在");
        }
    }

    // ---- accounts

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    private static boolean isEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private User byAccount(String account) {
        for (User u : users.values()) if (account.equals(u.mobile) || account.equals(u.email)) return u;
        return null;
    }

    private Object signUp(Map<String, String> p, String visitor) {
        String account = p.getOrDefault("username", p.getOrDefault("account", "")), password = p.getOrDefault("password", "");
        if (!isPhone(account) && !isEmail(account)) throw new Fail(0, "手机号或邮箱格式不正确");
        if (password.length() < 6) throw new Fail(0, "密码长度必须大于6位");
        if (byAccount(account) != null) throw new Fail(0, "该账号已注册");
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.password = password;
        u.nickname = p.getOrDefault("nickname", "").isEmpty() ? account : p.get("nickname");
        u.channel = p.getOrDefault("channel", "");
        u.installTime = parseLong(p.get("installtime"));
        if (isPhone(account)) u.mobile = account; else u.email = account;
        u.referrer = agentVisits.getOrDefault(visitor, "");
        agentVisits.remove(visitor);
        u.created = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        users.put(u.uid, u);
        return new Msg("注册成功", "");
    }

    private Object signIn(Map<String, String> p) {
        User u = byAccount(p.getOrDefault("username", ""));
        if (u == null || !u.password.equals(p.getOrDefault("password", ""))) throw new Fail(0, "账号或密码错误");
        JsonObject o = new JsonObject();
        o.add("userinfo", userJson(u));
        o.add("authinfo", issueToken(u));
        return o;
    }

    private JsonObject issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long now = now();
        tokens.put(token, new Token(u.uid, now));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires", now);
        o.addProperty("expires_in", TOKEN_LIFETIME);
        o.addProperty("user_id", u.uid);
        return o;
    }

    private User optionalUser(Map<String, String> p) {
        Token t = tokens.get(p.getOrDefault("token", ""));
        return t == null || now() >= t.issued + TOKEN_LIFETIME ? null : users.get(t.uid);
    }

    private User user(Map<String, String> p) {
        User u = optionalUser(p);
        if (u == null) throw new Fail(0, "账号已经过期，请重新登录~");
        return u;
    }

    private JsonObject userJson(User u) {
        // As UserModel reads them: vip = a VIP is held, nvip = the one lasting longest is the normal VIP, vip_time = its end.
        boolean vip = u.vipTime > now(), nvip = u.nvipTime > now() && u.nvipTime > (vip ? u.vipTime : 0);
        long vipTime = nvip ? u.nvipTime : vip ? u.vipTime : 0;
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("user_nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("mobile", u.mobile);
        o.addProperty("user_email", u.email);
        o.addProperty("sex", 0);
        o.addProperty("coin", u.coin);
        o.addProperty("score", u.score);
        o.addProperty("ocr_num", u.ocrNum);
        o.addProperty("vip", vip || nvip);
        o.addProperty("nvip", nvip);
        o.addProperty("vip_time", vipTime);
        o.addProperty("vip_datetime", vipTime == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(vipTime * 1000)));
        o.addProperty("agent", u.agent);
        return o;
    }

    private Object updateInfo(User u, Map<String, String> p) {
        String password = p.getOrDefault("password", ""), phone = p.getOrDefault("phone", ""), email = p.getOrDefault("email", "");
        if (p.containsKey("old_password") && !u.password.equals(p.get("old_password"))) throw new Fail(0, "原密码错误");
        if (!password.isEmpty() && password.length() < 6) throw new Fail(0, "密码长度必须大于6位");
        for (String account : new String[]{phone, email}) {
            User other = account.isEmpty() ? null : byAccount(account);
            if (other != null && other != u) throw new Fail(0, "该账号已被绑定");
        }
        if (!phone.isEmpty() && !isPhone(phone)) throw new Fail(0, "手机号格式不正确");
        if (!email.isEmpty() && !isEmail(email)) throw new Fail(0, "邮箱格式不正确");
        if (!phone.isEmpty()) u.mobile = phone;
        if (!email.isEmpty()) u.email = email;
        if (!password.isEmpty()) u.password = password;
        if (p.containsKey("nickname")) u.nickname = p.get("nickname");
        if (p.containsKey("avatar")) u.avatar = p.get("avatar");
        return new Msg("修改成功", "");
    }

    private Object deleteAccount(User u, Map<String, String> p) {
        if (byAccount(p.getOrDefault("username", "")) != u || !u.password.equals(p.getOrDefault("password", ""))) throw new Fail(0, "账号或密码错误");
        users.remove(u.uid);
        tokens.values().removeIf(t -> t.uid.equals(u.uid));
        for (CloudFile f : new ArrayList<>(cloud.values())) if (f.uid.equals(u.uid)) removeCloud(f);
        orders.values().removeIf(o -> o.uid.equals(u.uid));
        posts.values().removeIf(post -> isOwn(post, u));
        String prefix = u.uid + ":";
        collections.keySet().removeIf(k -> k.startsWith(prefix));
        unlocked.removeIf(k -> k.startsWith(prefix));
        shared.removeIf(k -> k.startsWith(prefix));
        shareVisits.keySet().removeIf(k -> k.startsWith(prefix));
        taskDone.keySet().removeIf(k -> k.startsWith(prefix));
        ledger.removeIf(l -> l.uid.equals(u.uid));
        return new Msg("账号已注销", "");
    }

    // ---- files

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "xls": return "application/vnd.ms-excel";
            case "json": return "application/json; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            case "mp4": return "video/mp4";
            case "pdf": return "application/pdf";
            default: return "application/octet-stream";
        }
    }

    /** Stores a data URL (data:<kind>/<ext>;base64,...) under a random name; returns its absolute URL, "" if none. */
    private String store(String dataUrl) {
        Matcher m = Pattern.compile("data:[^/;,]*/([^;,]*);base64,(.*)", Pattern.DOTALL).matcher(dataUrl);
        return m.matches() ? put(m.group(1).toLowerCase(), Base64.getMimeDecoder().decode(m.group(2))) : "";
    }

    private String put(String ext, byte[] bytes) {
        String name = UUID.randomUUID().toString().replace("-", "") + "." + ext;
        files.put(name, new Blob(contentType(name), bytes));
        return base + FILES + name;
    }

    private void drop(String url) {
        if (url.startsWith(base + FILES)) files.remove(url.substring((base + FILES).length()));
    }

    /** Converts the stored workbook at url to a stored PDF: {url, wechat_openid}. */
    private JsonObject pdf(String url) {
        Blob workbook = url.startsWith(base + FILES) ? files.get(url.substring((base + FILES).length())) : null;
        if (workbook == null || workbook.type.startsWith("application/json")) throw new Fail(0, "文件格式不正确，无法转换PDF");
        JsonObject o = new JsonObject();
        try {
            o.addProperty("url", put("pdf", PdfMaker.fromWorkbook(workbook.bytes)));
        } catch (Exception e) {
            throw new Fail(0, "PDF转换失败");
        }
        // Always empty here, so a conversion result never names a WeChat recipient to send the PDF
        // to.
        o.addProperty("wechat_openid", "");
        return o;
    }

    /** The online viewer page for a stored PDF: its pages as images, then tells the app it has loaded. */
    synchronized String viewer(String url) throws IOException {
        Blob pdf = url.startsWith(base + FILES) ? files.get(url.substring((base + FILES).length())) : null;
        if (pdf == null) return null;
        StringBuilder html = new StringBuilder("<html><body style=\"margin:0\">");
        for (byte[] png : PdfMaker.pages(pdf.bytes))
            html.append("<img style=\"width:100%\" src=\"data:image/png;base64,").append(Base64.getEncoder().encodeToString(png)).append("\">");
        return html.append("<script>if (window.YP) YP.onLoadFinish();</script></body></html>").toString();
    }

    // ---- cloud

    private String configValue(String key) {
        JsonElement e = catalog.getAsJsonObject("config").get(key);
        return e == null ? "" : e.getAsString();
    }

    private long usedSpace(User u) {
        return cloud.values().stream().filter(f -> f.uid.equals(u.uid)).mapToLong(f -> f.size).sum();
    }

    private long usedNum(User u) {
        return cloud.values().stream().filter(f -> f.uid.equals(u.uid)).count();
    }

    private JsonObject freeState(User u) {
        long num = usedNum(u), space = usedSpace(u);
        JsonObject o = new JsonObject();
        o.addProperty("residue_cloud_space", Math.max(0, parseLong(configValue("cloud_spread_space")) - space));
        o.addProperty("residue_cloud_num", Math.max(0, parseLong(configValue("cloud_spread_free_num")) - num));
        o.addProperty("use_cloud_space", space);
        o.addProperty("use_cloud_num", num);
        o.addProperty("free", u.vipTime > now() || u.nvipTime > now() || u.uses < parseLong(configValue("openexcel_count")));
        return o;
    }

    private CloudFile findCloud(User u, String name, String type) {
        for (CloudFile f : cloud.values())
            if (f.uid.equals(u.uid) && f.name.equals(name) && f.type.equalsIgnoreCase(type)) return f;
        return null;
    }

    private CloudFile ownCloud(User u, String id) {
        CloudFile f = cloud.get(id == null ? "" : id);
        if (f == null || !f.uid.equals(u.uid)) throw new Fail(0, "文件不存在");
        return f;
    }

    private void removeCloud(CloudFile f) {
        cloud.remove(f.id);
        drop(f.fileurl);
        drop(f.jsondata);
    }

    /** Stores the sent content (file data URL or jsondata text) into f; returns its byte size. */
    private long content(CloudFile f, Map<String, String> p, long spaceLeft) {
        String fileurl = "", jsondata = "";
        long size;
        if (!p.getOrDefault("file", "").isEmpty()) {
            Matcher m = Pattern.compile("data:[^,]*;base64,(.*)", Pattern.DOTALL).matcher(p.get("file"));
            if (!m.matches()) throw new Fail(0, "文件格式不正确");
            byte[] bytes = Base64.getMimeDecoder().decode(m.group(1));
            size = bytes.length;
            if (size > spaceLeft) throw new Fail(0, "云存储空间不足，开通VIP可获得更多云存储空间");
            fileurl = put(f.type.toLowerCase(), bytes);
        } else if (!p.getOrDefault("jsondata", "").isEmpty()) {
            byte[] bytes = p.get("jsondata").getBytes(StandardCharsets.UTF_8);
            size = bytes.length;
            if (size > spaceLeft) throw new Fail(0, "云存储空间不足，开通VIP可获得更多云存储空间");
            jsondata = put("json", bytes);
        } else {
            throw new Fail(0, "文件内容为空");
        }
        drop(f.fileurl);
        drop(f.jsondata);
        f.fileurl = fileurl;
        f.jsondata = jsondata;
        f.size = size;
        f.lastlongtime = parseLong(p.get("lasttime"));
        f.lasttime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        return size;
    }

    private long spaceLeft(User u) {
        long space = parseLong(configValue("cloud_spread_space"));
        return space > 0 ? space - usedSpace(u) : Long.MAX_VALUE;
    }

    private Object createCloud(User u, Map<String, String> p) {
        String name = p.getOrDefault("name", ""), type = p.getOrDefault("type", "").toUpperCase();
        if (name.isEmpty()) throw new Fail(0, "请输入名称");
        if (!type.equals("XLS") && !type.equals("XLSX")) throw new Fail(0, "文件类型不正确");
        long freeNum = parseLong(configValue("cloud_spread_free_num"));
        if (u.vipTime <= now() && freeNum > 0 && usedNum(u) >= freeNum) throw new Fail(0, "免费存储位已用完，开通VIP可获得更多云存储空间");
        CloudFile f = new CloudFile();
        f.type = type;
        content(f, p, spaceLeft(u));
        f.id = String.valueOf(nextId++);
        f.uid = u.uid;
        f.description = p.getOrDefault("description", "");
        f.name = name;
        for (int i = 1; findCloud(u, f.name, type) != null; i++) f.name = name + "(" + i + ")";
        f.cratetime = f.lasttime;
        cloud.put(f.id, f);
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("oname", name);
        o.addProperty("isrename", !f.name.equals(name));
        return o;
    }

    private Object updateCloud(User u, Map<String, String> p) {
        CloudFile f = ownCloud(u, p.get("id"));
        long old = parseLong(p.get("oldlasttime"));
        if (old > 0 && old != f.lastlongtime) throw new Fail(-1, "云端文件已在其他设备修改，是否覆盖？");
        content(f, p, spaceLeft(u) + f.size);
        return new Msg("保存成功", "");
    }

    // ---- wallet, orders, tasks

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The catalogue entry whose id or action is the given one. */
    private static JsonObject find(JsonArray items, String key) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(key) || (o.has("action") && o.get("action").getAsString().equals(key))) return o;
        }
        throw new Fail(0, "套餐不存在");
    }

    private static void spend(User u, int coins, int code) {
        if (u.coin < coins) throw new Fail(code, code == -1 ? "学习币不足，您可以开通VIP或充值学习币" : "学习币不足");
        u.coin -= coins;
    }

    private static void grantVip(User u, String action) {
        Matcher days = Pattern.compile("\\d+").matcher(action);
        long end = action.contains("forever") ? FOREVER : Math.max(now(), action.contains("normal") ? u.nvipTime : u.vipTime) + (days.find() ? Long.parseLong(days.group()) : 30) * 86400;
        if (action.contains("normal")) u.nvipTime = Math.max(u.nvipTime, end); else u.vipTime = Math.max(u.vipTime, end);
    }

    /**
     * No HTTP route pays an order here. It stays at status 0 until the markOrderPaid test hook
     * sets it to 1, grants what it bought and pays commission, or until main/order/cancel sets it
     * to -1.
     */
    private Object createOrder(User u, String kind, JsonObject item) {
        Order o = new Order();
        o.id = String.valueOf(nextId++);
        o.uid = u.uid;
        o.kind = kind;
        o.action = item.has("action") ? item.get("action").getAsString() : item.get("id").getAsString();
        o.title = item.get("name").getAsString();
        o.orderid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        o.price = o.original_price = item.has("cost") ? item.get("cost").getAsDouble() : 0;
        o.coin = kind.equals("coin") ? item.get("coin").getAsInt() : 0;
        orders.put(o.id, o);
        return o;
    }

    private Order order(String key) {
        for (Order o : orders.values()) if (o.orderid.equals(key) || o.id.equals(key)) return o;
        return null;
    }

    synchronized void publishVersion(String version, String minVersion, byte[] apk) {
        release = new JsonObject();
        release.addProperty("min_version", minVersion);
        release.addProperty("current_version", version);
        release.addProperty("download_url", put("apk", apk));
    }

    synchronized void setConfig(String key, String value) {
        catalog.getAsJsonObject("config").addProperty(key, value);
    }

    synchronized boolean markOrderPaid(String orderId) {
        Order o = order(orderId);
        User u = o == null ? null : users.get(o.uid);
        if (u == null || o.status != 0) return false;
        o.status = 1;
        o.paytime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (o.kind.equals("vip")) grantVip(u, o.action);
        else if (o.kind.equals("coin")) u.coin += o.coin;
        else {
            u.agent = true;
            u.agentTime = now();
        }
        earnCommission(u, o);
        return true;
    }

    synchronized boolean grantCoins(String account, int coins) {
        User u = byAccount(account);
        if (u != null) u.coin += coins;
        return u != null;
    }

    private String cycle(JsonObject task) {
        return task.get("cycle_type").getAsInt() == 1 ? LocalDate.now().toString() : "once";
    }

    private JsonArray tasks(User u, String ct) {
        JsonArray a = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (!t.remove("ct").getAsString().equals(ct)) continue;
            int done = taskDone.getOrDefault(u.uid + ":" + t.get("action").getAsString() + ":" + cycle(t), 0);
            t.remove("by_client");
            t.addProperty("complete", done);
            t.addProperty("finish", done >= t.get("reward_number").getAsInt());
            a.add(t);
        }
        return a;
    }

    private Object doTask(User u, String action) {
        for (JsonElement e : catalog.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("action").getAsString().equals(action)) continue;
            if (!t.has("by_client")) throw new Fail(0, "该任务需完成后由系统发放奖励");
            String key = u.uid + ":" + action + ":" + cycle(t);
            int done = taskDone.getOrDefault(key, 0);
            if (done >= t.get("reward_number").getAsInt()) throw new Fail(0, t.get("cycle_type").getAsInt() == 1 ? "今日已完成" : "任务已完成");
            taskDone.put(key, done + 1);
            u.coin += t.get("coin").getAsInt();
            return new Msg("任务完成，获得" + t.get("coin").getAsInt() + "学习币", "");
        }
        throw new Fail(0, "任务不存在");
    }

    // ---- content

    private JsonObject post(String id) {
        JsonObject post = posts.get(id == null ? "" : id);
        if (post == null) throw new Fail(0, "内容不存在");
        return post;
    }

    private static int extendInt(JsonObject post, String key) {
        JsonObject extend = post.getAsJsonObject("extend");
        return extend == null || !extend.has(key) ? -1 : (int) parseLong(extend.get(key).getAsString());
    }

    /** Coins the user pays to unlock the post (0 = free for this user). */
    private int price(JsonObject post, User u) {
        if (post.get("post_type").getAsInt() == 4) return 0;   // a product is bought in the shop its link leads to
        int normal = Math.max(0, extendInt(post, "consume_resource")), vip = extendInt(post, "vip_consume_resource");
        return (u != null && u.vipTime > now() && vip >= 0 ? vip : normal) * 100;
    }

    private boolean isUnlocked(JsonObject post, User u) {
        String id = post.get("id").getAsString();
        return price(post, u) == 0 || (u != null && unlocked.contains(u.uid + ":" + id));
    }

    /** The post as the user may see it: locked files and lesson items blanked, collected flag set. */
    private JsonObject view(JsonObject post, User u, boolean detail) {
        JsonObject o = post.deepCopy();
        boolean open = isUnlocked(post, u);
        if (!open && o.has("extend")) o.getAsJsonObject("extend").addProperty("fileurl", "");
        if (!open && o.has("sessions"))
            for (JsonElement s : o.getAsJsonArray("sessions"))
                for (JsonElement i : s.getAsJsonObject().getAsJsonArray("items"))
                    if (!i.getAsJsonObject().has("free")) i.getAsJsonObject().addProperty("video_url", "");
        o.addProperty("is_need_buy", !open);
        o.addProperty("collected", u != null && collections.containsKey(u.uid + ":" + o.get("id").getAsString()));
        if (!detail) {
            o.remove("post_content");
            o.remove("sessions");
        }
        return o;
    }

    private Set<String> categoryTree(String cid) {
        Set<String> ids = new HashSet<>();
        ids.add(cid);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonElement e : catalog.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("parent") && ids.contains(c.get("parent").getAsString())) grew |= ids.add(c.get("id").getAsString());
            }
        }
        return ids;
    }

    private List<JsonObject> list(String cid, String type, String key, User u) {
        Set<String> cats = categoryTree(cid == null ? "" : cid);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : posts.values())
            if (cats.contains(post.get("category_id").getAsString()) && (type.equals("-1") || type.equals(post.get("post_type").getAsString()))
                    && post.get("post_title").getAsString().contains(key))
                list.add(view(post, u, false));
        return list;
    }

    private JsonArray categories(String csv) {
        JsonArray a = new JsonArray();
        String[] ids = csv.split(",");
        for (String id : ids)
            for (JsonElement e : catalog.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (ids.length == 1 ? c.has("parent") && c.get("parent").getAsString().equals(id) : c.get("id").getAsString().equals(id)) {
                    JsonObject o = new JsonObject();
                    o.add("id", c.get("id"));
                    o.add("name", c.get("name"));
                    a.add(o);
                }
            }
        return a;
    }

    private <T> List<T> page(List<T> list, Map<String, String> p) {
        int page = (int) Math.max(1, parseLong(p.getOrDefault("page", "1"))), size = (int) parseLong(p.getOrDefault("pageSize", "20"));
        if (size <= 0) size = 20;
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private Object collectionList(User u, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : collections.entrySet()) {
            if (!e.getKey().startsWith(u.uid + ":")) continue;
            String postId = e.getKey().substring(u.uid.length() + 1);
            JsonObject o = new JsonObject();
            o.addProperty("id", postId);
            o.addProperty("post_id", postId);
            o.addProperty("uid", u.uid);
            o.addProperty("time", e.getValue());
            o.add("post", view(posts.get(postId), u, false));
            list.add(0, o);
        }
        return page(list, p);
    }

    /** The resources (post_type 3) the user has unlocked, newest first, each as an order row holding the post. */
    private Object myResources(User u, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (String key : unlocked) {
            if (!key.startsWith(u.uid + ":")) continue;
            JsonObject post = posts.get(key.substring(u.uid.length() + 1));
            if (post == null || post.get("post_type").getAsInt() != 3) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.uid);
            o.addProperty("post_id", post.get("id").getAsString());
            o.addProperty("title", post.get("post_title").getAsString());
            o.addProperty("status", 1);
            o.add("post", view(post, u, false));
            list.add(0, o);
        }
        return page(list, p);
    }

    private Object buy(User u, String postId) {
        JsonObject post = post(postId);
        if (isUnlocked(post, u)) return new Msg("已解锁", "");
        spend(u, price(post, u), -1);
        unlocked.add(u.uid + ":" + postId);
        return new Msg("购买成功", "");
    }

    // ---- community posts

    private static boolean isOwn(JsonObject post, User u) {
        return u != null && post.get("post_type").getAsInt() == 5 && post.getAsJsonObject("author").get("id").getAsString().equals(u.uid);
    }

    private JsonObject ownPost(User u, String id) {
        JsonObject post = post(id);
        if (!isOwn(post, u)) throw new Fail(0, "只能操作自己的作品");
        return post;
    }

    /** Community posts matching the filter, newest first, as the user may see them. */
    private List<JsonObject> creations(Predicate<JsonObject> filter, User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : posts.values())
            if (post.get("post_type").getAsInt() == 5 && filter.test(post)) list.add(0, view(post, u, false));
        return list;
    }

    /** Stores a post_type 5 post: the text, the uploaded image URLs (comma-joined) and is_public 1/0. */
    private Object publish(User u, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) throw new Fail(0, "请输入作品内容");
        JsonArray photos = new JsonArray();
        for (String url : p.getOrDefault("images", "").split(","))
            if (!url.isEmpty()) {
                JsonObject photo = new JsonObject();
                photo.addProperty("url", url);
                photo.addProperty("name", url.substring(url.lastIndexOf('/') + 1));
                photos.add(photo);
            }
        String id;
        do id = String.valueOf(nextId++); while (posts.containsKey(id));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JsonObject more = new JsonObject(), author = new JsonObject(), post = new JsonObject();
        more.addProperty("thumbnail", photos.size() > 0 ? photos.get(0).getAsJsonObject().get("url").getAsString() : "");
        more.add("photos", photos);
        author.addProperty("id", u.uid);
        author.addProperty("user_nickname", u.nickname);
        author.addProperty("avatar", u.avatar);
        post.addProperty("id", id);
        post.addProperty("post_title", "");
        post.addProperty("post_excerpt", content);
        post.addProperty("post_content", content);
        post.addProperty("post_hits", 0);
        post.addProperty("post_type", 5);
        post.addProperty("category_id", 0);
        post.addProperty("is_private", "0".equals(p.get("is_public")) ? 1 : 0);
        post.addProperty("published_time", time);
        post.addProperty("update_time", time);
        post.add("more", more);
        post.add("author", author);
        posts.put(id, post);
        return new Msg("发布成功", "");
    }

    /** The web page a shared link (web/article|file|lesson?id=) opens: the post's title and text. */
    synchronized String page(String id) {
        JsonObject post = posts.get(id);
        return post == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + post.get("post_title").getAsString() + "</title></head><body><h3>"
                + post.get("post_title").getAsString() + "</h3>" + post.get("post_content").getAsString() + "</body></html>";
    }

    // ---- share to unlock

    private Object shareInfo(User u, String postId) {
        JsonObject post = post(postId);
        String key = u.uid + ":" + postId;
        JsonObject o = catalog.getAsJsonObject("share").getAsJsonObject("post").deepCopy();
        o.addProperty("share_title", post.get("post_title").getAsString());
        o.addProperty("share_description", post.has("post_excerpt") ? post.get("post_excerpt").getAsString() : "");
        o.addProperty("share_url", base + "web/index/share_jiqiao?uid=" + u.uid + "&pid=" + postId);
        o.addProperty("share_click", shareVisits.getOrDefault(key, Set.of()).size());
        o.addProperty("finish", isUnlocked(post, u));
        return o;
    }

    /** The share landing page (web host): one visit per visitor address; enough visits unlock a share_free post. */
    synchronized void shareVisit(Map<String, String> p, String visitor) {
        JsonObject post = posts.get(p.getOrDefault("pid", ""));
        if (post == null || !users.containsKey(p.getOrDefault("uid", ""))) return;
        String key = p.get("uid") + ":" + p.get("pid");
        Set<String> visits = shareVisits.computeIfAbsent(key, k -> new HashSet<>());
        visits.add(visitor);
        if (post.has("share_free") && post.get("share_free").getAsInt() == 1 && visits.size() >= SHARE_UNLOCK_CLICKS) unlocked.add(key);
    }

    // ---- commission

    private User agent(Map<String, String> p) {
        User u = user(p);
        if (!u.agent) throw new Fail(0, "您还不是分销商");
        return u;
    }

    private static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private String agentLink(User u) {
        return base + "web/index/agent?uid=" + u.uid;
    }

    /** The agent's promotion page (its link and QR code): remembers the visitor's address, so the account it registers next is the agent's customer. */
    synchronized String agentVisit(String uid, String visitor) {
        User a = users.get(uid);
        if (a == null || !a.agent) return null;
        agentVisits.put(visitor, a.uid);
        return "<html><head><meta charset=\"utf-8\"><title>Excel学习</title></head><body><h3>" + a.nickname.replace("&", "&amp;").replace("<", "&lt;")
                + "邀请你一起学Excel</h3><p>下载应用并注册，一起学Excel。</p></body></html>";
    }

    /** The agent's link as a QR code, stored once as a PNG file. */
    private String ercode(User u) {
        String name = "agent_" + u.uid + ".png";
        if (!files.containsKey(name)) {
            try {
                BitMatrix m = new QRCodeWriter().encode(agentLink(u), BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++)
                    for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                files.put(name, new Blob("image/png", out.toByteArray()));
            } catch (WriterException | IOException e) {
                throw new Fail(0, "二维码生成失败");
            }
        }
        return base + FILES + name;
    }

    private Ledger addLedger(String uid, String fromUid, String action, int status, double amount, String description) {
        Ledger l = new Ledger();
        l.id = nextId++;
        l.uid = uid;
        l.fromUid = fromUid;
        l.action = action;
        l.status = status;
        l.amount = cents(amount);
        l.description = description;
        l.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ledger.add(l);
        return l;
    }

    /** A paid order earns its commission (commission_list, by action) for the agent the buyer came through (level 1) and that agent's own agent (level 2). */
    private void earnCommission(User buyer, Order o) {
        JsonObject rule = null;
        for (JsonElement e : catalog.getAsJsonArray("commission_list"))
            if (e.getAsJsonObject().get("action").getAsString().equals(o.action)) rule = e.getAsJsonObject();
        User agent = users.get(buyer.referrer);
        for (int level = 1; rule != null && agent != null && level <= 2; level++, agent = users.get(agent.referrer)) {
            if (!agent.agent) continue;
            double amount = rule.get("type").getAsInt() == 1 ? rule.get("commission" + level + "_price").getAsDouble()
                    : rule.get("cost").getAsDouble() * rule.get("commission" + level + "_rate").getAsDouble() * 0.01;
            addLedger(agent.uid, buyer.uid, "commission", 1, amount, (level == 1 ? "一级" : "二级") + "客户购买" + o.title);
        }
    }

    /** Commission earned in total (every row but withdrawals). */
    private double earned(User u) {
        return cents(ledger.stream().filter(l -> l.uid.equals(u.uid) && !l.action.equals("get_money")).mapToDouble(l -> l.amount).sum());
    }

    /** Earned less the withdrawals not refused. */
    private double balance(User u) {
        return cents(earned(u) - ledger.stream().filter(l -> l.uid.equals(u.uid) && l.action.equals("get_money") && l.status != -1).mapToDouble(l -> l.amount).sum());
    }

    /** Level 1: accounts registered through the agent's link; level 2: accounts registered through theirs. Newest first. */
    private List<User> customersOf(User agent, String level) {
        List<User> list = new ArrayList<>();
        for (User c : users.values()) {
            User via = users.get(c.referrer);
            if (via != null && (level.equals("2") ? agent.uid.equals(via.referrer) : via == agent)) list.add(0, c);
        }
        return list;
    }

    private List<JsonObject> customers(User agent, String level) {
        List<JsonObject> list = new ArrayList<>();
        for (User c : customersOf(agent, level)) {
            User via = users.get(c.referrer);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.uid);
            o.addProperty("user_id", c.uid);
            o.addProperty("user_nickname", c.nickname);
            o.addProperty("user_avatar", c.avatar);
            o.addProperty("commission_user_id", via.uid);
            o.addProperty("commission_user_nickname", via.nickname);
            o.addProperty("commission_user_avatar", via.avatar);
            o.addProperty("level", level.equals("2") ? 2 : 1);
            o.addProperty("gain_fee", cents(ledger.stream().filter(l -> l.uid.equals(agent.uid) && l.fromUid.equals(c.uid)).mapToDouble(l -> l.amount).sum()));
            o.addProperty("gain_customer", level.equals("2") ? 0 : customersOf(c, "1").size());
            o.addProperty("createtime", c.created);
            list.add(o);
        }
        return list;
    }

    private JsonObject commissionInfo(User u) {
        int customers1 = customersOf(u, "1").size(), customers2 = customersOf(u, "2").size();
        JsonObject o = new JsonObject();
        o.addProperty("agent_time", u.agentTime);
        o.addProperty("agent_str_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.agentTime * 1000)));
        o.addProperty("customers", customers1 + customers2);
        o.addProperty("customers1", customers1);
        o.addProperty("customers2", customers2);
        o.addProperty("commission_fee", earned(u));
        o.addProperty("commission_freeze_fee", 0);   // nothing is held back: no order is refunded here
        o.addProperty("balance", balance(u));
        o.addProperty("commission_min", catalog.get("commission_min").getAsDouble());
        o.addProperty("link", agentLink(u));
        o.addProperty("ercode", ercode(u));
        return o;
    }

    private JsonObject ledgerJson(Ledger l) {
        User from = users.get(l.fromUid);
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("uid", parseLong(l.uid));
        o.addProperty("from_uid", parseLong(l.fromUid));
        o.addProperty("from_user_nickname", from == null ? "" : from.nickname);
        o.addProperty("from_user_avatar", from == null ? "" : from.avatar);
        o.addProperty("action", l.action);
        o.addProperty("status", l.status);
        o.addProperty("commission_price", l.amount);
        o.addProperty("description", l.description);
        o.addProperty("create_time", l.createTime);
        return o;
    }

    /** A withdrawal request: stored (status 0, processing) and taken from the balance; refused past the balance or under the minimum. */
    private Object withdraw(User u, Map<String, String> p) {
        double money;
        try {
            money = cents(Double.parseDouble(p.getOrDefault("money", "").trim()));
            if (!Double.isFinite(money)) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new Fail(0, "请输入正确的提现金额");
        }
        if (money > balance(u)) throw new Fail(0, "账户余额不足");
        if (money < catalog.get("commission_min").getAsDouble()) throw new Fail(0, "提现条件不满足要求");
        if (p.getOrDefault("remark", "").trim().isEmpty()) throw new Fail(0, "必须要输入一项正确的提现方式");
        // Nothing here ever moves a withdrawal out of status 0. Because balance() subtracts every
        // get_money row except those with status -1, the amount stays deducted for good. For
        // example, 50.00 earned less a 30.00 request leaves 20.00.
        addLedger(u.uid, u.uid, "get_money", 0, money, "佣金提现").remark = p.get("remark");
        return new Msg("提现申请已提交，我们会尽快处理", "");
    }
}
