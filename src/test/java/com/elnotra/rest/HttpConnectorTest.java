/*
 * Drives the REST client against a local server that records each request and grants access only
 * for the password "secret" or the token "t1". Granted requests get that token back with an expiry
 * a minute ahead and a small XML body. All others get 401 with the service's Basic challenge. The
 * first test follows one connector through a failed call, login and calls with each body kind,
 * reading the log by index. The second test checks that a serialized-object body is read only for
 * permitted classes.
 */
package com.elnotra.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnotra.model.KeyValue2;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectorTest {

    HttpServer server;
    /** One entry per request: method, URI, X-login, X-token, Content-Type, body. */
    final List<Object[]> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String login = exchange.getRequestHeaders().getFirst("X-login");
            String password = exchange.getRequestHeaders().getFirst("X-password");
            String token = exchange.getRequestHeaders().getFirst("X-token");
            // The URI is kept raw, so the stored form shows the exact query encoding the client
            // sent.
            seen.add(new Object[] { exchange.getRequestMethod(), exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery(),
                    login, token, exchange.getRequestHeaders().getFirst("Content-Type"), body.toByteArray() });
            byte[] reply = "<keyValue2 key=\"k\">v</keyValue2>".getBytes("UTF-8");
            // The password header is read only to decide access and is not recorded in the request
            // log.
            if ("secret".equals(password) || "t1".equals(token)) {
                exchange.getResponseHeaders().add("X-token", "t1");
                exchange.getResponseHeaders().add("X-expires", Long.toString(System.currentTimeMillis() + 60000));
                exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            } else {
                exchange.getResponseHeaders().add("WWW-Authenticate", RestService.BASIC_REALM);
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void logsInThenReusesTokenForEachBodyKind() throws Exception {
        HttpConnector connector = new HttpConnector("http://127.0.0.1:" + server.getAddress().getPort() + "/rest");
        // This unauthenticated call is log entry 0.
        assertEquals(401, connector.GET("/acme/items").getStatus());

        connector.login("alice", "secret");
        // Entry 1, because login sends no request of its own: "a b&c/d" must arrive form-encoded
        // as "a+b%26c%2Fd", and the pair with a null value is left out of the query.
        RestResponse first = connector.GET("/rest/acme/items", new String[][] { { "q", "a b&c/d" }, { "skip", null } });
        assertEquals(200, first.getStatus());
        assertEquals("text/xml", first.getContentType());
        assertEquals("v", RestClient.getObject(KeyValue2.class, first).getValue());
        assertEquals("t1", connector.getToken());
        assertEquals("GET", seen.get(1)[0]);
        assertEquals("/rest/acme/items?q=a+b%26c%2Fd", seen.get(1)[1]);
        assertEquals("alice", seen.get(1)[2]);
        // The first call after login sends the login name but no token, since the connector has
        // not received one yet.
        assertNull(seen.get(1)[3]);

        KeyValue2 bean = new KeyValue2();
        bean.setKey("a");
        connector.POST("/acme/items", bean);
        // The token returned by entry 1 is sent on later calls.
        assertEquals("t1", seen.get(2)[3]);
        assertEquals("text/xml; charset=UTF-8", seen.get(2)[4]);
        // The XML declaration is stripped first, so only the bean element itself is compared.
        assertEquals("<keyValue2 key=\"a\"/>", new String((byte[]) seen.get(2)[5], "UTF-8").replaceFirst("<\\?xml.*\\?>\\s*", ""));

        connector.PUT("/acme/items", "plain text");
        assertEquals("text/plain; charset=UTF-8", seen.get(3)[4]);
        assertEquals("plain text", new String((byte[]) seen.get(3)[5], "UTF-8"));

        // A byte array is sent as given, byte for byte.
        connector.POST("/acme/items", new byte[] { 1, 2, 3 });
        assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) seen.get(4)[5]);
        assertEquals(200, connector.DELETE("/acme/items").getStatus());
        assertEquals("DELETE", seen.get(5)[0]);
    }

    @Test
    public void aSerializedBodyIsReadOnlyForAllowedClasses() throws Exception {
        // A list of strings comes back equal to the original.
        assertEquals(new ArrayList<>(List.of("a")), RestClient.getObject(serialized(new ArrayList<>(List.of("a"))),
                "application/x-java-serialized-object", "UTF-8", Object.class));
        try {
            // A File must be refused with InvalidClassException; reaching the next line means it
            // was read, and the test fails.
            RestClient.getObject(serialized(new java.io.File("a")), "application/x-java-serialized-object", "UTF-8", Object.class);
            throw new AssertionError("a File was read");
        } catch (java.io.InvalidClassException expected) {
        }
    }

    /**
     * Java-serializes the object into memory and returns a stream over those bytes.
     */
    static InputStream serialized(Object object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new java.io.ObjectOutputStream(bytes).writeObject(object);
        return new java.io.ByteArrayInputStream(bytes.toByteArray());
    }
}
