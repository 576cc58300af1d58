package me.cyvanor.CCTV;

import java.util.ArrayList;
import java.util.List;

import me.cyvanor.CCTV.util.API;
import me.cyvanor.CCTV.util.VAR;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Dispenser;
import org.bukkit.material.MaterialData;

public class listener implements Listener{
	
	//On a link break
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event){
		// In link delete mode this guard is skipped, so the player can break a screen block that
		// would otherwise be protected.
		if(!VAR.linkDeleteMode.contains(event.getPlayer().getName())){ //Link delete mode is different than regular
			API.getLinkLocations();
			Player player = event.getPlayer();
			Block block = event.getBlock();//Get the block broken
			String X = Integer.toString((int)block.getLocation().getX()); //get X location as string
			String Y = Integer.toString((int)block.getLocation().getY()); //get Y location as string
			String Z = Integer.toString((int)block.getLocation().getZ()); //get Z location as string
			for(int i=0;i<VAR.Links.size();i++){ //for every link line
				String logLine = VAR.Links.get(i); //get the line
				String[] parts = logLine.split(";"); //separated into an array
				String[] cameraLocation = parts[0].split(","); //First part of link
				String[] screenLocation = parts[1].split(","); //Second Part of link
				// A link line reads world,x,y,z,field;world,x,y,z,field;owner;face;typeId.
				// Coordinates are compared as text, so "10" matches the block cast (int)10.0.
				// There is no break after a match, so a screen listed in two lines gets the
				// message twice.
				if(cameraLocation.length==5 && screenLocation.length==5 && screenLocation[1].equals(X) && screenLocation[2].equals(Y) && screenLocation[3].equals(Z) && screenLocation[0].equals(block.getWorld().getName())){ //if its this specific screen
					event.setCancelled(true); //dont let them destroy the screen
					player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.RED+"You can't destroy a screen!"); 
				}
			}
		}
	}



	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		API.getLinkLocations();
		Player player = event.getPlayer();
		Block block = event.getClickedBlock();

		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)){ //on a block-right click
			//*SCREEN CREATE MODE*
			if(VAR.screenCreateMode.contains(player.getName())){ //checks if player is in screen create mode
				String s1 = VAR.config.getString("Screen.Screen Block IDS"); //gets allowed screen block ids
				ItemStack clickedItem; //the block to be clicked
				// Data is attached only when it is non-zero, so the stack equals a config entry
				// built from a plain ID. For example, stone with data 0 matches "1", while a block
				// with data 14 matches only "35:14" and never "35".
				if(block.getData()!=0){
					clickedItem = new ItemStack(block.getTypeId(), 1, block.getData()); //gets block id as an itemstack
				}else{
					clickedItem = new ItemStack(block.getTypeId(), 1); //gets block id as an itemstack
				}
				if(s1!=null){ //if "allowed ids" are specifed in config
					for(int i=0;i<VAR.Links.size();i++){ //for every line in LINKS
						String logLine = VAR.Links.get(i); //line to be checked
						String[] parts = logLine.split(";"); //split into parts 
						String[] cameraLocation = parts[0].split(","); //location 1
						String[] screenLocation = parts[1].split(","); //location 2
						if(cameraLocation.length==5 && screenLocation.length==5){
							Location loc = new Location(player.getServer().getWorld(screenLocation[0]), Integer.parseInt(screenLocation[1]), Integer.parseInt(screenLocation[2]), Integer.parseInt(screenLocation[3]));
							// Any existing link whose screen sits at these x, y, z coordinates
							// cancels the setup.
							if(block.getLocation().getBlockX()==loc.getX() && block.getLocation().getBlockY()==loc.getY() && block.getLocation().getBlockZ()==loc.getZ()){ //if theres already a screen here reset the procedure
								// VAR holds one setup state for the whole server, not one per
								// player. This reset also clears any other player's setup in
								// progress.
								VAR.cameraLocation = null;
								VAR.screenLocation =null;
								VAR.cameraName ="";
								VAR.screenName="";
								VAR.playerUsing = "";
								VAR.DispensorFace="";
								player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.RED+"There is already a screen here! Please restart the process.");
								event.setCancelled(true);
								return;
							}
						}
					}
					// The list is rebuilt from config on every click, so entries from earlier
					// clicks never pile up.
					VAR.blockDamageArray.clear(); //clear the array
					String[] s = s1.split(","); //split ids into seperate
					List<String> ids = new ArrayList<String>(); //Arraylist of types
					ids.clear(); //clear arraylist just in case
					for(int i=0;i<s.length;i++){ //for every 
						String[] ids2 = s[i].split(":"); //split by ":"
						ids.add(ids2[0]); //add the id to the arraylist
						if(ids2.length==2){ //if damage is specified
							//Damage ID (data value)
							ItemStack a = new ItemStack(Integer.parseInt(ids2[0]),1,Byte.valueOf(ids2[1])); //creates itemstack with specified id/damage
							VAR.blockDamageArray.add(a); //add itemstack to blockDamageArray
						}else{
							//Just block id
							ItemStack a = new ItemStack(Integer.parseInt(ids2[0]),1); //Creates itemstack
							VAR.blockDamageArray.add(a); //adds itemstack to blockDamageArray
						}
					}
					//block may look right but not be
					if(VAR.blockDamageArray.contains(clickedItem) ){//if the clicked block id is contained within the allowed ids array
						VAR.screenLocation = block.getLocation(); //set the block location as the screen location
						player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.GREEN+"Screen Created!"); //message
						player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.GREEN+"Link your screen with /cctv link"); //message
						event.setCancelled(true);
						VAR.screenCreateMode.remove(player.getName()); //leave screen create mode
					}else{
						VAR.cameraLocation = null; //reset location
						VAR.screenLocation =null; //reset location
						VAR.cameraName ="";//reset name
						VAR.screenName=""; //reset name
						VAR.playerUsing = ""; //reset player using
						VAR.DispensorFace="";//reset dispensor face
						player.sendMessage(ChatColor.RED+"[CCTV Camera] Block clicked is not of the specified block type! Please restart the process!"); //Message
						player.sendMessage(ChatColor.RED+"[CCTV Camera] Block ID clicked - "+ block.getTypeId()+ ". Accepted Block IDS - " + VAR.config.getString("Screen.Screen Block IDS")); //Debug Messages
						VAR.screenCreateMode.remove(player.getName()); //leave screen create mode
					}
				}
			}
			// This flag is cleared only in owner-only mode, when the clicked block is an allowed
			// screen type but no link owned by this player sits on it. It is reported once after
			// the loop, not once per line.
			boolean isPlayer = true;
			//*CAMERA PERMISSION*
			//checks for broken camera (link)
			//sends to camera
			API.getLinkLocations();
			String X = Integer.toString((int)block.getLocation().getX());
			String Y = Integer.toString((int)block.getLocation().getY());
			String Z = Integer.toString((int)block.getLocation().getZ());
			for(int i=0;i<VAR.Links.size();i++){ //for every line in Links
				String logLine = VAR.Links.get(i); //line to be checked 
				String[] parts = logLine.split(";");//seperate by ;
				String[] cameraLocation = parts[0].split(",");//location 1
				String[] screenLocation = parts[1].split(",");//Location 2
				if(cameraLocation.length==5 && screenLocation.length==5){
					//player locked camera - only "Player created link" can click the screen
					if(VAR.config.getBoolean("CCTV.Only player that created link can use link") ){
						// parts[2] is the owner name written when the link was created.
						if(player.getName().equals(parts[2])){
							Location loc = new Location(player.getServer().getWorld(cameraLocation[0]), Double.parseDouble(cameraLocation[1]), Double.parseDouble(cameraLocation[2]), Double.parseDouble(cameraLocation[3]));
							if(screenLocation[1].equals(X) && screenLocation[2].equals(Y) && screenLocation[3].equals(Z) && screenLocation[0].equals(block.getWorld().getName())){ //if block clicked is screen
								// The camera counts as broken once its block is air. The player
								// then stays put and the loop goes on.
								if(loc.getBlock().getType()!=Material.AIR){ //not broken
									event.setCancelled(true);
									// getLocation returns a new Location, so storing it does not
									// tie the return point to later movement.
									Location a = player.getLocation(); //return location = where player is standing when clicking the screen
									VAR.backlocation.put(player, a); //add to hashmap
									// Lines with only three parts carry no facing, so the camera
									// view keeps the default yaw.
									if(parts.length<4){ //if no dispensor face is stored
										API.goToCamera(player, loc); //sent to camera
										return;
									}else{
										// If the camera block is no longer a dispenser, the stored
										// face is ignored. The player is also not added to
										// dispensorCameraUsers, so they can still look around.
										if(loc.getBlock().getType()!=Material.DISPENSER){ //if camera block isnt a dispensor
											API.goToCamera(player, loc); //sent to camera
											return;
										}else{
											//**DISPENSOR CAM CODE**
											//dispensor cam code - adds player to dispensor camera users
											if(parts[3].equals("NORTH")){
												VAR.dispensorCameraUsers.add(player.getName());
												loc.setYaw(90); //face the dispensor's direction
												API.goToCamera(player, loc);//send to camera
												return;
											}
											if(parts[3].equals("SOUTH")){
												VAR.dispensorCameraUsers.add(player.getName());
												loc.setYaw(270);//face the dispensor's direction
												API.goToCamera(player, loc);//send to camera
												return;
											}
											if(parts[3].equals("EAST")){
												VAR.dispensorCameraUsers.add(player.getName());
												loc.setYaw(180);//face the dispensor's direction
												API.goToCamera(player, loc);//send to camera
												return;
											}
											if(parts[3].equals("WEST")){
												VAR.dispensorCameraUsers.add(player.getName());
												loc.setYaw(0);//face the dispensor's direction
												API.goToCamera(player, loc);//send to camera
												return;
											}
										}
									}
								}else{
									//camera is broken
									player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.RED+"Oh noes! Someone broke your camera!");
								}
							}

						}else{
							//Checks for disabled block - checking for eligable block, block id listed
							String s1 = VAR.config.getString("Screen.Screen Block IDS");
							ItemStack clickedItem; //the block to be clicked
							if(block.getData()!=0){
								clickedItem = new ItemStack(block.getTypeId(), 1, block.getData()); //gets the block as an itemstack
							}else{
								clickedItem = new ItemStack(block.getTypeId(), 1); //gets the block as an itemstack
							}
							if(s1!=null){ //if allowed block ids specified
								VAR.blockDamageArray.clear(); //clear the array
								String[] s = s1.split(","); //split block types into a list
								List<String> ids = new ArrayList<String>(); //arraylist
								ids.clear(); //clear - just incase
								for(int j=0;j<s.length;j++){ //for every block type
									String[] ids2 = s[j].split(":"); //split by colon
									ids.add(ids2[0]); //add to list
									if(ids2.length==2){ //if specific damage
										//Damage ID (data value)
										ItemStack a = new ItemStack(Integer.parseInt(ids2[0]),1,Byte.valueOf(ids2[1])); //creates itemstack with specific data
										VAR.blockDamageArray.add(a); //add to blockDamage array
									}else{
										//Just block id
										ItemStack a = new ItemStack(Integer.parseInt(ids2[0]),1); //creates itemstack with no specific damage
										VAR.blockDamageArray.add(a);//add to blockDamage array
									}
								}
								//block may look right but not be

								if(VAR.blockDamageArray.contains(clickedItem) ){//if block is eligable (not locked to another users screen)									
									isPlayer =false;
								}	
							}
						}
					}else{
						//any player can use the link
						Location loc = new Location(player.getServer().getWorld(cameraLocation[0]), Double.parseDouble(cameraLocation[1]), Double.parseDouble(cameraLocation[2]), Double.parseDouble(cameraLocation[3]));
						if(screenLocation[1].equals(X) && screenLocation[2].equals(Y) && screenLocation[3].equals(Z) && screenLocation[0].equals(block.getWorld().getName())){
							if(loc.getBlock().getType()!=Material.AIR){
								event.setCancelled(true);
								Location a = player.getLocation();
								// Unlike the owner-only branch, the return point here is raised 2
								// blocks above where the player stood.
								a.setY(player.getLocation().getY()+2);
								VAR.backlocation.put(player, a);
								if(parts.length<4){
									API.goToCamera(player, loc);
									return;
								}else{
									if(loc.getBlock().getType()!=Material.DISPENSER){
										API.goToCamera(player, loc);
										return;
									}else{
										//dispensor cam code -adds to array
										if(parts[3].equals("NORTH")){
											VAR.dispensorCameraUsers.add(player.getName());
											loc.setYaw(90);
											API.goToCamera(player, loc);
											return;
										}
										if(parts[3].equals("SOUTH")){
											VAR.dispensorCameraUsers.add(player.getName());
											loc.setYaw(270);
											API.goToCamera(player, loc);
											return;
										}
										if(parts[3].equals("EAST")){
											VAR.dispensorCameraUsers.add(player.getName());
											loc.setYaw(180);
											API.goToCamera(player, loc);
											return;
										}
										if(parts[3].equals("WEST")){
											VAR.dispensorCameraUsers.add(player.getName());
											loc.setYaw(0);
											API.goToCamera(player, loc);
											return;
										}
									}
								}
							}else{
								//camera is broken
								player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.RED+"Oh noes! Someone broke your camera!");
							}
						}
					}
				}else{
					//links.txt line not in the right format
					VAR.log.info("[CCTV Camera] Length not long enough :( (Thats what she said XD) is there a blank line in the links.txt or nothing between a , and , ? If so please remove the line");

				}
			}
			//message: Can only use your link
			if(VAR.config.getBoolean("CCTV.Only player that created link can use link") ){
				if(isPlayer==false){
					player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.RED+"That is not your camera-screen link or is an eligable block that is not linked yet!");
				}
			}


		}
		if(event.getAction().equals(Action.LEFT_CLICK_BLOCK)){
			//BREAKS AND UNLINK CAMERA/Screen Link
			for(int i=0;i<VAR.Links.size();i++){
				// The mode is checked inside the loop, so the first matching link owned by the
				// player is deleted. A match owned by someone else sends a refusal message for
				// each such line.
				if(VAR.linkDeleteMode.contains(player.getName())){
					String logLine = VAR.Links.get(i);
					String[] parts = logLine.split(";");
					String[] cameraLocation = parts[0].split(",");
					String[] screenLocation = parts[1].split(",");
					if(cameraLocation.length==5 && screenLocation.length==5){
						Location loc = new Location(player.getServer().getWorld(cameraLocation[0]), Integer.parseInt(cameraLocation[1]), Integer.parseInt(cameraLocation[2]), Integer.parseInt(cameraLocation[3]));
						Location loc2 = new Location(player.getServer().getWorld(screenLocation[0]), Integer.parseInt(screenLocation[1]), Integer.parseInt(screenLocation[2]), Integer.parseInt(screenLocation[3]));
						if((block.getLocation().getBlockX()==loc.getX() && block.getLocation().getBlockY()==loc.getY() && block.getLocation().getBlockZ()==loc.getZ() && cameraLocation[0].equals(block.getWorld().getName())) || (block.getLocation().getBlockX()==loc2.getX() && block.getLocation().getBlockY()==loc2.getY() && block.getLocation().getBlockZ()==loc2.getZ() && screenLocation[0].equals(block.getWorld().getName()))){
							if(player.getName().equals(parts[2])){
								// Facing is read from the current block. A non-dispenser camera
								// uses "NORTH", the same default that is set when a camera is
								// created.
								String bf = null;
								if(loc.getBlock().getType()==Material.DISPENSER){ //if the camera is a dispensor
									MaterialData d = loc.getBlock().getState().getData();
									Dispenser disp = (Dispenser)d;
									BlockFace f = disp.getFacing();
									if(f.equals(BlockFace.NORTH)){
										bf = "NORTH";
									}
									if(f.equals(BlockFace.SOUTH)){
										bf = "SOUTH";
									}
									if(f.equals(BlockFace.EAST)){
										bf = "EAST";
									}
									if(f.equals(BlockFace.WEST)){
										bf = "WEST";
									}
								}else{
									bf = "NORTH";
								}
								// The line is rebuilt from the parsed fields and the live blocks
								// so it reads like the stored link line. It must be built before
								// the blocks are broken, because getTypeId afterwards would give
								// air's ID.
								String message =  loc.getWorld().getName()+","+(int)loc.getX()+","+(int)loc.getY()+","+(int)loc.getZ()+","+cameraLocation[4]+";"+loc2.getWorld().getName()+","+(int)loc2.getX()+","+(int)loc2.getY()+","+(int)loc2.getZ()+","+screenLocation[4]+";"+player.getName()+";"+bf+";"+loc.getBlock().getTypeId() ; //setup the message
								// Both blocks drop as items, and the file is edited only after
								// that.
								loc.getBlock().breakNaturally();
								loc2.getBlock().breakNaturally();
								API.removeLineFromFile(VAR.LinksFile.getAbsolutePath(), message); //remove line from file
								player.sendMessage(ChatColor.GREEN+"Link Deleted successfully!");
								VAR.linkDeleteMode.remove(player.getName());
								return;
							}else{
								player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.RED+"That is not your camera!");
							}
						}
					}
				}
			}

			if(VAR.cameraCreateMode.contains(player.getName())){ //in camera create mode (name in the list)
				String s1 = VAR.config.getString("Camera.Camera Block IDS");
				ItemStack clickedItem; //the block to be clicked
				if(block.getData()!=0){
					clickedItem = new ItemStack(block.getTypeId(), 1, block.getData());
				}else{
					clickedItem = new ItemStack(block.getTypeId(), 1);
				}
				if(s1!=null){
					for(int i=0;i<VAR.Links.size();i++){
						String logLine = VAR.Links.get(i);
						String[] parts = logLine.split(";");
						String[] cameraLocation = parts[0].split(",");
						String[] screenLocation = parts[1].split(",");
						if(cameraLocation.length==5 && screenLocation.length==5){

							Location loc = new Location(player.getServer().getWorld(cameraLocation[0]), Integer.parseInt(cameraLocation[1]), Integer.parseInt(cameraLocation[2]), Integer.parseInt(cameraLocation[3]));
							// Any existing link whose camera sits at these x, y, z coordinates
							// cancels the setup.
							if(block.getLocation().getBlockX()==loc.getX() && block.getLocation().getBlockY()==loc.getY() && block.getLocation().getBlockZ()==loc.getZ()){ //check already registered
								VAR.cameraLocation = null;
								VAR.screenLocation =null;
								VAR.cameraName ="";
								VAR.screenName="";
								VAR.playerUsing ="";
								VAR.DispensorFace="";
								player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.RED+"There is already a camera here! Please restart the process.");
								event.setCancelled(true);
								return;
							}
						}
					}
					VAR.blockDamageArray.clear();
					String[] s = s1.split(",");
					List<String> ids = new ArrayList<String>();
					ids.clear();
					for(int i=0;i<s.length;i++){
						String[] ids2 = s[i].split(":");
						ids.add(ids2[0]);
						if(ids2.length==2){
							//Damage ID (data value)
							ItemStack a = new ItemStack(Integer.parseInt(ids2[0]),1,Byte.valueOf(ids2[1]));
							VAR.blockDamageArray.add(a);
						}else{
							//Just block id
							ItemStack a = new ItemStack(Integer.parseInt(ids2[0]),1);
							VAR.blockDamageArray.add(a);
						}
					}
					//block may look right but not be
					if(VAR.blockDamageArray.contains(clickedItem) || block.getType() == Material.DISPENSER && VAR.config.getBoolean("Camera.Camera can be dispensor")){
						VAR.cameraLocation = block.getLocation();
						player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.GREEN+"Camera Created!");
						player.sendMessage(ChatColor.GOLD+"[CCTV Camera] "+ChatColor.GREEN+"Create your screen with /cctv create screen");
						event.setCancelled(true);
						VAR.cameraCreateMode.remove(player.getName());
						// Non-dispenser cameras default to NORTH. A dispenser facing UP or DOWN
						// also keeps NORTH, because none of the checks below match.
						VAR.DispensorFace = "NORTH";
						if(block.getType()==Material.DISPENSER){
							MaterialData d = block.getState().getData();
							Dispenser disp = (Dispenser)d;
							BlockFace f = disp.getFacing();
							if(f.equals(BlockFace.NORTH)){
								VAR.DispensorFace = "NORTH";
							}
							if(f.equals(BlockFace.SOUTH)){
								VAR.DispensorFace = "SOUTH";
							}
							if(f.equals(BlockFace.EAST)){
								VAR.DispensorFace = "EAST";
							}
							if(f.equals(BlockFace.WEST)){
								VAR.DispensorFace = "WEST";
							}
						}
					}else{
						VAR.cameraLocation = null;
						VAR.screenLocation =null;
						VAR.cameraName ="";
						VAR.screenName="";
						VAR.playerUsing ="";
						VAR.DispensorFace="";
						player.sendMessage(ChatColor.RED+"[CCTV Camera] Block clicked is not of the specified block type! Restart the process");
						VAR.cameraCreateMode.remove(player.getName());
					}
				}
			}



		}
		//Return back to last location
		if(event.getAction()==Action.RIGHT_CLICK_BLOCK){
			if(VAR.cameraUsers.contains(player.getName())){
				// This check must come before the general cancel below, or camera users could
				// never leave.
				if(event.getClickedBlock().getType()==Material.GLASS){
					API.exitCamera(player,event.getClickedBlock().getLocation());
					event.setCancelled(true);
					return;
				}
			}
		}
		//general cancel out for camera users
		if(VAR.cameraUsers.contains(event.getPlayer().getName())){		
			event.setCancelled(true);
			return;
		}

	}


	//general movement protection for camera users
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		if (VAR.cameraUsers.contains(event.getPlayer().getName())){
			// Teleporting back to "from" also restores the old yaw and pitch, so a dispenser
			// camera user cannot turn their head.
			if(VAR.dispensorCameraUsers.contains(event.getPlayer().getName())){ //if in dispensor
				Location from = event.getFrom(); 
				event.getPlayer().teleport(from); //stop the player moving
			}else{
				//cancel movement but keep the current view direction
				Location from = event.getFrom();
				Location to = event.getTo();
				// Only a change of position triggers the teleport. Pure head turns pass, and the
				// current look direction is copied into the reset location.
				if(to.getY()!=from.getY() || to.getZ()!=from.getZ() || to.getX()!=from.getX()){
					event.getPlayer().teleport(new Location(from.getWorld(), from.getX(), from.getY(), from.getZ(), event.getPlayer().getLocation().getYaw(),event.getPlayer().getLocation().getPitch()));										
				}
			}
		}
	}

	//no damage
	@EventHandler
	public void onHurt(EntityDamageEvent event){
		Entity victim = event.getEntity();
		if(victim instanceof Player){
			// Camera users take no damage of any kind while viewing.
			if(VAR.cameraUsers.contains(((Player)victim).getName())){
				event.setCancelled(true);
			}
		}
	}

}
