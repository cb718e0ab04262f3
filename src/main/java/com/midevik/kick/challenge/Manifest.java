/*
 * Holds the permission name used for cloud-to-device messages.
 */
package com.midevik.kick.challenge;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.gcm.permission.C2D_MESSAGE";
    }
}
