// Stand-in for the app's backend, which cannot be had (see the class comment).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * STAND-IN for the app's backend (the "od-api" server), which cannot be had.
 * A small HTTP server on 127.0.0.1 that answers every /od-api/mobile/... call the app makes, by path,
 * whatever the host name (the app reaches it through the JVM's http.proxyHost/http.proxyPort setting).
 * State lives in memory: users created by register (id, password, IM token), login sessions by cookie,
 * seeded people of both genders (resource server/people.json), greets, profile views, diamonds (beannum),
 * VIP (vip, vipendtime), the chat plan (msg), unpaid orders and chat messages queued for the IM stand-in
 * (/od-api/im/connect, /od-api/im/poll). Images, videos and pages are plain placeholders made here.
 * Purchases stay unpaid: no HTTP call grants VIP, the chat plan or diamonds; only the test-only methods
 * on this object (setVip, setChatPlan, setDiamonds) can.
 * Success envelope {"statusMsg":"OK","statusDes":...}; refusals carry statusMsg "ERROR" and a Chinese statusDes.
 */
public class OdApiServer {
    static final String COOKIE = "ODSESSION";
    static final int NEW_USER_DIAMONDS = 50;
    static final long DAY = 24L * 3600 * 1000;
    static final String IMG = "http://img.stub.example/od-api/static/";

    /** A seeded person (people.json). */
    static class Person {
        String id, nickname, age, height, weight, job, marry, sign, greeting, phone, wechat, qq, avatar, video;
        int gender;
        List<String> photos;
        Dynamic dynamic;
    }

    static class Dynamic {
        String id, textcontent, statetype, mediaaddress;
    }

    /** A user created by register (or by registerUser). */
    static class User {
        String id, password, token, nickname, age = "", birthday = "", address = "", channel = "", loginName = "",
                imei = "", sign = "", phone = "", wechat = "", qq = "", avatar, clientid = "", boundPhone = "";
        int gender, beannum = NEW_USER_DIAMONDS, vip, msg;
        long vipendtime, baoyueendtime, lastLogin;
        Set<String> greeted = new LinkedHashSet<>();   // whom this user greeted, in order
        Set<String> pushed = new LinkedHashSet<>();    // seeded people already pushed by chat/newpush
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Person> people = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();      // cookie value -> user id
    private final Map<String, String> tokens = new HashMap<>();        // IM token -> user id
    private final List<String[]> views = new ArrayList<>();            // {viewer, viewed, time}
    private final Map<String, List<Map<String, Object>>> inbox = new HashMap<>(); // IM queue per receiver
    private final List<Map<String, String>> logs = new ArrayList<>();  // device logs, user actions, reports, receipts
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private boolean videoOpen = true;
    private String payPackageName = "";
    private int nextUserId = 10001, nextMessageId = 1, nextOrder = 1;
    private HttpServer http;
    private ExecutorService pool;

    // ---------------------------------------------------------------- start / stop

    public static OdApiServer start(int port) {
        OdApiServer s = new OdApiServer();
        try {
            s.loadPeople();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        OdApiServer s = start(port);
        System.out.println("od-api stand-in listening on 127.0.0.1:" + s.port());
    }

    private void loadPeople() throws IOException {
        try (InputStream in = OdApiServer.class.getResourceAsStream("/server/people.json")) {
            List<Person> list = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Person>>() { }.getType());
            for (Person p : list) {
                people.put(p.id, p);
            }
        }
    }

    // ---------------------------------------------------------------- test-only controls (never over HTTP)

    public synchronized void setVideoOpen(boolean open) {
        videoOpen = open;
    }

    public synchronized void setPayPackageName(String packageName) {
        payPackageName = packageName;
    }

    public synchronized void setVip(String userId, int vip) {
        User u = users.get(userId);
        u.vip = vip;
        u.vipendtime = vip == 1 ? System.currentTimeMillis() + 365 * DAY : 0;
    }

    public synchronized void setChatPlan(String userId, int msg) {
        User u = users.get(userId);
        u.msg = msg;
        u.baoyueendtime = msg == 1 ? System.currentTimeMillis() + 30 * DAY : 0;
    }

    public synchronized void setDiamonds(String userId, int beannum) {
        users.get(userId).beannum = beannum;
    }

    public synchronized String registerUser(String nickname, int gender) {
        User u = newUser(nickname, gender);
        return u.id;
    }

    public synchronized String passwordOf(String userId) {
        return users.get(userId).password;
    }

    public synchronized String addressOf(String userId) {
        return users.get(userId).address;
    }

    public synchronized String tokenOf(String userId) {
        return users.get(userId).token;
    }

    public synchronized void sendChat(String fromId, String toId, String msgtype, String text) {
        queue(fromId, toId, msgtype, text);
    }

    public synchronized List<String> seededIds(int gender) {
        List<String> ids = new ArrayList<>();
        for (Person p : people.values()) {
            if (p.gender == gender) {
                ids.add(p.id);
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request: its path, parameters (query + form body), JSON body and session. */
    static class Req {
        String path, body = "", session;
        Map<String, String> p = new HashMap<>();
        String setCookie;

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!r.body.startsWith("[") && !r.body.startsWith("{")) {
                parseForm(r.body, r.p);
            }
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE)) {
                        r.session = kv[1];
                    }
                }
            }
            int mobile = r.path.indexOf("/od-api/mobile/");
            int im = r.path.indexOf("/od-api/im/");
            Object reply;
            if (mobile >= 0) {
                synchronized (this) {
                    reply = api(r.path.substring(mobile + 15).toLowerCase(), r);
                }
            } else if (im >= 0) {
                synchronized (this) {
                    reply = im(r.path.substring(im + 11), r);
                }
            } else {
                String[] type = new String[1];
                byte[] b = placeholder(r, type);
                send(ex, b == null ? 404 : 200, b == null ? "不存在".getBytes(StandardCharsets.UTF_8) : b,
                        b == null ? "text/plain; charset=utf-8" : type[0]);
                return;
            }
            if (r.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.setCookie + "; Path=/");
            }
            int code = reply == null ? 404 : 200;
            if (reply == null) {
                reply = err("接口不存在");
            }
            send(ex, code, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, gson.toJson(err("服务器错误")).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Map<String, Object> ok(String des, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusMsg", "OK");
        m.put("statusDes", des);
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> err(String des, Object... kv) {
        Map<String, Object> m = ok(des, kv);
        m.put("statusMsg", "ERROR");
        return m;
    }

    // ---------------------------------------------------------------- users and sessions

    private User newUser(String nickname, int gender) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.password = String.format("%06d", random.nextInt(1000000));
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.nickname = nickname == null || nickname.isEmpty() ? "用户" + u.id : nickname;
        u.gender = gender;
        u.avatar = IMG + "avatar/u" + u.id + ".png";
        users.put(u.id, u);
        tokens.put(u.token, u.id);
        return u;
    }

    private void openSession(Req r, User u) {
        r.setCookie = UUID.randomUUID().toString().replace("-", "");
        sessions.put(r.setCookie, u.id);
        u.lastLogin = System.currentTimeMillis();
    }

    /** The user of the session cookie, or null. */
    private User me(Req r) {
        String id = r.session == null ? null : sessions.get(r.session);
        return id == null ? null : users.get(id);
    }

    /** The user named by the given parameter when it is a known user, else the session user. */
    private User actor(Req r, String param) {
        User u = users.get(r.get(param));
        return u != null ? u : me(r);
    }

    private User byLogin(String loginname) {
        User u = users.get(loginname);
        if (u == null) {
            for (User x : users.values()) {
                if (!x.boundPhone.isEmpty() && x.boundPhone.equals(loginname)) {
                    u = x;
                }
            }
        }
        return u;
    }

    // ---------------------------------------------------------------- the API

    private Object api(String path, Req r) {
        User me;
        switch (path) {
            case "getvideoisopen":
                return ok("", "isOpen", videoOpen ? "1" : "0", "channel", r.get("channel"));
            case "uipayisopen":
                return ok("", "appid", "wx_stub_" + r.get("appType"), "isopen", "1", "pluginway", "0",
                        "packageid", "0", "referer", "", "apisite", "", "icplist", "", "packagename", payPackageName);
            case "getnickname": {
                String[] a = {"快乐的", "安静的", "阳光", "温柔的", "爱笑的", "远方的", "认真的", "勇敢的"};
                String[] b = {"小鹿", "星星", "海风", "白云", "橙子", "月亮", "小船", "青柠"};
                return ok("", "nickname", a[random.nextInt(a.length)] + b[random.nextInt(b.length)]);
            }
            case "gethobby":
                return ok("", "hobbylist", "0".equals(r.get("gender"))
                        ? List.of("逛街", "美食", "旅行", "瑜伽", "追剧", "摄影", "烘焙", "唱歌")
                        : List.of("健身", "篮球", "旅行", "美食", "电影", "钓鱼", "游戏", "摄影"));
            case "register":
                return register(r);
            case "login": {
                User u = byLogin(r.get("loginname"));
                if (u == null || !u.password.equals(r.get("password"))) {
                    return err("账号或密码错误");
                }
                boolean dayFirst = u.lastLogin / DAY != System.currentTimeMillis() / DAY;
                openSession(r, u);
                return ok("登录成功", "id", u.id, "token", u.token, "dayfirst", dayFirst ? "1" : "0",
                        "phone", u.boundPhone, "nowTime", System.currentTimeMillis());
            }
            case "logout":
                sessions.remove(r.session);
                return ok("已退出");
            case "logforphone":
            case "addloguserbaseinfo":
                logs.add(Map.of("kind", path, "detail", r.p.toString()));
                return ok("已记录");
            case "addloguseraction": {
                JsonArray a;
                try {
                    a = JsonParser.parseString(r.body).getAsJsonArray();
                } catch (RuntimeException e) {
                    return err("数据格式错误");
                }
                logs.add(Map.of("kind", path, "detail", r.body));
                return ok("已记录" + a.size() + "条");
            }
            case "questionavatars": {
                User u = me(r);
                List<String> list = new ArrayList<>();
                for (Person p : people.values()) {
                    if ((u == null || p.gender != u.gender) && list.size() < 9) {
                        list.add(p.avatar);
                    }
                }
                return ok("", "avatarlist", list);
            }
        }
        // the calls below need a user: the session, or the id the call sends
        switch (path) {
            case "user/center":
                me = me(r);
                return me == null ? err("请先登录") : center(me);
            case "addclientid":
                if ((me = me(r)) == null) {
                    return err("请先登录");
                }
                me.clientid = r.get("clientid");
                return ok("绑定成功");
            case "indexdata":
            case "indexvideodata":
                return (me = me(r)) == null ? err("请先登录") : index(me, r, path.equals("indexvideodata"));
            case "greet":
                return (me = me(r)) == null ? err("请先登录") : greet(me, r.get("uid"));
            case "user/newinfo":
                return (me = actor(r, "id")) == null ? err("请先登录") : newinfo(me, r.get("uid"));
            case "user/dynamics": {
                Person p = people.get(r.get("userid"));
                List<Object> list = new ArrayList<>();
                int page = num(r.get("currentPage"), 1);
                if (p != null && page == 1) {
                    list.add(dynamic(p));
                } else if (p == null && !users.containsKey(r.get("userid"))) {
                    return err("用户不存在");
                }
                return ok("", "iTotalRecords", p == null ? 0 : 1, "aaData", list);
            }
            case "user/dynamicsabout": {
                Person p = people.get(r.get("userid"));
                if (p == null || !p.dynamic.id.equals(r.get("dynamicsId"))) {
                    return err("动态不存在");
                }
                Map<String, Object> m = ok("");
                m.putAll(dynamic(p));
                return m;
            }
            case "getvipphone": {
                if ((me = me(r)) == null) {
                    return err("请先登录");
                }
                if (!isVip(me)) {
                    return err("开通VIP后才能查看联系方式");
                }
                Person p = people.get(r.get("userid"));
                User u = users.get(r.get("userid"));
                String type = r.get("type");
                String v = p != null ? ("1".equals(type) ? p.qq : "3".equals(type) ? p.wechat : p.phone)
                        : u != null ? ("1".equals(type) ? u.qq : "3".equals(type) ? u.wechat : u.phone) : null;
                return v == null ? err("用户不存在") : ok("", "vipphone", v.isEmpty() ? null : v, "type", type);
            }
            case "reducehongdou": {
                if ((me = actor(r, "uid")) == null) {
                    return err("请先登录");
                }
                int n = num(r.get("num"), 0);
                if (n <= 0) {
                    return err("数量不正确", "beannum", me.beannum);
                }
                if (me.beannum < n) {
                    return err("钻石不足，请充值", "beannum", me.beannum);
                }
                me.beannum -= n;
                return ok("扣除" + n + "钻石", "beannum", me.beannum);
            }
            case "user/visitlist":
            case "user/likelist":
            case "user/melike":
                return (me = me(r)) == null ? err("请先登录") : lover(me, path, r);
            case "user/info":
                return (me = me(r)) == null ? err("请先登录") : myInfo(me);
            case "user/edit":
                return (me = actor(r, "id")) == null ? err("请先登录") : edit(me, r);
            case "user/bindphone": {
                if ((me = me(r)) == null) {
                    return err("请先登录");
                }
                String phone = r.get("phone");
                if (!phone.matches("1\\d{10}")) {
                    return err("手机号格式不正确");
                }
                User other = byLogin(phone);
                if (other != null && other != me) {
                    return err("该手机号已被绑定");
                }
                me.boundPhone = phone;
                me.phone = me.phone.isEmpty() ? phone : me.phone;
                return ok("绑定成功", "phone", phone);
            }
            case "user/report": {
                if ((me = actor(r, "id")) == null) {
                    return err("请先登录");
                }
                if (r.get("content").isEmpty()) {
                    return err("请填写举报内容");
                }
                logs.add(Map.of("kind", "report", "from", me.id, "uid", r.get("uid"), "detail", r.get("content")));
                return ok("举报已提交，我们会尽快处理");
            }
            case "pay/order":
                return (me = me(r)) == null ? err("请先登录") : order(me, r);
            case "chat/newpush":
                return (me = me(r)) == null ? err("请先登录", "contentAll", List.of()) : newpush(me);
            case "chat/msg/newsend": {
                if ((me = actor(r, "id")) == null) {
                    return err("请先登录");
                }
                String to = r.get("toId"), content = r.get("content");
                if (content.isEmpty()) {
                    return err("消息内容不能为空");
                }
                if (!to.equals("0") && !users.containsKey(to) && !people.containsKey(to)) {
                    return err("用户不存在");
                }
                queue(me.id, to, r.get("type").isEmpty() ? "2" : r.get("type"), content);
                return ok("发送成功");
            }
            case "chat/msg/sendback":
                logs.add(Map.of("kind", "sendback", "detail", r.p.toString()));
                return ok("已回执");
        }
        return null;
    }

    private Object register(Req r) {
        String nickname = r.get("nickname");
        if (nickname.isEmpty()) {
            return err("请填写昵称");
        }
        User u = newUser(nickname, num(r.get("gender"), 1) == 0 ? 0 : 1);
        u.age = r.get("age");
        u.birthday = r.get("birthday");
        u.address = r.get("address");
        u.channel = r.get("channel");
        u.loginName = r.get("loginName");
        u.imei = r.get("imei");
        openSession(r, u);
        return ok("注册成功", "id", u.id, "password", u.password, "token", u.token,
                "nowTime", System.currentTimeMillis());
    }

    private boolean isVip(User u) {
        return u.vip == 1 && u.vipendtime > System.currentTimeMillis();
    }

    private Map<String, Object> center(User u) {
        return ok("", "id", u.id, "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender, "age", u.age,
                "beannum", String.valueOf(u.beannum), "vip", isVip(u) ? 1 : 0, "vipendtime", String.valueOf(u.vipendtime),
                "msg", u.msg == 1 && u.baoyueendtime > System.currentTimeMillis() ? 1 : 0,
                "baoyueendtime", String.valueOf(u.baoyueendtime), "hasPhone", u.boundPhone.isEmpty() ? "0" : "1");
    }

    /** Pages of people of the other gender; noticed/liked tell whom this user has greeted. */
    private Object index(User me, Req r, boolean video) {
        List<Person> all = new ArrayList<>();
        for (Person p : people.values()) {
            if (p.gender != me.gender && (!video || p.video != null)) {
                all.add(p);
            }
        }
        int page = Math.max(1, num(r.get("currentPage"), 1)), limit = Math.max(1, num(r.get("limit"), 8));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            Map<String, Object> m = person(me, all.get(i));
            m.put("type", "1");
            list.add(m);
        }
        return ok("", "iTotalRecords", all.size(), "recommendlist", list, "aaData", new ArrayList<>());
    }

    private Map<String, Object> person(User me, Person p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("dynamicsId", p.dynamic.id);
        m.put("nickname", p.nickname);
        m.put("age", p.age);
        m.put("height", p.height);
        m.put("sign", p.sign);
        m.put("video", p.video);
        m.put("avatar", p.avatar);
        m.put("avatars", String.join(",", p.photos));
        boolean greeted = me != null && me.greeted.contains(p.id);
        m.put("noticed", greeted);
        m.put("liked", greeted);
        return m;
    }

    private Map<String, Object> person(User me, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nickname", u.nickname);
        m.put("age", u.age);
        m.put("height", "");
        m.put("sign", u.sign);
        m.put("avatar", u.avatar);
        m.put("noticed", me != null && me.greeted.contains(u.id));
        return m;
    }

    private Object greet(User me, String uid) {
        Person p = people.get(uid);
        User u = users.get(uid);
        if (p == null && u == null || uid.equals(me.id)) {
            return err("用户不存在");
        }
        if (me.greeted.add(uid) && u != null) {   // a real user gets the first greeting through IM; a repeat changes nothing
            queue(me.id, uid, "9", "你好，我是" + me.nickname);
        }
        return ok("打招呼成功，已向" + (p != null ? p.nickname : u.nickname) + "传达心意");
    }

    /** Someone's profile; the view is recorded for the visitor list of the viewed person. */
    private Object newinfo(User me, String uid) {
        Person p = people.get(uid);
        User u = users.get(uid);
        if (p == null && u == null) {
            return err("用户不存在");
        }
        if (!uid.equals(me.id)) {
            views.add(new String[]{me.id, uid, String.valueOf(System.currentTimeMillis())});
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", uid);
        m.put("nickname", p != null ? p.nickname : u.nickname);
        m.put("age", p != null ? p.age : u.age);
        m.put("height", p != null ? p.height : "");
        m.put("weight", p != null ? p.weight : "");
        m.put("job", p != null ? p.job : "");
        m.put("marry", p != null ? p.marry : "");
        m.put("sign", p != null ? p.sign : u.sign);
        m.put("avatar", p != null ? p.avatar : u.avatar);
        m.put("dynamicId", p != null ? p.dynamic.id : "");
        m.put("noticed", me.greeted.contains(uid));
        return ok("", "user", m, "avatarlist", p != null ? p.photos : new ArrayList<String>());
    }

    private Map<String, Object> dynamic(Person p) {
        return Map.of("id", p.dynamic.id, "userid", p.id, "nickname", p.nickname, "avatar", p.avatar,
                "textcontent", p.dynamic.textcontent, "statetype", p.dynamic.statetype, "mediaaddress", p.dynamic.mediaaddress);
    }

    /** visitlist: who viewed me (latest first); likelist: who greeted me; melike: whom I greeted. */
    private Object lover(User me, String path, Req r) {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        if (path.equals("user/visitlist")) {
            for (int i = views.size() - 1; i >= 0; i--) {
                if (views.get(i)[1].equals(me.id)) {
                    ids.add(views.get(i)[0]);
                }
            }
        } else if (path.equals("user/likelist")) {
            for (User u : users.values()) {
                if (u.greeted.contains(me.id)) {
                    ids.add(u.id);
                }
            }
        } else {
            ids.addAll(me.greeted);
        }
        List<String> all = new ArrayList<>(ids);
        int page = Math.max(1, num(r.get("currentPage"), 1)), limit = Math.max(1, num(r.get("limit"), 28));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            String id = all.get(i);
            list.add(people.containsKey(id) ? person(me, people.get(id)) : person(me, users.get(id)));
        }
        return ok("", "iTotalRecords", all.size(), "aaData", list);
    }

    private Object myInfo(User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", me.id);
        m.put("nickname", me.nickname);
        m.put("sign", me.sign);
        m.put("phone", me.phone);
        m.put("wechat", me.wechat);
        m.put("qq", me.qq);
        m.put("channel", me.channel);
        m.put("age", me.age);
        m.put("gender", me.gender);
        m.put("avatar", me.avatar);
        m.put("address", me.address);
        List<String> address = me.address.isEmpty() ? new ArrayList<>() : List.of(me.address.split("-"));
        return ok("", "user", m, "addresslist", address, "avatarlist", List.of(me.avatar));
    }

    /** Own profile edit (the app takes its 100 diamonds through reduceHongdou). */
    private Object edit(User me, Req r) {
        if (r.p.containsKey("nickname") && r.get("nickname").isEmpty()) {
            return err("昵称不能为空");
        }
        if (r.p.containsKey("nickname")) me.nickname = r.get("nickname");
        if (r.p.containsKey("sign")) me.sign = r.get("sign");
        if (r.p.containsKey("phone")) me.phone = r.get("phone");
        if (r.p.containsKey("wechat")) me.wechat = r.get("wechat");
        return myInfo(me);
    }

    /** An unpaid order: the pay data for WeChat (1), Alipay (2) or the H5 page (5). Nothing here pays it. */
    private Object order(User me, Req r) {
        int goods = num(r.get("goodsid"), 0), type = num(r.get("paytype"), 0);
        if (goods <= 0) {
            return err("商品不存在");
        }
        String orderid = String.format("OD%d%04d", System.currentTimeMillis() / 1000, nextOrder++);
        String data;
        if (type == 1) {
            // The WeChat pay data here has the fixed values "unsigned" for sign and "stub" for
            // partnerid, and the prepayid is the local order id, so the WeChat SDK cannot use it
            // to pay. A real backend gets the prepay id from WeChat Pay and signs these fields
            // with the merchant key.
            data = gson.toJson(Map.of("appid", "wx_stub_2", "partnerid", "stub", "prepayid", orderid,
                    "noncestr", UUID.randomUUID().toString().substring(0, 8), "package", "Sign=WXPay",
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"));
        } else if (type == 2) {
            // This Alipay order string has no sign or sign_type field and carries only app_id,
            // method, out_trade_no and goods_id, so the Alipay app SDK cannot pay with it. A real
            // backend returns an order string signed with the merchant's private key.
            data = "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + orderid + "&goods_id=" + goods;
        } else if (type == 5) {
            data = "http://pay.stub.example/od-api/pay/h5?orderid=" + orderid;
        } else {
            return err("不支持的支付方式");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderid", orderid);
        o.put("userid", me.id);
        o.put("goodsid", goods);
        o.put("paytype", type);
        o.put("status", "未支付");
        orders.put(orderid, o);
        return ok("订单已创建", "orderid", orderid, "paytype", type, "data", data);
    }

    /** Messages from seeded people of the other gender not yet pushed to this user: two texts and a video invite. */
    private Object newpush(User me) {
        List<String> all = new ArrayList<>();
        for (Person p : people.values()) {
            if (p.gender != me.gender && !me.pushed.contains(p.id) && all.size() < 3) {
                me.pushed.add(p.id);
                String type = all.size() == 2 ? "88" : "2";
                String text = type.equals("88") ? p.video : "我是" + p.nickname + "，" + p.greeting;
                all.add(gson.toJson(messageList(p.id, type, text, all.isEmpty() ? "1" : "2")));
            }
        }
        return ok("", "contentAll", all);
    }

    // ---------------------------------------------------------------- IM

    /** A MessageList as MyReceiveMessageListener / VideoTaskService parse it. */
    private Map<String, Object> messageList(String fromId, String msgtype, String text, String delay) {
        Map<String, Object> c = new LinkedHashMap<>();
        Person p = people.get(fromId);
        User u = users.get(fromId);
        c.put("msgtype", msgtype);
        c.put("fromid", fromId);
        c.put("nickname", p != null ? p.nickname : u != null ? u.nickname : "系统消息");
        c.put("avatar", p != null ? p.avatar : u != null ? u.avatar : IMG + "avatar/system.png");
        c.put("age", p != null ? p.age : u != null ? u.age : "");
        c.put("height", p != null ? p.height : "");
        c.put("tip", "");
        c.put("replytype", "");
        c.put("medirlist", Map.of("content", text));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("aaData", List.of(c));
        m.put("eddevent", "0");
        m.put("esendtxtevent", "0");
        m.put("ebillevent", "0");
        m.put("eurlevent", delay);
        return m;
    }

    /** Queues a chat message for the receiver's IM poll when the receiver is a user. */
    private void queue(String fromId, String toId, String msgtype, String text) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("messageId", nextMessageId++);
        msg.put("senderUserId", fromId);
        msg.put("targetId", toId);
        msg.put("content", gson.toJson(messageList(fromId, msgtype, text, "0")));
        msg.put("sentTime", System.currentTimeMillis());
        if (users.containsKey(toId)) {
            inbox.computeIfAbsent(toId, k -> new ArrayList<>()).add(msg);
        }
    }

    private Object im(String path, Req r) {
        String id = tokens.get(r.get("token"));
        if (path.equals("connect")) {
            return id == null ? Map.of("error", "token") : Map.of("userId", id);
        }
        if (path.equals("poll")) {
            List<Map<String, Object>> q = id == null ? null : inbox.remove(id);
            return q == null ? new ArrayList<>() : q;
        }
        return null;
    }

    // ---------------------------------------------------------------- placeholder files

    /** Images (solid PNG), videos (empty MP4), sounds and pages for any other path, by extension. */
    private byte[] placeholder(Req r, String[] type) {
        String path = r.path.replaceAll("@.*$", "").toLowerCase();
        if (path.endsWith("/od-api/pay/h5")) {
            Map<String, Object> o;
            synchronized (this) {
                o = orders.get(r.get("orderid"));
            }
            type[0] = "text/html; charset=utf-8";
            return page("支付", o == null ? "订单不存在" : "订单 " + o.get("orderid") + "：商品 " + o.get("goodsid")
                    + "，状态：" + o.get("status") + "。本页面不能完成支付。");
        }
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif")) {
            type[0] = "image/png";
            return png(path.hashCode());
        }
        if (path.endsWith(".mp4")) {
            type[0] = "video/mp4";
            return mp4();
        }
        if (path.endsWith(".mp3")) {
            type[0] = "audio/mpeg";
            return new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
        }
        if (path.endsWith(".html") || path.endsWith(".htm")) {
            type[0] = "text/html; charset=utf-8";
            String title = path.contains("agreement") ? "用户协议" : path.endsWith("si.html") ? "隐私声明" : "页面";
            return page(title, "这是" + title + "的占位页面。");
        }
        return null;
    }

    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A 64x64 PNG of one colour chosen from the path, so different pictures look different. */
    static byte[] png(int seed) {
        int w = 64, h = 64;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = (byte) (96 + (seed & 0x7f));
                raw[o + 1] = (byte) (96 + ((seed >> 8) & 0x7f));
                raw[o + 2] = (byte) (96 + ((seed >> 16) & 0x7f));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0}, true);
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n), true);
        chunk(out, "IEND", new byte[0], true);
        return out.toByteArray();
    }

    /** A PNG chunk (with CRC) or, crc false, an MP4 box: length, type, data. */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, boolean crc) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int len = crc ? data.length : data.length + 8;
        out.writeBytes(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        out.writeBytes(t);
        out.writeBytes(data);
        if (crc) {
            CRC32 c = new CRC32();
            c.update(t);
            c.update(data);
            long v = c.getValue();
            out.writeBytes(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
        }
    }

    /** A minimal MP4: an ftyp box and a moov box holding a one-second mvhd, no tracks. */
    static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        chunk(out, "ftyp", new byte[]{'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}, false);
        byte[] mvhd = new byte[100];
        mvhd[14] = 0x03; mvhd[15] = (byte) 0xe8;            // timescale 1000
        mvhd[18] = 0x03; mvhd[19] = (byte) 0xe8;            // duration 1000
        mvhd[21] = 0x01;                                     // rate 1.0
        mvhd[24] = 0x01;                                     // volume 1.0
        mvhd[37] = 0x01; mvhd[53] = 0x01; mvhd[68] = 0x40;   // unity matrix
        mvhd[99] = 0x01;                                     // next track id
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        chunk(box, "mvhd", mvhd, false);
        chunk(out, "moov", box.toByteArray(), false);
        return out.toByteArray();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
