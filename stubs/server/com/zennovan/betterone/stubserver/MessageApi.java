/*
 * Stub backend (StubServer), messages: each user's inbox. The app sends no messages: registering
 * delivers the seed's welcome_messages (system), and following a brand for the first time delivers
 * that brand's seed brand_messages (clothing or discount news, once per brand; unfollowing keeps them).
 * Rules: /user/messages pages the messages not deleted, newest (last delivered) first, page 1-based,
 * with {total, un_read}; each row carries the brand (with the user's follow) but not its items, which
 * /user/message/detail adds (clothings from item_ids, discount with its own clothings).
 * /user/message/read: message_id -2 only counts (MainActivity's badge), -1 marks every message read,
 * any other id marks that message of the user read. /user/message/delete flags one message deleted.
 * read and delete answer {total, un_read} over the messages not deleted.
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MessageApi {
    static void routes(StubServer s) {
        s.route("/user/messages", r -> {
            Store.User u = r.user();
            int page = r.intParam("page"), count = r.intParam("count");
            List<Store.Message> shown = new ArrayList<>();
            for (Store.Message m : u.messages) if (!m.deleted) shown.add(m);
            Collections.reverse(shown);
            JsonArray list = new JsonArray();
            for (int i = Math.max(0, (page - 1) * count); i < Math.min(shown.size(), page * count); i++)
                list.add(container(r, u, shown.get(i), false));
            JsonObject result = counts(u);
            result.add("message_list", list);
            return result;
        });
        s.route("/user/message/detail", r -> {
            Store.User u = r.user();
            return container(r, u, find(u, r.intParam("message_id")), true);
        });
        s.route("/user/message/read", r -> {
            Store.User u = r.user();
            int id = r.intParam("message_id");
            if (id == -1) {
                for (Store.Message m : u.messages) m.read = true;
            } else if (id != -2) {
                find(u, id).read = true;
            }
            return counts(u);
        });
        s.route("/user/message/delete", r -> {
            Store.User u = r.user();
            find(u, r.intParam("message_id")).deleted = true;
            return counts(u);
        });
    }

    /** Delivers the seed news of a brand the user now follows, unless that brand's news came before. */
    static void brandNews(Store store, Store.User u, String brandId) {
        for (Store.Message m : u.messages)
            if (m.message.has("brand_id") && m.message.get("brand_id").getAsString().equals(brandId)) return;
        for (JsonElement e : store.seedArray("brand_messages")) {
            JsonObject news = e.getAsJsonObject();
            if (news.get("brand_id").getAsString().equals(brandId)) store.addMessage(u, news.get("type").getAsString(), news);
        }
    }

    /** A message as the app's MessageContainer {type, message}. */
    static JsonObject container(Req r, Store.User u, Store.Message m, boolean detail) {
        JsonObject c = m.message, msg = new JsonObject();
        for (String k : new String[]{"message_id", "title", "create_time", "introductions", "link"}) msg.add(k, c.get(k));
        msg.addProperty("image_link", c.has("image_link") ? r.abs(c.get("image_link").getAsString()) : "");
        msg.addProperty("read", m.read);
        if (c.has("brand_id")) {
            String brandId = c.get("brand_id").getAsString();
            msg.add("brand", FollowApi.brand(r, r.store.seedFind("brands", "brand_id", brandId), u.brandFollows.contains(brandId)));
        }
        if (detail) {
            msg.add("clothings", items(r, u, c.getAsJsonArray("item_ids")));
            if (c.has("discount")) {
                JsonObject d = c.getAsJsonObject("discount").deepCopy();
                d.add("clothings", items(r, u, (JsonArray) d.remove("item_ids")));
                msg.add("discount", d);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", m.type);
        o.add("message", msg);
        return o;
    }

    private static JsonArray items(Req r, Store.User u, JsonArray ids) {
        JsonArray list = new JsonArray();
        if (ids != null)
            for (JsonElement id : ids)
                list.add(FollowApi.item(r, FollowApi.findItem(r.store, id.getAsString()), u.clothingFollows.contains(id.getAsString())));
        return list;
    }

    static Store.Message find(Store.User u, int id) throws StubServer.ApiError {
        for (Store.Message m : u.messages) if (m.id == id && !m.deleted) return m;
        throw new StubServer.ApiError(StubServer.ERR, "消息不存在");
    }

    static JsonObject counts(Store.User u) {
        int total = 0, unread = 0;
        for (Store.Message m : u.messages) {
            if (m.deleted) continue;
            total++;
            if (!m.read) unread++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.addProperty("un_read", unread);
        return o;
    }
}
