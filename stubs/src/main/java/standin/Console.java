// Stand-in for the game server: a console that loads one plug-in jar and reads host actions from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Console {
	public static void main(String[] args) throws Exception {
		Host host = new Host(new File("."), System.out);
		host.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Console.class.getClassLoader()));
		System.out.println("Enabled " + host.plugin.getName());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split(" +");
			if (w.length < 2) {
				continue;
			}
			boolean typed = w[1].startsWith("/");
			Player p = host.players.get(typed ? w[0] : w[1]);
			try {
				if (w[0].equals("join")) {
					host.join(w[1]);
				} else if (w[0].equals("tick")) {
					host.tick(Integer.parseInt(w[1]));
				} else if (p == null) {
					System.out.println("No player " + (typed ? w[0] : w[1]) + " online.");
				} else if (typed) {
					host.command(p, line.trim().substring(w[0].length()).trim());
				} else if (w[0].equals("quit")) {
					host.quit(p);
				} else if (w[0].equals("perm")) {
					// Grants a permission by adding to a plain set; the real Bukkit Player has no
					// such field and gets permissions through attachments.
					p.permissions.add(w[2]);
				} else if (w[0].equals("hold")) {
					p.getInventory().setItem(0, new ItemStack(Material.valueOf(w[2])));
				} else if (w[0].equals("click")) {
					host.click(p, Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right"));
				} else if (w[0].equals("close")) {
					p.closeInventory();
				} else if (w[0].equals("kill")) {
					// Fires only spawn and death events, with no damage event first as on the real
					// server.
					host.kill(p, EntityType.valueOf(w[2]), Integer.parseInt(w[3]), w.length > 4 && w[4].equals("spawner"));
				} else if (w[0].equals("use")) {
					host.use(p, Material.valueOf(w[2]));
				} else {
					System.out.println("Unknown action: " + w[0]);
				}
			} catch (IllegalArgumentException e) {
				// A material or mob the stand-in does not know, or a word for a number.
				System.out.println(e.getMessage());
			}
		}
	}
}
