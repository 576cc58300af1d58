/*
 * Alice right-clicks the linked screen to view its camera. Her position, yaw, effects and
 * hidden-from list come from status lines, and the state of the camera block and the block under
 * it comes from get lines. Tests that compare against VIEWING have Bob act first, because that
 * string names him.
 */
package me.cyvanor.CCTV;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Viewing a camera, what is locked while viewing, and leaving the view
public class ViewTest extends ServerTest {

	/**
	 * Viewing puts Alice at the block centre in x and z, one block below the camera, so a camera
	 * at 5 64 5 gives 5.5 63.0 5.5. Level 2 is amplifier 1 in the stub's PotionEffect text.
	 */
	static final String VIEWING = "Alice at 5.5 63.0 5.5 yaw 0.0; effects [BLINDNESS 2 ticks, level 2]; hidden from [Alice, Bob]";
	/**
	 * After leaving the view she is back at 0 64 0 and hidden from no one, while the blindness is
	 * still listed.
	 */
	static final String BACK = "Alice at 0.0 64.0 0.0 yaw 0.0; effects [BLINDNESS 2 ticks, level 2]; hidden from []";

	@Test
	public void creatorViewsTheCamera() throws Exception {
		String out = run(SETUP, LINK, "Bob status", "Alice right 3 64 3", "Alice status", "get 5 64 5", "get 5 63 5");

		assertTrue(out, out.contains("[Alice] [CCTV Camera] Right-Click to exit the view."));
		// While she views, the camera block reads as glass and the stone under it as glowstone.
		assertTrue(out, out.contains(VIEWING + "\nGLASS:0\nGLOWSTONE:0\n"));
	}

	@Test
	public void settingsLeaveThePlayerSeenAndPutGlassUnderTheCamera() throws Exception {
		write(CONFIG, "CCTV:\n  Create Glowstone under camera: false\n  Invisible while viewing camera: false\n");
		String out = run(SETUP, LINK, "Bob status", "Alice right 3 64 3", "Alice status", "get 5 63 5");

		// With both settings false, nobody hides Alice, and the block under the camera turns to
		// glass rather than glowstone.
		assertTrue(out, out.contains("hidden from []\nGLASS:0\n"));
	}

	@Test
	public void dispenserFacingSetsTheYawAndComesBack() throws Exception {
		String out = run("Alice op", "set 5 64 5 DISPENSER:2", "set 3 64 3 WOOL:15", "Alice /cctv create camera cam", "Alice left 5 64 5", "Alice /cctv create screen scr", "Alice right 3 64 3", LINK, "Alice right 3 64 3", "Alice status", "Alice right air", "get 5 64 5");

		// Dispenser data 2 masked with 3 picks index 2 of NORTH, EAST, SOUTH, WEST in the stub, so
		// the link records SOUTH. Viewing then gives yaw 270.0, and leaving writes DISPENSER:2
		// back.
		assertTrue(read(LINKS), read(LINKS).startsWith("5=64=5=world,cam,DISPENSER,SOUTH/"));
		assertTrue(out, out.contains("Alice at 5.5 63.0 5.5 yaw 270.0"));
		assertTrue(out, out.endsWith("DISPENSER:2\n"));
	}

	@Test
	public void privateLinkIsForItsCreatorOrASpy() throws Exception {
		String out = run(SETUP, LINK, "Bob perm cctv.use", "Bob right 3 64 3", "Bob status", "Bob perm cctv.admin.spy", "Bob right 3 64 3", "Bob status");

		// On a private link Bob, holding only cctv.use, is refused and stays at 0 64 0. Once
		// cctv.admin.spy is added, the same click takes him to the camera.
		assertTrue(out, out.contains("[Bob] You did not create this camera and therefore connot use it.\nBob at 0.0 64.0 0.0"));
		assertTrue(out, out.contains("Bob at 5.5 63.0 5.5"));
	}

	@Test
	public void brokenCameraIsReported() throws Exception {
		String out = run(SETUP, LINK, "set 5 64 5 AIR", "Alice right 3 64 3", "Alice status");

		assertTrue(out, out.contains("[Alice] [CCTV Camera] Someone broke your camera!"));
		assertTrue(out, out.contains("Alice at 0.0 64.0 0.0"));
	}

	@Test
	public void viewerCannotMoveBeHurtUseOtherCommandsOrBreakBlocks() throws Exception {
		String out = run(SETUP, LINK, "set 9 64 9 STONE", "Bob status", "Alice right 3 64 3", "Alice move 9 65 9", "Alice hurt", "Alice /spawn", "Alice break 9 64 9", "Alice status", "get 9 64 9", "Alice /cctv");

		// The move, hurt and break lines print nothing. Alice is still at the camera afterwards,
		// the stone is unbroken, and /cctv itself still answers.
		assertTrue(out, out.contains("[Alice] You cannot enter non CCTV commands while viewing a camera!\n" + VIEWING + "\nSTONE:0\n"));
		assertFalse(out, out.contains("Alice is hurt"));
		assertTrue(out, out.contains("[Alice] /cctv exit - "));
	}

	@Test
	public void rightClickOnTheAirOrABlockLeavesTheView() throws Exception {
		for (String click : new String[] { "Alice right air", "Alice right 9 64 9" }) {
			String out = run(SETUP, LINK, "Bob status", "Alice right 3 64 3", click, "Alice status", "get 5 64 5", "get 5 63 5");

			assertTrue(out, out.endsWith(BACK + "\nOBSIDIAN:0\nSTONE:0\n"));
			// The @Before method runs once per test method, so the folder is emptied here by hand.
			// Otherwise the second pass would find the first pass's camera still registered at 5
			// 64 5.
			emptyPluginsFolder();
		}
	}

	@Test
	public void exitCommandLeavesTheView() throws Exception {
		String out = run(SETUP, LINK, "Bob status", "Alice right 3 64 3", "Alice /cctv exit", "Alice status", "get 5 64 5", "get 5 63 5");

		assertTrue(out, out.endsWith(BACK + "\nOBSIDIAN:0\nSTONE:0\n"));
	}

	@Test
	public void quittingLeavesTheView() throws Exception {
		String out = run(SETUP, LINK, "Alice right 3 64 3", "Alice quit", "get 5 64 5", "get 5 63 5");

		assertTrue(out, out.endsWith("OBSIDIAN:0\nSTONE:0\n"));
	}
}
