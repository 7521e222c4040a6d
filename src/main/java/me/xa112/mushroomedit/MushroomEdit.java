/*
 * A Bukkit plugin that lets an operator turn the block they are looking at into a huge mushroom
 * block of a chosen colour and face pattern. On enable it writes a default config when none exists
 * and, if the config allows, asks an UpdateChecker about a feed and logs any newer version. Both
 * command labels go to mushroomedit, which maps a colour word and direction words to a block data
 * value. It then sets that data and the mushroom type on the target block and reports back. The
 * value 84 marks that no side was chosen.
 */
package me.xa112.mushroomedit;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MushroomEdit extends JavaPlugin
{
	/**
	 * All log lines, including the enable and disable messages, go through this shared server
	 * logger.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	
	/**
	 * Stays null unless the config enables the checker in onEnable.
	 */
	protected UpdateChecker updateChecker;
	
	public void onDisable()
	{
		
		logger.info(getDescription().getName() + " has been disabled." );
	}
	
	public void onEnable()
	{ 
		// The config lives in the plugin's data folder, so the defaults are written only on the
		// first run or after the file is deleted.
		File configFile = new File(getDataFolder() + File.separator + "config.yml");
		
		if (!configFile.exists())
		{
			logger.info("Generating config.yml...");
			// The default is stored as the string "true", which the contains check below accepts.
			getConfig().addDefault("Update_Checker_Enabled", "true");
            getConfig().options().copyDefaults(true);
            this.saveConfig();
            logger.info("Generated config.yml");

		}   
		
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " has been enabled.");
		
        // Matching uses contains, so any value holding "true" turns the checker on. A missing key
        // counts as "true", the default.
        if(getConfig().getString("Update_Checker_Enabled", "true").contains("true"))
        {

                // getVersion and getLink are read only after updateNeeded returns true, so nothing
                // is logged when no update is found.
                updateChecker = new UpdateChecker(this, "http://dev.bukkit.org/bukkit-plugins/mushroom-edit/files.rss");
                if (updateChecker.updateNeeded())
                {
                   logger.info("A new version is available: " + updateChecker.getVersion());
                   logger.info("Get it from: " + updateChecker.getLink());
                   
                }
        } 
	}
		
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
    {
    	// Both command names go to the same handler. The return value is always true.
    	if (commandLabel.equalsIgnoreCase("mushroomedit"))
    	{
    		mushroomedit(sender, cmd, commandLabel, args);
    	}
    	else if (commandLabel.equalsIgnoreCase("medit"))
    	{
    		mushroomedit(sender, cmd, commandLabel, args);
    	}
		return true;
    }
    /**
     * Handles a colour followed by a numeric side value and needs two or three arguments. For
     * example, "red 5" sets data 5 on a red mushroom block. With fewer than two arguments it shows
     * the numeric side list instead.
     */
    public void mushroomeditold(CommandSender sender, Command cmd, String commandLabel, String[] args) 
    {
    	Player player = (Player) sender;
    	if (player.isOp())
    	{	
    		if (args.length >= 2)
    		{
    			if (args.length <= 3)
    			{
    				// 84 is kept when args[1] is not a number, and the colour branches then change
    				// nothing and send no message.
    				int datab = 84;
    				try 
    				{ 
    					datab = Integer.parseInt(args[1]);
    				}
    				catch (NumberFormatException e){}
    				if (args[0].equalsIgnoreCase("red"))
    				{
    					if (datab != 84)
    					{
        					Block targetblock = player.getTargetBlock(null, 100) ;
        					// The data is set before the type on the same block.
        					targetblock.setData((byte)datab);
    				    	targetblock.setType(Material.HUGE_MUSHROOM_2);
    				    	player.sendMessage(ChatColor.GOLD + "Changed to mushroom side: " + datab + " and color: " + args[0]);
    					}
    				}
    				else if (args[0].equalsIgnoreCase("brown"))
    				{
    					if (datab != 84)
    					{
        					Block targetblock = player.getTargetBlock(null, 100) ;
        					targetblock.setData((byte)datab);
    				    	targetblock.setType(Material.HUGE_MUSHROOM_1);
    				    	player.sendMessage(ChatColor.GOLD + "Changed to mushroom side: " + datab + " and color: " + args[0]);
    					}
    				} 
    				else 
    				{
    					player.sendMessage(ChatColor.GOLD + "The first argument was not brown or red!");
    				}
    			} 
    			else 
    			{
    				player.sendMessage(ChatColor.GOLD + "Too many arguments.");
    			}	
    		}
    		else
    		{
    			// Lists the numeric side values that args[1] takes in this handler.
    			player.sendMessage(ChatColor.GOLD + "Side: 0 - Pores on all sides\n" + 
    												"1 - Cap texture on top, west and north\n" +
    												"2 - Cap texture on top and north\n" +
    												"3 - Cap texture on top, north and east\n" +
    												"4 - Cap texture on top and west\n" + 
    												"5 - Cap texture on top\n" +
    												"6 - Cap texture on top and east\n" +
    												"7 - Cap texture on top, south and west\n" +
    												"8 - Cap texture on top and south\n" +
    												"9 - Cap texture on top, east and south\n" +
    												"10 - Stem texture on all four sides, pores on top and bottom\n" +
    												"14 - texture on all six sides\n" +
    												"15 - Stem texture on all six sides" );
    			player.sendMessage(ChatColor.GOLD + "Color: Brown(brown), or Red(red)");
    			player.sendMessage(ChatColor.BLUE + "To use mushroomedit(medit): type /mushroomedit (Color) (Side) while looking at the block you would like to change.");
    		}
    	}
    }
    /**
     * Needs an op player and at least one argument, the colour. One or two further words pick the
     * side. Any word combination it does not recognise leaves datab at 84, and the block is then
     * left unchanged without a message.
     */
    public void mushroomedit(CommandSender sender, Command cmd, String commandLabel, String[] args) 
    {
    	// Only a Player can edit. Any other sender is told so, and the op check applies only to
    	// players.
    	if (!(sender instanceof Player))
    	{
    		sender.sendMessage(ChatColor.GOLD + "Only players can use this command.");
    		return;
    	}
    	Player player = (Player) sender;
    	if (player.isOp())
    	{	
    		if (args.length >= 1)
    		{
    			// Starts as 84, so only a recognised word combination replaces it.
    			int datab = 84;
    			// With three or more arguments, only args[1] and args[2] are read, in either
    			// order. For example, "west north" and "north west" both give 1.
    			if (args.length >= 3)
    			{
    				// North pairs with west for 1 or with east for 3. "north south" matches
    				// neither, so datab stays 84.
    				if (args[1].equalsIgnoreCase("north") || args[2].equalsIgnoreCase("north"))
    				{
        				if (args.length >= 3)
        				{
        					if (args[1].equalsIgnoreCase("west") || args[2].equalsIgnoreCase("west"))
        					{
        						datab = 1;
        					}
        					else if (args[1].equalsIgnoreCase("east") || args[2].equalsIgnoreCase("east"))
        					{
        						datab = 3;
        					}
        				}
    				}
    				else if (args.length >= 3)
    				{
    					if (args[1].equalsIgnoreCase("south") || args[2].equalsIgnoreCase("south"))
    					{
    						if (args[1].equalsIgnoreCase("west") || args[2].equalsIgnoreCase("west"))
    						{
    							datab = 7;
    						}
    						else if (args[1].equalsIgnoreCase("east") || args[2].equalsIgnoreCase("east"))
    						{
    							datab = 9;
    						}
    					}
    				}
    			}
    			else if (args.length < 3)
    			{
    				// A single word maps straight to a value. For example, "stem" gives 10 and
    				// "allcap" gives 14, while an unknown word leaves 84.
    				if (args.length >= 2)
    				{
    					if (args[1].equalsIgnoreCase("west"))
    					{
    						datab = 4;
    					}
    					else if (args[1].equalsIgnoreCase("east"))
    					{
    						datab = 6;
    					}
    					else if (args[1].equalsIgnoreCase("north"))
    					{
    						datab = 2;
    					}
    					else if (args[1].equalsIgnoreCase("south"))
    					{
    						datab = 8;
    					}
       					else if (args[1].equalsIgnoreCase("stem"))
    					{
    						datab = 10;
    					}
       					else if (args[1].equalsIgnoreCase("allstem"))
    					{
    						datab = 15;
    					}
       					else if (args[1].equalsIgnoreCase("allcap"))
    					{
    						datab = 14;
    					}
    				}
    				else
    				{
    					// With only the colour, the cap shows on top alone, which is value 5.
    					datab = 5;
    				}
    			}
    			// Any colour other than red goes to the nested check: brown gives HUGE_MUSHROOM_1,
    			// and anything else gets an error message whatever the side.
    			if (!args[0].equalsIgnoreCase("red"))
    			{
    				if (!args[0].equalsIgnoreCase("brown"))
    				{
        				player.sendMessage(ChatColor.GOLD + "The first argument was not brown or red!");    					
    				}
        			else
        			{
        				if (datab != 84)
        				{
            				// Takes the block in the player's line of sight within 100 blocks,
            				// then sets its data before its type.
            				Block targetblock = player.getTargetBlock(null, 100);
            				targetblock.setData((byte)datab);
            				targetblock.setType(Material.HUGE_MUSHROOM_1);
            				// The reply repeats the raw side words rather than the number. With no
            				// side word it says top, matching value 5.
            				if (args.length == 2)
            				{
            					player.sendMessage(ChatColor.GOLD + "Changed to mushroom side: " + args[1] + "; and color: " + args[0]);
            				}
            				else if (args.length >= 3)
            				{
            					player.sendMessage(ChatColor.GOLD + "Changed to mushroom side: " + args[1] + " and " + args[2] + "; and color: " + args[0]);
            				}
            				else
            				{
            					player.sendMessage(ChatColor.GOLD + "Changed to mushroom side: top; and color: " + args[0]);
            				}
        				}
        			}
    			}
    			else
    			{
    				// Red gives HUGE_MUSHROOM_2 with the same reply format as the brown branch.
    				if (datab != 84)
    				{
        				Block targetblock = player.getTargetBlock(null, 100) ;
        				targetblock.setData((byte)datab);
        				targetblock.setType(Material.HUGE_MUSHROOM_2);
        				if (args.length == 2)
        				{
        					player.sendMessage(ChatColor.GOLD + "Changed to mushroom side: " + args[1] + "; and color: " + args[0]);
        				}
        				else if (args.length >= 3)
        				{
        					player.sendMessage(ChatColor.GOLD + "Changed to mushroom side: " + args[1] + " and " + args[2] + "; and color: " + args[0]);
        				}
        				else
        				{
        					player.sendMessage(ChatColor.GOLD + "Changed to mushroom side: top; and color: " + args[0]);
        				}	
    				}
    			}
    		}
    		else
    		{
    			// Shown when no argument is given. It explains the word-based side choices used by
    			// this handler.
    			player.sendMessage(ChatColor.GOLD + "Side: Any combination of North, South, East and West with spaces in between, the given direcions will be cap textured and so will the top\n\nOtherwise you can type:\n    Stem texture: for stem texture on all sides excluding top and bottom\n    Allstem: for stem texture on all sides\n    or Allcap: for cap texture on all sides.");
    			player.sendMessage(ChatColor.GOLD + "Color: Brown(brown), or Red(red)");
    			player.sendMessage(ChatColor.BLUE + "To use mushroomedit(medit): type /mushroomedit <Color> <Side> while looking at the block you would like to change.");
    		}
    	}
	}	
}
