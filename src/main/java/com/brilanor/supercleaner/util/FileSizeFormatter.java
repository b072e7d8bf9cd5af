/*
 * Turns byte counts into short size strings and timestamps into year.month.day dates.
 * formatSizeParts divides by 1024 at most three times and picks decimals by magnitude. It joins
 * value and unit through string resources from CleanModule's application context.
 */
package com.brilanor.supercleaner.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileSizeFormatter {

    public static class FormattedSize {
        public String text;
    }

    /**
     * format the file size
     * @param fileSize filesize in bytes
     */
    public static String formatSize(long fileSize) {
        return formatSizeParts(fileSize).text;
    }


    public static String formatDate(long timeStamp) {
        // Built on each call, using the default locale and time zone.
        SimpleDateFormat dateInstance = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return dateInstance.format(new Date(timeStamp));
    }

    /**
     * format the file size
     * 科学计算转换 文件大小
     *
     * @param fileSize filesize in bytes
     */
    @SuppressLint("DefaultLocale")
    public static FormattedSize formatSizeParts(long fileSize) {
        float fsize = fileSize;

        int unitResId = R.string.clean_byteShort;
        // A step up happens above 900, not 1024. 950 bytes becomes 0.93 KB, and 5,000,000 bytes
        // becomes about 4882.8 KB and then 4.77 MB. Gigabytes is the top unit, so 2 TiB prints as
        // 2048.
        if (fsize > 900) {
            unitResId = R.string.clean_kilobyteShort;
            fsize /= 1024;
        }
        if (fsize > 900) {
            unitResId = R.string.clean_megabyteShort;
            fsize /= 1024;
        }
        if (fsize > 900) {
            unitResId = R.string.clean_gigabyteShort;
            fsize /= 1024;
        }

        String value;
        // Values under 10 keep two decimals, under 100 one, otherwise none. The default locale
        // picks the decimal separator.
        if (fsize < 1) {
            value = String.format("%.2f", fsize);
        } else if (fsize < 10) {
            value = String.format("%.2f", fsize);
        } else if (fsize < 100) {
            value = String.format("%.1f", fsize);
        } else {
            value = String.format("%.0f", fsize);
        }

        Context context = CleanModule.getAppContext();
        FormattedSize result = new FormattedSize();
        result.text = context.getResources().getString(R.string.clean_fileSizeSuffix, value, context.getString(unitResId));
        return result;


    }

}
