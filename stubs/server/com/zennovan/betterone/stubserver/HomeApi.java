/*
 * Stub backend (StubServer), home and charity tabs: platform list and charity items from the seed.
 * Rules: /platform/recommendlist lists the seed platforms, most followed first (followers = users
 * following any brand sold on that platform; ties keep seed order); platform_have_sub is true when
 * at least one seed brand of the platform has an ad. /follow/findclothing/list ("慈善超市") lists
 * the seed charity items for everyone (the token is optional), each linking to its page on this server.
 * /brand/recommendlist: the ads of the seed brands of one platform (unknown platform: an error), most
 * followed brand first (ties keep seed order), page (1-based) of count entries, total = all of them.
 * /brand/brandlist: every seed brand ordered by brand_index (ties keep seed order), follow telling
 * whether the caller follows it (the token is optional; an unknown one counts as logged out).
 * /wardrobe/colick/wardrobeClothing counts the caller's taps on the home tab's wardrobe shortcut.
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
        s.route("/brand/recommendlist", r -> {
            int platform = r.intParam("platform_id"), page = r.intParam("page"), count = r.intParam("count");
            if (r.store.seedFind("platforms", "platform_id", String.valueOf(platform)) == null)
                throw new StubServer.ApiError(StubServer.ERR, "平台不存在");
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement e : r.store.seedArray("brands")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("platform_id").getAsInt() == platform && b.has("ad")) brands.add(b);
            }
            brands.sort(Comparator.comparingInt((JsonObject b) -> -followers(r.store, b.get("brand_id").getAsString())));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * count; i >= 0 && i < Math.min(page * count, brands.size()); i++) {
                JsonObject b = brands.get(i), ad = b.getAsJsonObject("ad"), o = new JsonObject();
                o.addProperty("brand_id", b.get("brand_id").getAsInt());
                o.addProperty("brand_image", r.abs(ad.get("brand_image").getAsString()));
                o.addProperty("brand_link", b.get("brand_link").getAsString());
                o.addProperty("brand_main_tittle", ad.get("brand_main_tittle").getAsString());
                o.addProperty("brand_sub_tittle", ad.get("brand_sub_tittle").getAsString());
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", brands.size());
            o.add("brand_ad_list", list);
            return o;
        });
        s.route("/brand/brandlist", r -> {
            Store.User u = r.userOrNull();
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement e : r.store.seedArray("brands")) brands.add(e.getAsJsonObject());
            brands.sort(Comparator.comparing((JsonObject b) -> b.get("brand_index").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonObject b : brands)
                list.add(FollowApi.brand(r, b, u != null && u.brandFollows.contains(b.get("brand_id").getAsString())));
            return list;
        });
        s.route("/wardrobe/colick/wardrobeClothing", r -> {
            r.user().taps.merge("wardrobe", 1, Integer::sum);
            return new JsonObject();
        });
    }

    private static int followers(Store store, String brandId) {
        int n = 0;
        for (Store.User u : store.users.values()) if (u.brandFollows.contains(brandId)) n++;
        return n;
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
