/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.sollabex.zja.homeguard;

public final class EmptyHolder {
}
