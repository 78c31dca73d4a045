/*
 * Holds the action strings of debug intents that migrate or delete the launcher database.
 */
package com.welrovan.smart.android;

interface DebugIntents {
    /** Migrate the database */
    static final String MIGRATE_DATABASE =
            "com.example.turbo.launcher.action.MIGRATE_DATABASE";
    /** Delete the database */
    static final String DELETE_DATABASE =
            "com.example.turbo.launcher.action.DELETE_DATABASE";
}
