/*
 * Shows a non-cancelable loading dialog with a spinning image and turns the back key into a
 * double-press exit. A first press shows a toast and records the time in a shared static field. A
 * second press within two seconds dismisses the dialog and finishes every activity in
 * ActivityStack.
 */
package com.brilanor.supercleaner.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.R;

public class CleanDialogs {

    /**
     * Time of the last counted back press in milliseconds.
     */
    public static long lastBackPressTime;

    public static long getLastBackPressTime() {
        return lastBackPressTime;
    }

    public static long setLastBackPressTime(long t) {
        lastBackPressTime = t;
        return t;
    }


    public static AlertDialog showCleanDialog(final Activity activity) {

        // Resetting to zero sends the first back press on a new dialog into the toast branch,
        // because the current time minus zero is far over two seconds.
        setLastBackPressTime(0);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dialog_clean, null);

        ImageView iv = (ImageView) dialogView.findViewById(R.id.iv_load);
        // The pivot sits at half the image's width and height, so it spins around its own center,
        // one turn per second, without end.
        Animation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(true);
        iv.setAnimation(rotateAnim);

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.CleanDialog);
        AlertDialog progressDialog = dialog
                .setView(dialogView)
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // 两次返回键之间不超过2秒时退出
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Example: a press at 10000 ms records 10000 and toasts. A press at
                            // 11500 ms gives 1500, not over 2000, so it exits. A press at 12500 ms
                            // would give 2500 and start the cycle again.
                            if (System.currentTimeMillis() - getLastBackPressTime() > 2 * 1000) {
                                setLastBackPressTime(System.currentTimeMillis());
                                ToastHelper.show(CleanModule.getAppContext().getString(R.string.clean_out_toast));
                            } else {
                                dialog.dismiss();
                                ActivityStack.finishAll();
                            }
                            // A back key-down is consumed whichever branch ran. Other keys and
                            // back key-up return false for default handling.
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .create();
        progressDialog.show();
        // 透明窗口背景
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        return progressDialog;

    }

}
