/*
 * Runs NetRequest against a local HTTP server and records, in order, which NetTaskCallback methods
 * fire. Each test points the saved shop_api_url setting at a server that answers with fixed text,
 * then checks the outcome for a refused State, an unreachable server, a reply that is not JSON,
 * and a cancel before the reply.
 */
package com.alvirel.netlib;

import android.os.Looper;

import com.milanix.paotui.shopclient.TestSupport;
import com.milanix.paotui.shopclient.net.NetRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetTaskTest {
    /**
     * Callback events in arrival order; a finished request adds two entries, "start" and then its
     * outcome.
     */
    private final List<String> heard = new ArrayList<>();

    private final NetTask.NetTaskCallback callback = new NetTask.NetTaskCallback() {
        @Override
        public void onStart(Object sender) {
            heard.add("start");
        }

        @Override
        public void onSuccess(Object sender, NetConnection.NetResult result) {
            heard.add("success");
        }

        @Override
        public void onFail(Object sender, NetConnection.NetResult result) {
            // Written as "fail <state> <message>" so one string comparison checks both.
            heard.add("fail " + result.getState() + " " + result.getMessage());
        }

        @Override
        public void onCanceled(Object sender) {
            heard.add("canceled");
        }
    };

    private void request() throws Exception {
        new NetRequest(RuntimeEnvironment.getApplication(), false, callback).start();
        // Waits until the start and one outcome have both arrived, failing the test if they never
        // do.
        assertTrue(TestSupport.idleUntil(() -> heard.size() == 2));
    }

    /** A server on a free port that answers every request with the given text. */
    private static HttpServer answering(String text) throws Exception {
        // Port 0 lets the system pick a free port, and getAddress reports the port it picked.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Points the saved shop_api_url setting at this server's /shop path.
        TestSupport.save("shop_api_url", "http://localhost:" + server.getAddress().getPort() + "/shop");
        return server;
    }

    @Test
    public void unreachableServerAndStateNotOneFail() throws Exception {
        // State 0 counts as a failure, and its Msg comes through unchanged as the failure message.
        HttpServer server = answering("{\"State\":0,\"Msg\":\"余额不足\"}");
        request();
        assertEquals("fail 0 余额不足", heard.get(1));
        // With the server stopped, the second request cannot connect and fails with
        // STATE_NET_ERROR and the network message.
        server.stop(0);
        heard.clear();
        request();
        assertEquals("fail " + NetConnection.STATE_NET_ERROR + " 网络连接失败，请稍后重试", heard.get(1));
    }

    @Test
    public void replyThatIsNotJsonFails() throws Exception {
        HttpServer server = answering("<html>busy</html>");
        request();
        server.stop(0);
        // An HTML body cannot be read as JSON, so the request fails with STATE_PARSE_ERROR.
        assertEquals("fail " + NetConnection.STATE_PARSE_ERROR + " 数据解析失败", heard.get(1));
    }

    @Test
    public void cancelBeforeTheReplyStopsDelivery() throws Exception {
        HttpServer server = answering("{\"State\":1,\"Msg\":\"\",\"Body\":{}}");
        NetRequest request = new NetRequest(RuntimeEnvironment.getApplication(), false, callback);
        request.start();
        // Cancels right after starting, before the server's reply can be handled.
        request.cancel();
        // Runs the main looper ten times over about half a second so that a late reply would show
        // up in heard if it were delivered.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        // Only the start and the cancel arrive: a success after a cancel would add a third entry.
        assertEquals(List.of("start", "canceled"), heard);
    }
}
