// Stand-in for the Bukkit API (Minecraft's server is served by no registry here): only what CCTV Camera calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.Dispenser;
import org.bukkit.material.MaterialData;

public class Block {

	private final World world;
	private final int x, y, z;
	private final int[] state; // the world's cell: type id, data

	public Block(World world, int x, int y, int z, int[] state) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.state = state;
	}

	public int getTypeId() {
		return state[0];
	}

	public byte getData() {
		return (byte) state[1];
	}

	public Material getType() {
		return Material.getMaterial(state[0]);
	}

	public void setType(Material type) {
		setTypeId(type.getId());
	}

	public boolean setTypeId(int type) {
		return setTypeIdAndData(type, (byte) 0, true);
	}

	public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		state[0] = type;
		state[1] = data;
		return true;
	}

	/**
	 * Only sets type id 0 and returns true even for air, while Bukkit also drops the block's items
	 * and returns false when there was nothing to break.
	 */
	public boolean breakNaturally() {
		return setTypeId(0);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public BlockState getState() {
		return new BlockState(getType() == Material.DISPENSER ? new Dispenser(getData()) : new MaterialData(getData()));
	}
}
