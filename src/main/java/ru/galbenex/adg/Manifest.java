package ru.galbenex.adg;

/**
 * Permission names as string constants. C2D_MESSAGE is built on this app's package name.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission required to use google cloud messaging
         */
        public static final String C2D_MESSAGE="ru.galbenex.adg.permission.C2D_MESSAGE";
    }
}
