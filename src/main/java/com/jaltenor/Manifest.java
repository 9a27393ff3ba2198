package com.jaltenor;

public final class Manifest {
    public static final class permission {
        /**
         * Mirrors the permission string for C2D_MESSAGE under the app package name.
         */
        public static final String C2D_MESSAGE="com.jaltenor.permission.C2D_MESSAGE";
    }
}
