/*
 * Holds the C2D_MESSAGE permission name for the com.prisanor.v69 package.
 */
package com.prisanor.v69;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.prisanor.v69.permission.C2D_MESSAGE";
    }
}
