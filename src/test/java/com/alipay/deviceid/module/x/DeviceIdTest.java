package com.alipay.deviceid.module.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void reporterAndToken() {
        Context context = RuntimeEnvironment.getApplication();
        q reporter = q.a(context, "app1");
        assertSame(reporter, q.a(context, "app2"));
        assertNotNull(q.a(reporter));
        assertNotNull(reporter.a(context, new p()));
        assertTrue(reporter.a("x"));
        assertFalse(reporter.a(""));
        String token = a.a(context, "app1");
        assertTrue(token, token.matches("[0-9a-f]{8}"));
        assertFalse(token.equals(a.a(context, "app2")));
        assertEquals(0, new a(context).a(new HashMap<>()));
    }

    @Test
    public void logLineCutsLongExtras() {
        String line = new s("src", "1", "m", "b", "abcdefghijklmnopqrstuvwxyz", "short", null).toString();
        assertTrue(line, line.matches("\\d{17},src,1,m,b,abcdefghijklmnopqrst,short,null"));
    }
}
