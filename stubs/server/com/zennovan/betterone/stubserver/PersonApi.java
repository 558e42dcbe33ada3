/*
 * Stub backend (StubServer), persons area: the body profiles of the logged-in user.
 * Rules: /person/list gives the user's persons, the "me" person first; detail/delete only for the
 * user's own persons, and the "me" person can't be deleted. /person/update with person_id -1
 * creates a person, otherwise it changes the fields sent (a measurement "" = not set = -1); a
 * person_image file part is stored and served under /files/. Every person is sent with all the
 * keys the app's Person(JSONObject) reads, measurements as numbers.
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class PersonApi {
    static void routes(StubServer s) {
        s.route("/person/list", r -> {
            Store.User u = r.user();
            JsonArray list = new JsonArray();
            list.add(json(r, me(r.store, u)));
            for (Store.Person p : r.store.persons.values()) if (p.userId == u.id && !p.isMe) list.add(json(r, p));
            return list;
        });
        s.route("/person/detail", r -> json(r, owned(r)));
        s.route("/person/update", r -> {
            Store.User u = r.user();
            Store.Person p;
            if (r.intParam("person_id") == -1) {
                p = new Store.Person();
                p.id = r.store.newId();
                p.userId = u.id;
                r.store.persons.put(p.id, p);
            } else {
                p = owned(r);
            }
            if (r.param("person_name") != null) p.name = r.param("person_name");
            if (r.param("person_gender") != null) p.gender = r.param("person_gender");
            if (r.param("person_dob") != null) p.dob = r.param("person_dob");
            if (r.param("person_up_lazy") != null) p.upLazy = r.param("person_up_lazy");
            if (r.param("person_down_lazy") != null) p.downLazy = r.param("person_down_lazy");
            for (String m : Store.MEASUREMENTS) {
                String v = r.param(m);
                if (v == null) continue;
                try {
                    p.measures.put(m, v.trim().isEmpty() ? -1.0 : Double.parseDouble(v.trim()));
                } catch (NumberFormatException e) {
                    throw new StubServer.ApiError(StubServer.ERR, m + " 不是数字");
                }
            }
            if (r.uploads.containsKey("person_image")) p.image = r.store.saveFile(r.uploads.get("person_image"));
            JsonObject result = new JsonObject();
            result.addProperty("person_id", p.id);
            result.addProperty("url", r.abs(p.image));
            return result;
        });
        s.route("/person/delete", r -> {
            Store.Person p = owned(r);
            if (p.isMe) throw new StubServer.ApiError(StubServer.ERR, "不能删除自己");
            r.store.persons.remove(p.id);
            return new JsonObject();
        });
    }

    static Store.Person me(Store store, Store.User u) {
        for (Store.Person p : store.persons.values()) if (p.userId == u.id && p.isMe) return p;
        throw new IllegalStateException("user without own person: " + u.phone);
    }

    private static Store.Person owned(Req r) throws StubServer.ApiError {
        Store.User u = r.user();
        Store.Person p = r.store.persons.get(r.intParam("person_id"));
        if (p == null || p.userId != u.id) throw new StubServer.ApiError(StubServer.ERR, "该人物不存在");
        return p;
    }

    static JsonObject json(Req r, Store.Person p) {
        JsonObject o = new JsonObject();
        o.addProperty("person_id", p.id);
        o.addProperty("person_name", p.name);
        o.addProperty("person_dob", p.dob);
        o.addProperty("person_isme", p.isMe);
        o.addProperty("can_delete", !p.isMe);
        o.addProperty("person_gender", p.gender);
        o.addProperty("person_up_lazy", p.upLazy);
        o.addProperty("person_down_lazy", p.downLazy);
        o.addProperty("person_image", r.abs(p.image));
        for (String m : Store.MEASUREMENTS) o.addProperty(m, p.measures.get(m));
        return o;
    }
}
