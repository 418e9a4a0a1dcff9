/*
 * Part of the stub server (stand-in for the app's backends): the state it keeps, in memory, for
 * as long as the process runs.
 */
package com.zennoza.stubserver;

public final class Store {
}
