/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric), which Maven Central does not serve. A library that
 * Fabric.with() registers.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
