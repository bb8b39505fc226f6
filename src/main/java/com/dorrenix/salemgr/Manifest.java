/*
 * Holds one permission name as a string constant inside a nested permission class.
 */
package com.dorrenix.salemgr;

public final class Manifest {
    /**
     * Permission declarations.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE              = "com.dorrenix.salemgr.permission.JPUSH_MESSAGE";
    }

}
