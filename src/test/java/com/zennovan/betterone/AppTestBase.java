/*
 * Gives the Robolectric test classes one shared stub server and helpers that drive the app against
 * it. The server starts once per test class. Before each test, App.currentServer is pointed at the
 * server, the API client is rebuilt and static login state is cleared. After each test, the class
 * waits until no busy Retrofit thread remains, so late callbacks land in the test that caused
 * them. registerUser and logIn create accounts over plain HTTP, waitFor and reply turn the app's
 * asynchronous calls into blocking steps by idling the main looper, and seed and texts supply
 * expected and shown strings for assertions.
 */
package com.zennovan.betterone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.helper.LoginManager;
import com.zennovan.betterone.helper.PersonRequestHelper;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.interfaces.LoginCallback;
import com.zennovan.betterone.views.dialog.LoginDialog;
import com.zennovan.betterone.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;

/** Starts the stub server on loopback and points the app's server setting at it. */
public abstract class AppTestBase {
    /**
     * Set in startServer before any test of the class runs and stopped after the last one, so all
     * tests of a class share one server and its accounts.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        App.currentServer = server.baseUrl();
        // buildClient runs after currentServer is set, so the client is built against this
        // server's base URL.
        App.getApiClient().buildClient();
        // each test is a new process for the app: the static state of an earlier test goes
        PersonRequestHelper.getInstance().reset();
        LoginDialog.shown = false;
    }

    /**
     * Counter behind registerUser's phone numbers; it only grows, so accounts registered on the
     * shared server never collide.
     */
    private static int phones = 0;

    /** Registers a new user on the stub server (as the app's register screen would) and returns the phone number. */
    public static String registerUser(String password) throws IOException {
        // Four zero-padded digits, so the third call gives 13800000003; past 9999 the format
        // widens to five digits instead of wrapping.
        String phone = "1380000" + String.format("%04d", ++phones);
        // Asks for a registration code first, so the server holds an SMS code for this phone that
        // lastSmsCode can put into the register form.
        request(server, "user/register/captchas/" + phone, null);
        // The password is URL-encoded because in a form body & = + and % would split or alter
        // fields; the phone is digits only and needs no encoding.
        request(server, "user/register", "username=" + phone + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&captchas=" + server.lastSmsCode(phone) + "&registration=&platformId=");
        return phone;
    }

    /** Registers a new user and logs the app in with it through LoginManager, as a saved login is. */
    public static String logIn() throws IOException {
        String phone = registerUser("secret1");
        SharedPreferenceHelpers.saveLogin(phone, "secret1");
        // The callback ignores every outcome; completion is detected instead by the request token
        // appearing.
        new LoginManager().performLoginCheck(new LoginCallback() {
            public void loginSuccess() { }
            public void loginEmpty() { }
            public void errorMessage(TypeResult result) { }
            public void networkFailure(RetrofitError error) { }
            public void networkLogin() { }
        });
        // If the login is refused the token stays null and waitFor fails the test after ten
        // seconds.
        waitFor("login", () -> LoginManager.getRequestToken() != null);
        return phone;
    }

    /** A request to a stub server from outside the app: GET, or a form POST when form is given; returns its answer. */
    public static JsonObject request(StubServer to, String path, String form) throws IOException {
        // Goes through HttpURLConnection rather than the app's client, so test setup does not
        // depend on the app's state.
        HttpURLConnection c = (HttpURLConnection) new URL(to.baseUrl() + path).openConnection();
        // Enabling output and writing a body makes HttpURLConnection send a POST; without a form
        // the request stays a GET.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException on an error status, so a refused request fails the
        // caller; a body that is not a JSON object makes getAsJsonObject throw.
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        c.disconnect();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** The app's server calls still running answer within their own test, not in the next one. */
    @After
    public void finishPendingCalls() throws InterruptedException {
        // A thread whose name starts with Retrofit- counts as a running call unless it is named
        // Retrofit-Idle; the wait ends when none is left.
        waitFor("the app's server calls", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle")));
        Thread.sleep(50); // a call that just finished posts its callback
        // Runs the posted callbacks now, while this test's state is still in place.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the app's server calls answer on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second deadline; the looper is idled and the condition checked every 20 ms until
        // then.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still passes; otherwise the message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Makes one call of App.getApiClient().getService() and waits for the server's reply; a failed request fails the test. */
    public static <T> TypeResult<T> reply(Consumer<Callback<TypeResult<T>>> call) {
        // Null until success stores the result, which is what waitFor polls; a success carrying a
        // null result would therefore end in the timeout.
        AtomicReference<TypeResult<T>> answer = new AtomicReference<>();
        call.accept(new Callback<TypeResult<T>>() {
            public void success(TypeResult<T> result, Response response) { answer.set(result); }
            // A failed request throws AssertionError from the callback rather than leaving answer
            // null until the timeout.
            public void failure(RetrofitError error) { throw new AssertionError(error); }
        });
        waitFor("the server's answer", () -> answer.get() != null);
        return answer.get();
    }

    /** The values of one field of a seed list of the stub server (stubs/server/seed.json). */
    public static List<String> seed(String list, String field) throws IOException {
        // The path is resolved against the working directory the tests run in.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray(list)) {
            // Every entry of the list must be an object holding the field; a missing field makes
            // get return null and getAsString throw NullPointerException.
            out.add(e.getAsJsonObject().get(field).getAsString());
        }
        return out;
    }

    /** The whole window of an activity. */
    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree, so its children are skipped as
        // well.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Empty and null texts are dropped.
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            // Depth-first: a view's own text comes before its children's, in child order.
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        }
        return out;
    }
}
