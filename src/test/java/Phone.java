import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts CaveMan in MicroEmulator, in this JVM and headless, and waits on what its timer does.
public class Phone {
	static final int UP = -1;
	static final int DOWN = -2;
	static final int LEFT = -3;
	static final int FIRE = -5;
	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;
	static final int KEY_0 = 48;

	static CaveMan start() {
		Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "96", "65", "CaveMan"});
		return (CaveMan) MIDletBridge.getCurrentMIDlet();
	}

	static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			pause(5);
		}
	}

	// True if the condition holds all through the given time.
	static boolean holds(long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!condition.getAsBoolean()) {
				return false;
			}
			pause(5);
		}
		return true;
	}

	// Returns once the display has run the paints and events queued before this call.
	static void sync(CaveMan m) {
		final boolean[] done = {false};
		m.display.callSerially(() -> done[0] = true);
		waitFor(() -> done[0]);
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	// A Graphics that writes down each string drawn, with its y and a * when in the highlight colour.
	static class Screen extends Graphics {
		final StringBuffer text = new StringBuffer();
		int color;

		public void drawString(String s, int x, int y, int anchor) {
			text.append(s).append(color == 15927828 ? "* " : " ").append(y).append('\n');
		}

		public void setColor(int rgb) {
			color = rgb;
		}

		public void setColor(int red, int green, int blue) {
			color = red << 16 | green << 8 | blue;
		}

		public void setClip(int x, int y, int width, int height) {}

		public void fillRect(int x, int y, int width, int height) {}

		public void drawImage(Image image, int x, int y, int anchor) {}

		public void setFont(Font font) {}
	}
}
