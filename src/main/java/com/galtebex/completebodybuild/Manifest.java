package com.galtebex.completebodybuild;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name guarding push messages addressed to this package.
         */
        public static final String C2D_MESSAGE="com.galtebex.completebodybuild.permission.C2D_MESSAGE";
    }
}
