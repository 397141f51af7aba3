package com.elnotra.plugin.shellservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.elnotra.nga.mobile.MainActivity;
import com.elnotra.nga.mobile.ShellHost;

import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    ShellHost host;
    MainActivity main;
    ActivityController<WebViewActivity> controller;
    WebViewActivity card;

    @Before
    public void openCardFromThePage() throws Exception {
        host = new ShellHost();
        main = host.activity;
        host.exec("ShellServices", "launchInWebview", new JSONObject("{\"url\":\"http://127.0.0.1/card\",\"cookie\":\"sid=42\","
                + "\"closeOnMatch\":\".*signin.*\",\"orientation\":\"landscape\",\"title\":\"My card\"}"));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        card = controller.get();
    }

    WebResourceResponse cardsdk(String json) throws Exception {
        Uri url = Uri.parse("http://127.0.0.1/cardsdk?json=" + URLEncoder.encode(json, "UTF-8"));
        WebResourceResponse response = shadowOf(card.webView).getWebViewClient().shouldInterceptRequest(card.webView, ShellHost.request(url));
        shadowOf(Looper.getMainLooper()).idle();
        return response;
    }

    @Test
    public void cardOpensWithTheGivenUrlCookieTitleAndOrientation() {
        assertEquals("http://127.0.0.1/card", shadowOf(card.webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("http://127.0.0.1/card").contains("sid=42"));
        assertEquals("My card", ((TextView) card.findViewById(IdResources.titleTextView)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(IdResources.titlebar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, card.getRequestedOrientation());
    }

    @Test
    public void cardsdkBridgeSetsTheTitleAndForwardsOtherCommandsToTheMainPage() throws Exception {
        WebResourceResponse response = cardsdk("{\"command\":\"setHeaderTitle\",\"params\":{\"title\":\"New\"}}");
        assertEquals("text/plain", response.getMimeType());
        assertEquals("New", ((TextView) card.findViewById(IdResources.titleTextView)).getText().toString());

        cardsdk("{\"command\":\"openDoor\",\"params\":{\"id\":7}}");
        assertTrue(host.lastUrl().startsWith("javascript:window.fromCardWebView("));
        assertTrue(host.lastUrl().contains("openDoor"));

        response = cardsdk("{\"params\":{}}");
        assertEquals(400, response.getStatusCode());
        assertEquals("application/json", response.getMimeType());
    }

    @Test
    public void mainPageMessagesReachTheCard() {
        host.device().toCardWebView("{\"answer\":42}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.cardsdk.response({\"answer\":42});", shadowOf(card.webView).getLastLoadedUrl());
    }

    @Test
    public void closeOnMatchClosesTheCardAndTellsTheMainPage() {
        assertFalse(card.matchesCloseUrl("http://127.0.0.1/card/next"));
        assertTrue(card.matchesCloseUrl("http://127.0.0.1/signin"));
        assertTrue(card.isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.lastUrl().contains("CardWebViewClosed"));
    }

    @Test
    @Config(instrumentedPackages = "com.elnotra.plugin.shellservices")
    public void idleCardPingsTheMainPageThenClosesAfterTenMinutes() {
        card.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(host.lastUrl().contains("keepAlive(true)"));
        assertFalse(card.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(card.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryThenCloses() {
        shadowOf(card.webView).setCanGoBack(true);
        card.onBackPressed();
        assertEquals(1, shadowOf(card.webView).getGoBackInvocations());
        assertFalse(card.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(card.webView).setCanGoBack(false);
        card.onBackPressed();
        assertTrue(card.isFinishing());
    }
}
