/*
 * Declares the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.beldelix.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.beldelix.app.permission.C2D_MESSAGE";
    }
}
