/*
 * In-memory data of the StubServer (the app's backend replacement): users, tokens, SMS codes,
 * persons, follows, messages, donations and uploaded files, all made from what the app sends,
 * plus the read-only seed (stubs/server/seed.json) for what the app can't create.
 * Callers hold the Store's lock (StubServer runs every handler inside synchronized (store)).
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {
    static final int BAD_TOKEN = 20900;
    /** The body measurements a person carries, as the app's Person reads them (-1 = not set). */
    static final String[] MEASUREMENTS = {"person_height", "person_weight", "person_neck_circ", "person_shoulder_breadth",
            "person_chest", "person_waist_circ", "person_arm_length", "person_under_waist_circ", "person_hip_circ",
            "person_thigh_circ", "person_ring_finger_diameter"};

    static class User {
        int id;
        String phone, password;
        int clothingMoney;
        String invitationCode; // entered once through /user/invitation/code
        final Set<String> brandFollows = new LinkedHashSet<>();
        final Set<String> clothingFollows = new LinkedHashSet<>();
        final List<Message> messages = new ArrayList<>();
        final Map<String, Integer> taps = new HashMap<>(); // home tab shortcut -> taps
        final List<String> feedback = new ArrayList<>();
    }

    static class Person {
        int id, userId;
        boolean isMe;
        String name = "", gender = "m", dob = "", upLazy = "", downLazy = "", image = "";
        final Map<String, Double> measures = new LinkedHashMap<>();

        Person() { for (String m : MEASUREMENTS) measures.put(m, -1.0); }
    }

    static class Message {
        int id;
        String type; // message_system, message_clothing or message_discount
        JsonObject message; // title, create_time, introductions, image_link, link (+ brand, clothings, discount)
        boolean read, deleted;
    }

    static class Donation {
        String id;
        int userId;
        String status = "WAITING"; // WAITING, CLAIMED or WITHDRAWN
        long createdAt, lastConfirmedAt;
        String provinceId, cityId, countyId, school, sex; // sex "1" boy, "0" girl
        int typeId, categoryId;
        final Map<String, String> sizes = new LinkedHashMap<>(); // clothes_bust, trousers_hips, ... as sent
        String[] images = new String[3]; // server paths of Image1..3 (null where none)
    }

    static class StoredFile {
        String contentType;
        byte[] data;
    }

    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>(); // by phone
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    final Map<Integer, Person> persons = new LinkedHashMap<>();
    final List<Donation> donations = new ArrayList<>();
    final Map<Integer, String[]> donationImages = new HashMap<>(); // user id -> photos uploaded for the next donation
    final Map<Integer, String> shownDonations = new HashMap<>(); // user id -> group last shown to that user
    final List<Map<String, String>> childDonations = new ArrayList<>(); // commits to children, as sent (+ user_id)
    final Map<String, StoredFile> files = new HashMap<>();
    private int nextId = 1;

    Store(File seedFile) {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub server seed not readable: " + seedFile, e);
        }
    }

    int newId() { return nextId++; }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    JsonArray seedArray(String key) { return seed.getAsJsonArray(key); }

    /** The seed entry of list `key` whose field `idField` equals id, or null. */
    JsonObject seedFind(String key, String idField, String id) {
        for (JsonElement e : seedArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(idField).getAsString().equals(id)) return o;
        }
        return null;
    }

    /** Stores an upload and returns its server path (/files/ID.ext). */
    String saveFile(Req.Upload u) {
        StoredFile f = new StoredFile();
        f.contentType = u.contentType;
        f.data = u.data;
        String id = newId() + (u.contentType.equals("image/png") ? ".png" : u.contentType.equals("image/jpeg") ? ".jpg" : "");
        files.put(id, f);
        return "/files/" + id;
    }

    Message addMessage(User u, String type, JsonObject content) {
        Message m = new Message();
        m.id = newId();
        m.type = type;
        m.message = content.deepCopy();
        m.message.addProperty("message_id", m.id);
        m.message.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        u.messages.add(m);
        return m;
    }
}
