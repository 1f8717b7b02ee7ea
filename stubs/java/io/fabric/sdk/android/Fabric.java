/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric), which Maven Central does not serve. Keeps the
 * registered kits, one per kit class; a later registration of the same class replaces the earlier one.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private final Map<Class<? extends Kit>, Kit> kits = new HashMap<Class<? extends Kit>, Kit>();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (INSTANCE) {
            for (Kit kit : kits) {
                // Every call adds its kits. The real Fabric.with keeps only the kits of its first
                // call.
                INSTANCE.kits.put(kit.getClass(), kit);
            }
        }
        return INSTANCE;
    }

    public static <T extends Kit> T getKit(Class<T> kitClass) {
        synchronized (INSTANCE) {
            return kitClass.cast(INSTANCE.kits.get(kitClass));
        }
    }
}
