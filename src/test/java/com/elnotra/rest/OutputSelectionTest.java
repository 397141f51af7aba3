/*
 * Tests how the REST service picks its output format for a bean resource, using the
 * RestServiceTest fixtures. Each request carries the login headers, and the tests then vary
 * X-format, X-callback and Accept. They cover XML as the default, JSON, JSONP with a status
 * wrapper, an XML envelope, and HEAD reporting the length of the GET body.
 */
package com.elnotra.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutputSelectionTest {

    static RestResponse get(String... headers) {
        // Header pairs are given flat as name, value, name, value, and placed after the two login
        // headers, so four arguments give a six-row header table.
        String[][] h = new String[2 + headers.length / 2][];
        h[0] = RestServiceTest.LOGIN[0];
        h[1] = RestServiceTest.LOGIN[1];
        for (int i = 0; i < headers.length; i += 2) h[2 + i / 2] = new String[] { headers[i], headers[i + 1] };
        return RestServiceTest.call(new RestServiceTest.Service(), "GET", "/acme/items/7", new String[][] { { "q", "x" } }, h);
    }

    @Test
    public void bindableBeanIsXmlByDefault() {
        RestResponse response = get();
        assertEquals("text/xml", response.getContentType());
        assertTrue(response.getBodyAsString().endsWith("<keyValue2 key=\"acme/7\">x:null</keyValue2>"));
    }

    @Test
    public void jsonByFormatHeaderOrAccept() {
        // The slash in "acme/7" is written as "\/" in the JSON output.
        assertEquals("{\"key\":\"acme\\/7\",\"value\":\"x:null\"}", get("X-format", "json").getBodyAsString());
        // Accept works even when JSON is not the first type listed.
        RestResponse accepted = get("Accept", "text/html, application/json");
        assertEquals("application/json", accepted.getContentType());
        assertEquals("{\"key\":\"acme\\/7\",\"value\":\"x:null\"}", accepted.getBodyAsString());
    }

    @Test
    public void jsonpWrapsHeadersAndBody() {
        RestResponse response = get("X-format", "json", "X-callback", "cb");
        assertEquals("text/javascript", response.getContentType());
        // JSONP gives the status as an X-status header inside the wrapper, beside the body.
        assertEquals("cb({\"headers\":{\"X-status\":200},\"body\":{\"key\":\"acme\\/7\",\"value\":\"x:null\"}});", response.getBodyAsString());
        // This PUT is expected to fail, and the 409 must still appear inside the JSONP wrapper.
        RestResponse error = RestServiceTest.call(new RestServiceTest.Service(), "PUT", "/acme/items/7", new String[][] { { "name", "n" } },
                new String[][] { RestServiceTest.LOGIN[0], RestServiceTest.LOGIN[1], { "X-format", "json" }, { "X-callback", "cb" } });
        assertTrue(error.getBodyAsString(), error.getBodyAsString().contains("\"X-status\":409"));
        // a callback that is not a plain identifier is ignored
        assertEquals("application/json", get("X-format", "json", "X-callback", "alert(1)//").getContentType());
    }

    @Test
    public void xmlFormatGivesEnvelope() {
        String body = get("X-format", "xml").getBodyAsString();
        String inner = "<keyValue2 key=\"acme/7\">x:null</keyValue2>";
        assertTrue(body, body.contains("<response code=\"200\">"));
        assertTrue(body, body.contains("<header name=\"X-version\">5.5</header>"));
        // The count attribute is the character length of the inner element, which must sit in full
        // inside the body tag.
        assertTrue(body, body.contains("<body count=\"" + inner.length() + "\">" + inner + "</body></response>"));
    }

    @Test
    public void headCountsBytesWithoutBody() {
        // Content-Length is compared as a string, so the header has to hold the decimal byte count
        // of the matching GET body.
        Object length = RestServiceTest.call(new RestServiceTest.Service(), "HEAD", "/acme/items/7", new String[][] { { "q", "x" } },
                RestServiceTest.LOGIN).getHeader("Content-Length");
        RestResponse full = get();
        assertEquals(Integer.toString(full.getBodyBytes().length), length);
    }
}
