/*
 * Exercises RestService without a servlet container. Service registers the Gate authorizer and the
 * two resource classes by class name. call() turns string pairs into parameter and header maps and
 * passes them to handleRequest under the "/rest" prefix. Each test builds a fresh Service and
 * reads status, headers and body from the returned RestResponse. Together they check routing by
 * path and method, parameter checks, login and token reuse, the mapping of ApiException to
 * headers, and the ContextConnector client.
 */
package com.elnotra.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnotra.model.KeyValue2;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestServiceTest {

    /** Admits alice/secret; "AppKey.rr" is her only permission. */
    public static class Gate implements UserAuthorizer {
        /**
         * Every endpoint below gives "Everyone" in its access, roles or gate attribute, the same
         * string this returns.
         */
        public String getName() { return "Everyone"; }

        /**
         * Only the exact pair alice/secret gets a token. The token text is made distinct per call
         * from System.nanoTime() and expires 60000 ms after issue. Any other login, including a
         * null one, yields null, which the tests expect to end in 401. The token, cookie and
         * request arguments are not consulted.
         */
        public Token getRequestUser(String login, String password, String token, long expires, String address,
                javax.servlet.http.Cookie[] cookies, RequestWrapper request, RequestPath path) {
            if ("alice".equals(login) && "secret".equals(password))
                return new Token(TokenType.SERVER, login, "test", "tok-" + System.nanoTime(), System.currentTimeMillis() + 60000);
            return null;
        }

        public boolean allowed(Token token, RequestWrapper request, String permission) {
            // Only "AppKey.rr" is granted, and only when a token is present. delete asks for
            // "AppKey.dev", so a logged-in alice is expected to get 403 there.
            return token != null && "AppKey.rr".equals(permission);
        }

        public boolean isEnabled(RestService registry) { return true; }
    }

    /**
     * The bracketed segments bind from the path: /acme/items/7 gives partner "acme" and id "7",
     * which get() joins into the key "acme/7".
     */
    @Endpoint2(name = "[partner]/items/[id]")
    public static class ItemResource {
        /**
         * Builds the bean from the bound values: q=x and limit=3 give key "acme/7" and value
         * "x:3". Both request params are nullable, so a missing limit reaches here as null, as in
         * the connector test's "x:null".
         */
        @Endpoint(access = "Everyone", key = "AppKey.rr")
        public KeyValue2 get(@Constraint(name = "partner") String partner, @Constraint(name = "id") String id,
                @RequestParam(defaultValue = "q", name = "the query", nullable = true) String q,
                @RequestParam(name = "limit", example = "3", nullable = true) Integer limit) {
            KeyValue2 kv = new KeyValue2();
            kv.setKey(partner + "/" + id);
            kv.setValue(q + ":" + limit);
            return kv;
        }

        /**
         * This body always throws a 409. The test expects the error code and the arguments id and
         * name joined as "com.elnotra.error.taken;7,n" in both X-error and X-icErrorCode. A PUT
         * without name is answered 400 missingparam;name instead.
         */
        @Endpoint(roles = "Everyone", permission = "AppKey.rr")
        public void put(@Constraint(name = "id") String id, @RequestParam(defaultValue = "name") String name) {
            throw new ApiException(409, "taken", null, "com.elnotra.error.taken", id, name);
        }

        /**
         * Gate never grants "AppKey.dev", so this route shows up in Allow but a logged-in user is
         * expected to get 403.
         */
        @Endpoint(gate = "Everyone", appKey = "AppKey.dev")
        public String delete(@Constraint(name = "id") String id) {
            return "deleted " + id;
        }
    }

    /**
     * Neither method names a path. The tests reach findNames by GET at /acme/shelf/findNames and
     * tidy by POST at /acme/shelf/tidy, and expect GET on tidy to give 405.
     */
    @Endpoint2(name = "[partner]/shelf")
    public static class ShelfResource {
        @Endpoint(access = "Everyone", key = "AppKey.rr")
        public String findNames() { return "names"; }

        @Endpoint(access = "Everyone", key = "AppKey.rr")
        public String tidy() { return "tidied"; }

        @Endpoint2(name = "box")
        public static class BoxResource {
            /**
             * The rest of the path arrives percent-decoded with its slashes kept: a/b%20c becomes
             * "a/b c".
             */
            @Endpoint(path = "*", access = "Everyone", key = "AppKey.rr")
            public String get(@Constraint(name = "*") String rest) { return "box " + rest; }
        }
    }

    static class Service extends RestService {
        Service() {
            // Authorizers and resources are handed over as class names rather than instances; the
            // last constructor argument is left null.
            super(new String[] { Gate.class.getName() }, new String[] { ItemResource.class.getName(), ShelfResource.class.getName() }, null);
        }
    }

    /**
     * These are credential headers Gate accepts. Sending them logs in on the same request, so
     * calls that carry them need no prior token.
     */
    static final String[][] LOGIN = { { "X-login", "alice" }, { "X-password", "secret" } };

    /**
     * Builds one request. Null params or headers become empty maps, and a repeated key keeps its
     * last value because pairs go into a HashMap. The raw casts pass the string maps to
     * handleRequest; the new map and the three nulls fill its other arguments.
     */
    static RestResponse call(RestService service, String method, String path, String[][] params, String[][] headers) {
        Map<String, String> p = new HashMap<>();
        Map<String, String> h = new HashMap<>();
        for (String[] kv : params == null ? new String[0][] : params) p.put(kv[0], kv[1]);
        for (String[] kv : headers == null ? new String[0][] : headers) h.put(kv[0], kv[1]);
        return service.handleRequest("/rest", new HashMap<>(), method, path, (Map) p, (Map) h, null, null, null);
    }

    @Test
    public void routesByPathAndMethod() {
        Service service = new Service();
        RestResponse ok = call(service, "GET", "/acme/items/7", new String[][] { { "q", "x" }, { "limit", "3" } }, LOGIN);
        assertEquals(200, ok.getStatus());
        assertEquals("5.5", ok.getHeader("X-version"));
        // The body is XML: the bean's key is an attribute and its value the element text.
        assertTrue(ok.getBodyAsString(), ok.getBodyAsString().contains("key=\"acme/7\""));
        assertTrue(ok.getBodyAsString(), ok.getBodyAsString().contains(">x:3</keyValue2>"));

        // No route matches /acme/nothing/7, so the answer is 404 even with valid credentials.
        assertEquals(404, call(service, "GET", "/acme/nothing/7", null, LOGIN).getStatus());
        // The path exists but has no POST, so the answer is 405. The expected Allow list has HEAD
        // beside the declared get, put and delete.
        RestResponse notAllowed = call(service, "POST", "/acme/items/7", null, LOGIN);
        assertEquals(405, notAllowed.getStatus());
        assertEquals("DELETE, GET, HEAD, PUT", sortedAllow(notAllowed));
        // only a 401 carries the login challenge
        assertNull(notAllowed.getHeader("WWW-Authenticate"));
    }

    /**
     * Sorts the Allow verbs so the check does not depend on the order the service lists them. It
     * expects the header to be a String joined with ", ".
     */
    static String sortedAllow(RestResponse response) {
        String[] verbs = ((String) response.getHeader("Allow")).split(", ");
        java.util.Arrays.sort(verbs);
        return String.join(", ", verbs);
    }

    @Test
    public void registersNamedMethodsAndMemberClassesUnderTheirPaths() {
        Service service = new Service();
        assertEquals("names", call(service, "GET", "/acme/shelf/findNames", null, LOGIN).getBodyAsString());
        assertEquals("tidied", call(service, "POST", "/acme/shelf/tidy", null, LOGIN).getBodyAsString());
        assertEquals(405, call(service, "GET", "/acme/shelf/tidy", null, LOGIN).getStatus());
        // a member class hangs off its outer class's path; "*" takes the rest of the path
        assertEquals("box a/b c", call(service, "GET", "/acme/shelf/box/a/b%20c", null, LOGIN).getBodyAsString());
    }

    @Test
    public void missingAndMalformedParametersAnswer400() {
        Service service = new Service();
        // A PUT without name gets 400, with X-error holding the missingparam code, ";" and the
        // parameter name.
        RestResponse missing = call(service, "PUT", "/acme/items/7", null, LOGIN);
        assertEquals(400, missing.getStatus());
        assertEquals("com.elnotra.error.missingparam;name", missing.getHeader("X-error"));
        // limit=many cannot be read as an Integer, so the answer is 400 invalidparamnumber;limit.
        // q is absent but nullable, so it raises no error of its own.
        RestResponse malformed = call(service, "GET", "/acme/items/7", new String[][] { { "limit", "many" } }, LOGIN);
        assertEquals(400, malformed.getStatus());
        assertEquals("com.elnotra.error.invalidparamnumber;limit", malformed.getHeader("X-error"));
    }

    @Test
    public void loginIssuesTokenThatIsReused() {
        Service service = new Service();
        // With no credentials at all, the answer is 401 with the Basic challenge in
        // WWW-Authenticate.
        RestResponse denied = call(service, "GET", "/acme/items/7", null, null);
        assertEquals(401, denied.getStatus());
        assertEquals(RestService.BASIC_REALM, denied.getHeader("WWW-Authenticate"));
        // With a wrong password Gate returns null, which also ends in 401.
        assertEquals(401, call(service, "GET", "/acme/items/7", null, new String[][] { { "X-login", "alice" }, { "X-password", "wrong" } }).getStatus());

        // A successful login hands back the new token in X-token and its expiry in X-expires.
        RestResponse login = call(service, "GET", "/acme/items/7", null, LOGIN);
        String token = (String) login.getHeader("X-token");
        assertNotNull(token);
        assertNotNull(login.getHeader("X-expires"));
        // Presenting the token alone is enough, and no further token is issued on that answer.
        RestResponse reuse = call(service, "GET", "/acme/items/7", null, new String[][] { { "X-token", token } });
        assertEquals(200, reuse.getStatus());
        assertNull(reuse.getHeader("X-token"));
        // Basic authentication carries the token after the colon
        String basic = java.util.Base64.getEncoder().encodeToString(("alice:X-token=" + token).getBytes());
        assertEquals(200, call(service, "GET", "/acme/items/7", null, new String[][] { { "Authorization", "Basic " + basic } }).getStatus());
        // a known user without the endpoint's permission is forbidden, not challenged
        RestResponse forbidden = call(service, "DELETE", "/acme/items/7", null, new String[][] { { "X-token", token } });
        assertEquals(403, forbidden.getStatus());
        assertNull(forbidden.getHeader("WWW-Authenticate"));
    }

    @Test
    public void apiExceptionGivesStatusAndErrorHeaders() {
        RestResponse response = call(new Service(), "PUT", "/acme/items/7", new String[][] { { "name", "n" } }, LOGIN);
        assertEquals(409, response.getStatus());
        assertEquals("taken", response.getErrorMessage());
        assertEquals("com.elnotra.error.taken;7,n", response.getHeader("X-error"));
        assertEquals("com.elnotra.error.taken;7,n", response.getHeader("X-icErrorCode"));
        assertNull(response.getHeader("WWW-Authenticate"));
    }

    @Test
    public void contextConnectorLogsInAndKeepsEveryQueryPair() throws Exception {
        Service service = new Service();
        // GET below is given the path with the "/rest" prefix, while execute is given it without.
        ContextConnector connector = new ContextConnector("/rest", service);
        connector.login("alice", "secret");
        RestResponse response = connector.GET("/rest/acme/items/7", new String[][] { { "q", "x" } });
        assertEquals(200, response.getStatus());
        // streamed without Accept or X-format: the bean itself comes back
        assertEquals("x:null", ((KeyValue2) response.content).getValue());
        assertNotNull(connector.getToken());

        // The query string in the path is split into pairs, so q=y and limit=5 both reach the
        // method and give "y:5". The token travels as a header.
        RestResponse fromPath = connector.execute(null, "GET", true, "/acme/items/7?q=y&limit=5", null,
                new String[][] { { "X-token", connector.getToken() } }, null, null, null);
        assertEquals("y:5", ((KeyValue2) fromPath.content).getValue());
        connector.close();
        // Closing is expected to leave the connector's attributes empty.
        assertTrue(connector.attributes.isEmpty());
    }
}
