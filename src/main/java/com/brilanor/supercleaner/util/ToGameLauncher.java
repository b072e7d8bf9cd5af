/*
 * Closes every tracked activity, then hands off to the static gameManager if one has been set.
 */
package com.brilanor.supercleaner.util;

import android.content.Context;

public class ToGameLauncher {
    public static ToGameManager gameManager;

    public static void launchGame(Context context){
        ActivityStack.finishAll();
        if (gameManager != null){
            gameManager.go();
        }

    }
}
