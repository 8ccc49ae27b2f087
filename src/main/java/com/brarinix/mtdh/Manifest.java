/*
 * Holds the C2D_MESSAGE permission name for the com.brarinix.mtdh package.
 */
package com.brarinix.mtdh;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brarinix.mtdh.permission.C2D_MESSAGE";
    }
}
