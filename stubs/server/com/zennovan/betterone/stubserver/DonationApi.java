/*
 * Stub backend (StubServer), donations to seed children ("直接捐赠") and between app users ("我要捐/我会带").
 * Regions (/lookup/children/provinces|cities|counties and /lookup/provinces|cities|counties, one seed tree
 * donation_regions) list the provinces, the cities of provinceId, the counties of cityId (unknown id: empty).
 * Ids are administrative codes, a county's id starting with its city's, a city's with its province's.
 * /lookup/children/category lists children_categories; .../part the part set of the sub-category.
 * Rule for /lookup/children: the first seed child (seed order) who (1) lives in the region: its county_id
 * starts with the deepest of countyId, cityId, provinceId sent (none sent: anywhere), (2) needs the
 * sub-category and has not been given it by a commit yet, (3) fits every part given a value: with c the
 * child's fitting measure and g the garment's, c - 2 * elasticity_id <= g <= c + 8 cm (stretch gives
 * 2 cm per step, 8 cm leaves room to grow; a blank optional part is skipped, a value that is no number
 * fits no one). serial = commits so far + 1. None: ERR "未找到受捐儿童". The token is optional there and
 * in /lookup/children/commite, which stores the commit as sent and answers donation_followup.
 * App-user donations need the token. /donation/image keeps Image1..3 as the caller's photos for the next
 * /donation/savedonation, which stores the donation WAITING with those photos, the sizes as sent and sex
 * from its primary category (男童 "1", 女童 "0"). downImage lists the caller's WAITING groups.
 * Rule for showAppUserDonation: WAITING groups of the asked sex (none asked: any) whose stated sizes
 * (clothes_bust, trousers_hips; one that is blank or no number is not stated) each lie within 4 cm of
 * the asked value, a group stating neither fitting none; the answer is the first such group after the
 * one last shown to the caller, wrapping round. None: errNum 0, result {} and a notice in errMsg.
 * /app/findByQq answers the seed's donation_qq.
 * Stub backend (StubServer), donations between app users. Rule for /app/timeoutRemind: the ids of
 * the caller's donations still WAITING whose last offer (creation or last confirmation) is older
 * than the seed's donation_timeout_days; no token (logged out at start) gives an empty list.
 * /donation/updateAppUserDonation (keep offering) sets the last confirmation of the caller's
 * donation `id` to now; /donation/savedonation/delecteAppUserDonation withdraws it (a donation of
 * another user, or unknown, is an error). /donation/savedonation/AppUserDonation counts the caller's
 * taps on the home tab's donate shortcut (logged out: not counted).
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DonationApi {
    private static final String[] SIZES = {"clothes_bust", "clothes_sleeve_length", "clothes_length", "trousers_hips", "trousers_length"};

    /** The sub-category with its primary category as [primary, sub], or null. */
    private static JsonObject[] category(Store store, String categoryId) {
        for (JsonElement p : store.seedArray("children_categories"))
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("categorys"))
                if (c.getAsJsonObject().get("category_id").getAsString().equals(categoryId))
                    return new JsonObject[]{p.getAsJsonObject(), c.getAsJsonObject()};
        return null;
    }

    /** The seed regions below the one with this id (the provinces for null). */
    private static JsonArray regions(Store store, String id, String below) {
        JsonArray all = store.seedArray("donation_regions");
        if (id == null) return all;
        for (JsonElement p : all) {
            if (below.equals("cities") && p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject().getAsJsonArray("cities");
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities"))
                if (below.equals("counties") && c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject().getAsJsonArray("counties");
        }
        return new JsonArray();
    }

    private static JsonArray idsAndNames(JsonArray regions) {
        JsonArray list = new JsonArray();
        for (JsonElement e : regions) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getAsJsonObject().get("id").getAsString());
            o.addProperty("name", e.getAsJsonObject().get("name").getAsString());
            list.add(o);
        }
        return list;
    }

    private static boolean fits(JsonObject child, String size, int elasticity) {
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"").matcher(size == null ? "" : size);
        while (m.find()) {
            if (m.group(2).trim().isEmpty()) continue;
            Double g = number(m.group(2));
            double c = child.getAsJsonObject("sizes").get(m.group(1)).getAsDouble();
            if (g == null || g < c - 2 * elasticity || g > c + 8) return false;
        }
        return true;
    }

    private static boolean given(Store store, String childId, String categoryId) {
        for (Map<String, String> d : store.childDonations)
            if (childId.equals(d.get("child_id")) && categoryId.equals(d.get("category_id"))) return true;
        return false;
    }

    /** A size as a number; null when blank or no number. */
    private static Double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean near(Double stated, double asked) {
        return stated == null || Math.abs(stated - asked) <= 4;
    }

    private static JsonObject group(Req r, Store.Donation d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        for (int i = 0; i < 3; i++) o.addProperty("Image" + (i + 1), r.abs(d.images[i]));
        return o;
    }

    static void routes(StubServer s) {
        for (String prefix : new String[]{"/lookup/children", "/lookup"}) {
            s.route(prefix + "/provinces", r -> idsAndNames(regions(r.store, null, null)));
            s.route(prefix + "/cities", r -> idsAndNames(regions(r.store, r.need("provinceId"), "cities")));
            s.route(prefix + "/counties", r -> idsAndNames(regions(r.store, r.need("cityId"), "counties")));
        }
        s.route("/lookup/children/category", r -> {
            JsonArray list = r.store.seedArray("children_categories").deepCopy();
            for (JsonElement p : list)
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("categorys")) c.getAsJsonObject().remove("parts");
            return list;
        });
        s.route("/lookup/children/category/part", r -> {
            JsonObject[] category = category(r.store, r.need("category_id"));
            if (category == null) throw new StubServer.ApiError(StubServer.ERR, "没有这个衣物类别");
            return r.store.seed.getAsJsonObject("children_part_sets").get(category[1].get("parts").getAsString());
        });
        s.route("/lookup/children", r -> {
            String categoryId = r.need("category_id"), region = "";
            for (String key : new String[]{"provinceId", "cityId", "countyId"})
                if (r.param(key) != null && !r.param(key).isEmpty()) region = r.param(key);
            int elasticity = r.intParam("elasticity_id");
            for (JsonElement e : r.store.seedArray("children")) {
                JsonObject child = e.getAsJsonObject();
                String id = child.get("child_id").getAsString();
                boolean needs = false;
                for (JsonElement n : child.getAsJsonArray("needs")) needs |= n.getAsString().equals(categoryId);
                if (!child.get("county_id").getAsString().startsWith(region) || !needs || given(r.store, id, categoryId)
                        || !fits(child, r.param("size"), elasticity)) continue;
                JsonObject o = child.deepCopy();
                for (String key : new String[]{"county_id", "needs", "sizes"}) o.remove(key);
                o.addProperty("pic", r.abs(child.get("pic").getAsString()));
                o.addProperty("serial", String.valueOf(r.store.childDonations.size() + 1));
                return o;
            }
            throw new StubServer.ApiError(StubServer.ERR, "未找到受捐儿童");
        });
        s.route("/lookup/children/commite", r -> {
            if (r.store.seedFind("children", "child_id", r.need("child_id")) == null)
                throw new StubServer.ApiError(StubServer.ERR, "没有这个受捐儿童");
            Map<String, String> commit = new HashMap<>(r.params);
            commit.remove("token");
            Store.User u = r.userOrNull();
            commit.put("user_id", u == null ? "" : String.valueOf(u.id));
            r.store.childDonations.add(commit);
            JsonObject followup = r.store.seed.getAsJsonObject("donation_followup").deepCopy();
            followup.addProperty("adUrl", r.abs(followup.get("adUrl").getAsString()));
            return followup;
        });
        s.route("/donation/image", r -> {
            Store.User u = r.user();
            String[] images = new String[3];
            JsonObject urls = new JsonObject();
            for (int i = 0; i < 3; i++) {
                Req.Upload upload = r.uploads.get("Image" + (i + 1));
                images[i] = upload == null ? null : r.store.saveFile(upload);
                urls.addProperty("url" + (i + 1), r.abs(images[i]));
            }
            r.store.donationImages.put(u.id, images);
            return urls;
        });
        s.route("/donation/savedonation", r -> {
            Store.User u = r.user();
            JsonObject[] category = category(r.store, r.need("category_id"));
            if (category == null || !category[0].get("primary_category_id").getAsString().equals(r.need("type_id")))
                throw new StubServer.ApiError(StubServer.ERR, "没有这个衣物类别");
            Store.Donation d = new Store.Donation();
            d.id = String.valueOf(r.store.newId());
            d.userId = u.id;
            d.createdAt = System.currentTimeMillis();
            d.provinceId = r.param("province_id");
            d.cityId = r.param("city_id");
            d.countyId = r.param("count_id");
            d.school = r.param("school_name");
            d.typeId = r.intParam("type_id");
            d.categoryId = r.intParam("category_id");
            d.sex = category[0].get("primary_category_name").getAsString().startsWith("男童") ? "1" : "0";
            for (String key : SIZES) d.sizes.put(key, r.param(key));
            String[] images = r.store.donationImages.remove(u.id);
            if (images != null) d.images = images;
            r.store.donations.add(d);
            return new JsonObject();
        });
        s.route("/donation/savedonation/downImage", r -> {
            Store.User u = r.user();
            JsonArray list = new JsonArray();
            for (Store.Donation d : r.store.donations) {
                if (d.userId != u.id || !d.status.equals("WAITING")) continue;
                JsonObject o = group(r, d);
                o.addProperty("username", u.phone);
                list.add(o);
            }
            return list;
        });
        s.route("/donation/savedonation/showAppUserDonation", r -> {
            Store.User u = r.user();
            Double bust = number(r.need("clothes_bust")), hips = number(r.need("trousers_hips"));
            String sex = r.param("sex");
            if (bust == null || hips == null) throw new StubServer.ApiError(StubServer.ERR, "尺寸不是数字");
            List<Store.Donation> fitting = new ArrayList<>();
            for (Store.Donation d : r.store.donations) {
                Double b = number(d.sizes.get("clothes_bust")), h = number(d.sizes.get("trousers_hips"));
                if (d.status.equals("WAITING") && (sex == null || sex.isEmpty() || sex.equals(d.sex))
                        && (b != null || h != null) && near(b, bust) && near(h, hips)) fitting.add(d);
            }
            if (fitting.isEmpty()) throw new StubServer.ApiError(0, "暂时没有合适的衣物，请过几天再来看看");
            int next = 0;
            for (int i = 0; i < fitting.size(); i++) if (fitting.get(i).id.equals(r.store.shownDonations.get(u.id))) next = (i + 1) % fitting.size();
            r.store.shownDonations.put(u.id, fitting.get(next).id);
            return group(r, fitting.get(next));
        });
        s.route("/app/findByQq", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("QQ", r.store.seed.get("donation_qq").getAsString());
            return o;
        });
        s.route("/app/timeoutRemind", r -> {
            JsonArray ids = new JsonArray();
            if (!r.hasToken()) return ids;
            Store.User u = r.user();
            long limit = System.currentTimeMillis() - r.store.seed.get("donation_timeout_days").getAsLong() * 24 * 3600 * 1000;
            for (Store.Donation d : r.store.donations)
                if (d.userId == u.id && d.status.equals("WAITING") && Math.max(d.createdAt, d.lastConfirmedAt) < limit) ids.add(d.id);
            return ids;
        });
        s.route("/donation/updateAppUserDonation", r -> {
            ownDonation(r).lastConfirmedAt = System.currentTimeMillis();
            return new JsonObject();
        });
        s.route("/donation/savedonation/delecteAppUserDonation", r -> {
            ownDonation(r).status = "WITHDRAWN";
            return new JsonObject();
        });
        s.route("/donation/savedonation/AppUserDonation", r -> {
            if (r.hasToken()) r.user().taps.merge("donate", 1, Integer::sum);
            return new JsonObject();
        });
    }

    /** The caller's donation named by the parameter id. */
    static Store.Donation ownDonation(Req r) throws StubServer.ApiError {
        Store.User u = r.user();
        String id = r.need("id");
        for (Store.Donation d : r.store.donations) if (d.id.equals(id) && d.userId == u.id) return d;
        throw new StubServer.ApiError(StubServer.ERR, "捐赠不存在");
    }
}
