// Stand-in for the Bukkit API (Minecraft's server is served by no registry here): only what CCTV Camera calls.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Dispenser extends MaterialData {

	public Dispenser(byte data) {
		super(data);
	}

	// data 0 to 3 faces north, east, south, west: the values that API.exitCamera writes back
	public BlockFace getFacing() {
		// Bukkit maps data 2 to 5 to north, south, west, east; this stub differs.
		return BlockFace.values()[getData() & 3];
	}
}
