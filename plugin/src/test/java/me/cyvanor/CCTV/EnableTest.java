/*
 * Starts the plugin from an empty plugins folder and checks what enabling leaves behind: the
 * default settings in config.yml, an empty Links.txt and a working click handler. It also checks
 * the /cctv help page and the refusal sent to the console.
 */
package me.cyvanor.CCTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnableTest extends ServerTest {

	@Test
	public void enableWritesTheDefaultsMakesTheLinksFileAndRegistersTheListener() throws Exception {
		// The click at 1 64 1 hits a block that was never set, which reads as air, so the
		// rejection message shows that the click listener was registered.
		String out = run("Alice op", "Alice /cctv create camera cam", "Alice left 1 64 1");

		String config = read(CONFIG);
		for (String setting : new String[] { "Camera Block IDS: 49,19,23", "Camera can be dispensor: true", "Screen Block IDS: 35:15,35:7", "Create Glowstone under camera: true", "Invisible while viewing camera: true" }) {
			assertTrue(config, config.contains(setting));
		}
		assertEquals("", read(LINKS));
		assertTrue(out, out.contains("[Alice] [CCTV Camera] Block clicked is not of the specified block type! Restart the process"));
	}

	@Test
	public void helpPageListsTheCommandsAndTheConsoleIsRefused() throws Exception {
		String out = run("Alice /cctv", "console /cctv");

		for (String command : new String[] { "/cctv create camera <camera name>", "/cctv create screen <screen name>", "/cctv link", "/cctv modify public <true|false>", "/cctv delete link", "/cctv exit" }) {
			assertTrue(out, out.contains("[Alice] " + command + " - "));
		}
		assertTrue(out, out.contains("[console] You must be a player to use CCTV commands."));
	}
}
