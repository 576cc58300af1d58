/*
 * Each test replays SETUP and LINK through ServerTest.run. It then checks the end of the printed
 * output, the block types that the get lines report, and whether Links.txt still holds the link
 * line for camera cam at 5 64 5.
 */
package me.cyvanor.CCTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Deleting a link, breaking a screen
public class DeleteTest extends ServerTest {

	@Test
	public void creatorDeletesAViewedLink() throws Exception {
		// Alice views the screen and leaves with a right click on the air before she deletes.
		// After confirm, her left click on the old screen prints nothing, and both the camera and
		// screen blocks read as air.
		String out = run(SETUP, LINK, "Alice right 3 64 3", "Alice right air", "Alice /cctv delete link", "Alice /cctv delete confirm", "Alice left 3 64 3", "get 5 64 5", "get 3 64 3");

		assertTrue(out, out.contains("[Alice] Are you sure you want to contine? If so, type /cctv delete confirm"));
		assertTrue(out, out.endsWith("[Alice] [CCTV Camera] Link Unregistered.\nAIR:0\nAIR:0\n"));
		assertEquals("", read(LINKS));
	}

	@Test
	public void othersCannotDeleteALink() throws Exception {
		// Bob confirms without first asking to delete, and his later left click on the camera
		// neither prints anything nor changes the obsidian.
		String out = run(SETUP, LINK, "Bob /cctv delete confirm", "Bob left 5 64 5", "get 5 64 5");

		assertTrue(out, out.endsWith("[Bob] That's not your Link!\nOBSIDIAN:0\n"));
		assertTrue(read(LINKS).startsWith("5=64=5=world,cam,"));
	}

	@Test
	public void creatorBreaksTheScreenAndTheCamera() throws Exception {
		String out = run(SETUP, LINK, "Alice right 3 64 3", "Alice right air", "Alice break 3 64 3", "get 5 64 5", "get 3 64 3");

		assertTrue(out, out.endsWith("[Alice] [CCTV Camera] Screen Destroyed; Link Unregistered.\nAIR:0\nAIR:0\n"));
		assertEquals("", read(LINKS));
	}

	@Test
	public void othersCannotBreakAScreen() throws Exception {
		String out = run(SETUP, LINK, "Bob break 3 64 3", "get 3 64 3");

		assertTrue(out, out.endsWith("[Bob] [CCTV Camera] You can't destroy a screen!\nWOOL:15\n"));
		assertTrue(read(LINKS).startsWith("5=64=5=world,cam,"));
	}
}
