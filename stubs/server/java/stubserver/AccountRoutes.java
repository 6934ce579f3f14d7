// Stands in for the app's backend server: account endpoints (SMS codes, password login, password
// reset, phone change).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class AccountRoutes {
    static final List<String> SMS_TYPES = Arrays.asList("login", "register", "updatePsd", "bindingMobile", "authentication", "Joinin", "changeMobile");
    /** The user fields the app stores after login (U). */
    static final String[] USER_FIELDS = {"id", "username", "nickname", "avatar", "realname", "mobile", "balance", "token", "is_authentication"};

    static void register(Server server) {
        server.register("/api/sms/send", r -> {
            String mobile = r.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Server.error(500, "手机号格式不正确");
            }
            if (!SMS_TYPES.contains(r.param("type"))) {
                return Server.error(500, "验证码类型错误");
            }
            server.issueCode(mobile);
            return Server.reply(200, "验证码已发送", null);
        });
        server.register("/api/login", r -> {
            JsonObject user = server.user("username", r.param("username"));
            if (user == null) {
                user = server.user("mobile", r.param("username"));
            }
            if (user == null || !user.get("password").getAsString().equals(r.param("password"))) {
                return Server.error(500, "账号或密码错误");
            }
            return Server.reply(200, "登录成功", signIn(user));
        });
        server.register("/api/retrievePassword", r -> {
            JsonObject user = server.user("mobile", r.param("mobile"));
            if (user == null) {
                return Server.error(404, "该手机号未注册");
            }
            if (!server.useCode(r.param("mobile"), r.param("code"))) {
                return Server.error(500, "验证码错误");
            }
            user.addProperty("password", r.param("password"));
            return Server.reply(200, "密码修改成功", null);
        });
        server.register("/api/user/changeMobile", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Server.error(401, "请先登录");
            }
            if (server.user("mobile", r.param("mobile")) != null) {
                return Server.error(500, "该手机号已被使用");
            }
            if (!server.useCode(r.param("mobile"), r.param("code"))) {
                return Server.error(500, "验证码错误");
            }
            user.addProperty("mobile", r.param("mobile"));
            return Server.reply(200, "手机号修改成功", userData(user));
        });
    }

    /** Issues a new token to the user and returns the user as the app stores it. */
    public static JsonObject signIn(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return userData(user);
    }

    static JsonObject userData(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String field : USER_FIELDS) {
            data.add(field, user.get(field));
        }
        return data;
    }
}
