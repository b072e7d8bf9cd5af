package com.jj.mps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JJMpsSdkTest {

    @Test
    public void initThenUserAndLifecycle() {
        assertFalse(JJMpsSdk.init(0, "key"));
        assertFalse(JJMpsSdk.init(5, ""));
        assertTrue(JJMpsSdk.init(5, "key"));
        assertTrue(JJMpsSdk.onUserLogin("100001", "alice", ""));
        assertFalse(JJMpsSdk.onUserLogin("", "alice", ""));
        assertTrue(JJMpsSdk.onAppPause());
        assertTrue(JJMpsSdk.onAppResume());
    }
}
