/*
 * Covers creating a camera by left-clicking a block, creating a screen by right-clicking one, the
 * error for each refused case, and the line that /cctv link appends to Links.txt. The plugins
 * folder is emptied only before each test method. When a test calls run more than once, each later
 * run starts from the config and Links.txt that the earlier runs left.
 */
package me.cyvanor.CCTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The camera, the screen, public links and the link line
public class SetupTest extends ServerTest {

	@Test
	public void cameraOnAnAllowedBlock() throws Exception {
		// Alice holds only cctv.create, not op, and sponge has block id 19, which is in the
		// default camera list.
		String out = run("Alice perm cctv.create", "set 5 64 5 SPONGE", "Alice /cctv create camera cam", "Alice left 5 64 5");

		assertTrue(out, out.contains("[Alice] [CCTV Camera] Camera Created!"));
	}

	@Test
	public void cameraErrors() throws Exception {
		assertTrue(run("Alice op", "Alice /cctv create camera").contains("[Alice] Too Few Arguments; Usage - /cctv create camera <Name>"));
		assertTrue(run("Bob /cctv create camera cam").contains("[Bob] You do not have permission"));
		// Alice's setup is still waiting for her click when Bob starts his, so Bob is refused.
		assertTrue(run("Alice op", "Bob op", "Alice /cctv create camera cam", "Bob /cctv create camera other").contains("[Bob] [CCTV Camera] Someone is currently setting up a camera. Please wait"));
		assertTrue(run("Alice op", "set 5 64 5 STONE", "Alice /cctv create camera cam", "Alice left 5 64 5").contains("[Alice] [CCTV Camera] Block clicked is not of the specified block type! Restart the process"));
		assertTrue(run(SETUP, LINK, "Alice /cctv create camera again", "Alice left 5 64 5").contains("[Alice] [CCTV Camera] There is already a camera here! Please restart the process."));
	}

	@Test
	public void dispenserIsACameraOnlyWhileTheSettingIsTrue() throws Exception {
		String[] lines = { "Alice op", "set 5 64 5 DISPENSER:1", "Alice /cctv create camera cam", "Alice left 5 64 5" };
		assertTrue(run(lines).contains("Camera Created!"));

		// This replaces the whole config.yml that the first run wrote with just this one key, and
		// the same lines then run again.
		write(CONFIG, "Camera:\n  Camera can be dispensor: false\n");
		String out = run(lines);
		assertFalse(out, out.contains("Camera Created!"));
		assertTrue(out, out.contains("Block clicked is not of the specified block type!"));
	}

	@Test
	public void screenOnAnAllowedBlock() throws Exception {
		String out = run("Alice op", "set 3 64 3 WOOL:7", "Alice /cctv create screen scr", "Alice right 3 64 3");

		assertTrue(out, out.contains("[Alice] [CCTV Camera] Screen Created!"));
	}

	@Test
	public void screenErrors() throws Exception {
		// Data 1 is not in the accepted 35:15,35:7 list, and the message reports only the block id
		// 35, without the data.
		assertTrue(run("Alice op", "set 3 64 3 WOOL:1", "Alice /cctv create screen scr", "Alice right 3 64 3").contains("[Alice] [CCTV Camera] Block ID clicked - 35. Accepted Block IDS - 35:15,35:7"));
		assertTrue(run(SETUP, LINK, "Alice /cctv create screen again", "Alice right 3 64 3").contains("[Alice] [CCTV Camera] There is already a screen here! Please restart the process."));
	}

	@Test
	public void linkWritesTheLinkLine() throws Exception {
		String out = run(SETUP, LINK);

		assertTrue(out, out.contains("[Alice] [CCTV Camera] Link Created!"));
		// The line holds the camera's x=y=z=world, name, material and facing (NORTH for obsidian),
		// then the screen's coordinates, world, name and material, then the public flag and the
		// creator, then a final number.
		assertEquals("5=64=5=world,cam,OBSIDIAN,NORTH/3=64=3=world,scr,WOOL/false,Alice/1\n", read(LINKS));
	}

	@Test
	public void publicLinkIsViewedByAnyoneWithUse() throws Exception {
		String out = run(SETUP, "Alice /cctv modify public true", LINK, "Bob perm cctv.use", "Bob right 3 64 3", "Bob status");

		// The public link is written with true and an empty creator field, and Bob, who holds only
		// cctv.use, ends up at the camera.
		assertTrue(read(LINKS), read(LINKS).endsWith("/true,/1\n"));
		assertTrue(out, out.contains("Bob at 5.5 63.0 5.5"));
	}

	@Test
	public void publicGoesBackToFalseAfterALink() throws Exception {
		run(SETUP, "Alice /cctv modify public true", LINK, "set 7 64 7 OBSIDIAN", "set 8 64 8 WOOL:7", "Alice /cctv create camera two", "Alice left 7 64 7", "Alice /cctv create screen two", "Alice right 8 64 8", LINK);

		assertTrue(read(LINKS), read(LINKS).endsWith("7=64=7=world,two,OBSIDIAN,NORTH/8=64=8=world,two,WOOL/false,Alice/0\n"));
	}
}
