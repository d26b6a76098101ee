// Stand-in for the game server's API: not the real server.
package org.bukkit.plugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name, usage);
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
