/*
 * Holds the state of one camera: its location, name, block material, facing direction and the
 * numeric id of the block beneath it, with a getter and a setter for each. Link reads these values
 * when it turns a camera-to-screen pairing into text.
 */
package me.cyvanor.CCTV.util;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Camera {

    private Location
            location = null;

    private String
            name = "";

    private Material
            material = null;

    private BlockFace
            blockFace = BlockFace.NORTH;

    private int
            blockUnderCamId = 0;

    /**
     * Every field is assigned here, and this is the only constructor, so the initial values above
     * are always replaced; null arguments are stored as given.
     */
    public Camera(Location loc, String Name, Material cameraMaterial, BlockFace cameraBlockFace, int blockUnderCam) {
        this.location = loc;
        this.name = Name;
        this.material = cameraMaterial;
        this.blockFace = cameraBlockFace;
        this.blockUnderCamId = blockUnderCam;
    }

    public Location getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    public Material getMaterial() {
        return this.material;
    }

    public BlockFace getBLockFace() {
        return this.blockFace;
    }

    public int getBlockUnderCamID() {
        return this.blockUnderCamId;
    }

    public void setLocation(Location loc) {
        this.location = loc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMaterial(Material mat) {
        this.material = mat;
    }

    public void setBlockFace(BlockFace blockFace) {
        this.blockFace = blockFace;
    }

    public void setBlockUnderCamId(int BlockUnderCamid) {
        this.blockUnderCamId = BlockUnderCamid;
    }
}
