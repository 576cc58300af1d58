package me.cyvanor.CCTV.util;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Mutable holder for a screen's location, name and block material. No field is checked, so any of
 * them may be null, as in the placeholder kept in VAR.
 */
public class Screen
{
  private Location location = null;
  private String name = "";
  private Material material = null;

  public Screen(Location loc, String name, Material screenMaterial) {
    this.location = loc;
    this.name = name;
    this.material = screenMaterial;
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

  public void setLocation(Location loc) {
    this.location = loc;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setMaterial(Material mat) {
    this.material = mat;
  }
}
