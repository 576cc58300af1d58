package me.cyvanor.CCTV;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;

import stub.Console;

// Each test starts the plugin on the stand-in server from an empty plugins/ folder and gives it console lines.
public abstract class ServerTest {

	static final File PLUGINS = new File("plugins");
	static final File LINKS = new File("plugins/CCTV Camera/Data/Links.txt");
	static final File CONFIG = new File("plugins/CCTV Camera/config.yml");

	// Alice (op) sets up camera "cam" on obsidian at 5 64 5, over stone, and screen "scr" on black wool at 3 64 3; LINK links them
	static final String[] SETUP = { "Alice op", "set 5 64 5 OBSIDIAN", "set 5 63 5 STONE", "set 3 64 3 WOOL:15", "Alice /cctv create camera cam", "Alice left 5 64 5", "Alice /cctv create screen scr", "Alice right 3 64 3" };
	static final String LINK = "Alice /cctv link";

	@Before
	public void emptyPluginsFolder() {
		// Tests write config.yml before run, so each one must start without files left by the one
		// before.
		delete(PLUGINS);
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path. Children go first because
		// File.delete fails on a directory that is not empty; its false result is ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	// loads target/classes (plugin.yml and the plugin's classes) as the server loads the plugin jar
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each string reaches the console as one line.
		Console.run(new File("target/classes").toURI().toURL(), new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}

	static String run(String[] setup, String... lines) throws Exception {
		// The setup lines run first, then the test's own lines, in one server run.
		String[] all = Arrays.copyOf(setup, setup.length + lines.length);
		System.arraycopy(lines, 0, all, setup.length, lines.length);
		return run(all);
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File file, String text) throws IOException {
		// Lets a test write config.yml before the plugin has made its folder.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
