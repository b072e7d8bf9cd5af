/*
 * Builds two RPC service objects for one app id and keeps a shared ReportResult. The constructor
 * puts the app id into a bh configuration and creates an ar from the context as b. It then asks b
 * for a BugTrackMessageService and an OpenReportService with that same configuration. The
 * remaining work happens in native methods, which are bound once the library loads in the static
 * initializer.
 */
package com.alipay.deviceid.module.x;

import android.content.Context;

import com.alipay.deviceid.module.rpc.deviceFp.BugTrackMessageService;
import com.alipay.deviceid.module.rpc.report.open.OpenReportService;
import com.alipay.deviceid.module.rpc.report.open.model.ReportResult;

import java2jni_do_not_delete_this.java2jni_do_not_delete_this_library_deviceid_1607;

public final class q {

    static {
        java2jni_do_not_delete_this_library_deviceid_1607.loadLibrary();
    }

    public bd b = null;

    /**
     * 调用日志的rpc服务
     */
    public BugTrackMessageService c = null;

    /**
     * 调用报告的rpc服务
     */
    public OpenReportService d = null;

    /**
     * 单例
     */
    public static q a = null;

    public q(Context context, String appId) {
        bh conf = new bh();
        conf.a = appId;
        b = new ar(context);
        c = b.a(BugTrackMessageService.class, conf);
        d = b.a(OpenReportService.class, conf);
    }

    public static native q a(Context context, String appId);

    public static ReportResult e_2;

    public static OpenReportService a(q reporter) {
        return reporter.d;
    }

    public static ReportResult a() {
        return e_2;
    }

    /**
     * Stores the result in the static e_2, which every instance shares, and returns it so the call
     * can be chained.
     */
    public static ReportResult a(ReportResult result) {
        q.e_2 = result;
        return result;
    }

    public final native o a(Context context, p params);

    public final native boolean a(String value);

}
