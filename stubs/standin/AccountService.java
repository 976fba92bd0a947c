// Stand-in for the app's account server (login-service / service / api / benefits .example, not
// reachable): log-in by password and by third-party id, binding, SMS codes, phone registration,
// password reset by phone or email, cancellation, membership benefits and the server time. It
// knows the users a run told it about (addUser) or that registered through it; the codes and
// tokens are the ones it issued. Passwords arrive as ReaderExLib.CreateRequest tokens
// ("base64url(appid|password).time.sha256hex(appid|password|time)"), which it decodes.
// Replies are {"code":200,...} or {"code":400,"message":...}, as OkhttpUtils checks them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountService implements StandInServer.Service {
    /** An account. thirdIds holds "thirdname:thirduserid" of the bound WeChat / QQ ids. */
    public static final class User {
        public final String userid;
        public String username;
        public String password;
        public String phone;
        public String email;
        public final List<String> thirdIds = new ArrayList<>();
        /** Purposes of the membership benefits; every account has basic translation. */
        public final List<String> benefits = new ArrayList<>(List.of("basictranslation"));

        User(String userid) {
            this.userid = userid;
        }
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private String lastCode;

    @Override
    public void register(StandInServer s) {
        s.route("/cajms/user/login", c -> login(c.json()));
        s.route("/cajms/user/ecplogin", c -> thirdLogin(c.json()));
        s.route("/ms/user/ecpbinduser", c -> bind(c.json()));
        s.route("/cajms/user/sendverifycode", c -> sendCode(c.json()));
        s.route("/user/phoneuserreg", c -> phoneRegister(c.json()));
        s.route("/cajms/user/checkverifycode", c -> checkCode(c.json()));
        s.route("/cajms/user/resetpwdbymobile", c -> resetByMobile(c.json()));
        // checking username and email is a reset without a password: a match answers "密码不能为空"
        s.route("/cajms/user/checkusernameandemail", c -> resetByEmail(c.json()));
        s.route("/cajms/user/resetpwdbyemail", c -> resetByEmail(c.json()));
        s.route("/cajms/user/cancellation", c -> cancel(c.json()));
        s.route("/cajms/permission/benefits", c -> benefits(c.header("usertoken")));
        s.route("/cajms/conf/systime", c -> ok("data", System.currentTimeMillis()));
    }

    /** Tells the server about an account (phone / email may be null). */
    public synchronized User addUser(String username, String password, String phone, String email) {
        User u = new User(String.valueOf(nextId++));
        u.username = username;
        u.password = password;
        u.phone = phone;
        u.email = email;
        users.add(u);
        return u;
    }

    /** The account with this username, phone or email, or null. */
    public synchronized User user(String name) {
        for (User u : users) {
            if (name != null && (name.equals(u.username) || name.equals(u.phone) || name.equals(u.email))) return u;
        }
        return null;
    }

    /** The account a token issued by a log-in belongs to, or null. */
    public synchronized User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The last SMS code sent, or null. */
    public synchronized String lastCode() {
        return lastCode;
    }

    /** The password inside a CreateRequest token, or null when the token does not check out. */
    static String password(String token) {
        String[] p = token == null ? new String[0] : token.split("\\.");
        if (p.length != 3) return null;
        String idAndKey = new String(Base64.getUrlDecoder().decode(p[0]), StandardCharsets.UTF_8);
        int bar = idAndKey.indexOf('|');
        return bar < 0 || !sha256hex(idAndKey + "|" + p[1]).equals(p[2]) ? null : idAndKey.substring(bar + 1);
    }

    private static String sha256hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static StandInServer.Reply ok(String key, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, String.valueOf(value));
        return StandInServer.Reply.json(o);
    }

    private static StandInServer.Reply fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 400);
        o.addProperty("message", message);
        return StandInServer.Reply.json(o);
    }

    private User check(String username, String token) {
        User u = user(username);
        String password = password(token);
        return u != null && password != null && password.equals(u.password) ? u : null;
    }

    private JsonObject session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject o = new JsonObject();
        o.addProperty("username", u.username);
        o.addProperty("userid", u.userid);
        o.addProperty("usertoken", token);
        return o;
    }

    // The app reads username, userid and usertoken at the top level.
    private synchronized StandInServer.Reply login(JsonObject in) {
        User u = check(str(in, "username"), str(in, "password"));
        if (u == null) return fail("用户名或密码错误");
        JsonObject o = session(u);
        o.addProperty("code", 200);
        return StandInServer.Reply.json(o);
    }

    // The app reads them inside "data"; an id bound to no account fails, and the app offers binding.
    private synchronized StandInServer.Reply thirdLogin(JsonObject in) {
        String id = str(in, "thirdname") + ":" + str(in, "thirduserid");
        for (User u : users) {
            if (u.thirdIds.contains(id)) return ok("data", session(u));
        }
        return fail("该账号未绑定");
    }

    private synchronized StandInServer.Reply bind(JsonObject in) {
        User u = check(str(in, "username"), str(in, "password"));
        if (u == null) return fail("用户名或密码错误");
        String id = str(in, "thirdname") + ":" + str(in, "thirduserid");
        for (User other : users) other.thirdIds.remove(id);
        u.thirdIds.add(id);
        return ok("message", "绑定成功");
    }

    private synchronized StandInServer.Reply sendCode(JsonObject in) {
        lastCode = String.format("%06d", random.nextInt(1000000));
        codes.put(str(in, "phonenum"), lastCode);
        return ok("message", "验证码已发送");
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    private synchronized StandInServer.Reply phoneRegister(JsonObject in) {
        String phone = str(in, "phonenum");
        String password = password(str(in, "password"));
        if (!codeMatches(phone, str(in, "verifyCode"))) return fail("无效的验证码");
        if (user(phone) != null) return fail("手机号已存在!");
        if (password == null || password.isEmpty()) return fail("密码不能为空");
        codes.remove(phone);
        addUser(phone, password, phone, null);
        return ok("message", "注册成功");
    }

    private synchronized StandInServer.Reply checkCode(JsonObject in) {
        return codeMatches(str(in, "phonenum"), str(in, "validatecode")) ? ok("message", "验证成功") : fail("无效的验证码");
    }

    private synchronized StandInServer.Reply resetByMobile(JsonObject in) {
        String phone = str(in, "phonenum");
        if (!codeMatches(phone, str(in, "validatecode"))) return fail("无效的验证码");
        User u = user(phone);
        if (u == null) return fail("该手机号未注册");
        String password = password(str(in, "password"));
        if (password == null || password.isEmpty()) return fail("密码不能为空");
        codes.remove(phone);
        u.password = password;
        return ok("message", "密码修改成功");
    }

    private synchronized StandInServer.Reply resetByEmail(JsonObject in) {
        User u = user(str(in, "username"));
        if (u == null || !str(in, "email").equals(u.email)) return fail("邮箱和用户名不匹配");
        String password = password(str(in, "password"));
        if (password == null || password.isEmpty()) return fail("密码不能为空");
        u.password = password;
        return ok("message", "密码修改成功");
    }

    private synchronized StandInServer.Reply cancel(JsonObject in) {
        User u = userByToken(str(in, "usertoken"));
        if (u == null) return fail("用户未登录");
        users.remove(u);
        tokens.values().removeIf(u::equals);
        return ok("message", "注销成功");
    }

    private synchronized StandInServer.Reply benefits(String token) {
        User u = userByToken(token);
        if (u == null) return fail("用户未登录");
        JsonObject data = new JsonObject();
        data.addProperty("userid", u.userid);
        JsonArray list = new JsonArray();
        for (String b : u.benefits) list.add(b);
        data.add("benefits", list);
        return ok("data", data);
    }
}
