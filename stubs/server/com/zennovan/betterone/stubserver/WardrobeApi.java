/*
 * Stub backend (StubServer), wardrobe area: the user's clothes sorted by style, occasion and
 * temperature, and the weather of a city.
 * Rules: the tag groups come from the seed's wardrobe_groups in the order style, occasion,
 * temperature; /wardrobe/category gives the occasion and temperature groups (the drop-down
 * filters), /wardrobe/category/detail all three. /wardrobe/save and /wardrobe/clothing/update read
 * wardrobeJason ("1" style, "2" occasion, "3" temperature, each {"id", "propertie":[{"propertieId"}]});
 * every tag must belong to its group and an item has exactly one style, since the wardrobe is shown
 * in one row per style. A new item needs a picture (pictureItem); an update with an empty picture
 * keeps the old one. Items belong to the user who saved them. /wardrobe/clothing gives one row per
 * style (seed order) that holds items matching the filters, items in the order saved: category is an
 * occasion tag, properties a temperature tag, 0 = any. /weather/detail answers from the seed's
 * weather by cityName; a city without seed weather is an error.
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WardrobeApi {
    static class Item {
        int id, userId, style;
        String picture;
        List<Integer> occasions, temperatures;
    }

    static void routes(StubServer s) {
        Map<Integer, Item> items = new LinkedHashMap<>();
        s.route("/wardrobe/category", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (int g = 1; g <= 2; g++) {
                JsonObject group = group(r, g), o = new JsonObject();
                o.addProperty("id", group.get("id").getAsString());
                o.addProperty("name", group.get("name").getAsString());
                o.add("propertites", tags(group, null, "propertiesId", "propertitesName"));
                list.add(o);
            }
            return list;
        });
        s.route("/wardrobe/category/detail", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (int g = 0; g <= 2; g++) {
                JsonObject group = group(r, g), o = new JsonObject();
                o.addProperty("id", group.get("id").getAsInt());
                o.addProperty("name", group.get("name").getAsString());
                o.add("propertie", tags(group, null, "propertieId", "propertieName"));
                list.add(o);
            }
            return list;
        });
        s.route("/wardrobe/save", r -> {
            Item item = new Item();
            item.userId = r.user().id;
            Req.Upload picture = r.uploads.get("pictureItem");
            if (picture == null || picture.data.length == 0) throw new StubServer.ApiError(StubServer.ERR, "图片必须上传");
            tag(r, item);
            item.id = r.store.newId();
            item.picture = r.store.saveFile(picture);
            items.put(item.id, item);
            return new JsonObject();
        });
        s.route("/wardrobe/clothing/update", r -> {
            Item item = owned(r, items);
            tag(r, item);
            Req.Upload picture = r.uploads.get("pictureItem");
            if (picture != null && picture.data.length > 0) item.picture = r.store.saveFile(picture);
            return new JsonObject();
        });
        s.route("/wardrobe/delete", r -> {
            items.remove(owned(r, items).id);
            return new JsonObject();
        });
        s.route("/wardrobe/clothing", r -> {
            int userId = r.user().id, occasion = r.intParam("category"), temperature = r.intParam("properties");
            JsonArray rows = new JsonArray();
            for (JsonElement style : group(r, 0).getAsJsonArray("tags")) {
                JsonArray strip = new JsonArray();
                for (Item i : items.values()) {
                    if (i.userId != userId || i.style != style.getAsJsonObject().get("id").getAsInt()) continue;
                    if (occasion != 0 && !i.occasions.contains(occasion)) continue;
                    if (temperature != 0 && !i.temperatures.contains(temperature)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("wardrebe_clothing_id", String.valueOf(i.id));
                    o.addProperty("url", r.abs(i.picture));
                    strip.add(o);
                }
                if (strip.size() == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("name", style.getAsJsonObject().get("name").getAsString());
                row.add("styleMap", strip);
                rows.add(row);
            }
            return rows;
        });
        s.route("/wardrobe/clothing/detail", r -> {
            Item i = owned(r, items);
            JsonObject o = new JsonObject();
            o.addProperty("wardrobeClothingId", String.valueOf(i.id));
            o.addProperty("pictureUrl", r.abs(i.picture));
            List<Integer> style = new ArrayList<>();
            style.add(i.style);
            o.add("style", detail(r, 0, style));
            o.add("occasion", detail(r, 1, i.occasions));
            o.add("temperature", detail(r, 2, i.temperatures));
            return o;
        });
        s.route("/weather/detail", r -> {
            JsonObject w = r.store.seedFind("weather", "cityName", r.need("cityName"));
            if (w == null) throw new StubServer.ApiError(StubServer.ERR, "没有该城市的天气");
            JsonObject o = new JsonObject();
            o.addProperty("TempertureOfDay", w.get("TempertureOfDay").getAsString());
            o.addProperty("Weather", w.get("Weather").getAsString());
            o.addProperty("picture", r.abs(w.get("picture").getAsString()));
            return o;
        });
    }

    private static JsonObject group(Req r, int index) {
        return r.store.seedArray("wardrobe_groups").get(index).getAsJsonObject();
    }

    /** The group's tags (only those in chosen, when given) as {idKey, nameKey} objects. */
    private static JsonArray tags(JsonObject group, List<Integer> chosen, String idKey, String nameKey) {
        JsonArray list = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("tags")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            if (chosen != null && !chosen.contains(id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty(idKey, id);
            o.addProperty(nameKey, e.getAsJsonObject().get("name").getAsString());
            list.add(o);
        }
        return list;
    }

    private static JsonObject detail(Req r, int index, List<Integer> chosen) {
        JsonObject group = group(r, index), o = new JsonObject();
        o.addProperty("id", group.get("id").getAsInt());
        o.addProperty("name", group.get("name").getAsString());
        o.add("properties", tags(group, chosen, "propertiesId", "propertitesName"));
        return o;
    }

    /** Sets the item's tags from wardrobeJason. */
    private static void tag(Req r, Item item) throws StubServer.ApiError {
        JsonObject json;
        try {
            json = JsonParser.parseString(r.need("wardrobeJason")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StubServer.ApiError(StubServer.ERR, "wardrobeJason 格式错误");
        }
        List<Integer> style = chosen(r, json, 0);
        if (style.size() != 1) throw new StubServer.ApiError(StubServer.ERR, "请选择一个风格");
        item.style = style.get(0);
        item.occasions = chosen(r, json, 1);
        item.temperatures = chosen(r, json, 2);
    }

    /** The tag ids chosen in group index (key index+1), each checked against that group. */
    private static List<Integer> chosen(Req r, JsonObject json, int index) throws StubServer.ApiError {
        List<Integer> ids = new ArrayList<>();
        JsonObject g = json.has(String.valueOf(index + 1)) ? json.getAsJsonObject(String.valueOf(index + 1)) : new JsonObject();
        if (!g.has("propertie")) return ids;
        List<Integer> known = new ArrayList<>();
        for (JsonElement e : group(r, index).getAsJsonArray("tags")) known.add(e.getAsJsonObject().get("id").getAsInt());
        for (JsonElement e : g.getAsJsonArray("propertie")) {
            int id = e.getAsJsonObject().get("propertieId").getAsInt();
            if (!known.contains(id)) throw new StubServer.ApiError(StubServer.ERR, "没有这个标签: " + id);
            if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    private static Item owned(Req r, Map<Integer, Item> items) throws StubServer.ApiError {
        int userId = r.user().id;
        Item i = items.get(r.intParam("wardrobeClothingId"));
        if (i == null || i.userId != userId) throw new StubServer.ApiError(StubServer.ERR, "该衣物不存在");
        return i;
    }
}
