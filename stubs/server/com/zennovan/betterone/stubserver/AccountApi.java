/*
 * Stub backend (StubServer), account area: SMS codes, register, login, forgotten and changed
 * passwords, invitation code.
 * Rules: there is no SMS gateway, so /user/register/captchas/{phone} (phone not yet used) and
 * /user/forgetpassword/captchas/{phone} (phone registered) make a fresh 6-digit code, keep it
 * (StubServer.lastSmsCode) and print it on the server's stdout; a code is used up by the request it
 * was sent for. Register needs that code and a phone not yet used (errNum 2); it creates the user,
 * the user's own "me" person (named after the phone, not deletable), the seed's welcome messages,
 * and a token. Login checks the password and hands out a new token; a user holds one token at a
 * time, so a login elsewhere makes the older token answer 20900. Forgetpassword sets the new
 * password when the code matches. Changepassword: the old password must match (errNum 3), the new
 * one must have at least 6 characters and differ from the old one (errNum 2). The invitation flag
 * is the seed's use_invitation_code; an invitation code is one of the seed's invitation_codes and a
 * user enters one once (StubServer.invitationCode).
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;

class AccountApi {
    static final int PHONE_IN_USE = 2; // RegisterActivity.RESPONSE_PHONE_NUMBER_IN_USE
    static final int BAD_NEW_PASSWORD = 2, WRONG_OLD_PASSWORD = 3; // ChangePasswordActivity
    private static final Random random = new Random();

    static void routes(StubServer s) {
        s.route("/user/register/captchas/*", r -> {
            String phone = r.pathArg;
            if (phone == null || phone.trim().isEmpty()) throw new StubServer.ApiError(StubServer.ERR, "请输入手机号");
            if (r.store.users.containsKey(phone)) throw new StubServer.ApiError(PHONE_IN_USE, "该手机号已注册");
            return sendSms(r.store, phone);
        });
        s.route("/user/forgetpassword/captchas/*", r -> {
            if (!r.store.users.containsKey(r.pathArg)) throw new StubServer.ApiError(StubServer.ERR, "该手机号未注册");
            return sendSms(r.store, r.pathArg);
        });
        s.route("/user/forgetpassword", r -> {
            Store.User u = r.store.users.get(r.need("username"));
            String password = r.need("password");
            if (u == null) throw new StubServer.ApiError(StubServer.ERR, "该手机号未注册");
            if (!r.need("captchas").equals(r.store.smsCodes.get(u.phone))) throw new StubServer.ApiError(StubServer.ERR, "验证码错误");
            r.store.smsCodes.remove(u.phone);
            u.password = password;
            return new JsonObject();
        });
        s.route("/user/changepassword", r -> {
            Store.User u = r.user();
            String newPassword = r.need("password_new");
            if (!u.password.equals(r.param("password_old"))) throw new StubServer.ApiError(WRONG_OLD_PASSWORD, "原密码错误");
            if (newPassword.length() < 6 || newPassword.equals(u.password))
                throw new StubServer.ApiError(BAD_NEW_PASSWORD, "新密码至少6位，且不能与原密码相同");
            u.password = newPassword;
            return new JsonObject();
        });
        s.route("/user/register", r -> {
            String phone = r.need("username"), password = r.need("password"), code = r.need("captchas");
            if (r.store.users.containsKey(phone)) throw new StubServer.ApiError(PHONE_IN_USE, "该手机号已注册");
            if (!code.equals(r.store.smsCodes.get(phone))) throw new StubServer.ApiError(StubServer.ERR, "验证码错误");
            r.store.smsCodes.remove(phone);
            Store.User u = new Store.User();
            u.id = r.store.newId();
            u.phone = phone;
            u.password = password;
            u.clothingMoney = r.store.seed.get("register_clothing_money").getAsInt();
            r.store.users.put(phone, u);
            Store.Person me = new Store.Person();
            me.id = r.store.newId();
            me.userId = u.id;
            me.isMe = true;
            me.name = phone;
            r.store.persons.put(me.id, me);
            for (JsonElement m : r.store.seedArray("welcome_messages"))
                r.store.addMessage(u, "message_system", m.getAsJsonObject());
            JsonObject result = new JsonObject();
            result.addProperty("token", r.store.newToken(u));
            result.addProperty("clothing_money", u.clothingMoney);
            return result;
        });
        s.route("/user/login", r -> {
            Store.User u = r.store.users.get(r.param("username"));
            if (u == null || !u.password.equals(r.param("password"))) throw new StubServer.ApiError(StubServer.ERR, "手机号或密码错误");
            r.store.tokens.values().removeIf(owner -> owner == u);
            JsonObject result = new JsonObject();
            result.addProperty("token", r.store.newToken(u));
            result.addProperty("user_name", u.phone);
            result.addProperty("user_image", r.abs(PersonApi.me(r.store, u).image));
            result.addProperty("welcom_message", r.store.seed.get("welcome_text").getAsString());
            result.addProperty("clothing_money", (double) u.clothingMoney);
            result.addProperty("unread_message_count", MessageApi.counts(u).get("un_read").getAsInt());
            return result;
        });
        s.route("/user/invitation/code/flag", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("use_invitation_code", r.store.seed.get("use_invitation_code").getAsBoolean());
            return result;
        });
        s.route("/user/invitation/code", r -> {
            Store.User u = r.user();
            String code = r.need("invitation_code");
            if (u.invitationCode != null) throw new StubServer.ApiError(StubServer.ERR, "已填写过邀请码");
            if (!r.store.seedArray("invitation_codes").contains(new JsonPrimitive(code))) throw new StubServer.ApiError(StubServer.ERR, "邀请码无效");
            u.invitationCode = code;
            return new JsonObject();
        });
    }

    private static JsonObject sendSms(Store store, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return new JsonObject();
    }
}
