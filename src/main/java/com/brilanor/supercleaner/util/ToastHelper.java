package com.brilanor.supercleaner.util;

import android.widget.Toast;

import com.brilanor.supercleaner.CleanModule;

public class ToastHelper {

    public static void show(String text) {
        Toast.makeText(CleanModule.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
