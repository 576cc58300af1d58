/*
 * Pairs a Camera with a Screen, records whether the pairing is public and who created it, and
 * turns the pairing into one slash-separated line of text. That line is built from the stored
 * fields of the camera and the screen. It also includes the current type id of the block read from
 * the world just below the camera, so both locations need a world set.
 */
package me.cyvanor.CCTV.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Link {

    private Camera camera;
    private Screen screen;
    private boolean isPublic = false;

    private String
            creatorName;

    public Link(Camera camera, Screen screen, boolean isPublic, String creatorName) {
        this.camera = camera;
        this.screen = screen;

        this.isPublic = isPublic;

        // Public links keep an empty creator name whatever name was passed, so the creator field
        // in the formatted line is empty for them.
        if (!isPublic)
            this.creatorName = creatorName;
        else // Blank name
            this.creatorName = "";
    }

    public Camera getCamera() {
        return this.camera;
    }

    public Screen getScreen() {
        return this.screen;
    }

    public String getCreatorsName() { return this.creatorName; }

    public boolean getIsPublic() { return this.isPublic; }

    // Format: x=y=z=world,name,material,face / x=y=z=world,name,material / isPublic,creator / blockUnderCamId
    public String ToFormattedString() {
        // The cast truncates toward zero rather than flooring, so an x of -3.7 is written as -3
        // while 3.7 becomes 3.
        int cameraX = (int) this.getCamera().getLocation().getX();
        int cameraY = (int) this.getCamera().getLocation().getY();
        int cameraZ = (int) this.getCamera().getLocation().getZ();
        int screenX = (int) this.getScreen().getLocation().getX();
        int screenY = (int) this.getScreen().getLocation().getY();
        int screenZ = (int) this.getScreen().getLocation().getZ();

        String cameraWorldName = this.getCamera().getLocation().getWorld().getName();
        String cameraName = this.camera.getName();

        String screenWorldName = this.getScreen().getLocation().getWorld().getName();
        String screenName = this.getScreen().getName();

        String cameraMaterial = this.getCamera().getMaterial().toString();
        String screenMaterial = this.getScreen().getMaterial().toString();
        String cameraBlockFace = this.getCamera().getBLockFace().toString();

        StringBuilder strB = new StringBuilder();

        // Reads the block one below the camera from the world fetched by name, so a camera at y=64
        // reads y=63; the id comes from the live world rather than from the camera's stored
        // block-under id.
        Location blockUnderCam = new Location(Bukkit.getWorld(cameraWorldName), cameraX, cameraY-1, cameraZ);

        int matUnderCam = blockUnderCam.getBlock().getTypeId();

        strB.append(cameraX);
        strB.append("=");
        strB.append(cameraY);
        strB.append("=");
        strB.append(cameraZ);
        strB.append("=");
        strB.append(cameraWorldName);
        strB.append(",");
        strB.append(cameraName);
        strB.append(",");
        strB.append(cameraMaterial);
        strB.append(",");
        strB.append(cameraBlockFace);
        strB.append("/");
        strB.append(screenX);
        strB.append("=");
        strB.append(screenY);
        strB.append("=");
        strB.append(screenZ);
        strB.append("=");
        strB.append(screenWorldName);
        strB.append(",");
        strB.append(screenName);
        strB.append(",");
        strB.append(screenMaterial);
        strB.append("/");
        // The value is written as true or false and is followed by the creator name, so a public
        // link produces the segment "true," with nothing after the comma.
        strB.append(isPublic);
        strB.append(",");
        strB.append(creatorName);
        strB.append("/");
        strB.append(matUnderCam);

        return strB.toString();
    }
}
