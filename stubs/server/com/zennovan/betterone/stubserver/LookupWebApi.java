/*
 * Stub backend (StubServer), the size comparison the in-app browser starts (ComparisonHandler.withTabaoUrl):
 * the page's item, its accurate result and its item detail, or the no-code ("blurred") result.
 * Rules: /lookup/getIdFromUrl matches the page URL, without its scheme, against the seed items' url
 * (have_item); a miss gives blurred data with no preset style, the person's gender and usual top size
 * (person_up_lazy). /lookup/accurate compares each size of the item's seed size chart (size_charts) with
 * the person: for every measure both have, ease = garment - body fits in [EASE_LO, EASE_HI] cm (result 0;
 * below -1 tight, above 1 loose); min/max_value are the body values that fit; a size scores
 * 100 x mean(1 - min(1, cm outside the window / 10)); the best two sizes are sent. No shared measure
 * gives 20700, an unknown item 20400. /lookup/blurred: for each measure of the category the person has,
 * measurement_min = body + ease of the style - stretch of the elasticity (seed blurred_policy, sent to
 * the app without measures/ease/stretch by /lookup/blurredPolicy). /clothing/detail: the seed item with
 * the caller's follow.
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class LookupWebApi {
    static final int NO_BODY_DATA = 20700;
    static final double EASE_LO = 2, EASE_HI = 10;
    static final Map<String, String> NAMES = Map.of("person_chest", "胸围", "person_waist_circ", "腰围", "person_hip_circ", "臀围",
            "person_shoulder_breadth", "肩宽", "person_arm_length", "臂长", "person_neck_circ", "颈围", "person_thigh_circ", "大腿围");

    static void routes(StubServer s) {
        s.route("/lookup/getIdFromUrl", r -> {
            String url = noScheme(r.need("url"));
            Store.Person p = r.store.persons.get(r.intParam("person_id"));
            JsonObject o = new JsonObject();
            for (JsonElement e : r.store.seedArray("items"))
                if (noScheme(e.getAsJsonObject().get("url").getAsString()).equals(url)) o.addProperty("item_id", e.getAsJsonObject().get("item_id").getAsString());
            o.addProperty("have_item", o.has("item_id"));
            if (!o.has("item_id")) {
                JsonObject b = new JsonObject();
                b.addProperty("suggest_size", p == null ? "" : p.upLazy);
                b.addProperty("type_version_id", 0);
                b.addProperty("elasticity_id", 0);
                b.addProperty("category_id", 0);
                b.addProperty("person_gender", p == null ? "m" : p.gender);
                b.addProperty("message", "未收录该商品，请选择款式");
                o.add("blurred", b);
            }
            return o;
        });
        s.route("/lookup/accurate", r -> {
            Store.Person p = owned(r);
            String id = r.param("item_id") != null ? r.param("item_id") : r.need("item_bar_code");
            JsonElement chart = r.store.seed.getAsJsonObject("size_charts").get(id);
            if (chart == null) throw new StubServer.ApiError(FollowApi.ITEM_UNKNOWN, "没有找到该商品");
            List<JsonObject> sizes = new ArrayList<>();
            for (JsonElement e : chart.getAsJsonArray()) {
                JsonObject size = e.getAsJsonObject(), o = new JsonObject();
                JsonArray results = new JsonArray();
                double total = 0;
                for (Map.Entry<String, JsonElement> g : size.getAsJsonObject("garment").entrySet()) {
                    double body = p.measures.getOrDefault(g.getKey(), -1.0), garment = g.getValue().getAsDouble();
                    if (body <= 0) continue;
                    double ease = garment - body, off = ease < EASE_LO ? ease - EASE_LO : ease > EASE_HI ? ease - EASE_HI : 0;
                    JsonObject m = new JsonObject();
                    m.addProperty("var_name", g.getKey());
                    m.addProperty("value_name", NAMES.getOrDefault(g.getKey(), g.getKey()));
                    m.addProperty("person_value", body);
                    m.addProperty("min_value", garment - EASE_HI);
                    m.addProperty("max_value", garment - EASE_LO);
                    m.addProperty("result", (int) Math.signum(off));
                    m.addProperty("result_message", off < 0 ? "偏紧" : off > 0 ? "偏松" : "合适");
                    results.add(m);
                    total += 1 - Math.min(1, Math.abs(off) / 10);
                }
                if (results.size() == 0) throw new StubServer.ApiError(NO_BODY_DATA, "请先补充身材数据");
                o.addProperty("size_id", size.get("size_id").getAsInt());
                o.addProperty("size_name", size.get("size_name").getAsString());
                o.addProperty("size_score", String.format(Locale.ROOT, "%.1f", 100 * total / results.size()));
                o.addProperty("score_message", size.get("size_name").getAsString() + "码");
                o.add("measurements_results", results);
                sizes.add(o);
            }
            sizes.sort((a, b) -> Double.compare(b.get("size_score").getAsDouble(), a.get("size_score").getAsDouble()));
            JsonObject result = new JsonObject();
            result.addProperty("front_user_id", r.user().id);
            result.addProperty("lazy", false);
            result.addProperty("no_result", false);
            JsonArray best = new JsonArray();
            for (JsonObject o : sizes.subList(0, Math.min(2, sizes.size()))) best.add(o);
            result.add("sizes", best);
            return result;
        });
        s.route("/clothing/detail", r -> {
            JsonObject item = r.store.seedFind("items", "item_id", r.need("item_id"));
            if (item == null) throw new StubServer.ApiError(FollowApi.ITEM_UNKNOWN, "没有找到该商品");
            Store.User u = r.userOrNull();
            return FollowApi.item(r, item, u != null && u.clothingFollows.contains(item.get("item_id").getAsString()));
        });
        s.route("/lookup/blurredPolicy", r -> {
            JsonObject policy = r.store.seed.getAsJsonObject("blurred_policy").deepCopy();
            for (String gender : policy.keySet())
                for (JsonElement c : policy.getAsJsonArray(gender)) {
                    c.getAsJsonObject().remove("measures");
                    for (JsonElement t : c.getAsJsonObject().getAsJsonArray("type_version")) {
                        t.getAsJsonObject().remove("ease");
                        for (JsonElement el : t.getAsJsonObject().getAsJsonArray("elasticity")) el.getAsJsonObject().remove("stretch");
                    }
                }
            return policy;
        });
        s.route("/lookup/blurred", r -> {
            Store.Person p = owned(r);
            JsonObject cat = find(r.store.seed.getAsJsonObject("blurred_policy").getAsJsonArray("m".equals(r.need("person_gender")) ? "male" : "female"),
                    "category_id", r.intParam("category_id"));
            JsonObject type = find(cat.getAsJsonArray("type_version"), "type_version_id", r.intParam("type_version_id"));
            JsonObject elas = find(type.getAsJsonArray("elasticity"), "elasticity_id", r.intParam("elasticity_id"));
            JsonArray list = new JsonArray();
            for (JsonElement m : cat.getAsJsonArray("measures")) {
                double body = p.measures.getOrDefault(m.getAsString(), -1.0);
                if (body <= 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("measurement_name", NAMES.getOrDefault(m.getAsString(), m.getAsString()));
                o.addProperty("measurement_min", body + type.get("ease").getAsDouble() - elas.get("stretch").getAsDouble());
                list.add(o);
            }
            if (list.size() == 0) throw new StubServer.ApiError(NO_BODY_DATA, "请先补充身材数据");
            return list;
        });
    }

    private static String noScheme(String url) { return url.replaceFirst("^[a-zA-Z]+://", ""); }

    private static Store.Person owned(Req r) throws StubServer.ApiError {
        Store.Person p = r.store.persons.get(r.intParam("person_id"));
        if (p == null || p.userId != r.user().id) throw new StubServer.ApiError(StubServer.ERR, "该人物不存在");
        return p;
    }

    private static JsonObject find(JsonArray list, String idField, int id) throws StubServer.ApiError {
        for (JsonElement e : list) if (e.getAsJsonObject().get(idField).getAsInt() == id) return e.getAsJsonObject();
        throw new StubServer.ApiError(StubServer.ERR, "没有这个款式: " + idField + "=" + id);
    }
}
