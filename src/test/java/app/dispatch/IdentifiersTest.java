/*
 * Tests Identifiers against a local HTTP server that answers every /id request with "echo " plus
 * the raw query string. setUp stores the server's URL in RemoteClient's preferences so the code
 * under test calls it. The test checks that the identifier is stable, that the blocking request
 * sends flag, type and id in that order, and that the async variant reports status 200 and the
 * same echo through its Callback.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.remote.RemoteClient;

@RunWith(RobolectricTestRunner.class)
public class IdentifiersTest {
    private HttpServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/id", exchange -> {
            // The exact query is echoed, so the assertions also fix the parameter order.
            byte[] body = ("echo " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is stored before the test runs.
        context.getSharedPreferences(RemoteClient.PREFS, Context.MODE_PRIVATE).edit()
                .putString(RemoteClient.KEY_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/id").commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void requestSendsTheDeviceIdToTheService() throws Exception {
        String id = Identifiers.getIdentifier(context);
        assertEquals(id, Identifiers.getIdentifier(context));
        assertEquals("echo flag=f1&type=t1&id=" + id, Identifiers.request("f1", "t1", context));

        // The array lets the anonymous callback hand back its results. The latch makes them
        // visible to the test thread and bounds the wait.
        final String[] answer = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        Identifiers.requestAsync("f2", "t2", context, new Callback() {
            @Override
            public void onResult(int state, String resultString) {
                answer[0] = String.valueOf(state);
                answer[1] = resultString;
                done.countDown();
            }
        });
        // await returns false after 10 s, failing the test instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("200", answer[0]);
        assertEquals("echo flag=f2&type=t2&id=" + id, answer[1]);
    }
}
