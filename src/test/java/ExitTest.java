import org.junit.Test;
import org.microemu.MIDletBridge;

// Exit ends the MIDlet, so it runs in a JVM of its own (surefire forks one per test class).
public class ExitTest extends Phone {
	@Test
	public void exitDestroysMidlet() {
		final CaveMan m = start();
		waitFor(() -> m.introShown == 5);
		m.intro.keyPressed(FIRE);
		waitFor(() -> m.screen == 2);
		m.menuItem = 7;
		m.intro.keyPressed(FIRE);
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != m);
	}
}
