/*
 * Holds one camera's location, display name, block material and facing direction as a mutable
 * record. Link reads these through the getters when it builds its text form.
 */
package me.cyvanor.CCTV.util;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Camera {

	private Location location = null;
	private String name = "";
	private Material material = null;
	private BlockFace blockFace = BlockFace.NORTH;
	
	/**
	 * Every field is replaced here, so the field initialisers above are overwritten for each
	 * constructed Camera.
	 */
	public Camera(Location loc,String name,Material cameraMaterial,BlockFace cameraBlockFace){
	  this.location = loc;
	  this.name = name;
	  this.material = cameraMaterial;
	  this.blockFace = cameraBlockFace;
	}
	
	public Location getLocation(){
		return this.location;
	}
	public String getName(){
		return this.name;
	}
	public Material getMaterial(){
		return this.material;
	}
	public BlockFace getBLockFace(){
		return this.blockFace;
	}
	
	public void setLocation(Location loc){
		this.location = loc;
	}
	public void setName(String name){
	  this.name = name;
	}
	public void setMaterial(Material mat){
		this.material = mat;
	}
	public void setBlockFace(BlockFace blockFace){
	  this.blockFace = blockFace;
	}
}
