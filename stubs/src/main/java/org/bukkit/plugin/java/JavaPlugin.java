// Stand-in for the game server's API: not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginCommand;

import standin.Host;

/** A plug-in made by the host from its plugin.yml; its data folder is plugins/NAME/. */
public class JavaPlugin implements Plugin, CommandExecutor {
	private final String name;
	private final File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private FileConfiguration config;

	@SuppressWarnings("unchecked")
	public JavaPlugin() {
		// The description comes from Host.current.loading, not from Bukkit's plugin class loader,
		// so construction works only while Host.load makes the plug-in.
		Map<String, Object> description = Host.current.loading;
		name = (String) description.get("name");
		dataFolder = new File(Host.current.dir, "plugins/" + name);
		Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) description.get("commands");
		if (cmds != null) {
			for (Map.Entry<String, Map<String, Object>> c : cmds.entrySet()) {
				Object usage = c.getValue() == null ? null : c.getValue().get("usage");
				commands.put(c.getKey(), new PluginCommand(c.getKey(), usage == null ? "/" + c.getKey() : (String) usage));
			}
		}
	}

	public void onEnable() {
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}

	/** Copies the plug-in's own config.yml into the data folder unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				dataFolder.mkdirs();
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			// Unlike Bukkit, this does not set defaults from the jar's own config.yml.
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}
}
