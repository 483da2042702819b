/*
 * Stands in for the session providers by putting a java.lang.reflect.Proxy that implements
 * XProvider at the head of ProviderRouter's private providers list. install() reaches that list by
 * reflection on the router singleton, clears the record and inserts the proxy. invoke() then
 * writes down every call except supports and the Object methods. remove() takes the proxy out
 * again, so a test's tearDown has to call it.
 */
package com.zalmevia.im.activity.card;

import android.content.Context;

import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.XProvider;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A provider first in ProviderRouter's list that answers every session type and records the calls
 * it gets, e.g. "clearSession[DIS, d1]". The real providers need the IM service and databases.
 * Tests remove it again afterwards, since ProviderRouter is a process-wide singleton.
 */
public final class RecordingProvider implements InvocationHandler {
    /**
     * Each entry is the method name followed by Arrays.toString(args), so arguments appear
     * bracketed and comma-separated.
     */
    public static final List<String> calls = new ArrayList<String>();
    static XProvider instance;
    static List<XProvider> providers;

    public static void install(Context context) throws Exception {
        calls.clear();
        // One proxy is made per process and reused, so a later remove() finds the same object
        // through the identity equals below.
        if (instance == null) {
            instance = (XProvider) Proxy.newProxyInstance(XProvider.class.getClassLoader(),
                    new Class<?>[]{XProvider.class}, new RecordingProvider());
        }
        // The field holds the router's own list object, so adding and removing here changes the
        // live router for the whole process.
        Field field = ProviderRouter.class.getDeclaredField("providers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<XProvider> list = (List<XProvider>) field.get(ProviderRouter.getInstance(context));
        providers = list;
        // Removing before adding keeps exactly one copy at index 0, even when install() is called
        // twice without remove().
        providers.remove(instance);
        providers.add(0, instance);
    }

    public static void remove() {
        if (providers != null) {
            providers.remove(instance);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Answers true before recording, so supports checks never show up in calls.
        if (method.getName().equals("supports")) {
            return true;
        }
        // Object methods are answered here so that List.remove and contains can compare the proxy
        // by identity. They are not recorded either.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "RecordingProvider";
        }
        calls.add(method.getName() + Arrays.toString(args));
        Class<?> type = method.getReturnType();
        // A primitive return type needs a non-null value, or unboxing the proxy's result throws.
        // boolean gets false, int gets 0 and every other type gets null.
        return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
    }
}
