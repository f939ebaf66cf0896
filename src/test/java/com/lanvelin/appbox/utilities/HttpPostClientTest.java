/*
 * Drives HttpPostClient.sendHttpPost against a MockWebServer to pin down how it turns replies into
 * results: a JSON reply is parsed, an empty one gives null, a non-JSON one is wrapped with result
 * "failed", and an unreachable host gives result "false" with an error message.
 */
package com.lanvelin.appbox.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpPostClientTest {

    @Rule
    public MockWebServer server = new MockWebServer();

    /**
     * Queues one reply, then posts {"deviceId":"d1"} to the server's /install path and returns
     * what sendHttpPost made of it.
     */
    private JSONObject post(String replyBody) throws Exception {
        server.enqueue(new MockResponse().setBody(replyBody));
        return HttpPostClient.sendHttpPost(server.url("/install").toString(), new JSONObject().put("deviceId", "d1"));
    }

    @Test
    public void postsJsonAndParsesTheReply() throws Exception {
        JSONObject reply = post("{\"result\":\"true\",\"id\":5}");

        assertEquals(5, reply.getInt("id"));
        // takeRequest returns the recorded request, confirming the JSON object went out as the
        // body.
        String sent = server.takeRequest().getBody().readUtf8();
        assertEquals("d1", new JSONObject(sent).getString("deviceId"));
    }

    @Test
    public void emptyReplyGivesNull() throws Exception {
        assertNull(post(""));
    }

    @Test
    public void replyThatIsNotJsonIsWrapped() throws Exception {
        JSONObject reply = post("<html>busy</html>");

        assertEquals("failed", reply.getString("result"));
        assertEquals("<html>busy</html>", reply.getString("data"));
    }

    @Test
    public void closedPortGivesFalseWithError() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the later connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }

        JSONObject reply = HttpPostClient.sendHttpPost("http://127.0.0.1:" + port + "/", new JSONObject());

        assertEquals("false", reply.getString("result"));
        assertTrue(reply.getString("error").length() > 0);
    }
}
