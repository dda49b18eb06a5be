/*
 * Declares a final class with no members and no behaviour of its own.
 */
package com.albelio.game;

public final class EmptyHolder {
}
