/*
 * Static helpers that build a comparator-ordered PriorityQueue or a DelegateLastClassLoader; two
 * methods have empty bodies.
 */
package com.google.android.gms.internal.auth;

import dalvik.system.DelegateLastClassLoader;

import java.util.Comparator;
import java.util.PriorityQueue;

public final class zzcc$$ExternalSyntheticApiModelOutline0 {
    public static void m() {
    }

    public static void m$1() {
    }

    public static PriorityQueue m(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    /**
     * DelegateLastClassLoader looks up classes in the given path before asking the parent loader.
     */
    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }
}
