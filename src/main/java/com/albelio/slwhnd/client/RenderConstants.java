/*
 * Holds the game-logic tick rate that updateGame multiplies elapsed seconds by.
 */
package com.albelio.slwhnd.client;

public final class RenderConstants {
	public static int renderTimesPerSecond=15;
}
