/*
 * Drives the page's error report through the device bridge and checks the outcome. A well-formed
 * JSON report leads to a chooser wrapping a multi-attachment mail whose logs are served by
 * CachedFileProvider, while unparsable input starts nothing and logs a warning.
 */
package com.elnotra.nga.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.elnotra.nga.mobile.log.CachedFileProvider;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    @Test
    public void reportErrorOffersAMailWithTheLogsServedByTheProvider() throws Exception {
        ShellHost host = new ShellHost();
        // One provider per process in the program; this test process has created others before.
        ReflectionHelpers.setStaticField(CachedFileProvider.class, "nextUriCode", 0);
        String authority = CachedFileProvider.getAuthority(host.activity);
        // Registers the provider under the authority the activity derives, so the content URIs
        // placed in the mail can be opened through the test's resolver.
        Robolectric.setupContentProvider(CachedFileProvider.class, authority);

        host.device().reportError("{\"emailAddress\":\"dev@example.com\",\"emailSubject\":\"Report\","
                + "\"emailMessage\":\"It broke\",\"Data\":{\"page\":\"home\"}}");
        final Intent[] chooser = new Intent[1];
        // The chooser is started asynchronously, so the wait polls until one appears; the
        // one-element array lets the lambda hand it out.
        host.waitFor(() -> (chooser[0] = shadowOf(host.activity.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("dev@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ArrayList<Uri> logs = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The environment log is the second of the two attachments and carries the report's Data
        // object.
        assertEquals(2, logs.size());
        Uri environment = logs.get(1);
        assertTrue(environment.toString().startsWith("content://" + authority + "/log/ngaandroid_environment_"));
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                host.activity.getContentResolver().openInputStream(environment)))) {
            // Data is written as indented JSON, four spaces per level, so the first two lines are
            // the opening brace and the page entry.
            assertEquals("{", in.readLine());
            assertEquals("    \"page\": \"home\"", in.readLine());
        }
    }

    @Test
    public void malformedReportIsRefusedWithAWarning() throws Exception {
        ShellHost host = new ShellHost();
        host.device().reportError("{not json");
        // Running the main looper first lets anything the report posted run before the test
        // asserts that no activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host.activity.getApplication()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream().anyMatch(l -> l.msg.startsWith("Could not parse")));
    }
}
