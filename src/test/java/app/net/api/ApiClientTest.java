/*
 * Checks that a request to an unreachable host reaches the subscriber as one ResultInfo with code
 * 308. It also checks that the backend received a type=10007 event naming the url.
 */
package app.net.api;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.net.entry.ResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testsupport.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void anUnreachableHostGivesCode308AndIsLoggedAsANetworkError() throws Exception {
        AppHost.startApp();
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves that port with nothing
        // listening, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/api/user/app_config";

        final List<ResultInfo<JsonObject>> results = new ArrayList<>();
        // The response is collected through subscribe, with null passed as the last sendGetTo
        // argument.
        new ApiRequest<JsonObject>(RuntimeEnvironment.getApplication())
                .sendGetTo(url, new TypeToken<ResultInfo<JsonObject>>() {
                }.getType(), new HashMap<String, String>(), null).subscribe(results::add);
        AppHost.run(2_000);

        // Exactly one emission is expected, so the network failure arrives as an ordinary result
        // rather than as an error.
        assertEquals(1, results.size());
        assertEquals(308, results.get(0).getCode());
        String events = AppHost.backend().state().events().toString();
        assertTrue(events, events.contains("type=10007") && events.contains(url));
    }
}
