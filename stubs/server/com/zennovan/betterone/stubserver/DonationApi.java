/*
 * Stub backend (StubServer), donations between app users. Rule for /app/timeoutRemind: the ids of
 * the caller's donations still WAITING whose last offer (creation or last confirmation) is older
 * than the seed's donation_timeout_days; no token (logged out at start) gives an empty list.
 */
package com.zennovan.betterone.stubserver;

import com.google.gson.JsonArray;

class DonationApi {
    static void routes(StubServer s) {
        s.route("/app/timeoutRemind", r -> {
            JsonArray ids = new JsonArray();
            if (!r.hasToken()) return ids;
            Store.User u = r.user();
            long limit = System.currentTimeMillis() - r.store.seed.get("donation_timeout_days").getAsLong() * 24 * 3600 * 1000;
            for (Store.Donation d : r.store.donations)
                if (d.userId == u.id && d.status.equals("WAITING") && Math.max(d.createdAt, d.lastConfirmedAt) < limit) ids.add(d.id);
            return ids;
        });
    }
}
