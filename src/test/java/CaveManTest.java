/*
 * Drives one CaveMan, started once for the class through Phone.start, through its menu, four
 * levels, pausing, game over and the score store, by setting its fields and sending key codes to
 * its canvases while its timer keeps running. The helpers build the states the tests need. menu
 * puts the intro canvas on the menu. play starts a fresh game and steps through levels with key 0.
 * hold freezes the game so a test can place things, and resume lets it run again. All tests share
 * the static m, so state carries from one test to the next, as the level 3 test shows with ddev.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

// Plays CaveMan as MicroEmulator runs it: keys go to its canvases while its 80 ms timer runs.
public class CaveManTest extends Phone {
	/**
	 * The one MIDlet under test, shared by every test, since startMidlet runs start only once for
	 * the class.
	 */
	static CaveMan m;

	@BeforeClass
	public static void startMidlet() {
		m = start();
		waitFor(() -> m.screen == 1);
	}

	// Shows the menu with the given item highlighted.
	static void menu(int item) {
		m.fire = 0;
		m.introShown = 0;
		m.screen = 2;
		m.menuItem = item;
		m.menuShift = 0;
		// Making the intro canvas current and waiting until it is shown lets the keys sent next
		// reach a visible canvas.
		m.display.setCurrent(m.intro);
		waitFor(() -> m.intro.isShown());
	}

	/**
	 * Paints the intro canvas onto a recording Screen, so a test reads each drawn string with its
	 * y, starred when highlighted, without any pixels.
	 */
	static String menuText() {
		Screen screen = new Screen();
		m.intro.paint(screen);
		return screen.text.toString();
	}

	// Starts a new game from the menu and moves on to the level with key 0, leaving it paused with
	// the banner gone.
	static void play(int level) {
		// checkPause false lets the timer run the new game. gameend 1 makes FIRE on item 1 start a
		// new game rather than continue one, which the wait on gameend 0 then confirms.
		m.checkPause = false;
		m.gameend = 1;
		menu(1);
		m.intro.keyPressed(FIRE);
		waitFor(() -> m.gameCanvas.isShown() && m.gameend == 0);
		// Each key 0 with clevel set moves one level on; play(1) sends none.
		while (m.level < level) {
			m.clevel = true;
			m.gameCanvas.keyPressed(KEY_0);
		}
		// The game is held before ilevel is cleared, so the banner, which locks keys, is already
		// gone when the test resumes.
		hold();
		m.ilevel = false;
	}

	/**
	 * After checkPause stops the game, sync waits until the display has run the frames already
	 * queued, so fields set next are not changed by a step still in progress.
	 */
	static void hold() {
		m.checkPause = true;
		sync(m);
	}

	/**
	 * The right soft key toggles pause, so this resumes a held game but would pause a running one.
	 */
	static void resume() {
		m.gameCanvas.keyPressed(SOFT_RIGHT);
	}

	static void waitForGameOver() {
		waitFor(() -> m.display.getCurrent() instanceof CaveMan.Gameover);
		sync(m);
	}

	/**
	 * Deleting fails when no store exists; that is ignored, so the test starts with no stored
	 * score either way.
	 */
	static void clearStore() {
		try {
			RecordStore.deleteRecordStore(CaveMan.DBNAME);
		} catch (Exception e) {}
	}

	@Test
	public void startRunsLoadingThenIntroAndFireOpensMenu() throws Exception {
		// Reloading the intro image and setting screen 0 runs the loading step again, which the
		// class start has already passed.
		m.gintro = Image.createImage("/intro.png");
		m.fire = 0;
		m.count = 0;
		m.screen = 0;
		m.display.setCurrent(m.intro);
		waitFor(() -> m.screen == 1);
		waitFor(() -> m.introShown == 5);
		m.intro.keyPressed(FIRE);
		waitFor(() -> m.screen == 2);
		assertTrue(menuText().contains("Top Score"));
	}

	@Test
	public void menuKeysMoveHighlightWrapAndShiftLastItems() {
		menu(1);
		// Each DOWN highlights the next item. Once the highlight reaches y 55, the list scrolls,
		// so Top Score, About and Exit all sit at 55, and DOWN from Exit wraps to the first item
		// at 15.
		String[] down = {"Game2play* 25", "How2play* 35", "Sound(on)* 45", "Top Score* 55", "About* 55", "Exit* 55",
				"2play* 15"};
		for (int i = 0; i < down.length; i++) {
			m.intro.keyPressed(DOWN);
			assertTrue(down[i], menuText().contains(down[i]));
		}
		m.intro.keyPressed(UP);
		assertTrue(menuText().contains("Exit* 55"));
		// Going up from Exit, the highlight climbs 45, 35, 25 and 15, then stays at 15 while the
		// list scrolls back, so menuShift ends at 0.
		String[] up = {"About* 45", "Top Score* 35", "Sound(on)* 25", "How2play* 15", "Game2play* 15", "2play* 15"};
		for (int i = 0; i < up.length; i++) {
			m.intro.keyPressed(UP);
			assertTrue(up[i], menuText().contains(up[i]));
		}
		assertEquals(0, m.menuShift);
	}

	@Test
	public void start2playShowsBannerAndLocksKeysUntilItGoes() {
		// ilevel true with ylevel at h shows the level banner from the bottom; while it is up, UP
		// leaves jumpf at 0.
		m.ilevel = true;
		m.ylevel = m.h;
		m.icnt = 0;
		m.checkPause = false;
		m.gameend = 1;
		menu(1);
		m.intro.keyPressed(FIRE);
		waitFor(() -> m.gameCanvas.isShown());
		assertEquals(1, m.level);
		m.gameCanvas.keyPressed(UP);
		assertEquals(0, m.jumpf);
		waitFor(() -> !m.ilevel);
		m.gameCanvas.keyPressed(UP);
		assertEquals(-6, m.jumpf);
		waitFor(() -> m.jumpf == 0);
	}

	@Test
	public void level1JumpsLandOnLogsSinkOrReachFarSide() {
		play(1);
		// A still log at x 30 is reached by the jump, so logc and score both become 1 and onlog is
		// log 0.
		m.logx[0] = 30;
		m.logxch[0] = 0;
		resume();
		m.gameCanvas.keyPressed(UP);
		waitFor(() -> m.logc == 1);
		assertEquals(1, m.score);
		assertEquals(0, m.onlog);

		play(1);
		// With 10 logs already landed, the eleventh ends the level and leaves the score at 5.
		m.logc = 10;
		m.onlog = 0;
		m.logx[0] = 30;
		m.logxch[0] = 0;
		m.cmx = 40;
		resume();
		m.gameCanvas.keyPressed(UP);
		waitFor(() -> m.clevel);
		assertEquals(11, m.logc);
		assertEquals(5, m.score);

		play(1);
		// A log at x 80 is out of reach, so the jump misses: misslog becomes 1 and the game ends
		// with logc still 0.
		m.logx[0] = 80;
		m.logxch[0] = 0;
		resume();
		m.gameCanvas.keyPressed(UP);
		waitForGameOver();
		assertEquals(1, m.misslog);
		assertEquals(0, m.logc);
	}

	@Test
	public void level2SwingsStrikeAntsRightAndBeesLeftAndBitesEndGame() {
		play(2);
		m.cont = 0;
		// A cf item at 63,22 is right of the cave man, and FIRE strikes it; a df item at 16,20
		// needs LEFT first, which sets walkf 4.
		m.cfst[0] = 1;
		m.cfx[0] = 63;
		m.cfy[0] = 22;
		resume();
		m.gameCanvas.keyPressed(FIRE);
		waitFor(() -> m.hitc == 1);
		assertEquals(1, m.score);
		// pkey -1 means the swing key has been released.
		waitFor(() -> m.pkey == -1);
		m.gameCanvas.keyPressed(LEFT);
		assertEquals(4, m.walkf);
		hold();
		m.dfst[0] = 1;
		m.dfx[0] = 16;
		m.dfy[0] = 20;
		resume();
		m.gameCanvas.keyPressed(FIRE);
		waitFor(() -> m.hitd == 1);
		assertEquals(2, m.score);

		hold();
		// hitc 15 with hitd 14 keeps the level open for 300 ms; the level closes once hitd also
		// reaches 15.
		m.hitc = 15;
		m.hitd = 14;
		resume();
		assertTrue(holds(300, () -> !m.clevel));
		m.hitd = 15;
		waitFor(() -> m.clevel);

		play(2);
		m.cont = 0;
		// A cf item at 47,20 reaches the cave man unhit; with logc at 2 that makes 3 and ends the
		// game.
		m.logc = 2;
		m.cfst[0] = 1;
		m.cfx[0] = 47;
		m.cfy[0] = 20;
		resume();
		waitForGameOver();
		assertEquals(3, m.logc);
	}

	// Sets up a dragon in reach of a swing, with no bite or spit about to come.
	static void dragonInReach() {
		// Holding first keeps the timer from changing these fields while they are set.
		hold();
		m.devx = 30;
		m.wcnt = 0;
		m.bd = 0;
		m.bc = 0;
		m.mbg = 0;
		m.spitcnt = 0;
		m.pkey = -1;
		m.walkf = -6;
	}

	@Test
	public void level3SwingsBeatDragonsAndBitesAndSpitsTakeLives() {
		// As left by a finished game: a new level 3 starts from the first dragon again.
		m.ddev = 5;
		play(3);
		// play resets ddev to 0 for a new level 3.
		assertEquals(0, m.ddev);
		dragonInReach();
		resume();
		m.gameCanvas.keyPressed(FIRE);
		waitFor(() -> m.hitd == 1);
		dragonInReach();
		// With hitd 4 this swing beats the dragon: ddev goes to 1, hitd back to 0, and the next
		// dragon enters at devx 100 or more.
		m.hitd = 4;
		resume();
		m.gameCanvas.keyPressed(FIRE);
		waitFor(() -> m.ddev == 1);
		assertEquals(0, m.hitd);
		assertTrue(m.devx >= 100);
		dragonInReach();
		m.hitd = 4;
		// ddev 4 makes this the last dragon, and beating it completes the level for 2 points.
		m.ddev = 4;
		int score = m.score;
		resume();
		m.gameCanvas.keyPressed(FIRE);
		waitFor(() -> m.clevel);
		assertEquals(score + 2, m.score);

		dragonInReach();
		m.clevel = false;
		// wcnt 11 brings a bite without any swing; hitc counts each bite or spit, and the third
		// ends the game.
		m.wcnt = 11;
		resume();
		waitFor(() -> m.hitc == 1);
		dragonInReach();
		m.devx = 40;
		m.spitcnt = 1;
		resume();
		waitFor(() -> m.hitc == 2);
		dragonInReach();
		m.devx = 40;
		m.spitcnt = 1;
		resume();
		waitForGameOver();
		assertEquals(3, m.hitc);
	}

	// Sets up a dragon in line with a fireball, with no dragon fire about to come.
	static void dragonInLine() {
		hold();
		// cmy 20 and devy 25 put the cave man and the dragon in line for a fireball, and fcnt 0
		// holds back dragon fire.
		m.cmy = 20;
		m.devx = 60;
		m.devy = 25;
		m.fcnt = 0;
		m.bd = 0;
		m.bc = 0;
		m.pkey = -1;
	}

	@Test
	public void level4FireballsHitDragonsAndDragonFireTakesLives() {
		play(4);
		dragonInLine();
		resume();
		m.gameCanvas.keyPressed(FIRE);
		waitFor(() -> m.hitd == 1);

		dragonInLine();
		// A df fireball at 40,25 hits the cave man.
		m.dfx[0] = 40;
		m.dfy[0] = 25;
		resume();
		waitFor(() -> m.hitc == 1);

		dragonInLine();
		// With hitd 4 a fireball beats this dragon for 4 points, hitc resets to 0, and the next
		// dragon starts at w * 6.
		m.hitd = 4;
		int score = m.score;
		resume();
		m.gameCanvas.keyPressed(FIRE);
		waitFor(() -> m.ddev == 1);
		assertEquals(score + 4, m.score);
		assertEquals(0, m.hitc);
		assertEquals(m.w * 6, m.devx);

		dragonInLine();
		m.hitd = 4;
		m.ddev = 4;
		resume();
		m.gameCanvas.keyPressed(FIRE);
		waitForGameOver();
	}

	@Test
	public void key0AfterCompletedLevelSetsUpNextAndEndsGameAfterLevel4() {
		play(1);
		resume();
		// Key 0 without clevel leaves the level at 1.
		m.gameCanvas.keyPressed(KEY_0);
		assertEquals(1, m.level);
		m.over = 0;
		m.clevel = true;
		// With clevel set, key 0 moves to level 2 and sets the banner up again at ylevel h, with
		// my2 at -66.
		m.gameCanvas.keyPressed(KEY_0);
		assertEquals(2, m.level);
		assertFalse(m.clevel);
		assertTrue(m.ilevel);
		assertEquals(m.h, m.ylevel);
		assertEquals(-66, m.my2);

		play(4);
		resume();
		m.clevel = true;
		// After level 4, key 0 ends the game instead.
		m.gameCanvas.keyPressed(KEY_0);
		waitForGameOver();
	}

	@Test
	public void rightSoftKeyPausesAndHiddenCanvasPausesItself() throws Exception {
		play(1);
		resume();
		assertFalse(m.checkPause);
		// cl1x moves while the game runs, stays put for 400 ms while it is paused, and moves again
		// once it is resumed.
		final int x = m.cl1x;
		waitFor(() -> m.cl1x != x);
		m.gameCanvas.keyPressed(SOFT_RIGHT);
		sync(m);
		final int y = m.cl1x;
		assertTrue(holds(400, () -> m.cl1x == y));
		m.gameCanvas.keyPressed(SOFT_RIGHT);
		waitFor(() -> m.cl1x != y);

		waitFor(() -> m.gamePaint == 2);
		// When another Displayable takes the screen, the hidden game canvas sets checkPause
		// itself.
		m.display.setCurrent(new Form("Call"));
		waitFor(() -> m.checkPause);

		// The system pauses the app and resumes it, as MicroEmulator does for a minimized window.
		MIDletAccess system = MIDletBridge.getMIDletAccess(m);
		// After pauseApp and startApp, screen is 10 and the Form stays current.
		system.pauseApp();
		system.startApp();
		assertEquals(10, m.screen);
		assertTrue(m.display.getCurrent() instanceof Form);
	}

	@Test
	public void leftSoftKeyGoesToMenuAndContinueKeepsGame() {
		play(1);
		m.score = 3;
		m.logc = 2;
		resume();
		// The left soft key opens the menu, whose first item then reads Continue2play, and FIRE
		// returns to the same game with its score, logc and level.
		m.gameCanvas.keyPressed(SOFT_LEFT);
		waitFor(() -> m.intro.isShown());
		assertEquals(2, m.screen);
		assertTrue(menuText().contains("Continue2play* 15"));
		m.intro.keyPressed(FIRE);
		waitFor(() -> m.gameCanvas.isShown());
		assertEquals(3, m.score);
		assertEquals(2, m.logc);
		assertEquals(1, m.level);
	}

	@Test
	public void gameOverStoresOnlyBetterScoreAndPlayAgainStartsAfresh() {
		clearStore();
		play(1);
		// misslog 1 at cmy 40 ends the game at once, storing 7; a later game ending with 3 leaves
		// 7 in the store.
		m.score = 7;
		m.misslog = 1;
		m.cmy = 40;
		resume();
		waitForGameOver();
		assertEquals(7, m.HighScoreDisplayDB());
		((CaveMan.Gameover) m.display.getCurrent()).keyPressed(FIRE);
		waitFor(() -> m.intro.isShown());
		assertTrue(menuText().contains("Play Again* 15"));
		m.intro.keyPressed(FIRE);
		waitFor(() -> m.gameCanvas.isShown() && m.gameend == 0);
		assertEquals(1, m.level);
		assertEquals(0, m.score);

		hold();
		m.score = 3;
		m.misslog = 1;
		m.cmy = 40;
		resume();
		waitForGameOver();
		assertEquals(7, m.HighScoreDisplayDB());
	}

	@Test
	public void topScoreShowsStoredScoreTimesTen() {
		clearStore();
		menu(5);
		m.intro.keyPressed(FIRE);
		waitFor(() -> m.screen == 5);
		// Top Score draws the stored value times ten at y 29: 0 when the store is empty, 120 after
		// HighScore(12).
		assertTrue(menuText().contains("\n0 29"));
		m.HighScore(12);
		assertTrue(menuText().contains("\n120 29"));
		m.intro.keyPressed(FIRE);
		waitFor(() -> m.screen == 2);
	}

	@Test
	public void textScreensOpenAndBackReturnsToMenu() {
		String[] titles = {"Game2play", "How2play", null, null, "About"};
		// item runs 2, 3, 6 to skip the sound and top score items, which open no Form; titles is
		// indexed by item - 2.
		for (int item = 2; item <= 6; item += item == 3 ? 3 : 1) {
			menu(item);
			m.intro.keyPressed(FIRE);
			waitFor(() -> m.display.getCurrent() instanceof Form);
			Form form = (Form) m.display.getCurrent();
			assertEquals(titles[item - 2], form.getTitle());
			// Back is sent through txt's command listener, as the device would send it.
			m.txt.commandAction(m.cmBack, form);
			waitFor(() -> m.intro.isShown());
			assertEquals(2, m.screen);
		}
	}

	@Test
	public void soundTogglesOnAndOff() {
		menu(4);
		m.sound = 0;
		m.intro.keyPressed(FIRE);
		// Waiting for fire 0 as well lets one press finish before the next; sound 1 shows as
		// Sound(off).
		waitFor(() -> m.sound == 1 && m.fire == 0);
		assertTrue(menuText().contains("Sound(off)* 45"));
		m.intro.keyPressed(FIRE);
		waitFor(() -> m.sound == 0 && m.fire == 0);
	}

	@Test
	public void hexToBytesDecodesPairsInEitherCase() {
		// Each byte is read from two hex digits in either case, and the odd last digit is dropped:
		// 0a gives 10, FF gives -1, 7f gives 127.
		byte[] bytes = CaveMan.hexToBytes("0aFF7fc");
		assertEquals(3, bytes.length);
		assertEquals(10, bytes[0]);
		assertEquals(-1, bytes[1]);
		assertEquals(127, bytes[2]);
		assertEquals(-85, CaveMan.hexToBytes("ab")[0]);
	}

	@Test
	public void checkrectTakesCornersAndCentreWithExclusiveRightAndInclusiveBottom() {
		assertTrue(m.checkrect(10, 10, 10, 10, 5, 5, 2, 2));
		assertTrue(m.checkrect(4, 4, 10, 10, 5, 5, 6, 6));
		assertTrue(m.checkrect(6, 6, 10, 10, 3, 3, 8, 8));
		// With the box edge at 15, x 15 lies outside and 14 inside, while y 15 lies inside and 16
		// outside.
		assertFalse(m.checkrect(15, 10, 10, 10, 5, 5, 2, 2));
		assertTrue(m.checkrect(14, 15, 10, 10, 5, 5, 2, 2));
		assertFalse(m.checkrect(14, 16, 10, 10, 5, 5, 2, 2));
		assertFalse(m.checkrect(0, 0, 10, 10, 5, 5, 4, 4));
	}

	@Test
	public void checklLandsWithinLogxMinus14ToPlus8() {
		menu(1);
		// With logx 30, landings at 16 and 38 (30 - 14 and 30 + 8) count while 15 and 39 miss;
		// logx[1] at 500 keeps the second log out of reach.
		int[] landings = {16, 38, 15, 39};
		for (int i = 0; i < landings.length; i++) {
			m.logc = 0;
			m.onlog = -1;
			m.misslog = 0;
			m.logx[0] = 30;
			m.logx[1] = 500;
			m.cmx = landings[i];
			m.checkl();
			assertEquals("landing at " + landings[i], i < 2 ? 1 : 0, m.logc);
			assertEquals(i < 2 ? 0 : 1, m.misslog);
		}
	}

	@Test
	public void loadSoundGivesNullForMissingResourceAndStoreReadsZeroWhenEmpty() {
		// A resource that can't be read gives null, and an empty store reads as 0.
		assertNull(CaveMan.loadSound(m, "/missing.ott", new byte[100]));
		clearStore();
		assertEquals(0, m.HighScoreDisplayDB());
	}
}
