package me.xa112.mushroomedit;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

public class MushroomEditTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String UNCHANGED = "Block: STONE, data 0";

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final Handler handler = new StreamHandler(log, new SimpleFormatter());
	private HttpServer feed;
	private int feedRequests;

	@Before
	public void listen()
	{
		// The handler is removed again in putBack; otherwise each test would leave its handler on
		// the JVM-wide logger.
		Logger.getLogger("Minecraft").addHandler(handler);
	}

	@After
	public void putBack()
	{
		Logger.getLogger("Minecraft").removeHandler(handler);
		// System properties are shared by the whole JVM, so without clearing them later tests
		// would send HTTP requests to a proxy that is gone.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (feed != null)
		{
			feed.stop(0);
		}
	}

	// Writes config.yml first, as a user would, unless updateCheck is null; then starts the server.
	private StandInServer start(String updateCheck) throws Exception
	{
		if (updateCheck != null)
		{
			File config = new File(folder.getRoot(), "plugins/MushroomEdit/config.yml");
			config.getParentFile().mkdirs();
			// The path matches the data folder StandInServer builds: working folder, then plugins,
			// then the name in plugin.yml.
			Files.write(config.toPath(), ("Update_Checker_Enabled: " + updateCheck).getBytes("UTF-8"));
		}
		return new StandInServer(folder.getRoot(), new PrintStream(out, true));
	}

	private String logs()
	{
		// StreamHandler buffers its output, so without this flush the latest records may not be in
		// log yet.
		handler.flush();
		return log.toString();
	}

	private String type(StandInServer server, String line)
	{
		out.reset();
		server.command(line);
		return out.toString();
	}

	// Serves on loopback a feed whose first item has this title, and points the JVM's proxy at it.
	private void serveFeed(String title) throws Exception
	{
		// Only the first item counts: a title such as MushroomEdit v1.1 should give version 1.1,
		// while the second item's v0.9 must be ignored.
		final byte[] body = ("<rss><channel><title>Files</title><item><title>" + title + "</title><link>http://localhost/new</link></item>"
				+ "<item><title>MushroomEdit v0.9</title><link>http://localhost/old</link></item></channel></rss>").getBytes("UTF-8");
		feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		feed.createContext("/", exchange ->
		{
			feedRequests++;
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream response = exchange.getResponseBody())
			{
				response.write(body);
			}
		});
		feed.start();
		setProxy(feed.getAddress().getPort());
	}

	private void setProxy(int port)
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Test
	public void sideWordsTurnTheBlockIntoAMushroom() throws Exception
	{
		// Red gives HUGE_MUSHROOM_2 and brown HUGE_MUSHROOM_1; a leading slash and the case of the
		// command and colour words make no difference.
		StandInServer server = start("false");
		String answer = type(server, "/medit red north west");
		assertThat(answer, containsString("Changed to mushroom side: north and west; and color: red"));
		assertThat(answer, containsString("Block: HUGE_MUSHROOM_2, data 1"));
		answer = type(server, "mushroomedit Brown east south");
		assertThat(answer, containsString("Changed to mushroom side: east and south; and color: Brown"));
		assertThat(answer, containsString("Block: HUGE_MUSHROOM_1, data 9"));
		assertThat(type(server, "medit red allstem"), containsString("Block: HUGE_MUSHROOM_2, data 15"));
		assertThat(type(server, "medit brown allcap"), containsString("Block: HUGE_MUSHROOM_1, data 14"));
		// With a colour but no side words, the side falls back to top, data 5.
		answer = type(server, "medit brown");
		assertThat(answer, containsString("Changed to mushroom side: top; and color: brown"));
		assertThat(answer, containsString("Block: HUGE_MUSHROOM_1, data 5"));
	}

	@Test
	public void wrongWordsLeaveTheBlockAlone() throws Exception
	{
		StandInServer server = start("false");
		String answer = type(server, "medit green north");
		assertThat(answer, containsString("The first argument was not brown or red!"));
		assertThat(answer, containsString(UNCHANGED));
		// Opposite sides or an unknown side word bring no reply at all, only the Block line.
		assertEquals(UNCHANGED, type(server, "medit red east west").trim());
		assertEquals(UNCHANGED, type(server, "medit brown up").trim());
	}

	@Test
	public void helpNamesTheWordsAndOnlyOpsEdit() throws Exception
	{
		StandInServer server = start("false");
		String help = type(server, "medit");
		assertThat(help, containsString("Allstem: for stem texture on all sides"));
		assertThat(help, containsString("Allcap: for cap texture on all sides"));
		assertThat(help, containsString(UNCHANGED));
		// A player who is not op gets no reply, and the block stays stone.
		server.op = false;
		assertEquals(UNCHANGED, type(server, "medit red north").trim());
	}

	@Test
	public void oldHandlerTakesNumericSides() throws Exception
	{
		StandInServer server = start("false");
		MushroomEdit plugin = (MushroomEdit) server.plugin;
		// The old handler is called directly: red with the number 10 sets data 10, and brown with
		// a side word then changes nothing, as the asserts show.
		plugin.mushroomeditold(server.player, new Command(), "mushroomeditold", new String[] {"red", "10"});
		plugin.mushroomeditold(server.player, new Command(), "mushroomeditold", new String[] {"brown", "north"});
		assertEquals(Material.HUGE_MUSHROOM_2, server.block.getType());
		assertEquals(10, server.block.getData());
	}

	@Test
	public void disablingLogs() throws Exception
	{
		start("false").stop();
		assertThat(logs(), containsString("INFO: MushroomEdit has been disabled."));
	}

	@Test
	public void firstStartWritesConfigAndEnablesWithoutAFeed() throws Exception
	{
		// The socket is closed before start, so the proxy points at a loopback port where nothing
		// listens and the feed request is refused.
		try (ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
		{
			setProxy(closed.getLocalPort());
		}
		start(null);
		String config = new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/MushroomEdit/config.yml").toPath()), "UTF-8");
		// With no config file the plug-in saves its default; SnakeYAML quotes the string true so
		// it is not read back as a boolean.
		assertEquals("Update_Checker_Enabled: 'true'", config.trim());
		assertThat(logs(), containsString("WARNING: Could not check for updates"));
	}

	@Test
	public void newerVersionInTheFeedIsLogged() throws Exception
	{
		serveFeed("MushroomEdit v1.1");
		start("true");
		assertThat(logs(), containsString("INFO: A new version is available: 1.1"));
		assertThat(logs(), containsString("INFO: Get it from: http://localhost/new"));
	}

	@Test
	public void runningVersionInTheFeedIsQuiet() throws Exception
	{
		serveFeed("MushroomEdit v1.0");
		start("true");
		assertEquals(1, feedRequests);
		assertThat(logs(), not(containsString("new version")));
	}

	@Test
	public void turnedOffCheckNeverAsksTheFeed() throws Exception
	{
		serveFeed("MushroomEdit v1.1");
		start("false");
		assertEquals(0, feedRequests);
	}
}
