/*
 * Stub backend (StubServer), size comparison ("智能选码"): finding a catalogue item and the fit of its sizes.
 * Seed: "size_charts" (per item of "items": item_no 货号, bar_code, part up/down, sizes with the garment's
 * cm per body measurement) and "blurred_policy" (no-code categories per gender with the base ease of their
 * measurements, type versions with an ease factor, elasticities with a stretch in cm).
 * Rules:
 * - An item is found by item_id, bar_code or shop URL (same shop and the item number in the URL: Taobao/Tmall
 *   "id=", JD "/N.html"); /lookup/accurate and /clothing/detail take any of the three as item_id, since the
 *   app sends a scanned URL or bar code there. Unknown item: 20400.
 * - /lookup/getIdFromGood: the items whose item_no equals good_id (case ignored) or whose URL matches it.
 * - /lookup/getIdFromUrl (no token): a hit gives {item_id, have_item:true}; a miss gives have_item false and
 *   blurred {no preset ids (0), the person's gender, suggest_size = the person's usual top size, message}.
 * - /lookup/accurate (the caller's own person): compared on the measurements both the person and the chart
 *   have. ease = garment - body should lie in EASE[m] = [lo, hi]: result -1 偏紧 below, 0 合适 inside, 1 偏松
 *   above; min_value..max_value = the body values that fit (garment - hi .. garment - lo).
 *   size_score = 100 x mean(1 - min(1, cm outside the window / 10)) as "%.1f"; the best two sizes are sent
 *   (ties keep chart order). No common measurement: the person's usual size for the item's part gives a lazy
 *   result (type 1 when the item has that size, else 3); without one: 20700.
 * - /lookup/blurred: per measurement of the category that the person has,
 *   measurement_min = body + category ease x type factor - elasticity stretch; none: 20700.
 * - /clothing/detail: the item as ClothingItem with the caller's follow (FollowApi keeps follows).
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LookupApi {
    static final int NO_PERSON_DATA = 20700;
    /** Fitting window of garment minus body, cm, and the name the app shows, per measurement. */
    static final Map<String, double[]> EASE = new LinkedHashMap<>();
    static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        ease("person_chest", "胸围", 4, 12);
        ease("person_waist_circ", "腰围", 0, 6);
        ease("person_hip_circ", "臀围", 2, 10);
        ease("person_shoulder_breadth", "肩宽", -1, 3);
        ease("person_arm_length", "臂长", -2, 3);
    }

    private static void ease(String m, String name, double lo, double hi) {
        EASE.put(m, new double[]{lo, hi});
        NAMES.put(m, name);
    }

    static void routes(StubServer s) {
        s.route("/lookup/getIdFromGood", r -> {
            String good = r.need("good_id").trim();
            JsonArray list = new JsonArray();
            for (JsonElement e : r.store.seedArray("size_charts")) {
                JsonObject c = e.getAsJsonObject(), item = item(r.store, c);
                if (!c.get("item_no").getAsString().equalsIgnoreCase(good) && !sameUrl(item.get("url").getAsString(), good)) continue;
                JsonObject b = r.store.seedFind("brands", "brand_id", item.get("brand_id").getAsString()), o = new JsonObject();
                o.addProperty("item_id", c.get("item_id").getAsString());
                o.addProperty("brand_id", b.get("brand_id").getAsString());
                o.addProperty("brand_name", b.get("brand_name").getAsString());
                o.addProperty("brand_image", r.abs(b.get("brand_logo").getAsString()));
                list.add(o);
            }
            return list;
        });
        s.route("/lookup/getIdFromUrl", r -> {
            JsonObject chart = chart(r.store, r.need("url")), o = new JsonObject();
            o.addProperty("have_item", chart != null);
            if (chart != null) {
                o.addProperty("item_id", chart.get("item_id").getAsString());
                return o;
            }
            Store.Person p = r.param("person_id") == null ? null : r.store.persons.get(r.intParam("person_id"));
            JsonObject blurred = new JsonObject();
            blurred.addProperty("suggest_size", p == null ? "" : p.upLazy);
            blurred.addProperty("type_version_id", 0);
            blurred.addProperty("elasticity_id", 0);
            blurred.addProperty("category_id", 0);
            blurred.addProperty("person_gender", p == null ? "" : p.gender);
            blurred.addProperty("message", "未收录该商品，请选择款式");
            o.add("blurred", blurred);
            return o;
        });
        s.route("/lookup/accurate", r -> {
            Store.Person p = person(r);
            String id = r.param("item_id") != null ? r.param("item_id") : r.need("item_bar_code");
            JsonObject chart = chart(r.store, id);
            if (chart == null) throw new StubServer.ApiError(FollowApi.ITEM_UNKNOWN, "没有找到该商品");
            List<String> measures = new ArrayList<>();
            JsonObject first = chart.getAsJsonArray("sizes").get(0).getAsJsonObject();
            for (String m : EASE.keySet()) if (first.has(m) && p.measures.get(m) > 0) measures.add(m);
            if (measures.isEmpty()) return lazy(p, chart);
            List<JsonObject> sizes = new ArrayList<>();
            for (JsonElement e : chart.getAsJsonArray("sizes")) sizes.add(score(e.getAsJsonObject(), measures, p));
            sizes.sort((a, b) -> Double.compare(b.get("size_score").getAsDouble(), a.get("size_score").getAsDouble()));
            JsonArray best = new JsonArray();
            for (JsonObject size : sizes.subList(0, Math.min(2, sizes.size()))) best.add(size);
            JsonObject o = new JsonObject();
            o.addProperty("front_user_id", r.user().id);
            o.addProperty("lazy", false);
            o.addProperty("no_result", false);
            o.add("sizes", best);
            return o;
        });
        s.route("/lookup/blurredPolicy", r -> {
            JsonObject policy = r.store.seed.getAsJsonObject("blurred_policy"), o = new JsonObject();
            JsonArray elasticity = new JsonArray(), types = new JsonArray();
            for (JsonElement e : policy.getAsJsonArray("elasticity")) elasticity.add(only(e, "elasticity_id", "elasticity_name"));
            for (JsonElement t : policy.getAsJsonArray("type_version")) {
                JsonObject type = only(t, "type_version_id", "type_version_name");
                type.add("elasticity", elasticity);
                types.add(type);
            }
            for (String gender : new String[]{"male", "female"}) {
                JsonArray cats = new JsonArray();
                for (JsonElement c : policy.getAsJsonArray(gender)) {
                    JsonObject cat = only(c, "category_id", "category_name");
                    cat.add("type_version", types);
                    cats.add(cat);
                }
                o.add(gender, cats);
            }
            return o;
        });
        s.route("/lookup/blurred", r -> {
            Store.Person p = person(r);
            JsonObject policy = r.store.seed.getAsJsonObject("blurred_policy");
            String gender = "f".equals(r.need("person_gender")) ? "female" : "male";
            JsonObject cat = find(policy.getAsJsonArray(gender), "category_id", r.need("category_id"));
            JsonObject type = find(policy.getAsJsonArray("type_version"), "type_version_id", r.need("type_version_id"));
            JsonObject elas = find(policy.getAsJsonArray("elasticity"), "elasticity_id", r.need("elasticity_id"));
            if (cat == null || type == null || elas == null) throw new StubServer.ApiError(StubServer.ERR, "没有这个款式");
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> m : cat.getAsJsonObject("ease").entrySet()) {
                double body = p.measures.get(m.getKey());
                if (body <= 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("measurement_name", NAMES.get(m.getKey()));
                o.addProperty("measurement_min", body + m.getValue().getAsDouble() * type.get("factor").getAsDouble()
                        - elas.get("stretch").getAsDouble());
                list.add(o);
            }
            if (list.size() == 0) throw new StubServer.ApiError(NO_PERSON_DATA, "还没有TA的身材数据");
            return list;
        });
        s.route("/clothing/detail", r -> {
            JsonObject chart = chart(r.store, r.need("item_id"));
            JsonObject item = chart != null ? item(r.store, chart) : r.store.seedFind("items", "item_id", r.param("item_id"));
            if (item == null) throw new StubServer.ApiError(FollowApi.ITEM_UNKNOWN, "没有找到该商品");
            Store.User u = r.userOrNull();
            return FollowApi.item(r, item, u != null && u.clothingFollows.contains(item.get("item_id").getAsString()));
        });
    }

    /** The caller's own person named by person_id. */
    private static Store.Person person(Req r) throws StubServer.ApiError {
        Store.User u = r.user();
        Store.Person p = r.store.persons.get(r.intParam("person_id"));
        if (p == null || p.userId != u.id) throw new StubServer.ApiError(StubServer.ERR, "该人物不存在");
        return p;
    }

    /** A copy of the seed entry with only these fields (the app's model of it). */
    private static JsonObject only(JsonElement e, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.add(f, e.getAsJsonObject().get(f));
        return o;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject item(Store store, JsonObject chart) {
        return store.seedFind("items", "item_id", chart.get("item_id").getAsString());
    }

    /** The size chart of the item with this item id, bar code or shop URL, or null. */
    static JsonObject chart(Store store, String id) {
        for (JsonElement e : store.seedArray("size_charts")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("item_id").getAsString().equals(id) || c.get("bar_code").getAsString().equals(id)
                    || sameUrl(item(store, c).get("url").getAsString(), id)) return c;
        }
        return null;
    }

    private static final Pattern SHOP = Pattern.compile("^https?://([^/?#]*\\.)?(taobao|tmall|jd)\\.com(?=[/?]).*?(?:[?&]id=|/)(\\d+)(?:\\.html|&|#|$)");

    /** Two shop URLs of the same item: Taobao and Tmall share their item numbers, JD has its own. */
    static boolean sameUrl(String a, String b) {
        Matcher x = SHOP.matcher(a), y = SHOP.matcher(b);
        if (!x.find() || !y.find()) return false;
        return x.group(3).equals(y.group(3)) && x.group(2).equals("jd") == y.group(2).equals("jd");
    }

    private static JsonObject score(JsonObject size, List<String> measures, Store.Person p) {
        JsonArray results = new JsonArray();
        double sum = 0;
        StringBuilder notes = new StringBuilder();
        for (String m : measures) {
            double garment = size.get(m).getAsDouble(), body = p.measures.get(m), ease = garment - body;
            double lo = EASE.get(m)[0], hi = EASE.get(m)[1];
            int result = ease < lo ? -1 : ease > hi ? 1 : 0;
            String message = result < 0 ? "偏紧" : result > 0 ? "偏松" : "合适";
            sum += 1 - Math.min(1, Math.max(0, Math.max(lo - ease, ease - hi)) / 10);
            if (result != 0) notes.append("，").append(NAMES.get(m)).append(message);
            JsonObject f = new JsonObject();
            f.addProperty("var_name", m);
            f.addProperty("value_name", NAMES.get(m));
            f.addProperty("person_value", body);
            f.addProperty("min_value", garment - hi);
            f.addProperty("max_value", garment - lo);
            f.addProperty("result", result);
            f.addProperty("result_message", message);
            results.add(f);
        }
        JsonObject o = new JsonObject();
        String name = size.get("size_name").getAsString();
        o.addProperty("size_id", size.get("size_id").getAsInt());
        o.addProperty("size_name", name);
        o.addProperty("size_score", String.format(Locale.US, "%.1f", 100 * sum / measures.size()));
        o.addProperty("score_message", "推荐 <b>" + name + "</b> 码" + (notes.length() == 0 ? "，各部位都合适" : notes));
        o.add("measurements_results", results);
        return o;
    }

    private static JsonObject lazy(Store.Person p, JsonObject chart) throws StubServer.ApiError {
        String usual = "down".equals(chart.get("part").getAsString()) ? p.downLazy : p.upLazy;
        if (usual == null || usual.isEmpty()) throw new StubServer.ApiError(NO_PERSON_DATA, "还没有TA的身材数据");
        boolean sold = false;
        for (JsonElement e : chart.getAsJsonArray("sizes")) sold |= e.getAsJsonObject().get("size_name").getAsString().equalsIgnoreCase(usual);
        JsonObject o = new JsonObject();
        o.addProperty("lazy", true);
        o.addProperty("no_result", false);
        o.addProperty("lazy_result_type", sold ? 1 : 3);
        o.addProperty("lazy_message", sold ? "建议选择" + usual + "码\n依据：常穿尺码" : "该商品没有" + usual + "码\n依据：常穿尺码");
        return o;
    }
}
