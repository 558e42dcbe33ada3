package com.zennovan.betterone;

/**
 * Stores names of permissions used within this application.
 */
public final class Manifest {

    /**
     * Permission that lets this application receive JPush messages.
     */
    public static final class permission {

        /**
         * Full permission string.
         */
        public static final String JPUSH_MESSAGE = "com.zennovan.betterone.permission.JPUSH_MESSAGE";
    }
}
