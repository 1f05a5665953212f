package com.raltazo.kids;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.raltazo.kids.login.ChildConfirmActivity;
import com.raltazo.kids.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import careservice.CareService;

/**
 * Shared by the tests: the care-service stand-in at BuildConfig.BASE_URL, the app's own login, and
 * idling the main looper until the service's answers have been handled.
 */
public final class TestEnv {

    private TestEnv() {
    }

    /** Starts the stand-in once and gives it its shipped data afresh. */
    public static CareService service() {
        // FileProvider keeps each authority's folders in a static cache, while Robolectric gives
        // every test a new data folder.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        CareService service = CareService.start(BuildConfig.BASE_URL);
        service.reset();
        return service;
    }

    /** Logs in and follows the confirmation screen's "Done"; returns the intent that opens main. */
    public static Intent login() {
        ChildConfirmActivity confirm = Robolectric.buildActivity(ChildConfirmActivity.class, loginToConfirmation()).setup().get();
        confirm.findViewById(R.id.btndone).performClick();
        return shadowOf(confirm).getNextStartedActivity();
    }

    /** Logs the data's first parent in through LoginActivity; returns the intent that opens the confirmation screen. */
    public static Intent loginToConfirmation() {
        CustomApplication application = (CustomApplication) RuntimeEnvironment.getApplication();
        if (application.preferenceAccess.getLang().isEmpty())
            application.preferenceAccess.setLang("en");
        JsonObject parent = CareService.start(BuildConfig.BASE_URL).data().getAsJsonArray("parents").get(0).getAsJsonObject();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.evprovidedid)).setText(parent.get("providerId").getAsString());
        ((EditText) login.findViewById(R.id.evphonenumber)).setText(parent.get("phone").getAsString());
        login.findViewById(R.id.btnlogin).performClick();
        idleUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Makes the stand-in drop every request of that call, as when the service is down, until closed. */
    public static AutoCloseable down(String call) {
        return serve(call, HttpExchange::close);
    }

    /** Makes the stand-in answer every request of that call with this status and body, until closed. */
    public static AutoCloseable answer(String call, int status, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        return serve(call, exchange -> {
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private static AutoCloseable serve(String call, HttpHandler handler) {
        HttpServer server = (HttpServer) System.getProperties().get("careservice.server");
        HttpContext context = server.createContext(URI.create(BuildConfig.BASE_URL).getPath() + call, handler);
        return () -> server.removeContext(context);
    }

    /** The text of the TextView with that id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return condition.getAsBoolean();
    }
}
