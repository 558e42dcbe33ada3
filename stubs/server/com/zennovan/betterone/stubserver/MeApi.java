/*
 * Stub backend (StubServer), Me tab: feedback and the clothing catalogue by category (FavFragment).
 * Rules: /user/appfeedback keeps the user's non-empty feedback text (the app sends it URL-encoded).
 * /platform/clothing/categorys lists the seed's clothing_categorys. /platform/clothing pages the
 * seed's catalogue_items of the given primary_category_id and category_id (either left out = all),
 * in seed order, page 1-based, with the total; follow is the caller's favourite (false without a token).
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MeApi {
    static void routes(StubServer s) {
        s.route("/user/appfeedback", r -> {
            Store.User u = r.user();
            u.feedback.add(r.need("feedback"));
            return new JsonObject();
        });
        s.route("/platform/clothing/categorys", r -> r.store.seedArray("clothing_categorys").deepCopy());
        s.route("/platform/clothing", r -> {
            Store.User u = r.userOrNull();
            String primary = r.param("primary_category_id"), category = r.param("category_id");
            int page = r.intParam("page"), count = r.intParam("count");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : r.store.seedArray("catalogue_items")) {
                JsonObject i = e.getAsJsonObject();
                if ((primary == null || i.get("primary_category_id").getAsString().equals(primary))
                        && (category == null || i.get("category_id").getAsString().equals(category))) found.add(i);
            }
            JsonArray clothings = new JsonArray();
            for (int n = Math.max(0, (page - 1) * count); n < Math.min(found.size(), page * count); n++)
                clothings.add(FollowApi.item(r, found.get(n), u != null && u.clothingFollows.contains(found.get(n).get("item_id").getAsString())));
            JsonObject result = new JsonObject();
            result.addProperty("total", found.size());
            result.add("clothings", clothings);
            return result;
        });
    }
}
