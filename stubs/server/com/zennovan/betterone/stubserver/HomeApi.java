/*
 * Stub backend (StubServer), home and charity tabs: platform list and charity items from the seed.
 * Rules: /platform/recommendlist lists the seed platforms, most followed first (followers = users
 * following any brand sold on that platform; ties keep seed order); platform_have_sub is true when
 * at least one seed brand of the platform has an ad. /follow/findclothing/list ("慈善超市") lists
 * the seed charity items for everyone (the token is optional), each linking to its page on this server.
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomeApi {
    static void routes(StubServer s) {
        s.route("/platform/recommendlist", r -> {
            List<JsonObject> platforms = new ArrayList<>();
            for (JsonElement e : r.store.seedArray("platforms")) platforms.add(e.getAsJsonObject());
            platforms.sort(Comparator.comparingInt((JsonObject p) -> -followers(r.store, p.get("platform_id").getAsInt())));
            JsonArray list = new JsonArray();
            for (JsonObject p : platforms) {
                JsonObject o = new JsonObject();
                o.addProperty("platform_id", p.get("platform_id").getAsInt());
                o.addProperty("platform_image", r.abs(p.get("platform_image").getAsString()));
                o.addProperty("platform_link", p.get("platform_link").getAsString());
                o.addProperty("platform_tittle", p.get("platform_tittle").getAsString());
                o.addProperty("platform_have_sub", hasAds(r.store, p.get("platform_id").getAsInt()));
                list.add(o);
            }
            return list;
        });
        s.route("/follow/findclothing/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : r.store.seedArray("charity_items")) {
                JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                String id = c.get("clothing_id").getAsString();
                o.addProperty("ImageUrl", r.abs(c.get("image").getAsString()));
                o.addProperty("clothing_id", id);
                o.addProperty("link", r.abs("/page/charity/" + id));
                o.addProperty("name", c.get("name").getAsString());
                list.add(o);
            }
            return list;
        });
    }

    private static int followers(Store store, int platformId) {
        int n = 0;
        for (Store.User u : store.users.values())
            for (JsonElement b : store.seedArray("brands"))
                if (b.getAsJsonObject().get("platform_id").getAsInt() == platformId
                        && u.brandFollows.contains(b.getAsJsonObject().get("brand_id").getAsString())) { n++; break; }
        return n;
    }

    private static boolean hasAds(Store store, int platformId) {
        for (JsonElement b : store.seedArray("brands"))
            if (b.getAsJsonObject().get("platform_id").getAsInt() == platformId && b.getAsJsonObject().has("ad")) return true;
        return false;
    }
}
