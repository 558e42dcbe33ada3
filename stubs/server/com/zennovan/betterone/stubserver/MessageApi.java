/*
 * Stub backend (StubServer), messages: each user's inbox (filled at registration from the seed's
 * welcome_messages). Rules for /user/message/read: message_id -2 only counts (MainActivity's
 * badge), -1 marks every message read, any other id marks that message of the user read.
 * The answer is {total, un_read} over the messages not deleted.
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonObject;

class MessageApi {
    static void routes(StubServer s) {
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
