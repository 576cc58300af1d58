/*
 * Handles the Bukkit events that drive the camera system: clicks on blocks during create or delete
 * modes, clicks on linked screens to view cameras, and the limits placed on players while they
 * view. Shared state lives in static VAR collections keyed by player name (cameraUsers,
 * dispensorCameraUsers and the create and delete mode sets), along with VAR.Links, the pending
 * VAR.camera and VAR.screen, and VAR.backlocation. A camera is picked by left-click in camera
 * create mode, and a screen by right-click in screen create mode. The link itself is made
 * elsewhere from these pending values. While in cameraUsers, a player cannot break blocks, take
 * damage, move from their spot or run commands other than cctv, and a right-click or quitting
 * exits through API.exitCamera.
 */
package me.cyvanor.CCTV;

import java.util.ArrayList;
import java.util.List;

import me.cyvanor.CCTV.misc.API;
import me.cyvanor.CCTV.misc.VAR;
import me.cyvanor.CCTV.util.Link;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Dispenser;

	/**
	 * Has no fields of its own; every piece of state is read from and written to VAR.
	 */
	public class listener
		implements Listener
	{

		@EventHandler
		public void onBlockBreak(BlockBreakEvent event)
		{
			// Camera users can never break blocks. Cancelling first also makes the creator check
			// below fail for them, so they cannot remove even their own screen.
			if(VAR.cameraUsers.contains(event.getPlayer().getName()))
			{
				event.setCancelled(true);
			}

			Player player = event.getPlayer();

			// Each link is checked, so a block that is the screen of several links is handled once
			// per link.
			for(int i = 0; i < VAR.Links.size(); i++)
			{
				Link link = VAR.Links.get(i);
				String linkCreator = link.getCreatorsName();
				String playerName = player.getName();

				if(event.getBlock().getLocation().equals(link.getScreen().getLocation()))
				{
					// Only the creator can break a screen, and only while the event is still
					// uncancelled, whether by the line above or by an earlier listener. The camera
					// block drops as items and the link's line is removed from Links.txt;
					// VAR.Links itself is not changed here.
					if(linkCreator.equals(playerName) && !event.isCancelled())
					{
						Location cameraLocation = link.getCamera().getLocation();
						cameraLocation.getBlock().breakNaturally();
						API.removeLineFromFile(VAR.dataDir+"Links.txt", link.ToFormattedString());
						player.sendMessage(ChatColor.GOLD + "[CCTV Camera] "+ChatColor.GREEN+"Screen Destroyed; Link Unregistered.");
					}
					else
					{
						event.setCancelled(true);
						player.sendMessage(ChatColor.GOLD + "[CCTV Camera] "+ChatColor.RED+"You can't destroy a screen!");
					}
				}
			}
		}
		
		@SuppressWarnings("deprecation")
		@EventHandler 
		public void onPlayerInteract(PlayerInteractEvent event)
		{
			// Called on every interaction, before any lookup in VAR.Links.
			API.getLinks();
			
			Player player = event.getPlayer();
			Block block = event.getClickedBlock();

			if(event.getAction() == Action.RIGHT_CLICK_BLOCK)
			{	
				//screen creation block
				if(VAR.screenCreateMode.contains(player.getName()))
				{
					// A comma-separated list of accepted screen blocks, each an id with an
					// optional ":data" part.
					String blockIds = VAR.config.getString("Screen.Screen Block IDS");
											
					
					ItemStack clickedItem;
					
					// The clicked block becomes a one-item stack so it can be matched by equals
					// against the stacks parsed from config. The data value is set only when it is
					// non-zero.
					if (block.getData() != 0)
					{
						clickedItem = new ItemStack(block.getTypeId(), 1, block.getData());
					}
					else
					{
						clickedItem = new ItemStack(block.getTypeId(), 1);
					}
					
					// With no configured list, screen mode does nothing and handling falls through
					// to the viewing check below.
					if(blockIds == null) ;
					else
					{
						boolean isScreenThereAlready = false;
						for(Link link : VAR.Links)
						{
							// An existing screen at this spot stops the process, and the player
							// stays in screen create mode.
							if(link.getScreen().getLocation().equals(block.getLocation()))
							{
								player.sendMessage(ChatColor.GOLD + "[CCTV Camera] "+ChatColor.RED+"There is already a screen here! Please restart the process.");
								isScreenThereAlready = true;
								event.setCancelled(true);
			
								return;
							}
						}
						
						if(!isScreenThereAlready){
							// The shared list is rebuilt from config on every click. Example:
							// "35:14,1" gives a stack of id 35 with data 14 and a stack of id 1
							// with none. An entry "35:" splits into one part and also gets no
							// data.
							VAR.blockDamageArray.clear();
							String[] entries = blockIds.split(",");
							List<String> ids = new ArrayList();
							ids.clear();
						
							for(int g = 0; g < entries.length; g++)
							{
								String[] idAndData = entries[g].split(":");
								ids.add(idAndData[0]);
								
								if( (idAndData.length < 2) || (idAndData[1].equals("")))
								{
									// A non-numeric id makes Integer.parseInt throw
									// NumberFormatException here.
									ItemStack itemStack = new ItemStack(Integer.parseInt(idAndData[0]), 1);
									VAR.blockDamageArray.add(itemStack);
								}
								else
								{
									ItemStack itemStack = new ItemStack(Integer.parseInt(idAndData[0]),1, Byte.valueOf(idAndData[1]));
									VAR.blockDamageArray.add(itemStack);					
								}
							}
						
							// A match stores the block as the pending screen and leaves screen
							// mode. A mismatch also leaves the mode, so either way the player must
							// re-enter it to try again.
							if(VAR.blockDamageArray.contains(clickedItem))
							{
								VAR.screen.setLocation(block.getLocation());
								VAR.screen.setMaterial(block.getType());
								player.sendMessage(ChatColor.GOLD + "[CCTV Camera] "+ChatColor.GREEN+"Screen Created!");
								player.sendMessage(ChatColor.GOLD + "[CCTV Camera] "+ChatColor.GREEN+"Link your screen with /cctv link");
								event.setCancelled(true);
								VAR.screenCreateMode.remove(player.getName());
								return;
							}
							else
							{
								player.sendMessage(ChatColor.RED + "[CCTV Camera] Block clicked is not of the specified block type! Please restart the process!");
								player.sendMessage(ChatColor.RED + "[CCTV Camera] Block ID clicked - "+ block.getTypeId() + ". Accepted Block IDS - " + VAR.config.getString("Screen.Screen Block IDS"));
								VAR.screenCreateMode.remove(player.getName());
								return;
							}
						}
					}
				}	
				
				// Viewing needs cctv.use. The loop finds the link whose screen was clicked, and
				// that link's camera block must still exist, not be air.
				if(player.hasPermission("cctv.use"))
				{
					for(int i = 0; i < VAR.Links.size(); i++)
					{
						Link link = VAR.Links.get(i);
						Location cameraLocation = link.getCamera().getLocation();
						Location screenLocation = link.getScreen().getLocation();
						
						if(screenLocation.equals(block.getLocation()) && cameraLocation.getBlock().getType() != Material.AIR)
						{
							// Public links can be used by anyone with cctv.use. The player's spot
							// is saved in VAR.backlocation before the teleport, and the click is
							// cancelled so the screen block is not used normally.
							if(link.getIsPublic() == true)
							{
								event.setCancelled(true);
								Location backLocation = player.getLocation();
								VAR.backlocation.put(player,backLocation);
								
								// Non-dispenser cameras keep the camera location's own yaw. For
								// dispensers the yaw follows the facing: NORTH 90, SOUTH 270, EAST
								// 180, WEST 0. The player is also added to dispensorCameraUsers,
								// which locks their view in onPlayerMove. Any other facing matches
								// no branch, and no teleport happens.
								if( !(link.getCamera().getMaterial().equals(Material.DISPENSER)) )
								{
									API.goToCamera(player, cameraLocation);
									return;
								}
								else
								{
									Location loc = cameraLocation;
									if(link.getCamera().getBLockFace().equals(BlockFace.NORTH))
									{
										VAR.dispensorCameraUsers.add(player.getName());
										loc.setYaw(90);
										API.goToCamera(player, loc);
										return;
									}
									else if(link.getCamera().getBLockFace().equals(BlockFace.SOUTH))
									{
										VAR.dispensorCameraUsers.add(player.getName());
										loc.setYaw(270);
										API.goToCamera(player, loc);
										return;
									}
									else if(link.getCamera().getBLockFace().equals(BlockFace.EAST))
									{
										VAR.dispensorCameraUsers.add(player.getName());
										loc.setYaw(180);
										API.goToCamera(player, loc);
										return;
									}
									else if(link.getCamera().getBLockFace().equals(BlockFace.WEST))
									{
										VAR.dispensorCameraUsers.add(player.getName());
										loc.setYaw(0);
										API.goToCamera(player, loc);
										return;
									}
								}
							} 
							else// not public camera
							{
								// Private links are open only to their creator or to holders of
								// cctv.admin.spy. The steps are the same as for public links.
								if(player.getName().equals(link.getCreatorsName()) || player.hasPermission("cctv.admin.spy"))
								{
									event.setCancelled(true);
									Location backLocation = player.getLocation();
									VAR.backlocation.put(player,backLocation);
									
									if( !(link.getCamera().getMaterial().equals(Material.DISPENSER)) )
									{
										API.goToCamera(player, cameraLocation);
										return;
									}
									else
									{
										Location loc = cameraLocation;
										if(link.getCamera().getBLockFace().equals(BlockFace.NORTH))
										{
											VAR.dispensorCameraUsers.add(player.getName());
											loc.setYaw(90);
											API.goToCamera(player, loc);
											return;
										}
										else if(link.getCamera().getBLockFace().equals(BlockFace.SOUTH))
										{
											VAR.dispensorCameraUsers.add(player.getName());
											loc.setYaw(270);
											API.goToCamera(player, loc);
											return;
										}
										else if(link.getCamera().getBLockFace().equals(BlockFace.EAST))
										{
											VAR.dispensorCameraUsers.add(player.getName());
											loc.setYaw(180);
											API.goToCamera(player, loc);
											return;
										}
										else if(link.getCamera().getBLockFace().equals(BlockFace.WEST))
										{
											VAR.dispensorCameraUsers.add(player.getName());
											loc.setYaw(0);
											API.goToCamera(player, loc);
											return;
										}
									}
								}
								else
								{
									// The loop continues after a refusal, so a screen shared by
									// several links is checked against each one.
									player.sendMessage(ChatColor.RED + "You did not create this camera and therefore connot use it.");
								}
							}
						}
						else
						{
							// Reached when the clicked screen's camera block has become air.
							if(screenLocation.equals(block.getLocation()) && cameraLocation.getBlock().getType() == Material.AIR)
							{
								player.sendMessage(ChatColor.RED + "[CCTV Camera] Someone broke your camera!");
							}
						}
					}	
				}
			}
			
			if(event.getAction() == Action.LEFT_CLICK_BLOCK)
			{
				// In delete mode, a left-click on either end of a link removes it: both blocks
				// drop as items and its line is removed from Links.txt. The mode ends at the first
				// matching link, whether the player owns it or not. A click that matches no link
				// keeps the mode.
				if(VAR.linkDeleteMode.contains(player.getName()))
				{
					Link link;

					for(int i = 0; i < VAR.Links.size(); i++)
					{
						link = VAR.Links.get(i);
						Location cameraLocation = link.getCamera().getLocation();
						Location screenLocation = link.getScreen().getLocation();
						
						if(cameraLocation.equals(block.getLocation()) || screenLocation.equals(block.getLocation()))
						{
							if(link.getCreatorsName().equals(player.getName()))
							{								
								cameraLocation.getBlock().breakNaturally();
								
								screenLocation.getBlock().breakNaturally();
								
								API.removeLineFromFile(VAR.dataDir+"Links.txt", link.ToFormattedString());
								player.sendMessage(ChatColor.GOLD + "[CCTV Camera] "+ChatColor.GREEN+"Link Unregistered.");
								VAR.linkDeleteMode.remove(player.getName());
								return;
							}
							else
							{
								player.sendMessage(ChatColor.DARK_RED + "That's not your Link!");
								VAR.linkDeleteMode.remove(player.getName());
								return;
							}
						}
					}
				}
				
				
				if(VAR.cameraCreateMode.contains(player.getName()))
				{
					// Uses the same "id:data" list format as for screens, read from the camera
					// key.
					String blockIds = VAR.config.getString("Camera.Camera Block IDS");
					
					
					ItemStack clickedItem;
					
					if (block.getData() != 0)
					{
						clickedItem = new ItemStack(block.getTypeId(), 1, block.getData());
					}
					else
					{
						clickedItem = new ItemStack(block.getTypeId(), 1);
					}
					
					if(blockIds == null) ;
					else
					{
						boolean isCameraThereAlready = false;
						// Unlike the screen check, a found camera only breaks the loop. The flag
						// then skips the match below, and camera mode stays set.
						for(int i = 0; i < VAR.Links.size(); i++ )
						{
							Link link;
							link = VAR.Links.get(i);
							Location cameraLocation = link.getCamera().getLocation();
							if(cameraLocation.equals(block.getLocation()))
							{
								player.sendMessage(ChatColor.GOLD + "[CCTV Camera] "+ChatColor.RED+"There is already a camera here! Please restart the process.");
								event.setCancelled(true);
								isCameraThereAlready = true;
								break;
							}
						}
						
						if(!isCameraThereAlready){
							VAR.blockDamageArray.clear();
							String[] entries = blockIds.split(",");
							List<String> ids = new ArrayList<String>();
							ids.clear();
							for(int g = 0; g < entries.length; g++)
							{						
								String[] idAndData = entries[g].split(":");
								ids.add(idAndData[0]);
								// An entry counts as having data only when it splits into exactly
								// two parts.
								if(idAndData.length == 2)
								{
									ItemStack itemStack = new ItemStack(Integer.parseInt(idAndData[0]), 1, Byte.valueOf(idAndData[1]));
									VAR.blockDamageArray.add(itemStack);
								}
								else
								{
									ItemStack itemStack = new ItemStack(Integer.parseInt(idAndData[0]), 1);
									VAR.blockDamageArray.add(itemStack);						
								}
							}
						
							// && binds tighter than ||, so a block passes if it is in the list, or
							// if it is a dispenser and the config allows dispenser cameras.
							if(VAR.blockDamageArray.contains(clickedItem) || block.getType().equals(Material.DISPENSER) && VAR.config.getBoolean("Camera.Camera can be dispensor"))
							{
								VAR.camera.setLocation(block.getLocation());
								VAR.camera.setMaterial(block.getType());
								// The dispenser's facing is read from its material data and later
								// becomes the view yaw. Other blocks get NORTH, which the viewing
								// code here does not use, because only dispensers go through the
								// facing branches.
								if(block.getType().equals(Material.DISPENSER))
								{
									Dispenser state = (Dispenser)block.getState().getData();
									VAR.camera.setBlockFace(state.getFacing());
								}else{
									VAR.camera.setBlockFace(BlockFace.NORTH);
								}
								player.sendMessage(ChatColor.GOLD + "[CCTV Camera] "+ChatColor.GREEN+"Camera Created!");
								player.sendMessage(ChatColor.GOLD + "[CCTV Camera] "+ChatColor.GREEN+"Create your screen with /cctv create screen");
								player.sendMessage(ChatColor.GOLD + "[CCTV Camera] "+ChatColor.GRAY+"To set the camera to public, type /cctv modify public true");
								event.setCancelled(true);
								VAR.cameraCreateMode.remove(player.getName());
								
								
								
								if(block.getType().equals(Material.DISPENSER))
								{
									Dispenser state = (Dispenser)block.getState().getData();	
									VAR.camera.setBlockFace(state.getFacing());
								}
								return;
							}
							else
							{
								player.sendMessage(ChatColor.RED + "[CCTV Camera] Block clicked is not of the specified block type! Restart the process");
								VAR.cameraCreateMode.remove(player.getName());
								return;
							}
						}
					}
					
				}
			}
			
			// Runs after the handling above, so clicks that already returned, such as a new
			// teleport to a camera, do not exit. Any other right-click by a camera user exits to
			// one block above the block at their feet.
			if(event.getAction() == Action.RIGHT_CLICK_BLOCK ||
				event.getAction() == Action.RIGHT_CLICK_AIR)
			{
				if(VAR.cameraUsers.contains(player.getName()))
				{
					API.exitCamera(player, player.getLocation().getBlock().getLocation().add(0, 1, 0));
					event.setCancelled(true);
				}
			}
		}
		
		@EventHandler
		public void onPlayerMove(PlayerMoveEvent event)
		{
			// Only players viewing a camera are held in place.
			if(VAR.cameraUsers.contains(event.getPlayer().getName())){
				
				if(VAR.dispensorCameraUsers.contains( event.getPlayer().getName() ))
				{
					//player is looking at dispensor camera
					Location from = event.getFrom();
					// Teleporting back to the from location restores its yaw and pitch as well, so
					// dispenser viewers can neither move nor turn.
					event.getPlayer().teleport(from);
				}
				else
				{
					Location from = event.getFrom();
					Location to = event.getTo();
					
					// Other viewers are put back only when their position changes. The new
					// location keeps the player's yaw and pitch so they can still look around. A
					// pure head turn leaves x, y and z equal and causes no teleport.
					if (to.getY() != from.getY() || to.getZ() != from.getZ() || to.getX() != from.getX())
					{
					    event.getPlayer().teleport(new Location(from.getWorld(), from.getX(),from.getY(),from.getZ(),event.getPlayer().getLocation().getYaw(), event.getPlayer().getLocation().getPitch()) );
					}  
				}
				
			}
		}
		
		@EventHandler
		public void onHurt(EntityDamageEvent event)
		{
			Entity ent = event.getEntity();
			if(ent instanceof Player)
			{
				Player player = (Player)ent;
				// Viewers take no damage of any kind.
				if(VAR.cameraUsers.contains(player.getName()))event.setCancelled(true);
			}
		}
		
		/**
		 * HIGHEST priority runs this check after the lower-priority listeners.
		 */
		@EventHandler (priority = EventPriority.HIGHEST)
		public void onCommand(PlayerCommandPreprocessEvent event)
		{
			// While a player is viewing, every command except cctv is blocked.
			if(VAR.cameraUsers.contains(event.getPlayer().getName()))
			{
				if(!isCctvCommand(event.getMessage()))
				{
					event.setCancelled(true);
					event.getPlayer().sendMessage(ChatColor.RED+"You cannot enter non CCTV commands while viewing a camera!");
				}
			}
		}
		
		/**
		 * Takes the first word, strips one leading slash and any "plugin:" prefix, then compares
		 * without regard to case. Example: "/myplugin:CCTV exit" gives "myplugin:CCTV", then
		 * "CCTV", which matches. An empty message gives "" and does not match.
		 */
		private static boolean isCctvCommand(String message)
		{
			String label = message.trim().split("\\s+", 2)[0];
			if(label.startsWith("/")) label = label.substring(1);
			int colon = label.indexOf(':');
			if(colon >= 0) label = label.substring(colon + 1);
			return label.equalsIgnoreCase("cctv");
		}
		
		@EventHandler
		public void onLeave(PlayerQuitEvent event)
		{
			Player p = event.getPlayer();
			// A viewer who quits is passed to API.exitCamera before leaving.
			if(VAR.cameraUsers.contains(p.getName()))
			{
				// The target is the block at the player's feet, raised by one. A block's location
				// has a yaw and pitch of zero, so those values are zero here.
				Location loc = new Location(p.getLocation().getBlock().getLocation().getWorld(), p.getLocation().getBlock().getLocation().getX(), p.getLocation().getBlock().getLocation().getY()+1, p.getLocation().getBlock().getLocation().getZ(), p.getLocation().getBlock().getLocation().getYaw(), p.getLocation().getBlock().getLocation().getPitch());
				API.exitCamera(p, loc);
			}
		}
		
	}
