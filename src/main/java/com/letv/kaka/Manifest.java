/*
 * Exposes one permission name string as a constant nested under permission.
 */
package com.letv.kaka;

public final class Manifest {
    public static final class permission {
        public static final String PUSH_RECEIVER = "com.letv.kaka.permission.PUSH_RECEIVER";
    }
}
