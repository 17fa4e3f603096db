// Stand-in for the Bukkit API: a plug-in, as the server's calls name it.
package org.bukkit.plugin;

public interface Plugin {
}
