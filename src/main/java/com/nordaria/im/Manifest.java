/*
 * Holds custom permission names for push and cloud-to-device messaging as constants in the nested
 * permission class.
 */
package com.nordaria.im;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.nordaria.im.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.nordaria.im.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.nordaria.im.permission.MIPUSH_RECEIVE";
    }
}
