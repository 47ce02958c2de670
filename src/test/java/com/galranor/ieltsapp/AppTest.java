package com.galranor.ieltsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.galranor.ieltsapp.objects.AuthUser;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import ieltsbackend.BackendServer;
import io.paperdb.Paper;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Shared set-up of the app tests: a clean store, the backend stand-in, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final String[] BOOKS = {"section1", "section2", "section3"};
    private static final String[] PICKS = {"vocabulary", "ideas", "answers"};
    private static HttpServer backend;

    private static void startBackend() throws Exception {
        backend = BackendServer.start(8080, Paths.get("stubs/server/data"));
    }

    Application app;

    @Before
    public void cleanStoreAndStartBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Paper and Google's sign-in store keep their books and preferences across tests
        Paper.book().destroy();
        for (String book : BOOKS) {
            Paper.book(book).destroy();
            for (String pick : PICKS) Paper.book(book + pick).destroy();
        }
        zbn.zbc(app).zbd();
        if (backend == null) startBackend();
    }

    /** Runs the action while the backend can't be reached; it comes back with no accounts. */
    static void withBackendDown(Runnable action) throws Exception {
        backend.stop(0);
        try {
            action.run();
        } finally {
            startBackend();
        }
    }

    /** Downloads the content as InfoDownload does after a sign-in, and returns the main screen's intent. */
    static Intent downloadContent() {
        return waitForNext(open(InfoDownload.class));
    }

    /** A Google account as Google's sign-in hands it back, made with the library's own factory. */
    static GoogleSignInAccount googleAccount(String idToken) {
        return GoogleSignInAccount.zaa("g-1", idToken, "g@example.com", "Gina", "Gina", "Green",
                null, Long.MAX_VALUE / 2000, "g-1", java.util.Collections.emptySet());
    }

    /** Google's sign-in service is not here: this keeps the account as its sign-in screen does on success. */
    static GoogleSignInAccount googleSignedIn(String idToken) {
        GoogleSignInAccount account = googleAccount(idToken);
        zbn.zbc(RuntimeEnvironment.getApplication()).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return account;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds: the backend answers on other threads. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not reached");
    }

    /** Waits for the screen to start the next one and returns its intent. */
    static Intent waitForNext(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void assertStarts(Class<? extends Activity> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The text of the last custom toast (view_custom_toast), or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    static UserAuthRequest backend() {
        return new Retrofit.Builder().baseUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create()).build().create(UserAuthRequest.class);
    }

    /** Signs in on the backend with a Google ID token and stores the user, as AuthScreen does. */
    static AuthUser googleUser(String idToken) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", idToken);
        AuthUser user = backend().googleAuth(body).execute().body();
        user.userModel.authType = "google";
        Paper.book().write("userAuth", user);
        return user;
    }

    /** Registers an account on the backend and stores it as the signed-in user, as AuthScreen does. */
    static AuthUser signIn(String mail) throws Exception {
        AuthUser user = backend().registration(mail, "secret", "Tester", "Android").execute().body();
        user.userModel.password = "secret";
        Paper.book().write("userAuth", user);
        return user;
    }
}
