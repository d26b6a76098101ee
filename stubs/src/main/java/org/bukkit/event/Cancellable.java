// Stand-in for the game server's API: not the real server.
package org.bukkit.event;

/** An event that a handler may cancel; later handlers see the cancel. */
public abstract class Cancellable extends Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
