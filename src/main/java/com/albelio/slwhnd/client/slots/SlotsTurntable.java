/*
 * Declares the one accessor a wheel needs to report its type code.
 */
package com.albelio.slwhnd.client.slots;

/** A prize wheel: its type tells the normal one (0) from the VIP one (1). */
public interface SlotsTurntable {
	short getType();
}
