/*
 * Part of the stub server (stand-in for the app's backends).
 */
package com.zennoza.stubserver;

final class SchoolBackend {
    private SchoolBackend() {
    }

    static void register(Router router, Store store) {
    }
}
