package com.syrino.fuelprice.petroldieselprice;

/**
 * Defines the permissions for this application.
 */
public final class Manifest {

    // Permissions protecting this application.
    public static final class permission {
        //Permission that grants access to do GCM stuff.
        public static final String C2D_MESSAGE =
                "com.syrino.fuelprice.petroldieselprice.permission.C2D_MESSAGE";
    }
}
