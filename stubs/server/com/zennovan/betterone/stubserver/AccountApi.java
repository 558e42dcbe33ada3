/*
 * Stub backend (StubServer), account area: SMS code, register, login, invitation flag.
 * Rules: there is no SMS gateway, so /user/register/captchas/{phone} makes a 6-digit code, keeps it
 * (StubServer.lastSmsCode) and prints it on the server's stdout. Register needs that code and a
 * phone not yet used (errNum 2); it creates the user, the user's own "me" person (named after the
 * phone, not deletable), the seed's welcome messages, and a token. Login checks the password and
 * hands out a new token.
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

class AccountApi {
    static final int PHONE_IN_USE = 2; // RegisterActivity.RESPONSE_PHONE_NUMBER_IN_USE
    private static final Random random = new Random();

    static void routes(StubServer s) {
        s.route("/user/register/captchas/*", r -> {
            String phone = r.pathArg;
            if (phone == null || phone.trim().isEmpty()) throw new StubServer.ApiError(StubServer.ERR, "请输入手机号");
            if (r.store.users.containsKey(phone)) throw new StubServer.ApiError(PHONE_IN_USE, "该手机号已注册");
            String code = String.format("%06d", random.nextInt(1000000));
            r.store.smsCodes.put(phone, code);
            System.out.println("[stub-server] SMS code for " + phone + ": " + code);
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
            Store.User u = r.store.users.get(r.need("username"));
            if (u == null || !u.password.equals(r.need("password"))) throw new StubServer.ApiError(StubServer.ERR, "手机号或密码错误");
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
    }
}
