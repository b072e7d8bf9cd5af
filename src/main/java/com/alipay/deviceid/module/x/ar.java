package com.alipay.deviceid.module.x;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * RPC services as proxies of their interfaces. The RPC server is not part of this project, so a
 * call on a service is refused with UnsupportedOperationException naming the app id.
 */
public final class ar implements bd {
    public final Context a;

    public ar(Context context) {
        a = context;
    }

    @Override
    public <T> T a(final Class<T> service, final bh conf) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    return "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : service.getName() + "@" + conf.a;
                }
                throw new UnsupportedOperationException(service.getSimpleName() + "." + method.getName() + " for " + conf.a);
            }
        };
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler));
    }
}
