/*
 * Stub backend (StubServer), follows: the brands and catalogue items a user follows.
 * Rules: update adds (follow=true) or removes the follow of a seed brand / seed item (an unknown
 * brand is an error, an unknown item is 20400; items are looked up in items, then catalogue_items);
 * a brand's first follow delivers its news (MessageApi). The lists give the followed seed entries in
 * the order they were followed, with follow=true.
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class FollowApi {
    static final int ITEM_UNKNOWN = 20400;

    static void routes(StubServer s) {
        s.route("/follow/brand/update", r -> {
            Store.User u = r.user();
            String id = r.need("brand_id");
            if (r.store.seedFind("brands", "brand_id", id) == null) throw new StubServer.ApiError(StubServer.ERR, "品牌不存在");
            if (Boolean.parseBoolean(r.need("follow"))) u.brandFollows.add(id); else u.brandFollows.remove(id);
            if (u.brandFollows.contains(id)) MessageApi.brandNews(r.store, u, id);
            return new JsonObject();
        });
        s.route("/follow/brand/list", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.user().brandFollows) list.add(brand(r, r.store.seedFind("brands", "brand_id", id), true));
            return list;
        });
        s.route("/follow/clothing/update", r -> {
            Store.User u = r.user();
            String id = r.need("item_id");
            if (findItem(r.store, id) == null) throw new StubServer.ApiError(ITEM_UNKNOWN, "没有找到该商品");
            if (Boolean.parseBoolean(r.need("follow"))) u.clothingFollows.add(id); else u.clothingFollows.remove(id);
            return new JsonObject();
        });
        s.route("/follow/clothing/list", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.user().clothingFollows) list.add(item(r, findItem(r.store, id), true));
            return list;
        });
    }

    /** A seed item: one of items, or else of catalogue_items (the catalogue by category). */
    static JsonObject findItem(Store store, String id) {
        JsonObject i = store.seedFind("items", "item_id", id);
        return i != null ? i : store.seedFind("catalogue_items", "item_id", id);
    }

    /** A seed brand as the app's BrandList.BrandItem. */
    static JsonObject brand(Req r, JsonObject b, boolean follow) {
        JsonObject o = new JsonObject();
        o.addProperty("brand_id", b.get("brand_id").getAsString());
        o.addProperty("brand_name", b.get("brand_name").getAsString());
        o.addProperty("brand_logo", r.abs(b.get("brand_logo").getAsString()));
        o.addProperty("brand_index", b.get("brand_index").getAsString());
        o.addProperty("brand_link", b.get("brand_link").getAsString());
        o.addProperty("follow", follow);
        return o;
    }

    /** A seed catalogue item as the app's ClothingItem. */
    static JsonObject item(Req r, JsonObject i, boolean follow) {
        JsonObject o = new JsonObject();
        o.addProperty("pic_url", r.abs(i.get("pic_url").getAsString()));
        o.addProperty("name", i.get("name").getAsString());
        o.addProperty("brand_id", i.get("brand_id").getAsString());
        o.addProperty("item_id", i.get("item_id").getAsString());
        o.addProperty("url", i.get("url").getAsString());
        o.addProperty("follow", follow);
        return o;
    }
}
