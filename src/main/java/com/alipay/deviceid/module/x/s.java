/*
 * Holds seven strings and renders them as one comma-separated line led by a 17-digit timestamp
 * with milliseconds.
 */
package com.alipay.deviceid.module.x;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日志记录
 */
public final class s {

    public String a;

    public String b;

    public String c;

    public String d;

    public String e_2;

    public String f;

    public String g;

    public s(String source, String version, String model, String brand, String extraA, String extraB, String extraC) {
        this.a = source;
        this.b = version;
        this.c = model;
        this.d = brand;
        this.e_2 = extraA;
        this.f = extraB;
        this.g = extraC;
    }

    @Override
    public final String toString() {
        // A new SimpleDateFormat per call means threads never share one formatter. Each of the
        // last three fields is cut to its first 20 characters when e.a returns false for it and it
        // has 20 or more characters: a 25-character value keeps 20, and a 20-character one is
        // unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // 时间戳后接逗号分隔的各字段，后三项超过20个字符时截断
        return new StringBuffer(simpleDateFormat.format(Calendar.getInstance().getTime())).append("," + this.a).append("," + this.b).append("," + this.c).append("," + this.d).append("," + (!e.a(this.e_2) && this.e_2.length() >= 20 ? this.e_2.substring(0, 20) : this.e_2)).append("," + (!e.a(this.f) && this.f.length() >= 20 ? this.f.substring(0, 20) : this.f)).append("," + (!e.a(this.g) && this.g.length() >= 20 ? this.g.substring(0, 20) : this.g)).toString();
    }
}
