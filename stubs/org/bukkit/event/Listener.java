// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.event;

public interface Listener {
}
