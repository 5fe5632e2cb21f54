package com.mitetro.game.medievalFarm.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * The value is the app package name plus ".permission.C2D_MESSAGE", so renaming the
         * package changes it.
         */
        public static final String C2D_MESSAGE="com.mitetro.game.medievalFarm.android.permission.C2D_MESSAGE";
    }
}
