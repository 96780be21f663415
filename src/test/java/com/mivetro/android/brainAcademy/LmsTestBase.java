/*
 * Before each test it sets the http.proxyHost and http.proxyPort system properties to the stub's
 * port. Plain-HTTP calls that use the default proxy selector then reach the stub whatever host
 * their URL names. After each test it clears them and stops the servers. answerEveryCallWith moves
 * the proxy to a server that fails every call, and post reaches the stub directly. waitFor,
 * dialogTitle and screenText let tests wait for and read what the app shows.
 */
package com.mivetro.android.brainAcademy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import lmsstub.LmsStubServer;

import org.junit.After;
import org.junit.Before;

/** Starts the stub LMS server for each test and points the app's HTTP clients at it. */
public abstract class LmsTestBase {

    protected LmsStubServer server;
    private HttpServer failing;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the stub take a free port, read back through server.port().
        server = new LmsStubServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Only the http.* properties are set, so HTTPS calls are not redirected.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // Properties are cleared before the servers stop, so the next test starts with no proxy
        // even if a stop throws.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        if (failing != null) failing.stop(0);
    }

    /** points the app at a server that answers every call with this HTTP status and no body */
    protected HttpServer answerEveryCallWith(int status) throws IOException {
        // Bound to the loopback address on port 0, a free port the system picks.
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            // Length -1 sends the status with no body. A 500 then reaches LmsRequest as an empty
            // string, fails to parse, and shows "Unknown Error".
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        return failing;
    }

    /** posts straight to the stub server, as the app would from another screen */
    protected String post(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path)
                .openConnection(Proxy.NO_PROXY);
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Reads the whole answer as UTF-8; an HTTP error status makes getInputStream throw
        // IOException.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected void signIn(int userId, String name) {
        // Writes the session directly, as LoginActivity does on success, so a test can start past
        // sign-in.
        new SessionManager(context).createLoginSession(userId, name);
    }

    /** runs the main looper until the condition holds, while the app's calls come back */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds with a 20 ms sleep gives about 10 seconds, plus idle time, before the
        // test fails.
        for (int i = 0; i < 500; i++) {
            // idle runs the queued main-looper tasks, such as LmsRequest's runOnUiThread posts,
            // which Robolectric's paused looper does not run by itself.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling carries on until the limit.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for the app");
    }

    /** the title of the AlertDialogHelper dialog on screen, or null */
    public static String dialogTitle(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A dialog fragment without a view yet is skipped, so a dialog still being added reads
            // as absent.
            if (fragment instanceof AlertDialogHelper.Dialog && fragment.getView() != null) {
                return ((TextView) fragment.getView().findViewById(R.id.dialog_title)).getText().toString();
            }
        }
        return null;
    }

    /** every text shown in the view tree, one per line */
    public static String screenText(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText shows its hint in brackets, such as "[Email]", so empty inputs
            // still show up in the output.
            if (text.length() == 0 && view instanceof EditText) text = "[" + ((EditText) view).getHint() + "]";
            if (text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited in order, depth first, so text comes out in view-tree
                // order.
                out.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
