/*
 * Pairs a Camera with a Screen, together with a public flag and a creator name, and renders the
 * pair as one delimited line through ToFormattedString. The constructor fixes all four fields and
 * there are no setters, but the held Camera has setters, so later changes to it show up in the
 * output.
 */
package me.cyvanor.CCTV.util;

public class Link
{
  private Camera camera;
  private Screen screen;
  private boolean isPublic = false;
  private String creatorName;

  public Link(Camera camera, Screen screen,boolean isPublic, String creatorName) {
    this.camera = camera;
    this.screen = screen;
    this.isPublic = isPublic;
    // A public link discards the given creator name and stores an empty string, so its formatted
    // line ends in "true,".
    if(!isPublic){
    	this.creatorName = creatorName;
    } else {
    	this.creatorName = "";
    }
  }

  public Camera getCamera() {
    return this.camera;
  }

  public Screen getScreen() {
    return this.screen;
  }

  public String getCreatorsName() {
	    return this.creatorName;
  }
  
  public boolean getIsPublic(){
	  return this.isPublic;
  }
  public String ToFormattedString()
  {
    // The int cast truncates toward zero, so an x of -3.7 becomes -3, not -4.
    int cameraX = (int)getCamera().getLocation().getX();
    int cameraY = (int)getCamera().getLocation().getY();
    int cameraZ = (int)getCamera().getLocation().getZ();
    int screenX = (int)getScreen().getLocation().getX();
    int screenY = (int)getScreen().getLocation().getY();
    int screenZ = (int)getScreen().getLocation().getZ();
    String cameraWorldName = getCamera().getLocation().getWorld().getName();
    String cameraName = camera.getName();
    String screenWorldName = getScreen().getLocation().getWorld().getName();
    String screenName = getScreen().getName();
    String cameraMaterial = getCamera().getMaterial().toString();
    String screenMaterial = getScreen().getMaterial().toString();
    String cameraBlockFace = getCamera().getBLockFace().toString();
    StringBuilder strB = new StringBuilder();
    // For example, a camera at 1,64,-2 in world "w" gives "1=64=-2=w,name,MAT,NORTH/". The "/"
    // separates the camera, screen and visibility sections, and the screen section carries no
    // facing.
    strB.append(cameraX).append("=");
    strB.append(cameraY).append("=");
    strB.append(cameraZ).append("=");
    strB.append(cameraWorldName).append(",");
    strB.append(cameraName).append(",");
    strB.append(cameraMaterial).append(",");
    strB.append(cameraBlockFace).append("/");
    strB.append(screenX).append("=");
    strB.append(screenY).append("=");
    strB.append(screenZ).append("=");
    strB.append(screenWorldName).append(",");
    strB.append(screenName).append(",");
    strB.append(screenMaterial).append("/");
    strB.append(isPublic).append(",");
    strB.append(creatorName);
    return strB.toString();
  }
}
