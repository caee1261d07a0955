// Stand-in for the vendor player SDK's frame listener type (no registry serves the vendor library).
package com.Player.Source;

/**
 * Listener handed to the display; the player calls nothing on it.
 */
public interface OnFrameListenter {
}
