/*
 * Stand-in for the app's backend (the real one can't be had): a small HTTP server on 127.0.0.1,
 * built on the JDK's com.sun.net.httpserver, with org.json for JSON. It serves
 * - /service/<path>: every endpoint the app calls, form-encoded POST, each replying JSON with
 *   "code" "100" on success, else another code and a "msg" the app shows; user/messagehtml and
 *   doc/docHtml (GET) reply an HTML page. Replies are computed from seed.json (beside this class on
 *   the class path) and the request; what a request changes (passwords, download requests,
 *   questions, bookings) is kept in memory and shows in later replies. user/sendMsg stands in for
 *   the text-message sender too: it prints the message ("短信 <mobile>: 验证码 <code>") on its output;
 *   user/findPwd and user/setPwd take that code ("vercode") for that mobile, once.
 * - /files/<name>: the files the data points at (files/ beside seed.json); data URLs that start
 *   with "/" are given out as http://127.0.0.1:<port><url>.
 * seed.json keeps the users' passwords in plain text for readability; at load each becomes
 * MD5(password + salt), which is what the app's PwdUtils.encrypt sends. Meeting dates are stored
 * as day offsets from today (dayOffset; days to the end; signUpOffset to the sign-up end).
 * Run: java -cp <compiled classes>:stubs/server/data:<a class path with org.json>
 *      server.BackendServer [port, default 18075]
 * Tests call BackendServer.start(port) and point the app at http://127.0.0.1:<port>/service/.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class BackendServer implements HttpHandler {

    static final String SALT = "PWD_SALT_PLACEHOLDER";
    /** The six lists that login hands out, each as {filter id, list, name field}. */
    static final String[][] LISTS = {{"productId", "listProduct", "productName"}, {"attrId", "listAttr", "attrName"},
            {"keywordsId", "listKeywords", "name"}, {"activeTypeId", "listActiveType", "activeTypeName"},
            {"departmentId", "listDepartment", "departmentName"}, {"literatureId", "listLiterature", "literatureName"}};
    static final String[] APPOINTMENT = {"userId", "meetingId", "expertId", "type", "isAccommodation", "isSend",
            "isRecv", "roomType", "inDate", "outDate", "goDate", "goBusNum", "goStartAddr", "goEndAddr", "goStartTime",
            "goEndTime", "backDate", "backBusNum", "backStartAddr", "backEndAddr", "backStartTime", "backEndTime"};

    static JSONObject db;
    static String base;
    /** Codes for user/sendMsg: a fixed seed, so that a rerun of the same steps sends the same code. */
    static final Random random = new Random(20261217);
    /** The last code sent to each mobile, until a password change uses it. */
    static final Map<String, String> codes = new HashMap<>();

    /** Binds 127.0.0.1:port and serves on a daemon thread; returns quietly if the port is taken. */
    public static synchronized void start(int port) {
        try {
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            db = new JSONObject(new String(read(BackendServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8));
            base = "http://127.0.0.1:" + port;
            for (JSONObject u : list("users")) {
                u.put("pwd", md5(u.remove("password") + SALT));
            }
            for (JSONObject m : list("meetings")) {
                LocalDate day = LocalDate.now().plusDays(m.getInt("dayOffset"));
                m.put("meetingDate", day.toString()).put("endDate", day.plusDays(m.optInt("days")).toString())
                        .put("signUpDate", day.plusDays(m.optInt("signUpOffset")).toString());
            }
            server.createContext("/", new BackendServer());
            // the dispatcher thread, which also runs the handler, takes its daemon flag from its starter
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // another class loader in this JVM already serves this port
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18075;
        start(port);
        System.out.println("BackendServer: http://127.0.0.1:" + port + "/service/");
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("/files/")) {
                InputStream in = BackendServer.class.getResourceAsStream(path.substring(1));
                if (in == null) {
                    throw new FileNotFoundException("no file " + path);
                }
                out = read(in);
                type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "image/png"
                        : path.endsWith(".mp4") ? "video/mp4" : "text/html;charset=utf-8";
            } else {
                Object reply = serve(path.replaceFirst("^/service/", ""), params(ex));
                if (reply == null) {
                    throw new FileNotFoundException("no endpoint " + path);
                }
                if (reply instanceof String) {
                    type = "text/html;charset=utf-8";
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = e instanceof FileNotFoundException ? 404 : 500;
            type = "text/plain;charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** One reply: a JSONObject, an HTML page as a String, or null for an unknown path. */
    static Object serve(String op, Map<String, String> p) throws Exception {
        String userId = p.get("userId");
        JSONObject user = one("users", "userId", userId);
        switch (op) {
            case "user/login": {
                JSONObject u = byLogin(p.get("loginName"));
                if (u == null || !u.getString("pwd").equals(p.get("pwd"))) {
                    return error("101", "用户名或密码错误");
                }
                JSONObject r = ok("登录成功").put("userId", u.get("userId")).put("hasChangePwd", u.get("hasChangePwd"));
                for (String[] l : LISTS) {
                    r.put(l[1], db.get(l[1]));
                }
                return r;
            }
            case "user/sendMsg": {
                if (byLogin(p.get("mobile")) == null) {
                    return error("101", "该手机号或邮箱未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                System.out.println("短信 " + p.get("mobile") + ": 验证码 " + code); // the text message it stands in for
                codes.put(p.get("mobile"), code);
                return ok("验证码已发送");
            }
            case "user/findPwd": {
                JSONObject u = byLogin(p.get("mobile"));
                if (u == null) {
                    return error("101", "该手机号或邮箱未注册");
                }
                if (!codes.remove(p.get("mobile"), p.get("vercode"))) {
                    return error("102", "验证码错误");
                }
                u.put("pwd", p.get("pwd"));
                return ok("密码已重置");
            }
            case "user/setPwd":
                if (user == null) {
                    return error("101", "用户不存在");
                }
                if (user != byLogin(p.get("mobile")) || !codes.remove(p.get("mobile"), p.get("vercode"))) {
                    return error("102", "验证码错误");
                }
                user.put("pwd", p.get("pwd")).put("hasChangePwd", 1);
                return ok("修改成功");
            case "user/getUser":
                if (user == null) {
                    return error("101", "用户不存在");
                }
                return ok("成功").put("result", pick(user, "userName", "mobile", "sex", "department1",
                        "department2", "department3", "department4", "post"));
            case "user/getMessageList": {
                JSONArray r = new JSONArray();
                for (JSONObject m : where("messages", "userId", userId)) {
                    r.put(pick(m, "messageId", "title", "content", "createDate"));
                }
                return ok("成功").put("results", r);
            }
            case "user/messagehtml": {
                JSONObject m = one("messages", "messageId", p.get("messageId"));
                return m == null ? html("消息不存在") : html(m.getString("title"), m.getString("createDate"), m.getString("content"));
            }
            case "user/getScoreList":
                return ok("成功").put("result", new JSONObject().put("res1", ranked("res1")).put("res2", ranked("res2")));
            case "user/getBbTypeList": {
                JSONArray r = new JSONArray();
                for (JSONObject t : list("bbTypes")) {
                    r.put(pick(t, "bbTypeId", "typeName"));
                }
                return ok("成功").put("results", r);
            }
            case "user/getBaiBaoList": {
                JSONArray r = new JSONArray();
                for (JSONObject b : where("papers", "bbTypeId", p.get("bbTypeId"))) {
                    r.put(pick(b, "name").put("url", url(b.getString("url"))));
                }
                return ok("成功").put("results", r);
            }
            case "doc/getDocList": {
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject d : where("docs", "type", p.get("type"))) {
                    boolean match = d.getString("title").contains(p.get("keyword"));
                    for (String[] l : LISTS) {
                        match &= p.get(l[0]).isEmpty() || d.optString(l[0]).equals(p.get(l[0]));
                    }
                    if (match) {
                        r.add(doc(d));
                    }
                }
                return ok("成功").put("results", page(r, p));
            }
            case "doc/docHtml": {
                JSONObject d = one("docs", "docId", p.get("docId"));
                return d == null ? html("文档不存在") : html(d.getString("title"), doc(d).getString("productName") + " "
                        + d.getString("publishDate"), d.getString("introduce"));
            }
            case "doc/getDocDetail": {
                JSONObject d = one("docs", "docId", p.get("docId"));
                if (d == null) {
                    return error("101", "文档不存在");
                }
                JSONObject req = one("downloads", "userId", userId, "docId", p.get("docId"));
                return ok("成功").put("result", doc(d).put("reqDownState", req == null ? 0 : req.get("state")));
            }
            case "doc/reqDocDownLoad": {
                JSONObject d = one("docs", "docId", p.get("docId"));
                if (user == null || d == null) {
                    return error("101", "用户或文档不存在");
                }
                if (!"1".equals(d.getString("canDownload"))) {
                    return error("101", "该文档不允许下载");
                }
                if (one("downloads", "userId", userId, "docId", p.get("docId")) != null) {
                    return error("101", "已申请过下载，请勿重复申请");
                }
                add("downloads", "downloadId", new JSONObject().put("userId", userId).put("docId", p.get("docId"))
                        .put("state", 1).put("createDate", now()));
                return ok("申请已提交，请等待审核");
            }
            case "doc/getDownloadList": {
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject q : where("downloads", "userId", userId)) {
                    JSONObject d = one("docs", "docId", q.getString("docId"));
                    r.add(0, pick(q, "createDate").put("reqDownState", q.get("state")).put("title", d.getString("title"))
                            .put("productName", name(LISTS[0], d)));
                }
                return ok("成功").put("results", page(r, p));
            }
            case "doc/addQuestion":
                if (user == null) {
                    return error("101", "用户不存在");
                }
                add("questions", "questionId", new JSONObject().put("userId", userId).put("productId", p.get("productId"))
                        .put("title", p.get("title")).put("createDate", now()).put("state", "1").put("answer", "").put("answerDate", ""));
                return ok("提问成功，请等待专家解答");
            case "doc/getQuestionList": {
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject q : list("questions")) {
                    if ((userId.isEmpty() || q.getString("userId").equals(userId)) && q.getString("title").contains(p.get("key"))
                            && (p.get("productId").isEmpty() || q.getString("productId").equals(p.get("productId")))) {
                        r.add(0, pick(q, "title", "createDate", "state", "answer", "answerDate"));
                    }
                }
                return ok("成功").put("results", page(r, p));
            }
            case "meeting/getMeetingList": {
                JSONArray r = new JSONArray();
                for (JSONObject m : where("meetings", "meetingDate", p.get("date"))) {
                    r.put(meeting(m));
                }
                return ok("成功").put("results", r).put("days", days());
            }
            case "meeting/getMeetingDaysList":
                return ok("成功").put("results", days());
            case "meeting/getMeetingDetail": {
                JSONObject m = one("meetings", "meetingId", p.get("meetingId"));
                return m == null ? error("101", "会议不存在") : ok("成功").put("result", meeting(m));
            }
            case "meeting/getExpertList": {
                JSONArray r = new JSONArray();
                for (JSONObject e : list("experts")) {
                    r.put(pick(e, "expertId", "name"));
                }
                return ok("成功").put("results", r);
            }
            case "meeting/getExpert": {
                JSONObject e = one("experts", "expertId", p.get("expertId"));
                return e == null ? error("101", "专家不存在") : ok("成功").put("result", e);
            }
            case "meeting/getAppointment": {
                JSONObject a = p.get("appointmentId").isEmpty()
                        ? one("appointments", "meetingId", p.get("meetingId"), "type", p.get("type"), "userId", userId)
                        : one("appointments", "appointmentId", p.get("appointmentId"), "userId", userId);
                if (a == null) {
                    return error("101", "暂无预约");
                }
                JSONObject r = pick(a, APPOINTMENT).put("appointmentId", a.get("appointmentId"));
                return ok("成功").put("result", r);
            }
            case "meeting/saveAppointment": {
                JSONObject m = one("meetings", "meetingId", p.get("meetingId"));
                if (user == null || m == null) {
                    return error("101", "用户或会议不存在");
                }
                if ("1".equals(p.get("type")) && one("experts", "expertId", p.get("expertId")) == null) {
                    return error("101", "请选择专家");
                }
                boolean isNew = p.get("appointmentId").isEmpty();
                JSONObject a = isNew ? add("appointments", "appointmentId", new JSONObject())
                        : one("appointments", "appointmentId", p.get("appointmentId"), "userId", userId);
                if (a == null) {
                    return error("101", "预约不存在");
                }
                for (String k : APPOINTMENT) {
                    a.put(k, p.get(k));
                }
                return ok(isNew ? "预约成功" : "修改成功");
            }
            case "meeting/getMeetingExpertList": {
                JSONArray r = new JSONArray();
                for (JSONObject a : where("appointments", "meetingId", p.get("meetingId"), "userId", userId, "type", "1")) {
                    JSONObject e = one("experts", "expertId", a.getString("expertId"));
                    r.put(pick(e, "expertId", "name", "post").put("appointmentId", a.get("appointmentId")));
                }
                return ok("成功").put("results", r);
            }
            default:
                return null;
        }
    }

    /** A document row: its fields, URLs made whole, and the names of its product, attribute, activity type and literature. */
    static JSONObject doc(JSONObject d) throws Exception {
        JSONObject r = pick(d, "docId", "docType", "canDownload", "title", "introduce", "publishDate", "validDate")
                .put("fileUrl", url(d.optString("fileUrl"))).put("imgUrl", url(d.optString("imgUrl")));
        for (int i : new int[] {0, 1, 3, 5}) {
            r.put(LISTS[i][2], name(LISTS[i], d));
        }
        return r;
    }

    /** A meeting row; sign-up is overdue after its last day, requests are open until the meeting ends. */
    static JSONObject meeting(JSONObject m) throws Exception {
        String today = LocalDate.now().toString();
        String signUp = m.getString("signUpDate");
        return pick(m, "meetingId", "no", "title", "meetingDate", "endDate", "address", "introduce")
                .put("fileUrl", url(m.optString("fileUrl"))).put("signUpEndDate", signUp + " 23:59").put("signUpEndDate1", signUp)
                .put("isOverdue", today.compareTo(signUp) > 0 ? 1 : 0).put("canReq", today.compareTo(m.getString("endDate")) <= 0 ? 1 : 0);
    }

    static JSONArray days() throws Exception {
        Set<String> days = new TreeSet<>();
        for (JSONObject m : list("meetings")) {
            days.add(m.getString("meetingDate"));
        }
        JSONArray r = new JSONArray();
        for (String day : days) {
            r.put(new JSONObject().put("meetingDate", day));
        }
        return r;
    }

    /** The rows of a ranking list, highest score first. */
    static JSONArray ranked(String key) throws Exception {
        List<JSONObject> rows = list(key);
        Collections.sort(rows, (a, b) -> b.optInt("score") - a.optInt("score"));
        JSONArray r = new JSONArray();
        for (JSONObject row : rows) {
            r.put(pick(row, "name", "score"));
        }
        return r;
    }

    /** The name that list l gives to the id that o holds, or "". */
    static String name(String[] l, JSONObject o) {
        JSONObject item = one(l[1], l[0], o.optString(l[0]));
        return item == null ? "" : item.optString(l[2]);
    }

    static JSONObject byLogin(String login) {
        for (JSONObject u : list("users")) {
            if (u.optString("mobile").equals(login) || u.optString("email").equals(login)) {
                return u;
            }
        }
        return null;
    }

    static List<JSONObject> list(String key) {
        JSONArray a = db.optJSONArray(key);
        List<JSONObject> r = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            r.add(a.optJSONObject(i));
        }
        return r;
    }

    /** The objects of a list whose fields equal the given values (field, value, field, value...). */
    static List<JSONObject> where(String key, String... fieldValues) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : list(key)) {
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                match &= o.optString(fieldValues[i]).equals(fieldValues[i + 1]);
            }
            if (match) {
                r.add(o);
            }
        }
        return r;
    }

    static JSONObject one(String key, String... fieldValues) {
        List<JSONObject> r = where(key, fieldValues);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Appends o to a list under the next free id. */
    static JSONObject add(String key, String idField, JSONObject o) throws Exception {
        int id = 0;
        for (JSONObject x : list(key)) {
            id = Math.max(id, x.optInt(idField));
        }
        db.getJSONArray(key).put(o.put(idField, id + 1));
        return o;
    }

    /** A copy of the given fields, "" for a missing one. */
    static JSONObject pick(JSONObject o, String... keys) throws Exception {
        JSONObject r = new JSONObject();
        for (String k : keys) {
            r.put(k, o.has(k) ? o.get(k) : "");
        }
        return r;
    }

    static JSONArray page(List<JSONObject> rows, Map<String, String> p) {
        int start = p.get("start").isEmpty() ? 0 : Integer.parseInt(p.get("start"));
        int limit = p.get("limit").isEmpty() ? rows.size() : Integer.parseInt(p.get("limit"));
        JSONArray r = new JSONArray();
        for (int i = start; i < Math.min(rows.size(), start + limit); i++) {
            r.put(rows.get(i));
        }
        return r;
    }

    static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("code", "100").put("msg", msg);
    }

    static JSONObject error(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static String url(String u) {
        return u.startsWith("/") ? base + u : u;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static String html(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head>\n<body><h2>").append(title).append("</h2>\n");
        for (String s : paragraphs) {
            b.append("<p>").append(s).append("</p>\n");
        }
        return b.append("</body></html>\n").toString();
    }

    static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The query's and the form body's fields; a missing field reads as "". */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
