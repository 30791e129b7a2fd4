/*
 * Part of the stub server that stands in for the vendor's web API (see StubServer).
 * The in-memory state and the account, demand-list, collection, enquiry, email and app-update
 * endpoints. Verification codes, initial passwords and emails are printed on the console in place
 * of the vendor's SMS and mail services.
 */
package com.zalnotec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnotec.stubserver.Seed.Demand;
import com.zalnotec.stubserver.Seed.Email;
import com.zalnotec.stubserver.Seed.Inquiry;
import com.zalnotec.stubserver.Seed.Line;
import com.zalnotec.stubserver.Seed.Product;
import com.zalnotec.stubserver.Seed.User;
import com.zalnotec.stubserver.StubServer.Fail;
import com.zalnotec.stubserver.StubServer.Raw;
import com.zalnotec.stubserver.StubServer.Req;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {
    private static final long CODE_TTL = 10 * 60_000L, TOKEN_TTL = 30 * 60_000L;
    final String base;
    final Seed db;
    final Catalog catalog;
    private final Map<String, String> sessions = new HashMap<>();      // ticket -> UserCode
    private final Map<String, String[]> codes = new HashMap<>();       // purpose:account -> {code, expiry}
    private final Map<String, String[]> tokens = new HashMap<>();      // password token -> {UserCode, expiry}
    private final SecureRandom rnd = new SecureRandom();

    private Store(String base, Seed db) {
        this.base = base;
        this.db = db;
        this.catalog = new Catalog(this);
    }

    static Store load(String base) {
        String json = new String(resource("/stubserver/seed.json"), StandardCharsets.UTF_8);
        return new Store(base, StubServer.GSON.fromJson(json, Seed.class));
    }

    static byte[] resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing class-path resource " + name);
            }
            return StubServer.readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers shared with Catalog ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }

    static Map<String, Object> result(boolean ok, String message, Object data) {
        return m("IsSuccess", ok, "Message", message == null ? "" : message, "ReturnObject", data);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int toInt(String s, int def) {
        try {
            return s == null || s.trim().isEmpty() ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int ji(JsonElement e, int def) {
        return toInt(str(e), def);
    }

    /** The first of the keys (any case) that the object has, as text. */
    static String js(JsonObject o, String... keys) {
        for (String k : keys) {
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                if (en.getKey().equalsIgnoreCase(k) && str(en.getValue()) != null) {
                    return str(en.getValue()).trim();
                }
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String urlEnc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** HTML the app URL-decodes (ProductSpec, ProductSize, ...). */
    static String enc(String html) {
        return urlEnc(html);
    }

    static <T> List<T> page(List<T> all, int index, int size) {
        int from = (Math.max(index, 1) - 1) * Math.max(size, 1);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(size, 1))));
    }

    private static List<Integer> ids(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(ji(e, -1));
        }
        return out;
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private int nextId(List<?> rows) {
        int max = 0;
        for (Object o : rows) {
            int id = o instanceof Demand ? ((Demand) o).Id : o instanceof Inquiry ? ((Inquiry) o).Id
                    : o instanceof Email ? ((Email) o).Id : ((User) o).Id;
            max = Math.max(max, id);
        }
        return max + 1;
    }

    Seed.Factory factory() {
        return db.factories.get(0);
    }

    private Seed.Factory factory(String facId) {
        for (Seed.Factory f : db.factories) {
            if (f.FacId.equals(facId)) {
                return f;
            }
        }
        throw new Fail("未知的厂家: " + facId);
    }

    private Product product(int id) {
        Product p = catalog.product(id);
        if (p == null) {
            throw new Fail("产品不存在: " + id);
        }
        return p;
    }

    /** {average stars, number of evaluations} over evaluated enquiries that hold the product. */
    double[] evaluation(int productId) {
        double sum = 0;
        int n = 0;
        for (Inquiry q : db.inquiries) {
            if (q.IsEvaluate && q.Comment != null) {
                for (Line l : q.Lines) {
                    if (l.ProductId == productId) {
                        sum += q.Comment.StarLevel;
                        n++;
                        break;
                    }
                }
            }
        }
        return new double[]{n == 0 ? 0 : Math.round(sum / n * 10) / 10.0, n};
    }

    // ---- home, app update, email template, pages ----

    /** GetAppHomeImage (filter {factoryId}): banner, category images (Key = category NodeID), app download image. */
    Map<String, Object> homeImages(Req r) {
        Seed.Factory f = factory(js(r.obj("filter"), "factoryId", "facId"));
        return result(true, "", m("AppdownImage", f.AppdownImage == null ? null : img(f.AppdownImage),
                "AdverIamges", imgs(f.AdverImages), "ClassIamges", imgs(f.ClassImages)));
    }

    private List<Object> imgs(List<Seed.Img> list) {
        List<Seed.Img> sorted = new ArrayList<>(list);
        Collections.sort(sorted, Comparator.comparingInt(i -> i.Seq));
        List<Object> out = new ArrayList<>();
        for (Seed.Img i : sorted) {
            out.add(img(i));
        }
        return out;
    }

    private Map<String, Object> img(Seed.Img i) {
        return m("Type", i.Type, "Url", base + i.Url, "Seq", i.Seq, "Key", nz(i.Key));
    }

    /** App/Get (Id = factory id): the newest version record. */
    Map<String, Object> appVersion(Req r) {
        Seed.Factory f = factory(nz(r.s("Id")));
        Seed.Version best = null;
        for (Seed.Version v : f.Versions) {
            if (best == null || compareVersions(v.Version, best.Version) > 0) {
                best = v;
            }
        }
        if (best == null) {
            throw new Fail("暂无版本信息");
        }
        return result(true, "", m("Version", best.Version, "Url", base + "/app/" + best.File, "UpdatedContent", best.UpdatedContent));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? toInt(x[i], 0) : 0) - (i < y.length ? toInt(y[i], 0) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** GetEmailTemplate: the text with <@Name>, <@ProductNo>, <@ProductName>, <@Mobile> for the app to fill. */
    Map<String, Object> emailTemplate(Req r) {
        return result(true, "", factory().EmailTemplate);
    }

    /** GET pages under /3d/ and /app/. */
    Raw page(String path, Req r) {
        if (path.equalsIgnoreCase("/3d/view")) {
            String html = catalog.page3d(r.i("prdId", 0), r.s("pn"));
            return html == null ? null : new Raw("text/html; charset=utf-8", html);
        }
        for (Seed.Factory f : db.factories) {
            for (Seed.Version v : f.Versions) {
                if (path.equalsIgnoreCase("/app/" + v.File)) {
                    return new Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                            + "<h2>" + v.File + "</h2><p>版本 " + v.Version + "</p><pre>" + v.UpdatedContent
                            + "</pre><p>The stand-in server has no package to hand out.</p></body></html>");
                }
            }
        }
        return null;
    }

    // ---- account ----

    User userByTicket(String ticket) {
        String code = ticket == null ? null : sessions.get(ticket);
        return code == null ? null : userByCode(code);
    }

    private User userByCode(String code) {
        for (User u : db.users) {
            if (u.UserCode.equals(code)) {
                return u;
            }
        }
        return null;
    }

    private User findUser(String account) {
        for (User u : db.users) {
            if (account != null && (account.equals(u.Mobile) || account.equalsIgnoreCase(nz(u.EMail)))) {
                return u;
            }
        }
        return null;
    }

    private String newTicket(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        sessions.put(t, u.UserCode);
        return t;
    }

    private String account(String s) {
        if (!isMobile(s) && !isEmail(s)) {
            throw new Fail("请填写正确的手机号或邮箱！");
        }
        return s;
    }

    /** Send*VerifyCode (Mobile = mobile number or email): makes a code and prints it instead of sending it. */
    Map<String, Object> sendCode(Req r, String purpose) {
        String acc = account(r.s("Mobile"));
        boolean known = findUser(acc) != null;
        if (purpose.equals("register") && known) {
            throw new Fail("该账号已注册，请直接登录");
        }
        if (!purpose.equals("register") && !known) {
            throw new Fail("该账号尚未注册");
        }
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        codes.put(purpose + ":" + acc, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
        StubServer.LAST_CODES.put(acc, code);
        System.out.println("[stub-server] verification code for " + acc + " (" + purpose + "): " + code);
        return result(true, "验证码已发送", null);
    }

    private void checkCode(String purpose, String acc, String code) {
        String[] c = codes.get(purpose + ":" + acc);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code)) {
            throw new Fail("验证码错误或已过期");
        }
        codes.remove(purpose + ":" + acc);
    }

    /** MobileRegister (Model {Mobile, VerifyCode}): a new account; its initial password is printed; data is the ticket. */
    Map<String, Object> register(Req r) {
        JsonObject q = r.obj("Model");
        String acc = account(js(q, "Mobile", "Account", "Email"));
        if (findUser(acc) != null) {
            throw new Fail("该账号已注册，请直接登录");
        }
        checkCode("register", acc, js(q, "VerifyCode", "Code"));
        User u = new User();
        u.Id = nextId(db.users);
        u.UserCode = "U" + (10000 + u.Id);
        u.Password = String.format("%06d", rnd.nextInt(1_000_000));
        if (isMobile(acc)) {
            u.Mobile = acc;
        } else {
            u.EMail = acc;
            u.MailIsAction = true;
        }
        db.users.add(u);
        System.out.println("[stub-server] initial password for " + acc + ": " + u.Password);
        return result(true, "注册成功", newTicket(u));
    }

    /** MobileVerifyCodeLogin (Model {Mobile, VerifyCode}): data is the ticket. */
    Map<String, Object> loginByCode(Req r) {
        JsonObject q = r.obj("Model");
        String acc = nz(js(q, "Mobile", "Account", "Email"));
        User u = findUser(acc);
        if (u == null) {
            throw new Fail("该账号尚未注册");
        }
        checkCode("login", acc, js(q, "VerifyCode", "Code"));
        return result(true, "登录成功", newTicket(u));
    }

    /** MobileLogin (Model {Mobile or Account, Password}): data is the ticket. */
    Map<String, Object> login(Req r) {
        JsonObject q = r.obj("Model");
        User u = findUser(js(q, "Mobile", "Account", "UserName", "LoginName", "Phone", "Email"));
        String pwd = js(q, "Password", "PassWord", "Psd", "Pwd");
        if (u == null || u.Password == null || !u.Password.equals(pwd)) {
            throw new Fail("账号或密码错误");
        }
        return result(true, "登录成功", newTicket(u));
    }

    /** ChangePasswordVerifyCode (Model {Mobile, VerifyCode}): checks the code; data is a token for the next step. */
    Map<String, Object> passwordToken(Req r) {
        JsonObject q = r.obj("Model");
        String acc = nz(js(q, "Mobile", "Account", "Email"));
        User u = findUser(acc);
        if (u == null) {
            throw new Fail("该账号尚未注册");
        }
        checkCode("password", acc, js(q, "VerifyCode", "Code"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{u.UserCode, String.valueOf(System.currentTimeMillis() + TOKEN_TTL)});
        return result(true, "验证成功", token);
    }

    /** ChangePasswordForVerifyCode (Model {VerifyCode: the token from ChangePasswordVerifyCode, Password}): sets the password. */
    Map<String, Object> setPassword(Req r) {
        JsonObject q = r.obj("Model");
        String token = js(q, "VerifyCode", "Code", "Token", "Key");
        String pwd = js(q, "Password", "NewPassword", "NewPsd", "Psd", "PassWord", "Pwd");
        String again = js(q, "ConfirmPassword", "RePassword", "ConfirmPsd", "NewPassword2", "Password2");
        String[] t = token == null ? null : tokens.get(token);
        if (t == null || Long.parseLong(t[1]) < System.currentTimeMillis()) {
            throw new Fail("验证已失效，请重新获取验证码");
        }
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
            throw new Fail("密码长度应为6-20位");
        }
        if (again != null && !again.equals(pwd)) {
            throw new Fail("两次输入的密码不一致");
        }
        userByCode(t[0]).Password = pwd;
        tokens.remove(token);
        return result(true, "密码修改成功", null);
    }

    Map<String, Object> logoff(Req r) {
        sessions.remove(r.ticket);
        return result(true, "已退出登录", null);
    }

    /** GetUserInfo: the flat User bean. UsetHeadImg is a path to append to the user-image host. */
    Map<String, Object> userJson(User u) {
        return m("UserCode", u.UserCode, "Nickname", u.Nickname, "Mobile", u.Mobile, "EMail", nz(u.EMail),
                "Area", u.Area, "AreaName", u.AreaName, "Professional", u.Professional, "Company", u.Company,
                "Address", u.Address, "MailIsAction", u.MailIsAction, "UsetHeadImg", "/img/head/" + u.UserCode + ".png",
                "Sex", u.Sex);
    }

    /** UpdateUserBaseInfo (Model with any of Nickname, Sex, Company, Professional, AreaName, Area, Email, Address). */
    Map<String, Object> updateUser(Req r) {
        JsonObject q = r.obj("Model");
        User u = r.user;
        String email = js(q, "Email", "EMail");
        if (!blank(email) && !email.equalsIgnoreCase(nz(u.EMail))) {
            if (!blank(u.EMail)) {
                throw new Fail("邮箱已绑定，不能在此修改");
            }
            if (!isEmail(email)) {
                throw new Fail("邮箱格式不正确");
            }
            if (findUser(email) != null) {
                throw new Fail("该邮箱已被其他账号使用");
            }
            u.EMail = email;
            u.MailIsAction = false;
        }
        String v;
        if ((v = js(q, "Nickname")) != null) u.Nickname = v;
        if ((v = js(q, "Sex")) != null) u.Sex = v;
        if ((v = js(q, "Company")) != null) u.Company = v;
        if ((v = js(q, "Professional")) != null) u.Professional = v;
        if ((v = js(q, "AreaName")) != null) u.AreaName = v;
        if ((v = js(q, "Area")) != null) u.Area = v;
        if ((v = js(q, "Address")) != null) u.Address = v;
        return result(true, "保存成功", null);
    }

    // ---- demand list ----

    private List<Demand> rowsOf(List<Demand> all, User u) {
        List<Demand> out = new ArrayList<>();
        for (Demand d : all) {
            if (d.UserCode.equals(u.UserCode)) {
                out.add(d);
            }
        }
        Collections.sort(out, (a, b) -> a.CreateDate.equals(b.CreateDate) ? b.Id - a.Id : b.CreateDate.compareTo(a.CreateDate));
        return out;
    }

    private Map<String, Object> rowJson(Demand d, boolean withCount) {
        Product p = catalog.product(d.ProductId);
        return m("Id", d.Id, "Count", withCount ? d.Count : null, "ProductId", d.ProductId,
                "ProductName", p == null ? "" : p.Name, "ProductDesc", p == null ? "" : p.Desc, "ProductCode", d.ProductCode,
                "ProductImgUrl", p == null ? "" : Catalog.image(p), "CreateDate", d.CreateDate);
    }

    private Map<String, Object> rowsPage(List<Demand> all, User u, int index, int size, boolean withCount) {
        List<Demand> rows = rowsOf(all, u);
        List<Object> out = new ArrayList<>();
        for (Demand d : page(rows, index, size)) {
            out.add(rowJson(d, withCount));
        }
        return m("RecordCount", rows.size(), "DataList", out);
    }

    /** GetDemandDetails (pageIndex, pageCount): the Require bean, newest first. */
    Map<String, Object> demands(Req r) {
        return rowsPage(db.demands, r.user, r.i("pageIndex", 1), r.i("pageCount", 30), true);
    }

    private Demand own(List<Demand> all, User u, int id) {
        for (Demand d : all) {
            if (d.Id == id && d.UserCode.equals(u.UserCode)) {
                return d;
            }
        }
        return null;
    }

    private void addDemand(User u, int productId, String code, int count) {
        for (Demand d : db.demands) {
            if (d.UserCode.equals(u.UserCode) && d.ProductId == productId && d.ProductCode.equals(code)) {
                d.Count += count;
                d.CreateDate = now();
                return;
            }
        }
        Demand d = new Demand();
        d.Id = nextId(db.demands);
        d.UserCode = u.UserCode;
        d.ProductId = productId;
        d.ProductCode = code;
        d.Count = count;
        d.CreateDate = now();
        db.demands.add(d);
    }

    /** AddDemandDetails (Demands [{ProductId, ProductCode, Count}]): adds rows or raises the count of existing ones. */
    Map<String, Object> addDemands(Req r) {
        JsonArray list = r.arr("Demands");
        if (list.size() == 0) {
            throw new Fail("没有要加入的产品");
        }
        List<Object[]> adds = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            Product p = product(toInt(js(o, "ProductId"), 0));
            String code = js(o, "ProductCode");
            int count = toInt(js(o, "Count"), 1);
            if (!catalog.validCode(p, code)) {
                throw new Fail("型号无效: " + code);
            }
            if (count < 1) {
                throw new Fail("数量至少为1");
            }
            adds.add(new Object[]{p.Id, code, count});
        }
        for (Object[] a : adds) {
            addDemand(r.user, (Integer) a[0], (String) a[1], (Integer) a[2]);
        }
        return result(true, "已加入需求清单", null);
    }

    /** UpdateQty (qty, id). */
    Map<String, Object> updateQty(Req r) {
        Demand d = own(db.demands, r.user, r.i("id", -1));
        if (d == null) {
            throw new Fail("清单中没有这一项");
        }
        int qty = r.i("qty", 0);
        if (qty < 1) {
            throw new Fail("数量至少为1");
        }
        d.Count = qty;
        return result(true, "", null);
    }

    private int removeOwn(List<Demand> all, User u, List<Integer> ids) {
        int n = 0;
        for (Iterator<Demand> it = all.iterator(); it.hasNext(); ) {
            Demand d = it.next();
            if (d.UserCode.equals(u.UserCode) && ids.contains(d.Id)) {
                it.remove();
                n++;
            }
        }
        if (n == 0) {
            throw new Fail("没有找到所选的产品");
        }
        return n;
    }

    /** DeleteMultiDemandDetail (ids [..]). */
    Map<String, Object> deleteDemands(Req r) {
        return result(true, "已删除" + removeOwn(db.demands, r.user, ids(r.arr("ids"))) + "项", null);
    }

    /** DemandToInquiry (ids): the rows become a new enquiry in status 1; data is its id as text. */
    Map<String, Object> demandToInquiry(Req r) {
        List<Demand> rows = new ArrayList<>();
        for (int id : ids(r.arr("ids"))) {
            Demand d = own(db.demands, r.user, id);
            if (d != null) {
                rows.add(d);
            }
        }
        if (rows.isEmpty()) {
            throw new Fail("请选择要询价的产品");
        }
        if (blank(r.user.Company) || blank(r.user.Nickname)) {
            throw new Fail("请先到个人资料完善公司名称和姓名，再提交询价");
        }
        List<Line> lines = new ArrayList<>();
        for (Demand d : rows) {
            Line l = new Line();
            l.ProductId = d.ProductId;
            l.ProductCode = d.ProductCode;
            l.Count = d.Count;
            lines.add(l);
            db.demands.remove(d);
        }
        return result(true, "询价单已提交", String.valueOf(newInquiry(r.user, lines).Id));
    }

    private Inquiry newInquiry(User u, List<Line> lines) {
        Inquiry q = new Inquiry();
        q.Id = nextId(db.inquiries);
        q.UserCode = u.UserCode;
        q.Status = 1;
        q.CreateDate = now();
        String prefix = "XJ" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int seq = 1;
        for (Inquiry o : db.inquiries) {
            if (o.InquiryNo.startsWith(prefix)) {
                seq = Math.max(seq, toInt(o.InquiryNo.substring(prefix.length()), 0) + 1);
            }
        }
        q.InquiryNo = prefix + String.format("%04d", seq);
        q.Lines = lines;
        db.inquiries.add(q);
        return q;
    }

    // ---- collections ----

    /** AddCollection (collection {ProductId, ProductCode}): collects, or removes when already collected; data is the new state. */
    Map<String, Object> toggleCollection(Req r) {
        JsonObject o = r.obj("collection");
        Product p = product(toInt(js(o, "ProductId"), 0));
        String code = js(o, "ProductCode");
        if (!catalog.validCode(p, code)) {
            throw new Fail("型号无效: " + code);
        }
        Demand c = collected(r.user, p.Id, code);
        if (c != null) {
            db.collections.remove(c);
            return result(true, "已取消收藏", false);
        }
        c = new Demand();
        c.Id = nextId(db.collections);
        c.UserCode = r.user.UserCode;
        c.ProductId = p.Id;
        c.ProductCode = code;
        c.CreateDate = now();
        db.collections.add(c);
        return result(true, "收藏成功", true);
    }

    private Demand collected(User u, int productId, String code) {
        for (Demand c : db.collections) {
            if (c.UserCode.equals(u.UserCode) && c.ProductId == productId && c.ProductCode.equals(code)) {
                return c;
            }
        }
        return null;
    }

    /** GetCollection (pageIndex, pageCount): the Collection bean, newest first. */
    Map<String, Object> collections(Req r) {
        return rowsPage(db.collections, r.user, r.i("pageIndex", 1), r.i("pageCount", 30), false);
    }

    /** ExistCollection (prodcutCode, productId): true or false. */
    Boolean existCollection(Req r) {
        return collected(r.user, r.i("productId", 0), nz(r.s("prodcutCode"))) != null;
    }

    /** DeleteMultiCollection (ids). */
    Map<String, Object> deleteCollections(Req r) {
        return result(true, "已取消收藏" + removeOwn(db.collections, r.user, ids(r.arr("ids"))) + "项", null);
    }

    /** CollectionToDemand (ids): each collected model goes to the demand list once more. */
    Map<String, Object> collectionsToDemand(Req r) {
        int n = 0;
        for (int id : ids(r.arr("ids"))) {
            Demand c = own(db.collections, r.user, id);
            if (c != null) {
                addDemand(r.user, c.ProductId, c.ProductCode, 1);
                n++;
            }
        }
        if (n == 0) {
            throw new Fail("没有找到所选的收藏");
        }
        return result(true, "已加入需求清单" + n + "项", null);
    }

    // ---- enquiries ----

    private Inquiry inquiryOf(User u, int id) {
        for (Inquiry q : db.inquiries) {
            if (q.Id == id && q.UserCode.equals(u.UserCode)) {
                return q;
            }
        }
        throw new Fail(404, "询价单不存在: " + id);
    }

    /** The Enquiry.DataListBean / EnquiryDetail fields; prices show once quoted (status other than 1). */
    private Map<String, Object> inquiryJson(Inquiry q) {
        boolean quoted = q.Status != 1;
        List<Object> details = new ArrayList<>();
        double bill = 0;
        int total = 0;
        for (int i = 0; i < q.Lines.size(); i++) {
            Line l = q.Lines.get(i);
            Product p = catalog.product(l.ProductId);
            double price = quoted ? l.Price : 0, amount = Math.round(price * l.Count * 100) / 100.0;
            bill += amount;
            total += l.Count;
            details.add(m("DetailId", q.Id * 100 + i + 1, "Seq", i + 1, "ProductId", l.ProductId, "ProductCode", l.ProductCode,
                    "ProductName", p == null ? "" : p.Name, "ProductUrl", p == null ? "" : Catalog.image(p),
                    "ProductDesc", p == null ? "" : p.Desc, "Count", l.Count, "DeliveryDay", quoted ? l.DeliveryDay : 0,
                    "Price", price, "Amount", amount));
        }
        double expenses = quoted ? q.Expenses : 0;
        bill = Math.round(bill * 100) / 100.0;
        return m("Id", q.Id, "InquiryNo", q.InquiryNo, "Rate", quoted ? q.Rate : 0, "ItemCount", q.Lines.size(),
                "TotalCount", total, "Expenses", expenses, "BillAmount", bill,
                "TotalAmount", Math.round((bill + expenses) * 100) / 100.0, "SalesId", q.SalesId, "SalesName", q.SalesName,
                "SalesContact", q.SalesContact, "IsEvaluate", q.IsEvaluate, "SalesAddress", q.SalesAddress,
                "Status", q.Status, "CreateDate", q.CreateDate, "AgreementDate", q.AgreementDate, "QuotedDate", q.QuotedDate,
                "InvalidDate", q.InvalidDate, "InvalidRemarks", q.InvalidRemarks, "Details", details);
    }

    /** QueryInquiry (Filter {Status bit mask, 0 = all; PageIndex; PageCount}): the Enquiry bean, newest first. */
    Map<String, Object> queryInquiries(Req r) {
        JsonObject f = r.obj("Filter");
        int mask = toInt(js(f, "Status"), 0);
        List<Inquiry> list = new ArrayList<>();
        for (Inquiry q : db.inquiries) {
            if (q.UserCode.equals(r.user.UserCode) && (mask == 0 || (q.Status & mask) != 0)) {
                list.add(q);
            }
        }
        Collections.sort(list, (a, b) -> a.CreateDate.equals(b.CreateDate) ? b.Id - a.Id : b.CreateDate.compareTo(a.CreateDate));
        List<Object> rows = new ArrayList<>();
        for (Inquiry q : page(list, toInt(js(f, "PageIndex"), 1), toInt(js(f, "PageCount", "PageSize"), 30))) {
            rows.add(inquiryJson(q));
        }
        return m("RecordCount", list.size(), "DataList", rows);
    }

    /** GetInquiry (id): the flat EnquiryDetail. */
    Map<String, Object> inquiry(Req r) {
        return inquiryJson(inquiryOf(r.user, r.i("id", 0)));
    }

    Map<String, Object> deleteInquiry(Req r) {
        db.inquiries.remove(inquiryOf(r.user, r.i("id", 0)));
        return result(true, "已删除", null);
    }

    /** AnewInquiry (id): a copy of the lines in a new enquiry in status 1; data is its id as text. */
    Map<String, Object> anewInquiry(Req r) {
        Inquiry old = inquiryOf(r.user, r.i("id", 0));
        List<Line> lines = new ArrayList<>();
        for (Line l : old.Lines) {
            Line c = new Line();
            c.ProductId = l.ProductId;
            c.ProductCode = l.ProductCode;
            c.Count = l.Count;
            lines.add(c);
        }
        return result(true, "新询价单已生成", String.valueOf(newInquiry(r.user, lines).Id));
    }

    /** Agreement (id): a quoted enquiry (2) goes to contract preparation (4). */
    Map<String, Object> agree(Req r) {
        Inquiry q = inquiryOf(r.user, r.i("id", 0));
        if (q.Status != 2) {
            throw new Fail("只有已报价的询价单可以同意报价");
        }
        q.Status = 4;
        q.AgreementDate = now();
        return result(true, "已同意报价", null);
    }

    /** SendInquiryComment (context {InquiryId, StarLevel, ServiceEvaluate, EvaluateContext}): marks it evaluated. */
    Map<String, Object> comment(Req r) {
        JsonObject c = r.obj("context");
        Inquiry q = inquiryOf(r.user, toInt(js(c, "InquiryId", "Id"), 0));
        if (q.Status != 4 && q.Status != 8) {
            throw new Fail("该询价单尚未成交，不能评价");
        }
        if (q.IsEvaluate) {
            throw new Fail("该询价单已评价");
        }
        int stars = toInt(js(c, "StarLevel"), 0);
        if (stars < 1 || stars > 5) {
            throw new Fail("请选择评分");
        }
        q.Comment = new Seed.Comment();
        q.Comment.StarLevel = stars;
        q.Comment.ServiceEvaluate = nz(js(c, "ServiceEvaluate"));
        q.Comment.EvaluateContext = nz(js(c, "EvaluateContext"));
        q.Comment.Date = now();
        q.IsEvaluate = true;
        return result(true, "评价成功", null);
    }

    // ---- email ----

    /**
     * SendEmail (Content {Title, EMails [..], Content, ProductId, ProductCode, FileType}): recorded, not sent.
     * Status 1 = delivered to the stand-in outbox (printed), 2 = refused address (Error says which).
     */
    Map<String, Object> sendEmail(Req r) {
        JsonObject c = r.obj("Content");
        List<String> to = new ArrayList<>();
        JsonElement list = c.get("EMails");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (!blank(str(e))) {
                    to.add(str(e).trim());
                }
            }
        } else if (!blank(str(list))) {
            to.add(str(list).trim());
        }
        if (to.isEmpty()) {
            throw new Fail("请输入收件人！");
        }
        Product p = product(toInt(js(c, "ProductId"), 0));
        Email e = new Email();
        e.Id = nextId(db.emails);
        e.UserCode = r.user.UserCode;
        e.EMails = to;
        e.Title = blank(js(c, "Title")) ? p.Name + " 三维模型" : js(c, "Title");
        e.Content = nz(js(c, "Content"));
        e.ProductId = p.Id;
        e.ProductCode = nz(js(c, "ProductCode"));
        e.FileType = blank(js(c, "FileType")) ? "STP" : js(c, "FileType");
        e.Date = now();
        for (String a : to) {
            if (!isEmail(a)) {
                e.Error = "收件人地址无效: " + a;
            }
        }
        e.Status = e.Error == null ? 1 : 2;
        e.SendDate = e.Error == null ? e.Date : null;
        db.emails.add(e);
        System.out.println("[stub-server] email #" + e.Id + " to " + to + " [" + e.FileType + " " + e.ProductCode + "] "
                + (e.Error == null ? "kept in the stand-in outbox (no mail leaves this machine)" : e.Error));
        return result(true, "邮件发送申请已提交", String.valueOf(e.Id));
    }

    /** GetEmails (filter {PageIndex, PageCount}): Result<EmailList>, newest first. */
    Map<String, Object> emails(Req r) {
        JsonObject f = r.obj("filter");
        User u = r.user;
        List<Email> list = new ArrayList<>();
        for (Email e : db.emails) {
            if (e.UserCode.equals(u.UserCode)) {
                list.add(e);
            }
        }
        Collections.sort(list, (a, b) -> a.Date.equals(b.Date) ? b.Id - a.Id : b.Date.compareTo(a.Date));
        List<Object> rows = new ArrayList<>();
        for (Email e : page(list, toInt(js(f, "PageIndex"), 1), toInt(js(f, "PageCount", "PageSize"), 30))) {
            rows.add(m("Id", e.Id, "FromEmail", factory().SalesEmail, "CustName", blank(u.Nickname) ? u.Mobile : u.Nickname,
                    "CustMobile", u.Mobile, "ProductCode", e.ProductCode, "Status", e.Status, "SendDate", e.SendDate,
                    "Date", e.Date, "Error", e.Error, "Title", e.Title, "Content", e.Content, "OrderId", 0, "CustId", u.Id,
                    "ProductId", e.ProductId, "FileType", e.FileType, "EMails", e.EMails));
        }
        return result(true, "", m("RecordCount", list.size(), "DataList", rows));
    }

    // ---- read-only view for tests ----

    String stateJson() {
        List<Object> users = new ArrayList<>();
        for (User u : db.users) {
            users.add(userJson(u));
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        for (Product p : db.products) {
            counts.put(String.valueOf(p.Id), m("ViewCount", p.ViewCount, "PdfViewCount", p.PdfViewCount, "ThreeDownCount", p.ThreeDownCount));
        }
        return StubServer.GSON.toJson(m("users", users, "sessions", sessions.size(), "demands", db.demands,
                "collections", db.collections, "inquiries", db.inquiries, "emails", db.emails, "productCounters", counts));
    }
}
