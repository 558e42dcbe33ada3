/*
 * Stub backend (StubServer), app configuration lists, all straight from the seed: the URL
 * patterns that can't be scanned (/filterPolicy), the logo image names to hide (/adblock/policy)
 * and the newest app version (/app/android/version).
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonObject;

class ConfigApi {
    static void routes(StubServer s) {
        s.route("/filterPolicy", r -> r.store.seedArray("filter_policy"));
        s.route("/adblock/policy", r -> r.store.seedArray("adblock_policy"));
        s.route("/app/android/version", r -> {
            JsonObject v = r.store.seed.getAsJsonObject("android_version").deepCopy();
            v.addProperty("link", r.abs(v.get("link").getAsString()));
            return v;
        });
    }
}
