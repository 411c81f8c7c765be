/*
 * Handles the shop's account and profile requests against the shared in-memory ShopState. register
 * maps each path to a handler, and routes wrapped in signedIn use handlers that also take a
 * ShopState.User. Phone sign-in and phone binding each need a code that sendPhoneMessage stored
 * first, and codeMatches removes that code once it matches. wxSign parks an unbound open_id's
 * profile in wxProfiles for wxSignBindPhone to use. processCheckMobile with type 2 sets
 * phone_checked, which type 1 needs before it replaces a bound phone, and type 1 then clears it.
 * login keeps a token already in sessions, so that token's cart count carries over.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.Route.signedIn;

/**
 * Accounts (user/login/*): SMS codes, SMS and WeChat login, binding a phone to WeChat, logoff; the
 * signed-in user's settings (user/center/setting_basic, mobile, process_check_mobile) and profile
 * (user/user_basic/*): avatar, nickname, birthday, sex, skin, WeChat binding, inviter. Also serves
 * the files under "files/" (the APK the version check names, uploaded avatars).
 */
final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** wxSignBindPhone: the phone already belongs to an account bound to another WeChat. */
    private static final String PHONE_BOUND_TO_WX = "60000007";

    private AccountRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("user/login/send_phone_message.html", AccountRoutes::sendPhoneMessage);
        routes.put("user/login/process_sign_capt.html", AccountRoutes::loginBySms);
        routes.put("user/login/wx_sign.html", AccountRoutes::wxSign);
        routes.put("user/login/wx_sign_bind_phone.html", AccountRoutes::wxSignBindPhone);
        routes.put("user/login/logoff.html", AccountRoutes::logoff);
        routes.put("user/center/setting_basic.html", signedIn(AccountRoutes::settingBasic));
        routes.put("user/center/mobile.html", signedIn(AccountRoutes::mobile));
        routes.put("user/center/process_check_mobile.html", signedIn(AccountRoutes::processCheckMobile));
        routes.put("user/user_basic/user_basci_mesaage.html", signedIn(AccountRoutes::userBasciMessage));
        routes.put("user/user_basic/setting_avatar.html", signedIn(AccountRoutes::settingAvatar));
        routes.put("user/user_basic/setting_nick_name.html", signedIn(AccountRoutes::settingNickName));
        routes.put("user/user_basic/setting_birthday.html", signedIn(AccountRoutes::settingBirthday));
        routes.put("user/user_basic/setting_sex.html", signedIn(AccountRoutes::settingSex));
        routes.put("user/user_basic/setting_skin.html", signedIn(AccountRoutes::settingSkin));
        routes.put("user/user_basic/wx_bind.html", signedIn(AccountRoutes::wxBind));
        routes.put("user/user_basic/wx_unbind.html", signedIn(AccountRoutes::wxUnbind));
        routes.put("user/user_basic/save_invite_code.html", signedIn(AccountRoutes::saveInviteCode));
    }

    // ---------------- 登录 ----------------

    /** Makes a 6-digit code for the phone and "sends" it: the code goes to the server log. */
    private static Reply sendPhoneMessage(Request request) {
        String phone = request.str("mobile_phone");
        if (!isPhone(phone))
            return Reply.fail("手机号码格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        request.state.smsCodes.put(phone, code);
        ShopServer.log("SMS to " + phone + " (send_type " + request.str("send_type") + "): 验证码 " + code);
        return Reply.ok();
    }

    /** Signs in with phone + SMS code; an unknown phone registers a new user (login_type "2"). */
    private static Reply loginBySms(Request request) {
        ShopState state = request.state;
        String phone = request.str("phone");
        if (!isPhone(phone))
            return Reply.fail("手机号码格式不正确");
        if (!codeMatches(state, phone, request.str("sms_captcha")))
            return Reply.fail("验证码错误或已失效");
        ShopState.User user = state.usersByPhone.get(phone);
        boolean registered = user == null;
        if (registered) {
            user = register(state, phone);
            user.inviter = byInviterCode(state, request.str("inviter_code"));
        }
        JsonObject content = login(request, user);
        content.addProperty("login_type", registered ? "2" : "1");
        return Reply.ok(content);
    }

    /**
     * WeChat sign-in with the profile the WeChat app gave: an account bound to that open_id signs
     * in; otherwise the profile is kept and the app is asked to bind a phone (the token stays the
     * device's).
     */
    private static Reply wxSign(Request request) {
        ShopState state = request.state;
        String openId = request.str("open_id");
        if (isEmpty(openId))
            return Reply.fail("微信授权失败，请重新登录");
        ShopState.User user = byOpenId(state, openId);
        JsonObject content;
        if (user != null) {
            content = login(request, user);
            content.addProperty("login_type", "1");
            content.addProperty("request_phone_bind", "0");
        } else {
            state.wxProfiles.put(openId, request.params);
            content = new JsonObject();
            content.addProperty("app_token", request.token());
            content.addProperty("user_id", "");
            content.addProperty("user_name", "");
            content.addProperty("member_avatar_url", "");
            content.addProperty("cart_qty", cartLines(state, request.token()));
            content.addProperty("request_phone_bind", "1");
        }
        content.addProperty("wx_open_id", openId);
        return Reply.ok(content);
    }

    /** Binds the WeChat of an earlier wxSign to a phone (new or existing account) and signs in. */
    private static Reply wxSignBindPhone(Request request) {
        ShopState state = request.state;
        String openId = request.str("wx_open_id");
        String phone = request.str("mobile");
        JsonObject profile = openId == null ? null : state.wxProfiles.get(openId);
        if (profile == null)
            return Reply.fail("微信授权已失效，请重新登录");
        if (!isPhone(phone))
            return Reply.fail("手机号码格式不正确");
        if (!codeMatches(state, phone, request.str("sms_captcha")))
            return Reply.fail("验证码错误或已失效");
        ShopState.User user = state.usersByPhone.get(phone);
        if (user != null && user.wx_open_id != null) {
            Reply reply = Reply.fail("该手机号已被绑定，可直接使用验证码登录");
            reply.resultCode = PHONE_BOUND_TO_WX;
            return reply;
        }
        boolean registered = user == null;
        if (registered) {
            user = register(state, phone);
            user.inviter = byInviterCode(state, str(profile, "inviter_code"));
        }
        bindWx(user, profile);
        state.wxProfiles.remove(openId);
        JsonObject content = login(request, user);
        content.addProperty("login_type", registered ? "2" : "1");
        return Reply.ok(content);
    }

    /** Ends the session; the app carries on with a fresh device token. */
    private static Reply logoff(Request request) {
        if (request.user() == null)
            return Reply.fail("您还没有登录");
        request.state.sessions.remove(request.token());
        JsonObject content = new JsonObject();
        content.addProperty("app_token", request.state.newToken());
        return Reply.ok(content);
    }

    // ---------------- 设置 / 手机号 ----------------

    private static Reply settingBasic(Request request, ShopState.User user) {
        JsonObject version = request.state.data.getAsJsonObject("version");
        String client = request.str("appVersion");
        JsonObject content = new JsonObject();
        content.addProperty("mobile", user.phone == null ? "" : masked(user.phone));
        content.addProperty("is_bind_mobile", user.phone == null ? 0 : 1);
        content.addProperty("mobile_bind_tip", user.phone == null ? "未绑定手机号" : "");
        content.addProperty("invite_member_name", user.inviter == null ? "" : user.inviter.user_name);
        content.addProperty("is_inviter", user.inviter == null ? "0" : "1");
        content.addProperty("new_version", client != null
                && StartRoutes.compareVersions(client, version.get("verName").getAsString()) < 0 ? 1 : 0);
        return Reply.ok(content);
    }

    private static Reply mobile(Request request, ShopState.User user) {
        if (user.phone == null)
            return Reply.fail("尚未绑定手机号");
        JsonObject content = new JsonObject();
        content.addProperty("mobile", user.phone);
        content.addProperty("fromat_mobile", masked(user.phone));
        return Reply.ok(content);
    }

    /** type 2: confirms the current phone by SMS; type 1: binds a new phone (after type 2 when one is bound). */
    private static Reply processCheckMobile(Request request, ShopState.User user) {
        ShopState state = request.state;
        String phone = request.str("mobile");
        if (!isPhone(phone))
            return Reply.fail("手机号码格式不正确");
        if (request.num("type", 0) == 2) {
            if (!phone.equals(user.phone))
                return Reply.fail("手机号与绑定的手机号不一致");
            if (!codeMatches(state, phone, request.str("code")))
                return Reply.fail("验证码错误或已失效");
            user.phone_checked = true;
            return Reply.ok();
        }
        if (user.phone != null && !user.phone_checked)
            return Reply.fail("请先验证原手机号");
        if (phone.equals(user.phone))
            return Reply.fail("新手机号不能与原手机号相同");
        if (state.usersByPhone.containsKey(phone))
            return Reply.fail("该手机号已被其他账号绑定");
        if (!codeMatches(state, phone, request.str("code")))
            return Reply.fail("验证码错误或已失效");
        if (user.phone != null)
            state.usersByPhone.remove(user.phone);
        user.phone = phone;
        user.phone_checked = false;
        state.usersByPhone.put(phone, user);
        return Reply.ok();
    }

    // ---------------- 基本资料 ----------------

    private static Reply userBasciMessage(Request request, ShopState.User user) {
        boolean bound = user.wx_open_id != null;
        JsonObject content = new JsonObject();
        content.addProperty("member_avatar_url", orEmpty(user.member_avatar_url));
        content.addProperty("nick_name", user.user_name);
        content.addProperty("member_truename", "");
        content.addProperty("member_sex", "2".equals(user.sex) ? "男" : "3".equals(user.sex) ? "女" : "");
        content.addProperty("member_birthday", orEmpty(user.member_birthday));
        content.add("skin_type_list", request.state.list("skin_types"));
        JsonObject skin = request.state.find("skin_types", "skin_type_id", user.skin_type_id);
        content.addProperty("current_skin", skin == null ? "" : skin.get("skin_type").getAsString());
        content.addProperty("wx_is_bind", bound ? "1" : "0");
        content.addProperty("wx_avatar_url", bound ? orEmpty(user.wx_avatar_url) : "");
        content.addProperty("wx_name", bound ? orEmpty(user.wx_name) : "微信");
        content.addProperty("wx_bind_tip", bound ? "已绑定" : "未绑定");
        content.addProperty("wx_bind_status", bound ? "解除绑定" : "去绑定");
        return Reply.ok(content);
    }

    /** imgfile: Base64 of a JPEG; stored and served as files/avatar/... */
    private static Reply settingAvatar(Request request, ShopState.User user) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(orEmpty(request.str("imgfile")));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length < 3 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8)
            return Reply.fail("头像图片格式不正确");
        String path = "files/avatar/" + user.user_id + "_" + request.state.newId() + ".jpg";
        request.state.files.put(path, image);
        user.member_avatar_url = path;
        JsonObject content = new JsonObject();
        content.addProperty("image_url", path);
        return Reply.ok(content);
    }

    /** The nickname is the account name (user_name) shown on the Me tab. */
    private static Reply settingNickName(Request request, ShopState.User user) {
        String nickName = request.str("nick_name");
        if (isEmpty(nickName) || nickName.trim().isEmpty())
            return Reply.fail("请输入昵称");
        user.user_name = nickName.trim();
        JsonObject content = new JsonObject();
        content.addProperty("nickName", user.user_name);
        return Reply.ok(content);
    }

    /** member_birthday "2024-3-5" (month and day may have leading zeros). */
    private static Reply settingBirthday(Request request, ShopState.User user) {
        String birthday = request.str("member_birthday");
        LocalDate date;
        try {
            date = LocalDate.parse(orEmpty(birthday), DateTimeFormatter.ofPattern("u-M-d"));
        } catch (DateTimeParseException e) {
            return Reply.fail("生日格式不正确");
        }
        if (date.isAfter(LocalDate.now()))
            return Reply.fail("生日不能晚于今天");
        user.member_birthday = birthday;
        return Reply.ok();
    }

    private static Reply settingSex(Request request, ShopState.User user) {
        String sex = request.str("sex");
        if (!"2".equals(sex) && !"3".equals(sex))
            return Reply.fail("请选择性别");
        user.sex = sex;
        return Reply.ok();
    }

    private static Reply settingSkin(Request request, ShopState.User user) {
        JsonObject skin = request.state.find("skin_types", "skin_type_id", request.str("skin_type_id"));
        if (skin == null)
            return Reply.fail("请选择肤质");
        user.skin_type_id = skin.get("skin_type_id").getAsString();
        JsonObject content = new JsonObject();
        content.add("skin_type", skin.get("skin_type"));
        return Reply.ok(content);
    }

    private static Reply wxBind(Request request, ShopState.User user) {
        String openId = request.str("open_id");
        if (isEmpty(openId))
            return Reply.fail("微信授权失败，请重试");
        ShopState.User other = byOpenId(request.state, openId);
        if (other != null && other != user)
            return Reply.fail("该微信已绑定其他账号");
        bindWx(user, request.params);
        return Reply.ok(tip("微信绑定成功"));
    }

    /** A WeChat account without a phone could not sign in again, so it keeps its WeChat. */
    private static Reply wxUnbind(Request request, ShopState.User user) {
        if (user.wx_open_id == null)
            return Reply.fail("尚未绑定微信");
        if (user.phone == null)
            return Reply.fail("请先绑定手机号再解除微信绑定");
        user.wx_open_id = null;
        user.wx_name = null;
        user.wx_avatar_url = null;
        return Reply.ok(tip("已解除微信绑定"));
    }

    private static Reply saveInviteCode(Request request, ShopState.User user) {
        if (user.inviter != null)
            return Reply.fail("您已填写过邀请人");
        ShopState.User inviter = byInviterCode(request.state, request.str("inviter_code"));
        if (inviter == null)
            return Reply.fail("邀请码不存在，请核对后重新填写");
        if (inviter == user)
            return Reply.fail("不能填写自己的邀请码");
        user.inviter = inviter;
        JsonObject content = new JsonObject();
        content.addProperty("inviter_name", inviter.user_name);
        return Reply.ok(content);
    }

    // ---------------- 文件 ----------------

    /** GET files/...: the APK at the version check's apkurl (a placeholder made here), else a stored file. */
    static void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        ShopState state = ShopServer.state();
        JsonObject version = state.data.getAsJsonObject("version");
        boolean apk = path.equals(version.get("apkurl").getAsString());
        byte[] body = apk ? placeholderApk(version) : state.files.get(path);
        ShopServer.log(exchange.getRequestMethod() + " " + path + " -> " + (body == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK));
        if (body == null) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            exchange.close();
            return;
        }
        ShopServer.send(exchange, HttpURLConnection.HTTP_OK, apk ? "application/vnd.android.package-archive" : "image/jpeg", body);
    }

    /** A zip named like the app's package, with one text entry: not an installable package. */
    private static byte[] placeholderApk(JsonObject version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write((version.get("appname").getAsString() + " " + version.get("verName").getAsString()
                    + " 安装包（测试替身，不能安装）").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---------------- 工具 ----------------

    /** Signs the user in on the request's token (a device token keeps its cart), or on a new one. */
    private static JsonObject login(Request request, ShopState.User user) {
        ShopState state = request.state;
        String token = request.token();
        if (isEmpty(token) || !state.sessions.containsKey(token))
            token = state.newToken();
        state.sessions.put(token, user);
        JsonObject content = new JsonObject();
        content.addProperty("app_token", token);
        content.addProperty("user_id", user.user_id);
        content.addProperty("user_name", user.user_name);
        content.addProperty("member_avatar_url", orEmpty(user.member_avatar_url));
        content.addProperty("cart_qty", cartLines(state, token));
        return content;
    }

    private static ShopState.User register(ShopState state, String phone) {
        ShopState.User user = new ShopState.User();
        user.user_id = state.newId();
        user.phone = phone;
        user.user_name = masked(phone);
        user.inviter_code = "TT" + user.user_id;
        user.sex = "1";
        state.usersByPhone.put(phone, user);
        ShopServer.log("registered user " + user.user_id + " for " + phone);
        return user;
    }

    private static void bindWx(ShopState.User user, JsonObject profile) {
        user.wx_open_id = str(profile, "open_id");
        user.wx_name = str(profile, "nick_name");
        user.wx_avatar_url = str(profile, "head_img_url");
    }

    /** The code last sent to the phone matches; a used code is spent. */
    private static boolean codeMatches(ShopState state, String phone, String code) {
        if (isEmpty(code) || !code.trim().equals(state.smsCodes.get(phone)))
            return false;
        state.smsCodes.remove(phone);
        return true;
    }

    private static ShopState.User byOpenId(ShopState state, String openId) {
        for (ShopState.User user : state.usersByPhone.values())
            if (openId.equals(user.wx_open_id))
                return user;
        return null;
    }

    private static ShopState.User byInviterCode(ShopState state, String code) {
        if (isEmpty(code))
            return null;
        for (ShopState.User user : state.usersByPhone.values())
            if (code.trim().equalsIgnoreCase(user.inviter_code))
                return user;
        return null;
    }

    private static int cartLines(ShopState state, String token) {
        List<JsonObject> cart = token == null ? null : state.carts.get(token);
        return cart == null ? 0 : cart.size();
    }

    private static JsonObject tip(String text) {
        JsonObject content = new JsonObject();
        content.addProperty("success_tip", text);
        return content;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 13800001234 -> 138****1234 */
    static String masked(String phone) {
        return phone.length() != 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
