/*
 * Asks an RSS feed whether a newer plug-in release exists; updateNeeded stores the newest version
 * and link, which the getters then return.
 */
package me.xa112.mushroomedit;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class UpdateChecker
{
	private final MushroomEdit plugin;
	private final String feedUrl;
	private String version;
	private String link;
	
	public UpdateChecker(MushroomEdit plugin, String feedUrl)
	{
		this.plugin = plugin;
		this.feedUrl = feedUrl;
	}
	
	// Reads the first item of the RSS feed; its title's digits and dots are the newest version.
	public boolean updateNeeded()
	{
		try (InputStream input = new URL(feedUrl).openStream())
		{
			Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getElementsByTagName("item").item(0);
			version = item.getElementsByTagName("title").item(0).getTextContent().replaceAll("[^0-9.]", "");
			link = item.getElementsByTagName("link").item(0).getTextContent();
			// A title of MushroomEdit v1.1 keeps 1.1, which differs from a plugin.yml version of
			// 1.0, giving true.
			return !version.equals(plugin.getDescription().getVersion());
		}
		catch (Exception e)
		{
			// Any failure, such as no connection or a feed with no item, is logged and reported as
			// no update.
			plugin.logger.warning("Could not check for updates: " + e);
			return false;
		}
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public String getLink()
	{
		return link;
	}
}
