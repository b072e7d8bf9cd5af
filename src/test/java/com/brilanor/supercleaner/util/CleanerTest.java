package com.brilanor.supercleaner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import com.brilanor.supercleaner.CleanModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest {

    @Test
    public void formatsSizes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CleanModule.init(activity);
        assertEquals("900B", FileSizeFormatter.formatSizeParts(900).text);
        assertEquals("0.93KB", FileSizeFormatter.formatSizeParts(950).text);
        assertEquals("4.77MB", FileSizeFormatter.formatSizeParts(5000000).text);
    }

    @Test
    public void backTwiceLeavesTheCleanDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CleanModule.init(activity);
        ActivityStack.addActivity(activity);
        boolean[] launched = {false};
        ToGameLauncher.gameManager = () -> launched[0] = true;
        AlertDialog dialog = CleanDialogs.showCleanDialog(activity);
        assertTrue(dialog.isShowing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        dialog.getWindow().getDecorView().dispatchKeyEvent(back);
        assertEquals("Press back again to leave cleaning", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().dispatchKeyEvent(back);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        ToGameLauncher.launchGame(activity);
        assertTrue(launched[0]);
    }
}
