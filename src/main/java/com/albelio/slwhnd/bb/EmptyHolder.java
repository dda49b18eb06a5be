/*
 * Declares a final class with no fields, methods or behaviour.
 */
package com.albelio.slwhnd.bb;

public final class EmptyHolder {}
