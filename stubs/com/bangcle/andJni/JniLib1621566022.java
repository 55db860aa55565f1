/*
 * Stand-in for the hardening shim com.bangcle.andJni.JniLib1621566022, whose native library (which
 * holds the hidden method bodies of the Super SDK core and its helpers) is not part of this
 * project. Plain: cV does nothing, cL returns null, cZ false, cI 0 and cJ 0. It never looks at
 * its arguments or the selector.
 */
package com.bangcle.andJni;

public class JniLib1621566022 {

    public static void cV(Object... args) {
    }

    public static Object cL(Object... args) {
        return null;
    }

    public static boolean cZ(Object... args) {
        return false;
    }

    public static int cI(Object... args) {
        return 0;
    }

    public static long cJ(Object... args) {
        return 0L;
    }
}
