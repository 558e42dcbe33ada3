/*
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
import com.google.gson.JsonObject;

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
