/*
 * Runs a four-level keypad game as one MIDlet that keeps all game state in its own fields, while
 * the nested canvases hold only a reference to it and draw and read keys. startApp loads images,
 * calls init and starts a Timer whose FieldMover task fires every 80 ms. On screen 10 each tick
 * runs GameCanvas.scroll, which moves the current level through an animl method; on every other
 * screen it runs Intro.scroll1, which steps the menu; both then repaint. GameCanvas.paint calls
 * the drawl method for the level, which draws, tests collisions and calls End when lives run out.
 * Pressing 0 after a cleared level calls ch2, ch3 or ch4, and Gameover saves the best score to a
 * one-record RecordStore.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Screen changes go through the screen field: scroll1 sets it from the latched fire flag,
 * Intro.paint acts on it, and FieldMover reads it to choose which scroll method to call.
 */
public class CaveMan extends MIDlet {
	Display display;
	Intro intro;
	GameCanvas gameCanvas;
	Gameover gameover;
	/**
	 * Built in a field initializer, before the constructor body runs, so it only keeps the
	 * reference; it starts running when startApp schedules it.
	 */
	FieldMover mover = new FieldMover(this);
	/**
	 * One background thread runs FieldMover, while key handlers and paints run on the UI thread
	 * and read and write the same fields.
	 */
	Timer timer = new Timer();
	/**
	 * Counts GameCanvas paints since the canvas was last entered, capped at 2; scroll pauses on a
	 * hidden canvas only at 2, and the soft key, Intro and Gameover set it back to 0.
	 */
	public int gamePaint;
	/**
	 * Set by the right soft key toggle or by scroll when the game canvas is hidden; while true,
	 * paint shows only the PAUSED bar and scroll moves nothing.
	 */
	public boolean checkPause;
	public Image bul;
	public Image menu;
	public Image load;
	public Image gover;
	public Image gover1;
	public Image gintro;
	public Image bg;
	/**
	 * Vertical offset of the menu list, 0, -10 or -20, set by Intro.keyPressed as the highlight
	 * moves.
	 */
	int menuShift;
	// current screen: 0 loading, 1 intro, 2 menu, 3-6 info screens, 7 exit, 10 game, 15 game over
	int screen;
	/**
	 * Paint counter for the loading screen; the bar grows 5 px per paint.
	 */
	int count;
	/**
	 * Set to 5 while the intro picture is up, so scroll1 sends the next fire press to the menu.
	 */
	int introShown;
	/**
	 * selecty and selectno follow the highlight in Intro.keyPressed (selecty 15 to 55 in 10 px
	 * steps, selectno 1 to 5); the menu itself is drawn from menuItem and menuShift.
	 */
	int selectx;
	int selecty;
	int selectno;
	int up;
	int down;
	int right;
	int left;
	/**
	 * Latched to 1 by fire or the left soft key in Intro.keyPressed and cleared by scroll1 when it
	 * acts, so one press is handled once, on the next tick.
	 */
	int fire;
	/**
	 * 0 means sound on; the play calls during the game check it and the menu entry flips it.
	 */
	int sound = 0;
	/**
	 * Screen size, filled in by the GameCanvas constructor.
	 */
	int w;
	int h;
	/**
	 * Blink counter for the marker on the intro picture.
	 */
	int introcnt;
	/**
	 * Set to 1 by each game paint and to 0 by Gameover; together with gameend it picks the first
	 * menu label.
	 */
	int game;
	/**
	 * Highlighted menu entry 1 to 7: play, Game2play, How2play, sound, Top Score, About, Exit.
	 */
	int menuItem;
	int xy;
	/**
	 * Set to 1 when a game ends; starting from the menu then calls init and clears it, while 0
	 * lets Continue2play resume the kept state.
	 */
	int gameend;
	/**
	 * Kept in units of ten points: every display multiplies by 10, and Gameover saves it as one
	 * byte.
	 */
	int score;
	/**
	 * Record store holding the best score as record 1.
	 */
	static final String DBNAME = "Test";
	/**
	 * Cleared once the best score is written so Gameover.paint writes at most once per game; init
	 * sets it back.
	 */
	public boolean highscorecheck = true;
	public boolean highscoretext = false;
	Text txt;
	Command cmBack;
	Image ant;
	Image bee1;
	Image bee2;
	Image climb1;
	Image climb2;
	Image cmjump;
	Image cloud;
	Image flash;
	Image mountain;
	Image rock;
	Image log;
	Image dev1;
	Image dev2;
	Image patch;
	Image dino1;
	Image dino2;
	Image fire1;
	Image fire2;
	Image fly1;
	Image fly2;
	Image hit1;
	Image hit2;
	Image wt1;
	Image wt2;
	Image w1;
	Image w2;
	Image icn;
	Image spit1;
	Image spit2;
	/**
	 * Current level 1 to 4; GameCanvas picks the draw and move methods from it, and the 0 key
	 * after a cleared level raises it.
	 */
	int level;
	/**
	 * Held key as a keypad digit: 2 from UP, 5 from FIRE, 6 from RIGHT, 8 from DOWN, -1 for none.
	 * A swing sets 5 and sets -1 again when it ends.
	 */
	int pkey;
	int crimg = 0;
	/**
	 * Frame counter shared by levels: level 1 cycles it 0 to 7 for the water and the log bob,
	 * level 3 cycles it 0 to 14 for the dragon's lunge.
	 */
	int wcnt;
	/**
	 * Cloud positions; the animl methods move them left and put a cloud back at x 96 once it has
	 * fully left the screen.
	 */
	int cl1x;
	int cl2x;
	int cl1y;
	int cl2y;
	int cmx;
	int cmy;
	/**
	 * Caveman animation step, read by action: 0 to 5 walking, 7 to 13 in a level 1 jump, 0 to 3 in
	 * a club swing, 1 to 6 in a climb step.
	 */
	int cmst;
	/**
	 * Facing and motion in keypad digits: 6 walking right, 4 walking left, -6 standing facing
	 * right, -4 standing facing left.
	 */
	int walkf;
	/**
	 * Direction of a level 1 jump in progress: -6 right, -4 left, 0 none.
	 */
	int jumpf;
	/**
	 * Pixels per tick that the level 3 background and dragon move.
	 */
	int xchs;
	/**
	 * Top edge of the sliding level banner or continue panel; h is fully hidden, 0 fully up.
	 */
	int ylevel;
	/**
	 * Counts the paints the level banner stays up.
	 */
	int icnt;
	/**
	 * Set to 1 by Gameover and not cleared by init.
	 */
	int over;
	/**
	 * True once a level is cleared: movement stops and paint shows the Press 0 panel until the 0
	 * key starts the next level.
	 */
	boolean clevel;
	/**
	 * True while the level banner slides; game keys and level movement wait until it has gone.
	 */
	boolean ilevel;
	Random random = new Random();
	/**
	 * 1 once the caveman has fallen into the river; scroll stops calling animl1 and drawl1 sinks
	 * him until the game ends.
	 */
	int misslog;
	/**
	 * 1 from landing on a new log until the next scroll finishes.
	 */
	int lcatch;
	/**
	 * Level 1: logs landed on so far, 11 once across. Level 2 reuses it for bites, three ending
	 * the game.
	 */
	int logc;
	/**
	 * Scroll state. Level 1: 1 while the river scrolls left, 0 before the first scroll, -1 after
	 * one. Level 3: 1 while retreating after a bite, 2 while walking back in.
	 */
	int mbg;
	/**
	 * x of the rock at the river edge; after the tenth landing it is kept 68 px right of the
	 * ridden log.
	 */
	int rx;
	/**
	 * Index of the log under the caveman, or -1 while he is still on the starting ground.
	 */
	int onlog;
	int lastLogBounce;
	/**
	 * The two logs' positions; y is rewritten on every paint from the water frame.
	 */
	int[] logx = {0, 0};
	int[] logy = {0, 0};
	/**
	 * Each log's per-tick move to the left: negated when it bounces, 0 for a log that holds still.
	 */
	int[] logxch = {0, 0};
	/**
	 * Two mountain sprites that move down during level 2 climbs and are put back at (58, -66)
	 * after reaching y 66.
	 */
	int mx1;
	int mx2;
	int my1;
	int my2;
	/**
	 * Keeps a level 2 climb step running until cmst reaches 6, even after UP is released.
	 */
	int cont;
	/**
	 * Active bee and ant slots in level 2: 1, then 2 once five of each are hit, then 4 at ten.
	 */
	int nbee;
	int nant;
	/**
	 * Tick count at which createab next spawns; fcnt counts up to it.
	 */
	int lfcnt;
	/**
	 * 0 when an ant spawns next, 1 for a bee.
	 */
	int turn;
	/**
	 * x of the two level 3 background tiles, kept one tile width apart.
	 */
	int xscr1;
	int xscr2;
	/**
	 * Dragon spit frame in level 3: 0 none, 1 to 4 in flight.
	 */
	int spitcnt;
	/**
	 * Next slot in the cf arrays: caveman fireballs in level 4, ants in level 2.
	 */
	int cfire;
	/**
	 * Caveman hits taken in levels 3 and 4, the third ending the game; level 2 counts ants hit in
	 * it.
	 */
	int hitc;
	/**
	 * Caveman blink after a hit: counts up from 1 and resets to 0 after about five paints; the
	 * sprite is hidden on odd values and most collisions wait until it is 0.
	 */
	int bc;
	/**
	 * Ten slots of x, y and animation step. Level 4 uses them for the caveman's fireballs, with x
	 * below 0 marking a free slot; level 2 uses them for ants, with cfst 0 marking one.
	 */
	int[] cfx = {-10, -10, -10, -10, -10, -10, -10, -10, -10, -10};
	int[] cfy = {-10, -10, -10, -10, -10, -10, -10, -10, -10, -10};
	int[] cfst = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Next slot in the df arrays: dragon fireballs in level 4, bees in level 2.
	 */
	int dfire;
	/**
	 * Dragon animation step in level 4, 0 to 5.
	 */
	int dmst;
	/**
	 * Dragon vertical step in level 4, negated at y -4 and 48.
	 */
	int devych;
	/**
	 * Hits on the current dragon in levels 3 and 4, five defeating it; level 2 counts bees hit in
	 * it.
	 */
	int hitd;
	/**
	 * Dragons defeated; five clears level 3 or ends the game in level 4.
	 */
	int ddev;
	/**
	 * Dragon blink counter, like bc; while it is nonzero the dragon cannot be hit again.
	 */
	int bd;
	int devx;
	int devy;
	/**
	 * General tick counter: spawn delay in level 2, fire delay in level 4, wait before the cleared
	 * panel in level 1.
	 */
	int fcnt;
	/**
	 * Ten slots: level 4 dragon fireballs, with x -50 marking a free slot, and level 2 bees, with
	 * dfst 0 marking one.
	 */
	int[] dfx = {-50, -50, -50, -50, -50, -50, -50, -50, -50, -50};
	int[] dfy = {-10, -10, -10, -10, -10, -10, -10, -10, -10, -10};
	int[] dfst = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Scratch buffer for loadSound. It is declared before the Sound fields because field
	 * initializers run in text order and those use it; at most 100 bytes of each tune are kept.
	 */
	byte[] soundBuffer = new byte[100];
	/**
	 * Loaded while the MIDlet is constructed; a resource that cannot be read leaves the field
	 * null.
	 */
	Sound intros = loadSound(this, "/intro.ott", soundBuffer);
	Sound overs = loadSound(this, "/over.ott", soundBuffer);
	Sound uhits = loadSound(this, "/hit.ott", soundBuffer);
	Sound dinohits = loadSound(this, "/dinohit.ott", soundBuffer);
	Sound sinks = loadSound(this, "/sink.ott", soundBuffer);
	Sound bites = loadSound(this, "/bite.ott", soundBuffer);
	Sound fires = loadSound(this, "/fire.ott", soundBuffer);
	Sound levels = loadSound(this, "/level.ott", soundBuffer);

	/**
	 * Intro is built before GameCanvas, which sets w and h, so Intro's constructor must not depend
	 * on the screen size.
	 */
	public CaveMan() {
		intro = new Intro(this);
		gameCanvas = new GameCanvas(this);
		txt = new Text(this);
		cmBack = new Command("BACK", Command.EXIT, 1);
		display = Display.getDisplay(this);
	}

	/**
	 * Each call builds a new Gameover, whose constructor sets screen 15 and plays the game-over
	 * tune, then shows it; from then on FieldMover ticks Intro instead of the game, and the drawl
	 * callers return right after.
	 */
	public void End() {
		gameover = new Gameover(this);
		display.setCurrent(gameover);
	}

	// Decodes a string of hex digit pairs into bytes.
	public static byte[] hexToBytes(String s) {
		// Upper-casing lets a to f share the letter branch: 48 is '0' and 65 is 'A', so 'C' gives
		// 67 - 65 + 10 = 12.
		s = s.toUpperCase();
		byte[] out = new byte[s.length() / 2];
		int outPos = 0;
		int pos = 0;
		// Runs length / 2 times, so an odd last character is ignored; characters outside 0-9 and
		// A-F are not rejected and go through the letter formula. Example: "1F" gives 1 * 16 + 15
		// = 31.
		for (int remaining = s.length() / 2; remaining > 0; remaining--) {
			int high;
			if (s.charAt(pos) >= '0' && s.charAt(pos) <= '9') {
				high = s.charAt(pos) - 48;
			} else {
				high = s.charAt(pos) - 65 + 10;
			}
			int shifted = high * 16;
			int value;
			if (s.charAt(pos + 1) >= '0' && s.charAt(pos + 1) <= '9') {
				value = shifted + (s.charAt(pos + 1) - 48);
			} else {
				value = shifted + (s.charAt(pos + 1) - 65 + 10);
			}
			// The cast keeps the low 8 bits, so pairs 80 to FF become negative byte values.
			out[outPos] = (byte) value;
			pos += 2;
			outPos++;
		}
		return out;
	}

	// Reads a ringtone resource into the shared buffer and wraps it as a Sound.
	public static Sound loadSound(MIDlet midlet, String resource, byte[] buffer) {
		try {
			// The resource name is resolved against the MIDlet's class; one read returns at most
			// buffer.length bytes, and that count sizes the copy.
			DataInputStream stream = new DataInputStream(midlet.getClass().getResourceAsStream(resource));
			// A missing resource or an empty one (read count -1) throws here and ends in the
			// catch, which returns null.
			byte[] data = new byte[stream.read(buffer)];
			// The copy is needed because the next loadSound call refills the same buffer.
			System.arraycopy(buffer, 0, data, 0, data.length);
			Sound sound = new Sound(data, 1);
			stream.close();
			return sound;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Replaces the stored best score with newScore, swallowing store errors; it returns true in
	 * every case, and Gameover keeps that in highscoretext.
	 */
	public boolean HighScore(int newScore) {
		byte[] data = new byte[1];
		try {
			RecordStore store = RecordStore.openRecordStore(DBNAME, true);
			try {
				data = store.getRecord(1);
			} catch (InvalidRecordIDException e) {
				data[0] = 0;
			}
			// The store must be closed first, since deleteRecordStore fails on an open store.
			store.closeRecordStore();
			RecordStore.deleteRecordStore(DBNAME);
			// A new store gives its first record ID 1, the ID HighScoreDisplayDB reads, so
			// deleting and recreating keeps the score in one known record.
			RecordStore newStore = RecordStore.openRecordStore(DBNAME, true);
			byte[] record = new byte[1];
			// Only the low 8 bits of newScore are kept, so scores 0 to 127 read back unchanged.
			record[0] = (byte) newScore;
			newStore.addRecord(record, 0, record.length);
			newStore.closeRecordStore();
		} catch (RecordStoreException e) {}
		return true;
	}

	/**
	 * Returns the byte in record 1, or 0 when the record is missing or the store fails; opening
	 * with create true makes an empty store on first run, which takes the missing-record path.
	 */
	public byte HighScoreDisplayDB() {
		byte[] data = new byte[1];
		try {
			RecordStore store = RecordStore.openRecordStore(DBNAME, true);
			try {
				data = store.getRecord(1);
				store.closeRecordStore();
				store = null;
				return data[0];
			} catch (InvalidRecordIDException e) {
				data[0] = 0;
				store.closeRecordStore();
				return 0;
			}
		} catch (RecordStoreException e) {
			return 0;
		}
	}

	public void startApp() {
		// The system calls startApp again to resume the app after pauseApp. The game is set up and
		// its timer runs already, so a resume keeps them as they are.
		if (display.getCurrent() != null) {
			return;
		}
		// All images load in one try block: the first one that fails skips every load after it,
		// leaving those fields null.
		try {
			gover = Image.createImage("/gameover.png");
			gover1 = Image.createImage("/gameover1.png");
			flash = Image.createImage("/flash.png");
			cmjump = Image.createImage("/cmjump.png");
			cloud = Image.createImage("/cloud.png");
			w1 = Image.createImage("/walk1.png");
			w2 = Image.createImage("/walk2.png");
			rock = Image.createImage("/rock.png");
			log = Image.createImage("/log.png");
			wt1 = Image.createImage("/wat1.png");
			wt2 = Image.createImage("/wat2.png");
			ant = Image.createImage("/ant.png");
			bee1 = Image.createImage("/bee1.png");
			bee2 = Image.createImage("/bee2.png");
			climb1 = Image.createImage("/climb1.png");
			climb2 = Image.createImage("/climb2.png");
			mountain = Image.createImage("/mountain.png");
			hit1 = Image.createImage("/hit1.png");
			hit2 = Image.createImage("/hit2.png");
			dino1 = Image.createImage("/dino1.png");
			dino2 = Image.createImage("/dino2.png");
			bg = Image.createImage("/bg.png");
			dev1 = Image.createImage("/dev1.png");
			dev2 = Image.createImage("/dev2.png");
			fire1 = Image.createImage("/fire1.png");
			fire2 = Image.createImage("/fire2.png");
			fly1 = Image.createImage("/fly1.png");
			fly2 = Image.createImage("/fly2.png");
			spit1 = Image.createImage("/spit1.png");
			spit2 = Image.createImage("/spit2.png");
		} catch (Exception e) {}
		// init reads h, which the GameCanvas constructor has already set.
		init();
		screen = 0;
		count = 0;
		up = 0;
		down = 0;
		fire = 0;
		sound = 0;
		selectx = 0;
		selecty = 15;
		selectno = 1;
		menuItem = 1;
		over = 0;
		ilevel = true;
		// Starts the 80 ms ticks that drive both the menu and the game; the resume check above
		// keeps this from being scheduled twice.
		timer.schedule(mover, 0L, 80L);
		display.setCurrent(intro);
		intros.setGain(100);
		overs.setGain(100);
		uhits.setGain(100);
		dinohits.setGain(100);
		sinks.setGain(100);
		bites.setGain(100);
		fires.setGain(100);
		levels.setGain(100);
	}

	public void pauseApp() {}

	public void destroyApp(boolean unconditional) {}

	/**
	 * Resets level 1 and the state shared with later levels, so a new game starts at level 1 with
	 * score 0; startApp and Intro, when restarting after a game over, call it.
	 */
	public void init() {
		cfire = 0;
		hitc = 0;
		bc = 0;
		dfire = 0;
		dmst = 0;
		hitd = 0;
		fcnt = 0;
		highscorecheck = true;
		score = 0;
		for (int i = 0; i < 10; i++) {
			cfx[i] = -10;
			cfy[i] = -10;
			cfst[i] = 0;
			dfx[i] = -50;
			dfy[i] = -10;
			dfst[i] = 0;
		}
		wcnt = 0;
		cl1x = 4;
		cl2x = 75;
		cl1y = -5;
		cl2y = 0;
		cmx = -5;
		cmy = 8;
		// Log 0 starts in view at x 45 and log 1 far off to the right; log 1 does not move until
		// the first landing.
		logx[0] = 45;
		logy[0] = 33;
		logx[1] = 500;
		logy[1] = 33;
		logc = 0;
		// nextInt() % 2 is -1, 0 or 1, so after the sign flip log 0 moves 1 or 2 px per tick.
		int i = random.nextInt() % 2;
		if (i < 0) {
			i = -i;
		}
		logxch[0] = i + 1;
		logxch[1] = 1;
		mbg = 0;
		cmst = 0;
		rx = 0;
		walkf = -6;
		xchs = -2;
		onlog = -1;
		lcatch = 0;
		misslog = 0;
		clevel = false;
		lastLogBounce = 0;
		level = 1;
		pkey = -1;
		// The level banner starts fully below the screen.
		ylevel = h;
		icnt = 0;
		spitcnt = 0;
	}

	/**
	 * Draws level 1 and does its per-paint logic: the sinking after a miss, walking on a log
	 * through drawcm, jump landing through checkl, and the short wait before the cleared panel. It
	 * returns right after End so nothing more is drawn for the finished game.
	 */
	public void drawl1(Graphics graphics) {
		DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, w, h);
		graphics.drawImage(cloud, cl1x, cl1y, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(cloud, cl2x, cl2y, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(0, 0, 0);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.drawString("Scr " + (score * 10), w - 1, 1, Graphics.TOP | Graphics.RIGHT);
		// After the tenth landing a fall is drawn here, before the logs and water, so they cover
		// the caveman as he sinks 2 px per paint; past y 44 the game ends.
		if (misslog == 1 && logc == 10) {
			cmy += 2;
			if (cmy > 44) {
				gameend = 1;
				End();
				return;
			}
			// 8192 draws the sprite mirrored horizontally
			if (walkf != -6 && walkf != 6) {
				directGraphics.drawImage(w1, cmx, cmy, Graphics.TOP | Graphics.LEFT, 8192);
			} else {
				graphics.drawImage(w1, cmx, cmy, Graphics.TOP | Graphics.LEFT);
			}
		}
		// wcnt 0-3 and 4-7 pick the water frame and set the logs to y 33 or 34, a one-pixel bob; a
		// log is drawn only while part of it can be in view.
		if (wcnt < 4) {
			for (int i = 0; i < 2; i++) {
				if (i != 1 || logc != -1) {
					logy[i] = 33;
					if (logx[i] < 96 && logx[i] + log.getWidth() >= -2) {
						graphics.drawImage(log, logx[i], logy[i], Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			// Eight water tiles 13 px apart, from x 0 to 91.
			for (int i = 0; i < 8; i++) {
				graphics.drawImage(wt1, 13 * i, h - wt1.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		} else if (wcnt >= 4 && wcnt < 8) {
			for (int i = 0; i < 2; i++) {
				if (i != 1 || logc != -1) {
					logy[i] = 34;
					if (logx[i] < 96 & logx[i] + log.getWidth() >= -2) {
						graphics.drawImage(log, logx[i], logy[i], Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			for (int i = 0; i < 8; i++) {
				graphics.drawImage(wt2, 13 * i, h - wt2.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}
		wcnt++;
		if (wcnt >= 8) {
			wcnt = 0;
		}
		// Once the tenth log is reached the rock is drawn mirrored at rx.
		if (rx < 176 && rx + rock.getWidth() >= -10) {
			if (logc >= 10) {
				directGraphics.drawImage(rock, rx, h - rock.getHeight(), Graphics.TOP | Graphics.LEFT, 8192);
			} else {
				graphics.drawImage(rock, rx, h - rock.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		}
		// Before the tenth log a fall is clipped to the top 42 px of the caveman's column, so he
		// vanishes below that line; from y 17, set by checkl, he passes 44 after 14 paints and the
		// game ends.
		if (misslog == 1 && logc < 10) {
			graphics.setClip(cmx, 0, w1.getWidth(), 42);
			cmy += 2;
			if (cmy > 44) {
				gameend = 1;
				End();
				return;
			}
			if (walkf != -6 && walkf != 6) {
				directGraphics.drawImage(w1, cmx, cmy, Graphics.TOP | Graphics.LEFT, 8192);
			} else {
				graphics.drawImage(w1, cmx, cmy, Graphics.TOP | Graphics.LEFT);
			}
			return;
		}
		if (misslog != 1 || logc != 10) {
			drawcm(graphics);
		}
		// After the crossing (logc 11) ten paints pass before clevel is set, which stops level 1
		// and shows the Press 0 panel.
		if (logc == 11) {
			fcnt++;
			if (fcnt == 10) {
				fcnt = 0;
				clevel = true;
				try {
					if (sound == 0) {
						intros.stop();
						overs.stop();
						uhits.stop();
						dinohits.stop();
						sinks.stop();
						bites.stop();
						fires.stop();
						levels.stop();
						levels.play(1);
					}
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * Moves level 1 once per tick. With mbg 1 everything scrolls 3 px left and the next log is
	 * placed ahead; otherwise the logs bounce within fixed ranges and carry the caveman with the
	 * one under him.
	 */
	public void animl1() {
		if (mbg == 1) {
			rx -= 3;
			cl1x -= 3;
			cl2x -= 3;
			for (int i = 0; i < 2; i++) {
				logx[i] -= 3;
			}
			if (logc < 10) {
				// Once the log other than the ridden one has scrolled past -28, or -20 when the
				// ridden log is still, it is moved ahead of the ridden log.
				if ((this.onlog == 0 && logx[1] < -28 || this.onlog == 1 && logx[0] < -28) && logxch[this.onlog] != 0
						|| (this.onlog == 0 && logx[1] < -20 || this.onlog == 1 && logx[0] < -20)
						&& logxch[this.onlog] == 0) {
					int i = 0;
					int other;
					int current;
					if (this.onlog == 0) {
						other = 1;
						current = 0;
					} else {
						other = 0;
						current = 1;
					}
					// Speeds alternate: a still ridden log gets a moving next log of speed 1 or 2,
					// placed 98 px ahead; a moving one gets a still log 65 px ahead, except at
					// logc 9, where the next log always moves.
					if (logxch[this.onlog] == 0) {
						i = random.nextInt() % 3;
					}
					if (i < 0) {
						i = -i;
					}
					if ((logxch[this.onlog] == 0 || logc == 9) && i == 0) {
						i++;
					}
					if (i != 0) {
						logx[other] = logx[current] + 98;
						logxch[other] = i;
					} else {
						logx[other] = logx[current] + 65;
						logxch[other] = 0;
					}
				}
			} else {
				// From the tenth log on, the rock travels 68 px right of the ridden log.
				rx = logx[this.onlog] + 68;
			}
			// The scroll stops once the ridden log reaches x -15 (moving) or 13 (still); mbg -1
			// lets the bounce code run again and lcatch 0 marks the next log as not yet caught.
			if (logx[this.onlog] <= -15 && logxch[this.onlog] != 0 || logx[this.onlog] <= 13 && logxch[this.onlog] == 0) {
				mbg = -1;
				lcatch = 0;
				// After the tenth log the other log is parked at -1000, and lastLogBounce enables the
				// -15..41 bounce of the ridden log below.
				if (logc >= 10) {
					lastLogBounce = 1;
					if (this.onlog == 0) {
						logx[1] = -1000;
					} else {
						logx[0] = -1000;
					}
				}
			}
			// The rider moves with the scroll and bobs between y 6 and 7 with the water frame.
			if (this.onlog != -1) {
				cmx -= 3;
				if (wcnt < 4) {
					cmy = 6;
				} else {
					cmy = 7;
				}
			}
		} else {
			// Without a scroll the clouds drift 1 px and each log moves by its own speed; log 1
			// stays put until the first landing.
			cl1x--;
			cl2x--;
			for (int i = 0; i < 2; i++) {
				if (this.onlog == i) {
					cmx -= logxch[i];
					if (wcnt < 4) {
						cmy = 6;
					} else {
						cmy = 7;
					}
				}
				if (i == 0 || i == 1 && logc > 0) {
					// After the tenth log, a log parked off screen to the left is no longer moved.
					if (logc >= 10 && i != this.onlog && logx[i] < 0) {
						continue;
					}
					logx[i] -= logxch[i];
				}
				// When the ridden log passes a bound it is clamped and reversed, and cmx shifts by
				// the overshoot so the caveman keeps his place on it; a log at 43 is set to 41 and
				// cmx drops by 2.
				if (logc >= 10 && lastLogBounce == 1) {
					if (logx[this.onlog] > 41) {
						cmx -= logx[this.onlog] - 41;
						logx[this.onlog] = 41;
						logxch[this.onlog] = -logxch[this.onlog];
						return;
					}
					if (logx[this.onlog] < -15) {
						cmx += -15 - logx[this.onlog];
						logx[this.onlog] = -15;
						logxch[this.onlog] = -logxch[this.onlog];
						return;
					}
				}
			}
			// Before the second landing only log 0 moves: it bounces between 29 and 85, and once
			// it has been caught, reaching x 69 starts the scroll.
			if (logc <= 1 && mbg == 0) {
				if (logx[0] <= 29) {
					logx[0] = 29;
					logxch[0] = -logxch[0];
				} else if (logx[0] >= 85 && lcatch != 1) {
					logx[0] = 85;
					logxch[0] = -logxch[0];
				} else if (logx[0] >= 69 && lcatch == 1) {
					mbg = 1;
				}
			} else if (logc < 10) {
				int onlog;
				int i;
				if (lcatch == 0) {
					onlog = this.onlog;
					if (this.onlog == 1) {
						i = 0;
					} else {
						i = 1;
					}
				} else {
					i = this.onlog;
					if (this.onlog == 1) {
						onlog = 0;
					} else {
						onlog = 1;
					}
				}
				if (logx[onlog] <= -15) {
					cmx += -15 - logx[onlog];
					logx[onlog] = -15;
					logxch[onlog] = -logxch[onlog];
				} else if (logx[onlog] > 15) {
					cmx -= logx[onlog] - 15;
					logx[onlog] = 15;
					logxch[onlog] = -logxch[onlog];
				}
				if (logx[i] <= 50) {
					logx[i] = 50;
					logxch[i] = -logxch[i];
				} else if (logx[i] >= 90 && lcatch != 1) {
					logx[i] = 90;
					logxch[i] = -logxch[i];
				} else if (logx[i] >= 69 && lcatch == 1) {
					mbg = 1;
				}
			}
		}
		if (cl1x + cloud.getWidth() < 0) {
			cl1x = 96;
		}
		if (cl2x + cloud.getWidth() < 0) {
			cl2x = 96;
		}
	}

	/**
	 * Draws the caveman in level 1 and advances a walk or a jump; walking moves him 2 px per
	 * paint.
	 */
	public void drawcm(Graphics graphics) {
		DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
		if (walkf == 6 || walkf == 4) {
			walkcm(graphics);
			if (walkf == 6) {
				cmx += 2;
			} else {
				cmx -= 2;
			}
			for (int i = 0; i < 2; i++) {
				// He keeps his footing while cmx stays within logx - 16 to logx + 9 of the ridden
				// log; while onlog is -1 there is no check.
				if (i == onlog && (cmx < logx[i] - 16 || cmx > logx[i] + 9)) {
					misslog = 1;
					try {
						if (sound == 0) {
							intros.stop();
							overs.stop();
							uhits.stop();
							dinohits.stop();
							sinks.stop();
							bites.stop();
							fires.stop();
							sinks.play(1);
						}
					} catch (Exception e) {}
					return;
				}
			}
			return;
		}
		// Standing is drawn plain or mirrored by facing; a jump shows cmjump at three growing
		// offsets over cmst 7 to 13, mirrored for a left jump.
		if (jumpf != -6 && jumpf != -4) {
			if (walkf == -6) {
				graphics.drawImage(w1, cmx, cmy, Graphics.TOP | Graphics.LEFT);
			} else {
				directGraphics.drawImage(w1, cmx, cmy, Graphics.TOP | Graphics.LEFT, 8192);
			}
		} else {
			switch (cmst) {
				case 7:
				case 8:
					if (jumpf == -6) {
						graphics.drawImage(cmjump, cmx + 7, cmy - 3, Graphics.TOP | Graphics.LEFT);
						break;
					}
					directGraphics.drawImage(cmjump, cmx - 7, cmy - 3, Graphics.TOP | Graphics.LEFT, 8192);
					break;
				case 9:
				case 10:
				case 11:
					if (jumpf == -6) {
						graphics.drawImage(cmjump, cmx + 15, cmy - 5, Graphics.TOP | Graphics.LEFT);
						break;
					}
					directGraphics.drawImage(cmjump, cmx - 15, cmy - 5, Graphics.TOP | Graphics.LEFT, 8192);
					break;
				case 12:
				case 13:
					if (jumpf == -6) {
						graphics.drawImage(cmjump, cmx + 21, cmy - 3, Graphics.TOP | Graphics.LEFT);
						break;
					}
					directGraphics.drawImage(cmjump, cmx - 21, cmy - 3, Graphics.TOP | Graphics.LEFT, 8192);
					break;
				default:
					break;
			}
			// At cmst 14 the jump ends 29 px from where it started, at the log height of the water
			// frame (33 - 27 = 6 or 34 - 27 = 7), and checkl decides whether a log is there. From
			// cmx 10 a right jump ends at 39, which catches a log at x 31 to 53.
			cmst++;
			if (cmst >= 14) {
				if (jumpf == -6) {
					cmx += 29;
				} else {
					cmx -= 29;
				}
				cmy = logy[0] - 27;
				checkl();
				cmst = 0;
				jumpf = 0;
			}
		}
	}

	/**
	 * Two-frame walk: w1 for cmst 0-2 and w2 for 3-5, mirrored unless walking right; cmst wraps at
	 * 6, so one cycle spans six calls.
	 */
	public void walkcm(Graphics graphics) {
		DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
		switch (cmst) {
			case 0:
			case 1:
			case 2:
				if (walkf == 6) {
					graphics.drawImage(w1, cmx, cmy, Graphics.TOP | Graphics.LEFT);
					break;
				}
				directGraphics.drawImage(w1, cmx, cmy, Graphics.TOP | Graphics.LEFT, 8192);
				break;
			case 3:
			case 4:
			case 5:
				if (walkf == 6) {
					graphics.drawImage(w2, cmx, cmy, Graphics.TOP | Graphics.LEFT);
					break;
				}
				directGraphics.drawImage(w2, cmx, cmy, Graphics.TOP | Graphics.LEFT, 8192);
				break;
			default:
				break;
		}
		cmst++;
		if (cmst >= 6) {
			cmst = 0;
		}
	}

	// Checks where the caveman landed after a jump.
	public void checkl() {
		for (int i = 0; i < 2; i++) {
			if (i != onlog) {
				// The landing is tested against the first log other than the ridden one; at logc
				// 10 a landing at x 65 or more counts as the crossing instead.
				if (logc != 10 || cmx < 65) {
					// Catch window: cmx from logx - 14 to logx + 8. A still log starts the scroll
					// at once; the tenth catch also starts it and makes that log's speed zero or
					// negative, so it moves right.
					if (cmx >= logx[i] - 14 && cmx <= logx[i] + 8 && logc < 10) {
						logc++;
						lcatch = 1;
						if (logxch[i] == 0) {
							mbg = 1;
						}
						onlog = i;
						score++;
						if (logc == 10) {
							mbg = 1;
							if (logxch[onlog] >= 0) {
								logxch[onlog] = -logxch[onlog];
							}
						}
						return;
					}
					// A miss sets y 17, where drawl1 starts the sinking.
					cmy = 17;
					misslog = 1;
					try {
						if (sound == 0) {
							intros.stop();
							overs.stop();
							uhits.stop();
							dinohits.stop();
							sinks.stop();
							bites.stop();
							fires.stop();
							sinks.play(1);
						}
					} catch (Exception e) {}
					return;
				}
				// Crossing: logc 11 stops animl1 and further jumps, the caveman and rock are
				// placed at fixed spots, and drawl1 counts fcnt to 10 before clearing the level;
				// it is worth 5 score units, 50 points.
				logc = 11;
				cmy = 7;
				cmx = 70;
				rx = 51;
				fcnt = 0;
				score += 5;
			}
		}
	}

	/**
	 * Sets up level 4: clears both fireball tables, places the caveman at (0, 20) and a dragon six
	 * screen widths to the right at a random height of 5 to 39.
	 */
	public void ch4() {
		cfire = 0;
		bc = 0;
		dfire = 0;
		dmst = 0;
		hitd = 0;
		fcnt = 0;
		for (int i = 0; i < 10; i++) {
			cfx[i] = -10;
			cfy[i] = -10;
			cfst[i] = 0;
			dfx[i] = -50;
			dfy[i] = -10;
			dfst[i] = 0;
		}
		cmx = 0;
		cmy = 20;
		cmst = 0;
		cl1x = 10;
		cl2x = 75;
		cl1y = 6;
		cl2y = 411;
		devx = w * 6;
		devy = random.nextInt() % 35;
		if (devy < 0) {
			devy = -devy;
		}
		devy += 5;
		fire = 0;
		devych = 2;
		hitc = 0;
		hitd = 0;
		ddev = 0;
		bd = 0;
	}

	/**
	 * Draws level 4 and settles its hits each paint: caveman fireballs against dragon fireballs
	 * and the dragon, dragon fireballs against the caveman, then the blinking sprites and the hits
	 * left.
	 */
	public void drawl4(Graphics graphics) {
		DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
		graphics.setColor(202, 255, 255);
		graphics.fillRect(0, 0, w, h);
		graphics.drawImage(cloud, cl1x, cl1y, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(cloud, cl2x, cl2y, Graphics.TOP | Graphics.LEFT);
		// Caveman fireballs move 3 px right per paint and are freed at x 161; one meeting a dragon
		// fireball removes both and shows a flash.
		for (int i = 0; i < 10; i++) {
			if (cfx[i] > 0) {
				switch (cfst[i]) {
					case 0:
					case 1:
						graphics.drawImage(fire1, cfx[i], cfy[i], Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
					case 3:
						graphics.drawImage(fire2, cfx[i], cfy[i], Graphics.TOP | Graphics.LEFT);
						break;
					default:
						break;
				}
				cfst[i]++;
				cfx[i] += 3;
				if (cfx[i] >= 161) {
					cfx[i] = -10;
				}
				if (cfst[i] >= 4) {
					cfst[i] = 0;
				}
				// Hits are tested only while the dragon is not blinking.
				if (cfx[i] < 160 && bd == 0) {
					for (int d = 0; d < 10; d++) {
						if (dfx[d] < 160 && (cfx[i] + fire1.getWidth() >= dfx[d] + 5
								&& cfx[i] + fire1.getWidth() <= dfx[d] + fire1.getWidth() && cfy[i] >= dfy[d] - 3
								&& cfy[i] <= dfy[d] + fire1.getHeight() || cfx[i] + fire1.getWidth() >= dfx[d] + 5
								&& cfx[i] + fire1.getWidth() <= dfx[d] + fire1.getWidth()
								&& cfy[i] + fire1.getHeight() >= dfy[d] - 3
								&& cfy[i] + fire1.getHeight() <= dfy[d] + fire1.getHeight())) {
							graphics.drawImage(flash, cfx[i] + 13, cfy[i] + 2, Graphics.VCENTER | Graphics.HCENTER);
							cfx[i] = -10;
							dfx[d] = -50;
							break;
						}
					}
					// The dragon box is dev1's width by 20 px; any corner of the fireball inside
					// it counts. Each hit adds one to hitd and starts the dragon's blink.
					if (cfx[i] >= devx && cfx[i] <= devx + dev1.getWidth() && cfy[i] >= devy && cfy[i] <= devy + 20
							|| cfx[i] + fire1.getWidth() >= devx && cfx[i] + fire1.getWidth() <= devx + dev1.getWidth()
							&& cfy[i] >= devy && cfy[i] <= devy + 20 || cfx[i] >= devx
							&& cfx[i] <= devx + dev1.getWidth() && cfy[i] + fire1.getHeight() >= devy
							&& cfy[i] + fire1.getHeight() <= devy + 20 || cfx[i] + fire1.getWidth() >= devx
							&& cfx[i] + fire1.getWidth() <= devx + dev1.getWidth() && cfy[i] + fire1.getHeight() >= devy
							&& cfy[i] + fire1.getHeight() <= devy + 20) {
						hitd++;
						cfx[i] = -50;
						bd = 1;
						try {
							if (sound == 0) {
								intros.stop();
								overs.stop();
								uhits.stop();
								dinohits.stop();
								sinks.stop();
								bites.stop();
								fires.stop();
								levels.stop();
								uhits.play(1);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		// Dragon fireballs move 3 px left per paint, 6 while RIGHT is held, and are freed once
		// past x -20.
		for (int i = 0; i < 10; i++) {
			if (dfx[i] > -20) {
				switch (dfst[i]) {
					case 0:
					case 1:
						directGraphics.drawImage(fire1, dfx[i], dfy[i], Graphics.TOP | Graphics.LEFT, 8192);
						break;
					case 2:
					case 3:
						directGraphics.drawImage(fire2, dfx[i], dfy[i], Graphics.TOP | Graphics.LEFT, 8192);
						break;
					default:
						break;
				}
				dfst[i]++;
				if (pkey == 6) {
					dfx[i] -= 6;
				} else {
					dfx[i] -= 3;
				}
				if (dfx[i] <= -20) {
					dfx[i] = -50;
				}
				if (dfst[i] >= 4) {
					dfst[i] = 0;
				}
				// A dragon fireball hits when it is left of x 38 and its top, or 4 px below its
				// top, lies within the caveman's 30 px height; the third hit ends the game.
				if (dfx[i] < 38 && (dfy[i] >= cmy && dfy[i] <= cmy + 30 || dfy[i] + 4 >= cmy && dfy[i] + 4 <= cmy + 30)) {
					hitc++;
					bc = 1;
					dfx[i] = -50;
					try {
						DeviceControl.startVibra(50, 100L);
					} catch (Exception e) {}
					if (hitc == 3) {
						gameend = 1;
						End();
						return;
					}
					try {
						if (sound == 0) {
							intros.stop();
							overs.stop();
							uhits.stop();
							dinohits.stop();
							sinks.stop();
							bites.stop();
							fires.stop();
							levels.stop();
							dinohits.play(1);
						}
					} catch (Exception e) {}
				}
			}
		}
		// Drawn only when bc is even, so he is hidden on the paints where bc is 1 and 3; fly1 and
		// fly2 alternate every three paints.
		if (bc == 0 || bc % 2 == 0) {
			switch (cmst) {
				case 0:
				case 1:
				case 2:
					graphics.drawImage(fly1, cmx, cmy, Graphics.TOP | Graphics.LEFT);
					break;
				case 3:
				case 4:
				case 5:
					graphics.drawImage(fly2, cmx, cmy, Graphics.TOP | Graphics.LEFT);
					break;
				default:
					break;
			}
			cmst++;
			if (cmst >= 6) {
				cmst = 0;
			}
		}
		if (bc > 0) {
			bc++;
			if (bc >= 5) {
				bc = 0;
			}
		}
		if (bd == 0 || bd % 2 == 0) {
			switch (dmst) {
				case 0:
				case 1:
				case 2:
					graphics.drawImage(dev1, devx, devy, Graphics.TOP | Graphics.LEFT);
					break;
				case 3:
				case 4:
				case 5:
					graphics.drawImage(dev2, devx, devy, Graphics.TOP | Graphics.LEFT);
					break;
				default:
					break;
			}
			dmst++;
			if (dmst >= 6) {
				dmst = 0;
			}
		}
		// When the dragon's blink ends with five hits on it, a new one comes in far to the right,
		// the caveman's hits reset to 0 and the score gains 4; the fifth dragon defeated ends the
		// game.
		if (bd > 0) {
			bd++;
			if (bd >= 5) {
				bd = 0;
				if (hitd == 5) {
					hitc = 0;
					hitd = 0;
					ddev++;
					devx = w * 6;
					score += 4;
					devy = random.nextInt() % 35;
					if (devy < 0) {
						devy = -devy;
					}
					devy += 5;
					if (ddev == 5) {
						gameend = 1;
						End();
						return;
					}
				}
			}
		}
		// HUD: the icon and the hits left, 3 - hitc.
		graphics.drawImage(icn, 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(0, 0, 0);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.drawString("" + (3 - hitc), 13, 1, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Moves level 4 once per tick: the dragon's fire timer and sway, its approach while RIGHT is
	 * held, the clouds, and the caveman's UP and DOWN movement.
	 */
	public void animl4() {
		fcnt++;
		// Shots come at fcnt 40 while the dragon is beyond x 96 and at 25 once it is within; when
		// it is at 68 or closer, a count past 25 is pulled back to 22 so the next shot comes 3
		// ticks later.
		if (devx <= 68 && fcnt > 25) {
			fcnt = 22;
		}
		if (fcnt == 40 && devx > 96 || fcnt == 25 && devx <= 96) {
			dfx[dfire] = devx - 13;
			dfy[dfire] = devy + 7;
			dfire++;
			if (dfire >= 10) {
				dfire = 0;
			}
			fcnt = 0;
		}
		// The dragon sways only between shots and not while blinking, bouncing between y -4 and
		// 48.
		if (fcnt < 50 && fcnt > 0 && bd == 0 && devx > 96 || fcnt < 40 && fcnt > 0 && bd == 0 && devx <= 96) {
			devy += devych;
		}
		if (devy >= 48) {
			devy = 48;
			devych = -devych;
		} else if (devy <= -4) {
			devy = -4;
			devych = -devych;
		}
		// The dragon comes 4 px closer per tick only while RIGHT is held and it is beyond 68; from
		// w * 6 = 576 on a 96 px screen that takes (576 - 68) / 4 = 127 ticks.
		if (pkey == 6 && devx > 68) {
			if (bd == 0) {
				devx -= 4;
			}
			cl1x -= 4;
			cl2x -= 4;
		} else {
			cl1x--;
			cl2x--;
		}
		// A cloud that leaves on the left returns at x 96 at a random height, 0 to 30 for the
		// first and 20 to 50 for the second, in 6 px steps.
		if (cl1x + cloud.getWidth() < 0) {
			cl1x = 96;
			cl1y = random.nextInt() % 6;
			if (cl1y < 0) {
				cl1y = -cl1y;
			}
			cl1y *= 6;
		}
		if (cl2x + cloud.getWidth() < 0) {
			cl2x = 96;
			cl2y = random.nextInt() % 6;
			if (cl2y < 0) {
				cl2y = -cl2y;
			}
			cl2y = cl2y * 6 + 20;
		}
		// UP and DOWN move the caveman 3 px per tick within y -8 to 44.
		if (pkey == 2) {
			cmy -= 3;
			if (cmy <= -8) {
				cmy = -8;
			}
		}
		if (pkey == 8) {
			cmy += 3;
			if (cmy >= 44) {
				cmy = 44;
			}
		}
	}

	/**
	 * Sets up level 3: the background tiles side by side, the caveman at (5, 33) facing right, and
	 * a dragon at a random x of 100 to 224 with all hit counters cleared.
	 */
	public void ch3() {
		xscr1 = 0;
		xscr2 = bg.getWidth();
		cmx = 5;
		cmy = 33;
		xchs = 2;
		cmst = 0;
		walkf = -6;
		pkey = -1;
		devx = random.nextInt() % 125;
		if (devx < 0) {
			devx = -devx;
		}
		devx += 100;
		wcnt = 0;
		bd = 0;
		bc = 0;
		hitc = 0;
		hitd = 0;
		ddev = 0;
		spitcnt = 0;
		mbg = 0;
	}

	/**
	 * Scrolls level 3 by xchs per tick. Walking left, or retreating after a bite, moves the
	 * background right and the dragon away until x 150; walking right brings the dragon closer. A
	 * tile that passes one tile width is moved to the far side of its partner.
	 */
	public void animl3() {
		if (walkf == 4 || mbg == 1) {
			if (devx < 150) {
				devx += xchs;
			}
			xscr1 += xchs;
			xscr2 += xchs;
			if (xscr1 >= bg.getWidth()) {
				xscr1 = xscr2 - bg.getWidth();
			}
			if (xscr2 >= bg.getWidth()) {
				xscr2 = xscr1 - bg.getWidth();
			}
			// A retreat ends once the dragon is beyond x 65; the caveman then comes back in from
			// off the left edge (mbg 2), drawn by drawl3.
			if (mbg == 1 && devx > 65) {
				mbg = 2;
				cmx = -w1.getWidth();
				walkf = 6;
			}
		}
		if (walkf == 6 && mbg != 2) {
			devx -= xchs;
			xscr1 -= xchs;
			xscr2 -= xchs;
			if (xscr1 <= -bg.getWidth()) {
				xscr1 = xscr2 + bg.getWidth();
			}
			if (xscr2 <= -bg.getWidth()) {
				xscr2 = xscr1 + bg.getWidth();
			}
		}
	}

	/**
	 * Draws level 3 and settles its fight each paint: the dragon creeping in, its bite and spit
	 * against the caveman, the club against the dragon, then sprites, lives and score.
	 */
	public void drawl3(Graphics graphics) {
		DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
		graphics.drawImage(bg, xscr1, 0, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(bg, xscr2, 0, Graphics.TOP | Graphics.LEFT);
		// While wcnt is 0 and the caveman stands, a dragon within x 96 may creep 3 px: on a random
		// % 3 of 0, or when a random 1 to 5 equals hitd, which cannot happen before the first hit.
		if (wcnt == 0 && devx < 96 && (walkf == -4 || walkf == -6)) {
			if (random.nextInt() % 3 == 0) {
				devx -= 3;
			} else if (walkf == -4 || walkf == -6) {
				int i = random.nextInt() % 5;
				if (i < 0) {
					i = -i;
				}
				i++;
				if (hitd == i) {
					devx -= 3;
				}
			}
		}
		// A bite lands in lunge frames (wcnt 11 and up) when the dragon's drawn x, devx - 8, is
		// under 25, or under 26 or 28 during a swing; neither side may be blinking and the caveman
		// must not be retreating. The third bite ends the game.
		if (wcnt >= 11 && bc == 0 && bd == 0 && mbg == 0 && (pkey == 5 && (cmst == 1 || cmst == 2) && devx - 8 < 26
				|| pkey == 5 && (cmst == 0 || cmst == 3) && devx - 8 < 28 || pkey != 5 && devx - 8 < 25)) {
			hitc++;
			spitcnt = 0;
			try {
				DeviceControl.startVibra(50, 100L);
			} catch (Exception e) {}
			if (hitc == 3) {
				gameend = 1;
				End();
				return;
			}
			bc = 1;
			walkf = -6;
			try {
				if (sound == 0) {
					intros.stop();
					overs.stop();
					uhits.stop();
					dinohits.stop();
					sinks.stop();
					bites.stop();
					fires.stop();
					levels.stop();
					dinohits.play(1);
				}
			} catch (Exception e) {}
		}
		// The club hits in swing frames 1 and 2 while facing right, when devx - 8 is under 42
		// during a lunge or devx is under 34 otherwise; five hits defeat a dragon and bring a new
		// one at 100 to 224, and the fifth defeat clears the level.
		if (pkey == 5 && (cmst == 1 || cmst == 2) && walkf == -6 && bd == 0 && bc == 0
				&& (wcnt >= 11 && devx - 8 < 42 || wcnt < 11 && devx < 34)) {
			hitd++;
			spitcnt = 0;
			bd = 1;
			if (hitd == 5) {
				hitd = 0;
				ddev++;
				if (ddev >= 5) {
					clevel = true;
					score += 2;
					try {
						if (sound == 0) {
							intros.stop();
							overs.stop();
							uhits.stop();
							dinohits.stop();
							sinks.stop();
							bites.stop();
							fires.stop();
							levels.stop();
							levels.play(1);
						}
					} catch (Exception e) {}
					return;
				}
				devx = random.nextInt() % 125;
				if (devx < 0) {
					devx = -devx;
				}
				devx += 100;
			}
			try {
				if (sound == 0) {
					intros.stop();
					overs.stop();
					uhits.stop();
					dinohits.stop();
					sinks.stop();
					bites.stop();
					fires.stop();
					levels.stop();
					uhits.play(1);
				}
			} catch (Exception e) {}
		}
		// Lunge frame: dino2 drawn 8 px further left and 5 px lower.
		if (wcnt < 11) {
			graphics.drawImage(dino1, devx, 12, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.drawImage(dino2, devx - 8, 17, Graphics.TOP | Graphics.LEFT);
		}
		// The caveman is drawn only when not retreating and bc is even. A swing steps cmst 0 to 3,
		// only while bc is 0, then clears pkey; frame 3 also clears bd, ending the dragon's blink.
		if (mbg == 0 && bc % 2 == 0) {
			if (pkey == 5) {
				switch (cmst) {
					case 0:
						if (walkf == -6) {
							graphics.drawImage(hit1, cmx + 3, cmy - 5, Graphics.TOP | Graphics.LEFT);
							break;
						}
						directGraphics.drawImage(hit1, cmx + 1, cmy - 5, Graphics.TOP | Graphics.LEFT, 8192);
						break;
					case 1:
					case 2:
						if (walkf == -6) {
							if (bd != 0) {
								graphics.drawImage(flash, 37, 30, Graphics.TOP | Graphics.LEFT);
							}
							graphics.drawImage(hit2, cmx + 4, cmy, Graphics.TOP | Graphics.LEFT);
							break;
						}
						directGraphics.drawImage(hit2, cmx - 16, cmy, Graphics.TOP | Graphics.LEFT, 8192);
						break;
					case 3:
						if (walkf == -6) {
							graphics.drawImage(hit1, cmx + 3, cmy - 5, Graphics.TOP | Graphics.LEFT);
						} else {
							directGraphics.drawImage(hit1, cmx + 1, cmy - 5, Graphics.TOP | Graphics.LEFT, 8192);
						}
						bd = 0;
						break;
					default:
						break;
				}
				if (bc == 0) {
					cmst++;
				}
				if (cmst >= 4) {
					cmst = 0;
					pkey = -1;
				}
			} else if (walkf != 6 && walkf != 4 || bc != 0) {
				if (walkf == -6) {
					graphics.drawImage(w2, cmx, cmy, Graphics.TOP | Graphics.LEFT);
				} else {
					directGraphics.drawImage(w2, cmx, cmy, Graphics.TOP | Graphics.LEFT, 8192);
				}
			} else {
				walkcm(graphics);
			}
		}
		// Spit flies for four paints, spit1 near the dragon and then spit2 lower down; it hits
		// when devx - 14 is at most 28, that is devx 42 or less, and nobody is blinking.
		if (spitcnt > 0) {
			switch (spitcnt) {
				case 1:
				case 2:
					graphics.drawImage(spit1, devx - 10, 33, Graphics.TOP | Graphics.LEFT);
					break;
				case 3:
				case 4:
					graphics.drawImage(spit2, devx - 14, 47, Graphics.TOP | Graphics.LEFT);
					break;
				default:
					break;
			}
			if (spitcnt > 0) {
				spitcnt++;
			}
			if (spitcnt >= 5) {
				spitcnt = 0;
			}
		}
		if (spitcnt > 0 && bc == 0 && bd == 0 && mbg == 0 && devx - 14 <= 28) {
			hitc++;
			spitcnt = 0;
			try {
				DeviceControl.startVibra(50, 100L);
			} catch (Exception e) {}
			if (hitc == 3) {
				gameend = 1;
				End();
				return;
			}
			bc = 1;
			walkf = -6;
			try {
				if (sound == 0) {
					intros.stop();
					overs.stop();
					uhits.stop();
					dinohits.stop();
					sinks.stop();
					bites.stop();
					fires.stop();
					levels.stop();
					dinohits.play(1);
				}
			} catch (Exception e) {}
		}
		// wcnt runs 0 to 14 only while the dragon is within x 65 and otherwise stays 0; at wcnt 12
		// a random % 3 other than 0 starts a spit.
		if (devx < 65) {
			wcnt++;
			if (random.nextInt() % 3 != 0 && wcnt == 12) {
				spitcnt = 1;
			}
			if (wcnt >= 15) {
				wcnt = 0;
			}
		} else {
			wcnt = 0;
		}
		// Walking back in: 1 px per paint from off the left edge until x 5.
		if (mbg == 2) {
			walkf = 6;
			walkcm(graphics);
			cmx++;
			if (cmx >= 5) {
				walkf = -6;
				mbg = 0;
				pkey = -1;
			}
		}
		// When the blink after a bite ends, the dragon's hit count is cleared and the retreat
		// starts.
		if (bc > 0) {
			bc++;
			if (bc > 5) {
				hitd = 0;
				bc = 0;
				mbg = 1;
				spitcnt = 0;
				walkf = -6;
			}
		}
		// One life icon per hit left, 12 px apart from x 2.
		for (int i = 1; i <= 3 - hitc; i++) {
			graphics.drawImage(icn, (i - 1) * 12 + 2, 2, Graphics.TOP | Graphics.LEFT);
		}
		graphics.setColor(255, 255, 255);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.drawString("Scr " + (score * 10), w - 1, 1, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Sets up level 2: frees every ant and bee slot, picks a first spawn delay of 40 to 80 ticks,
	 * places the mountains and the caveman facing right, and starts with one ant and one bee slot;
	 * logc is reset because it counts bites here.
	 */
	public void ch2() {
		for (int i = 0; i < 10; i++) {
			cfst[i] = 0;
			dfst[i] = 0;
		}
		lfcnt = random.nextInt() % 5;
		if (lfcnt < 0) {
			lfcnt = -lfcnt;
		}
		lfcnt = lfcnt * 10 + 40;
		turn = 0;
		mx1 = 25;
		my1 = 0;
		mx2 = 58;
		my2 = -66;
		cmx = 38;
		cmy = 12;
		cmst = 0;
		bc = 0;
		cl1x = 48;
		cl1y = 13;
		walkf = 6;
		cfire = 0;
		dfire = 0;
		fcnt = 0;
		nbee = 1;
		nant = 1;
		logc = 0;
	}

	/**
	 * Draws level 2 and settles its fights each paint: the cliff, ants and bees, club hits and
	 * bites, then the caveman, the lives from the right and the score.
	 */
	public void drawl2(Graphics graphics) {
		DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
		graphics.setColor(202, 255, 255);
		graphics.fillRect(0, 0, w, h);
		graphics.drawImage(cloud, cl1x, cl1y, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(143, 159, 92);
		graphics.setColor(159, 175, 110);
		graphics.fillRect(68, 0, 30, 66);
		directGraphics.fillTriangle(30, 66, 68, 0, 68, 66, -6312082);
		graphics.drawImage(mountain, mx1, my1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(mountain, mx2, my2, Graphics.TOP | Graphics.LEFT);
		// Ant states: 1 alive, 3 knocked off and falling 4 px per paint until past y 208, 0 free.
		for (int i = 0; i < nant; i++) {
			switch (cfst[i]) {
				case 1:
					graphics.drawImage(ant, cfx[i], cfy[i], Graphics.TOP | Graphics.LEFT);
					break;
				case 3:
					graphics.drawImage(ant, cfx[i], cfy[i] - 2, Graphics.TOP | Graphics.LEFT);
					cfy[i] += 4;
					if (cfy[i] > 208) {
						cfst[i] = 0;
					}
					break;
				default:
					break;
			}
		}
		// Hits and bites are tested only while the caveman is not blinking.
		if (bc == 0) {
			for (int i = 0; i < nant; i++) {
				if (cfst[i] != 0 && cfst[i] != 3) {
					// The club hits an ant in swing frames 1 and 2 while facing right, in the box
					// at (64, 23).
					if ((cmst == 2 || cmst == 1) && pkey == 5 && checkrect(cfx[i] + 3, cfy[i] + 3, 64, 23, 15, 9, 11, 6)
							&& walkf == 6) {
						cfst[i] = 3;
						hitc++;
						score++;
						try {
							if (sound == 0) {
								intros.stop();
								overs.stop();
								uhits.stop();
								dinohits.stop();
								sinks.stop();
								bites.stop();
								fires.stop();
								levels.stop();
								uhits.play(1);
							}
						} catch (Exception e) {}
					}
					// Standing, the bite boxes depend on facing, a body box plus a narrow 5 px
					// box; while climbing, two boxes follow the climb frames. A bite frees the
					// ant, adds to logc and starts the blink.
					if (pkey != 2 && cont != 1) {
						if (walkf == 6 && checkrect(cfx[i] + 3, cfy[i] + 3, 38, 19, 16, 26, 11, 6)
								|| checkrect(cfx[i] + 3, cfy[i] + 3, 53, 24, 5, 10, 11, 6)) {
							logc++;
							bc = 1;
							cfst[i] = 0;
							try {
								DeviceControl.startVibra(50, 100L);
							} catch (Exception e) {}
							try {
								if (sound == 0) {
									intros.stop();
									overs.stop();
									uhits.stop();
									dinohits.stop();
									sinks.stop();
									bites.stop();
									fires.stop();
									levels.stop();
									bites.play(1);
								}
							} catch (Exception e) {}
						} else if (checkrect(cfx[i] + 3, cfy[i] + 3, 38, 24, 5, 10, 11, 6)
								|| checkrect(cfx[i] + 3, cfy[i] + 3, 43, 19, 15, 26, 11, 6)) {
							logc++;
							bc = 1;
							cfst[i] = 0;
							try {
								DeviceControl.startVibra(50, 100L);
							} catch (Exception e) {}
							try {
								if (sound == 0) {
									intros.stop();
									overs.stop();
									uhits.stop();
									dinohits.stop();
									sinks.stop();
									bites.stop();
									fires.stop();
									levels.stop();
									bites.play(1);
								}
							} catch (Exception e) {}
						}
					} else if (cmst < 3 && checkrect(cfx[i] + 3, cfy[i] + 3, 40, 16, 14, 32, 11, 6)
							|| cmst >= 3 && cmst < 6 && checkrect(cfx[i] + 3, cfy[i] + 3, 37, 18, 16, 30, 11, 6)) {
						logc++;
						bc = 1;
						cfst[i] = 0;
						try {
							DeviceControl.startVibra(50, 100L);
						} catch (Exception e) {}
						try {
							if (sound == 0) {
								intros.stop();
								overs.stop();
								uhits.stop();
								dinohits.stop();
								sinks.stop();
								bites.stop();
								fires.stop();
								levels.stop();
								bites.play(1);
							}
						} catch (Exception e) {}
					}
				}
			}
			for (int i = 0; i < nbee; i++) {
				if (dfst[i] != 0 && dfst[i] != 3) {
					// Bees are hit only while facing left, in the box at (16, 20).
					if ((cmst == 2 || cmst == 1) && pkey == 5 && checkrect(dfx[i], dfy[i] + 3, 16, 20, 17, 12, 14, 15)
							&& walkf == 4) {
						graphics.drawImage(flash, 12, 15, Graphics.TOP | Graphics.LEFT);
						dfst[i] = 3;
						hitd++;
						score++;
						try {
							if (sound == 0) {
								intros.stop();
								overs.stop();
								uhits.stop();
								dinohits.stop();
								sinks.stop();
								bites.stop();
								fires.stop();
								levels.stop();
								uhits.play(1);
							}
						} catch (Exception e) {}
					}
					if (pkey != 2 && cont != 1) {
						if (walkf == 6 && (checkrect(dfx[i], dfy[i] + 3, 38, 19, 16, 26, 14, 15)
								|| checkrect(dfx[i], dfy[i] + 3, 53, 24, 5, 10, 14, 15))) {
							logc++;
							bc = 1;
							dfst[i] = 0;
							try {
								DeviceControl.startVibra(50, 100L);
							} catch (Exception e) {}
							try {
								if (sound == 0) {
									intros.stop();
									overs.stop();
									uhits.stop();
									dinohits.stop();
									sinks.stop();
									bites.stop();
									fires.stop();
									levels.stop();
									bites.play(1);
								}
							} catch (Exception e) {}
						} else if (checkrect(dfx[i], dfy[i] + 3, 38, 24, 5, 10, 14, 15)
								|| checkrect(dfx[i], dfy[i] + 3, 43, 19, 15, 26, 14, 15)) {
							logc++;
							bc = 1;
							dfst[i] = 0;
							try {
								DeviceControl.startVibra(50, 100L);
							} catch (Exception e) {}
							try {
								if (sound == 0) {
									intros.stop();
									overs.stop();
									uhits.stop();
									dinohits.stop();
									sinks.stop();
									bites.stop();
									fires.stop();
									levels.stop();
									bites.play(1);
								}
							} catch (Exception e) {}
						}
					} else if (dmst < 3 && checkrect(dfx[i], dfy[i] + 3, 40, 16, 14, 32, 14, 15)
							|| dmst >= 3 && dmst < 6 && checkrect(dfx[i], dfy[i] + 3, 37, 18, 16, 30, 14, 15)) {
						logc++;
						bc = 1;
						dfst[i] = 0;
						try {
							DeviceControl.startVibra(50, 100L);
						} catch (Exception e) {}
						try {
							if (sound == 0) {
								intros.stop();
								overs.stop();
								uhits.stop();
								dinohits.stop();
								sinks.stop();
								bites.stop();
								fires.stop();
								levels.stop();
								bites.play(1);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		// A swing draws hit1, then hit2 with a flash, then hit1; standing shows hit1 by facing;
		// climbing alternates climb1 and climb2 at fixed spots.
		if (bc == 0 || bc % 2 == 0) {
			if (pkey == 5) {
				switch (cmst) {
					case 0:
						if (walkf == 6) {
							graphics.drawImage(hit1, cmx, cmy, Graphics.TOP | Graphics.LEFT);
							break;
						}
						directGraphics.drawImage(hit1, cmx - 4, cmy, Graphics.TOP | Graphics.LEFT, 8192);
						break;
					case 1:
					case 2:
						if (walkf == 6) {
							graphics.drawImage(flash, 68, 15, Graphics.TOP | Graphics.LEFT);
							graphics.drawImage(hit2, cmx + 2, cmy + 5, Graphics.TOP | Graphics.LEFT);
							break;
						}
						directGraphics.drawImage(hit2, cmx - 21, cmy + 5, Graphics.TOP | Graphics.LEFT, 8192);
						break;
					case 3:
						if (walkf == 6) {
							graphics.drawImage(hit1, cmx, cmy, Graphics.TOP | Graphics.LEFT);
							break;
						}
						directGraphics.drawImage(hit1, cmx - 4, cmy, Graphics.TOP | Graphics.LEFT, 8192);
						break;
					default:
						break;
				}
			} else if (pkey != 2 && cont != 1) {
				if (walkf == 6) {
					graphics.drawImage(hit1, cmx, cmy, Graphics.TOP | Graphics.LEFT);
				} else {
					directGraphics.drawImage(hit1, cmx - 4, cmy, Graphics.TOP | Graphics.LEFT, 8192);
				}
			} else {
				switch (cmst) {
					case 0:
					case 1:
					case 2:
						graphics.drawImage(climb1, 36, 16, Graphics.TOP | Graphics.LEFT);
						break;
					case 3:
					case 4:
					case 5:
						graphics.drawImage(climb2, 34, 18, Graphics.TOP | Graphics.LEFT);
						break;
					default:
						break;
				}
			}
		}
		// Bees flap between bee1 and bee2 each paint; a hit bee falls 4 px per paint until past y
		// 65.
		for (int i = 0; i < nbee; i++) {
			switch (dfst[i]) {
				case 1:
					graphics.drawImage(bee1, dfx[i], dfy[i], Graphics.TOP | Graphics.LEFT);
					dfst[i] = 2;
					break;
				case 2:
					graphics.drawImage(bee2, dfx[i], dfy[i], Graphics.TOP | Graphics.LEFT);
					dfst[i] = 1;
					break;
				case 3:
					// 16384 draws the sprite flipped vertically
					directGraphics.drawImage(bee2, dfx[i], dfy[i], Graphics.TOP | Graphics.LEFT, 16384);
					dfy[i] += 4;
					if (dfy[i] > 65) {
						dfst[i] = 0;
					}
					break;
				default:
					break;
			}
		}
		if (bc > 0) {
			bc++;
			if (bc >= 5) {
				bc = 0;
			}
		}
		// The third bite ends the game before the lives are drawn.
		if (logc == 3) {
			gameend = 1;
			End();
			return;
		}
		// Lives are drawn from the right edge in 12 px steps.
		for (int i = 1; i <= 3 - logc; i++) {
			graphics.drawImage(icn, w - (i - 1) * 12 - 2, 52, Graphics.TOP | Graphics.RIGHT);
		}
		graphics.setColor(0, 0, 0);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		graphics.drawString("Scr " + (score * 10), 1, 1, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Steps level 2 once per tick. Both ants and bees must be hit 15 times to clear it; once both
	 * counts reach 5 or 10, the number of slots rises to 2 or 4.
	 */
	public void animl2() {
		if (hitc >= 15 && hitd >= 15) {
			clevel = true;
			try {
				if (sound == 0) {
					intros.stop();
					overs.stop();
					uhits.stop();
					dinohits.stop();
					sinks.stop();
					bites.stop();
					fires.stop();
					levels.stop();
					levels.play(1);
				}
			} catch (Exception e) {}
			return;
		}
		if (hitc >= 10 && hitd >= 10) {
			nant = 4;
			nbee = 4;
		} else if (hitc >= 5 && hitd >= 5) {
			nant = 2;
			nbee = 2;
		}
		// fcnt counts to lfcnt; createab then spawns, or moves fcnt back 10 ticks if the slot is
		// busy.
		fcnt++;
		if (fcnt == lfcnt) {
			createab();
		}
		cl1x--;
		// The cloud restarts at (48, 3) after leaving the left edge or being pushed below y 65 by
		// the climb.
		if (cl1y > 65 || cl1x + cloud.getWidth() < 0) {
			cl1y = 3;
			cl1x = 48;
		}
		// Nothing moves while the caveman blinks after a bite.
		if (bc == 0) {
			for (int i = 0; i < nant; i++) {
				if (cfst[i] != 0) {
					// Ants walk 1 px left and bees fly 1 px right per tick; in the climb tick
					// where cmst is 3 they drop 6 px with the scenery instead. An ant is freed
					// once x + 8 <= (112 - y) / 2, so at y 10 once x reaches 43.
					if (pkey != 2 && cont != 1 || cmst != 3 && cmst != 6) {
						if (cfst[i] != 3) {
							cfx[i]--;
							if (cfx[i] + 8 <= (112 - cfy[i]) / 2) {
								cfst[i] = 0;
							}
						}
					} else {
						cfy[i] += 6;
					}
				}
			}
			for (int i = 0; i < nbee; i++) {
				if (dfst[i] != 0) {
					if (pkey != 2 && cont != 1 || cmst != 3 && cmst != 6) {
						if (dfst[i] != 3) {
							dfx[i]++;
							if (dfx[i] > 96 + bee1.getWidth()) {
								dfst[i] = 0;
							}
						}
					} else {
						dfy[i] += 6;
					}
				}
			}
			// A climb step runs cmst 1 to 6; at 3 and 6 the mountains move 3 px left and 6 px down
			// and the cloud 6 px down.
			if (pkey == 2 || cont == 1) {
				cmst++;
				if (cmst == 1) {
					cont = 1;
				}
				if (cmst == 3 || cmst == 6) {
					mx1 -= 3;
					mx2 -= 3;
					my1 += 6;
					my2 += 6;
					cl1y += 6;
				}
				if (cmst >= 6) {
					cmst = 0;
					cont = 0;
				}
				if (my1 >= 66) {
					mx1 = 58;
					my1 = -66;
				} else if (my2 >= 66) {
					mx2 = 58;
					my2 = -66;
				}
			}
			// A swing lasts four ticks, after which pkey returns to -1 and FIRE can start another.
			if (pkey == 5) {
				cmst++;
				if (cmst >= 4) {
					cmst = 0;
					pkey = -1;
					return;
				}
			}
			return;
		}
	}

	// Spawns an ant or a bee, taking turns between them.
	public void createab() {
		// An ant needs the slot at cfire free; it enters at x 96 at a y of -10 to 25 in 5 px
		// steps, and the next delay is 25 to 65 ticks.
		if (turn == 0 && cfst[cfire] == 0) {
			turn = 1;
			cfx[cfire] = 96;
			cfy[cfire] = random.nextInt() % 8;
			if (cfy[cfire] < 0) {
				cfy[cfire] = -cfy[cfire];
			}
			cfy[cfire] = cfy[cfire] * 5 - 10;
			cfst[cfire] = 1;
			cfire++;
			if (cfire >= nant) {
				cfire = 0;
			}
			fcnt = 0;
			lfcnt = random.nextInt() % 5;
			if (lfcnt < 0) {
				lfcnt = -lfcnt;
			}
			lfcnt = lfcnt * 10 + 25;
		} else if (turn == 1 && dfst[dfire] == 0) {
			turn = 0;
			dfx[dfire] = -bee1.getWidth();
			dfy[dfire] = random.nextInt() % 8;
			if (dfy[dfire] < 0) {
				dfy[dfire] = -dfy[dfire];
			}
			dfy[dfire] = dfy[dfire] * 5 - 10;
			dfst[dfire] = 1;
			dfire++;
			if (dfire >= nbee) {
				dfire = 0;
			}
			fcnt = 0;
			lfcnt = random.nextInt() % 5;
			if (lfcnt < 0) {
				lfcnt = -lfcnt;
			}
			lfcnt = lfcnt * 10 + 30;
		} else if (fcnt == lfcnt) {
			fcnt = lfcnt - 10;
		}
	}

	// True if a corner or the centre of the object box lies inside the target rectangle.
	public boolean checkrect(int x, int y, int rectX, int rectY, int rectW, int rectH, int objW, int objH) {
		// x tests are half-open (rectX up to rectX + rectW - 1), y tests include both ends.
		// checkrect(60, 20, 64, 23, 15, 9, 11, 6) is true because the bottom-right point (71, 26)
		// lies inside.
		if (x >= rectX && x < rectX + rectW && y >= rectY && y <= rectY + rectH
				|| x + objW >= rectX && x + objW < rectX + rectW && y >= rectY && y <= rectY + rectH
				|| x >= rectX && x < rectX + rectW && y + objH >= rectY && y + objH <= rectY + rectH
				|| x + objW >= rectX && x + objW < rectX + rectW && y + objH >= rectY && y + objH <= rectY + rectH
				|| x + objW / 2 >= rectX && x + objW / 2 < rectX + rectW && y + objH / 2 >= rectY
				&& y + objH / 2 <= rectY + rectH) {
			return true;
		}
		return false;
	}

	/**
	 * Full-screen canvas for play: scroll moves the current level on each tick and repaints, paint
	 * draws it with any banner or cleared panel on top, and the key handlers turn keys into walkf,
	 * jumpf and pkey.
	 */
	public static class GameCanvas extends FullCanvas {
		private final CaveMan midlet;

		/**
		 * Fills in the MIDlet's screen size, so it must exist before init runs.
		 */
		public GameCanvas(CaveMan man) {
			midlet = man;
			man.highscorecheck = true;
			man.highscoretext = false;
			man.w = getWidth();
			man.h = getHeight();
		}

		public void paint(Graphics graphics) {
			if (midlet.checkPause) {
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, midlet.h / 2 - 5, midlet.w, 10);
				graphics.setColor(255, 255, 255);
				graphics.drawString("PAUSED", midlet.w / 2, midlet.h / 2 - 5, Graphics.TOP | Graphics.HCENTER);
			} else {
				// game 1 turns the first menu entry into Continue2play.
				midlet.game = 1;
				DirectUtils.getDirectGraphics(graphics);
				// Capped at 2, so scroll can tell the canvas has been painted before treating
				// isShown false as leaving it.
				midlet.gamePaint++;
				if (midlet.gamePaint >= 2) {
					midlet.gamePaint = 2;
				}
				// Keeps the display backlight (light 0) at level 100 on every paint.
				DeviceControl.setLights(0, 100);
				graphics.setClip(0, 0, midlet.w, midlet.h);
				if (!midlet.clevel) {
					if (midlet.level == 1) {
						midlet.drawl1(graphics);
					}
					if (midlet.level == 2) {
						midlet.drawl2(graphics);
					}
					if (midlet.level == 3) {
						midlet.drawl3(graphics);
					}
					if (midlet.level == 4) {
						midlet.drawl4(graphics);
					}
					// Level banner: slides up 2 px per paint from ylevel h to 0, stays while icnt
					// counts to 30, then slides down past h and clears ilevel; with h 64 the rise
					// takes 32 paints.
					if (midlet.ilevel) {
						graphics.setColor(10, 40, 120);
						graphics.fillRect(0, midlet.ylevel, midlet.w, midlet.h - midlet.ylevel);
						graphics.setColor(255, 236, 158);
						graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
						graphics.drawString("Level " + midlet.level, midlet.w / 2, midlet.ylevel + 5,
								Graphics.TOP | Graphics.HCENTER);
						graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
						switch (midlet.level) {
							case 1:
								graphics.drawString("Jump on logs ", midlet.w / 2, midlet.ylevel + 25,
										Graphics.TOP | Graphics.HCENTER);
								graphics.drawString("to cross the ", midlet.w / 2, midlet.ylevel + 35,
										Graphics.TOP | Graphics.HCENTER);
								graphics.drawString("Trouble River.", midlet.w / 2, midlet.ylevel + 45,
										Graphics.TOP | Graphics.HCENTER);
								break;
							case 2:
								graphics.drawString("Climb the Steep ", midlet.w / 2, midlet.ylevel + 20,
										Graphics.TOP | Graphics.HCENTER);
								graphics.drawString("Cliff and hit wild ", midlet.w / 2, midlet.ylevel + 30,
										Graphics.TOP | Graphics.HCENTER);
								graphics.drawString("flies & ants that ", midlet.w / 2, midlet.ylevel + 40,
										Graphics.TOP | Graphics.HCENTER);
								graphics.drawString("come your way.", midlet.w / 2, midlet.ylevel + 50,
										Graphics.TOP | Graphics.HCENTER);
								break;
							case 3:
								graphics.drawString("Keep hitting the ", midlet.w / 2, midlet.ylevel + 20,
										Graphics.TOP | Graphics.HCENTER);
								graphics.drawString("dragon till the ", midlet.w / 2, midlet.ylevel + 30,
										Graphics.TOP | Graphics.HCENTER);
								graphics.drawString("blood level drops to ", midlet.w / 2, midlet.ylevel + 40,
										Graphics.TOP | Graphics.HCENTER);
								graphics.drawString("0 & escape his wrath.", midlet.w / 2, midlet.ylevel + 50,
										Graphics.TOP | Graphics.HCENTER);
								break;
							case 4:
								graphics.drawString("Save yourself from", midlet.w / 2, midlet.ylevel + 25,
										Graphics.TOP | Graphics.HCENTER);
								graphics.drawString("the dragon &", midlet.w / 2, midlet.ylevel + 35,
										Graphics.TOP | Graphics.HCENTER);
								graphics.drawString("fire at him.", midlet.w / 2, midlet.ylevel + 45,
										Graphics.TOP | Graphics.HCENTER);
								break;
							default:
								break;
						}
						if (midlet.icnt < 30) {
							if (midlet.ylevel > 0) {
								midlet.ylevel -= 2;
							} else {
								midlet.icnt++;
							}
						}
						if (midlet.icnt >= 30) {
							if (midlet.ylevel <= midlet.h) {
								midlet.ylevel += 2;
							} else {
								midlet.icnt = 0;
								midlet.ilevel = false;
							}
						}
					}
				} else {
					// After a cleared level the Press 0 panel rises 2 px per paint and stays; icnt
					// is held at 0 so the next banner starts fresh.
					graphics.setColor(0, 0, 0);
					graphics.fillRect(0, midlet.ylevel, midlet.w, midlet.h - midlet.ylevel);
					graphics.setColor(255, 255, 255);
					graphics.drawString("Press 0", midlet.w / 2, midlet.ylevel + 22, Graphics.TOP | Graphics.HCENTER);
					graphics.drawString("To Continue ...", midlet.w / 2, midlet.ylevel + 42,
							Graphics.TOP | Graphics.HCENTER);
					if (midlet.ylevel > 0) {
						midlet.ylevel -= 2;
					}
					midlet.icnt = 0;
				}
			}
		}

		/**
		 * Game keys are ignored while paused, on the cleared panel or during a banner.
		 */
		public void keyPressed(int keyCode) {
			switch (getGameAction(keyCode)) {
				case UP:
					if (!midlet.checkPause && !midlet.clevel && !midlet.ilevel) {
						// A level 1 jump needs no fall, no scroll and no crossing yet; a left jump
						// also needs the caveman on a log (logc above 0).
						if (midlet.level == 1 && midlet.misslog == 0 && midlet.mbg != 1 && midlet.logc != 11) {
							if (midlet.walkf == -6) {
								midlet.jumpf = -6;
							} else if (midlet.walkf == -4 && midlet.logc > 0) {
								midlet.jumpf = -4;
							}
							midlet.cmst = 7;
						}
						// UP rewrites pkey each time: 2 in level 4 unless blinking, else -1, then
						// 2 again with cont 1 for a level 2 climb when facing right and not
						// blinking.
						if (midlet.level == 4 && midlet.bc == 0) {
							midlet.pkey = 2;
						} else {
							midlet.pkey = -1;
						}
						if (midlet.level == 2 && midlet.pkey == -1 && midlet.walkf == 6 && midlet.bc == 0) {
							midlet.pkey = 2;
							midlet.cont = 1;
						}
					}
					break;
				case LEFT:
					if (!midlet.checkPause && !midlet.clevel && !midlet.ilevel) {
						// Level 1 walking is allowed only on a log, between jumps and scrolls,
						// before the crossing.
						if (midlet.level == 1 && midlet.jumpf == 0 && midlet.misslog == 0 && midlet.logc > 0
								&& midlet.mbg != 1 && midlet.logc != 11) {
							midlet.walkf = 4;
						}
						if (midlet.level == 2 && midlet.pkey == -1 && midlet.bc == 0) {
							midlet.walkf = 4;
						}
						if (midlet.level == 3 && midlet.pkey == -1 && midlet.mbg == 0) {
							midlet.walkf = 4;
						}
					}
					break;
				case RIGHT:
					if (!midlet.checkPause && !midlet.clevel && !midlet.ilevel) {
						if (midlet.level == 1 && midlet.jumpf == 0 && midlet.misslog == 0 && midlet.logc > 0
								&& midlet.mbg != 1 && midlet.logc != 11) {
							midlet.walkf = 6;
						}
						if (midlet.level == 2 && midlet.pkey == -1 && midlet.bc == 0) {
							midlet.walkf = 6;
						}
						if (midlet.level == 3 && midlet.pkey == -1 && midlet.mbg == 0) {
							midlet.walkf = 6;
						}
						// RIGHT in level 4 flies toward the dragon (pkey 6) unless blinking.
						if (midlet.level == 4 && midlet.bc == 0) {
							midlet.pkey = 6;
							break;
						}
						midlet.pkey = -1;
					}
					break;
				case DOWN:
					if (!midlet.checkPause && !midlet.clevel && !midlet.ilevel) {
						if (midlet.level == 4 && midlet.bc == 0) {
							midlet.pkey = 8;
							break;
						}
						midlet.pkey = -1;
					}
					break;
				case FIRE:
					if (!midlet.checkPause && !midlet.clevel && !midlet.ilevel) {
						// A fireball starts at x 41 beside the caveman only if the next slot in
						// turn is free (x below 0), so at most ten fly at once.
						if (midlet.level == 4 && midlet.cfx[midlet.cfire] < 0) {
							midlet.cfx[midlet.cfire] = 41;
							midlet.cfy[midlet.cfire] = midlet.cmy + 12;
							midlet.cfire++;
							if (midlet.cfire >= 10) {
								midlet.cfire = 0;
							}
							try {
								if (midlet.sound == 0) {
									midlet.intros.stop();
									midlet.overs.stop();
									midlet.uhits.stop();
									midlet.dinohits.stop();
									midlet.sinks.stop();
									midlet.bites.stop();
									midlet.fires.stop();
									midlet.levels.stop();
									midlet.fires.play(1);
								}
							} catch (Exception e) {}
						}
						// A swing starts from cmst 0 in level 3 when not retreating and in level 2
						// when not climbing.
						if (midlet.level == 3 && midlet.pkey == -1 && midlet.mbg == 0
								|| midlet.level == 2 && midlet.pkey == -1 && midlet.cont == 0) {
							midlet.pkey = 5;
							midlet.cmst = 0;
						}
					}
					break;
				default:
					// -6 and -7 are FullCanvas's first and second soft key codes: the first goes
					// to the menu with the game kept, the second toggles pause.
					if (keyCode == -6 && !midlet.checkPause) {
						midlet.gamePaint = 0;
						midlet.screen = 2;
						midlet.display.setCurrent(midlet.intro);
					}
					if (keyCode == -7) {
						midlet.checkPause = !midlet.checkPause;
						repaint();
					}
					// After a game over (over 1) the level banner is skipped.
					if (keyCode == KEY_NUM0 && midlet.clevel && !midlet.checkPause) {
						// Starts the next level: ylevel h and icnt 0 restart the banner, and ch2,
						// ch3 or ch4 sets up its state; after level 4 the game ends through End.
						midlet.clevel = false;
						if (midlet.over == 0) {
							midlet.ilevel = true;
						} else {
							midlet.ilevel = false;
						}
						midlet.ylevel = midlet.h;
						midlet.icnt = 0;
						midlet.level++;
						if (midlet.level == 2) {
							midlet.ch2();
						} else if (midlet.level == 3) {
							midlet.ch3();
						} else if (midlet.level == 4) {
							midlet.ch4();
						}
						if (midlet.level >= 5) {
							midlet.gameend = 1;
							midlet.End();
						}
					}
					break;
			}
		}

		/**
		 * Releasing LEFT or RIGHT in levels 1 and 3 leaves the caveman standing with his facing
		 * kept; releasing a level 4 key, or UP in level 2, clears pkey, though a started climb
		 * step still finishes through cont.
		 */
		public void keyReleased(int keyCode) {
			switch (getGameAction(keyCode)) {
				case UP:
					if (!midlet.checkPause && !midlet.clevel && !midlet.ilevel
							&& (midlet.level == 4 || midlet.level == 2)) {
						midlet.pkey = -1;
					}
					break;
				case LEFT:
					if (!midlet.checkPause && !midlet.clevel && !midlet.ilevel
							&& (midlet.level == 1 || midlet.level == 3)) {
						midlet.walkf = -4;
					}
					break;
				case RIGHT:
					if (!midlet.checkPause && !midlet.clevel && !midlet.ilevel) {
						if (midlet.level == 1 || midlet.level == 3) {
							midlet.walkf = -6;
						}
						if (midlet.level == 4) {
							midlet.pkey = -1;
						}
					}
					break;
				case DOWN:
					if (!midlet.checkPause && !midlet.clevel && !midlet.ilevel && midlet.level == 4) {
						midlet.pkey = -1;
					}
					break;
				default:
					break;
			}
		}

		/**
		 * Runs on the timer thread every 80 ms while screen is 10. If the canvas has been painted
		 * twice and is no longer shown, the game pauses itself and skips the repaint; otherwise
		 * the level moves unless paused, cleared or under its banner, and a repaint is requested.
		 */
		public void scroll() {
			if (!midlet.gameCanvas.isShown() && midlet.gamePaint == 2) {
				midlet.checkPause = true;
			} else {
				if (!midlet.checkPause) {
					if (midlet.misslog == 0 && midlet.level == 1 && !midlet.clevel && !midlet.ilevel
							&& midlet.logc != 11) {
						midlet.animl1();
					}
					if (midlet.level == 2 && !midlet.clevel && !midlet.ilevel) {
						midlet.animl2();
					}
					if (midlet.level == 3 && !midlet.clevel && !midlet.ilevel) {
						midlet.animl3();
					}
					if (midlet.level == 4 && !midlet.clevel && !midlet.ilevel) {
						midlet.animl4();
					}
				}
				repaint();
			}
		}
	}

	/**
	 * Builds the text screens 3, 4 and 6 and returns to the menu on BACK; its own paint is empty
	 * because Intro makes it current only to hand over to a Form at once.
	 */
	public static class Text extends Canvas implements CommandListener {
		private final CaveMan midlet;

		public Text(CaveMan man) {
			midlet = man;
		}

		public void paint(Graphics graphics) {}

		/**
		 * Each call makes a new Form; other screen values show nothing.
		 */
		public void showForm() {
			if (midlet.screen == 3) {
				Form form = new Form("Game2play");
				form.append("Caveman\u2019s babe is kidnapped. Help him rescue her by crossing the Trouble River, Deep Forest and Steep Cliff. Fight wild creatures that are out to get him. You have 4 levels to conquer. Go get her!");
				form.addCommand(midlet.cmBack);
				midlet.display.setCurrent(form);
				form.setCommandListener(this);
			} else if (midlet.screen == 4) {
				Form form = new Form("How2play");
				form.addCommand(midlet.cmBack);
				form.append("4 : Move Left. 6 : Move Right. UP or 2 : Jump or Climb. DOWN or 8 : Scroll down. 5 : Hit or  Fire ");
				midlet.display.setCurrent(form);
				form.setCommandListener(this);
			} else if (midlet.screen == 6) {
				Form form = new Form("About");
				form.addCommand(midlet.cmBack);
				form.append("Copyright \u00a9 Example Games Ltd. For any enquiries, send an email to games@games.example . Visit us at www.games.example");
				midlet.display.setCurrent(form);
				form.setCommandListener(this);
			}
		}

		/**
		 * BACK sets screen 2 and shows the menu again, with menuItem unchanged.
		 */
		public void commandAction(Command command, Displayable displayable) {
			if (command == midlet.cmBack) {
				midlet.screen = 2;
				midlet.display.setCurrent(midlet.intro);
			}
		}
	}

	/**
	 * Game-over screen: the constructor records the end in the MIDlet's flags and plays the
	 * game-over tune; paint saves a new best score once and shows the total.
	 */
	public static class Gameover extends FullCanvas {
		private final CaveMan midlet;

		public Gameover(CaveMan man) {
			midlet = man;
			// screen 15 matches no screen case in scroll1, so the menu ticks do nothing but
			// repaint; gameend 1 makes the next start call init.
			man.screen = 15;
			man.gamePaint = 0;
			man.gameend = 1;
			man.game = 0;
			man.over = 1;
			man.ilevel = false;
			try {
				if (man.sound == 0) {
					man.intros.stop();
					man.overs.stop();
					man.uhits.stop();
					man.dinohits.stop();
					man.sinks.stop();
					man.bites.stop();
					man.fires.stop();
					man.overs.play(1);
				}
			} catch (Exception e) {}
		}

		public void paint(Graphics graphics) {
			// Writes only when the score beats the stored one, and highscorecheck stops repeat
			// writes on later paints.
			if (midlet.highscorecheck && midlet.score > midlet.HighScoreDisplayDB()) {
				midlet.highscoretext = midlet.HighScore(midlet.score);
				midlet.highscorecheck = false;
			}
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, midlet.w, midlet.h);
			// 75 score units, 750 points, or more picks gover, otherwise gover1.
			if (midlet.score >= 75) {
				graphics.drawImage(midlet.gover, 0, 0, Graphics.TOP | Graphics.LEFT);
			} else {
				graphics.drawImage(midlet.gover1, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			graphics.setColor(255, 255, 255);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("You Scored ", midlet.w / 2, midlet.h - 20, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString((midlet.score * 10) + " Points", midlet.w / 2, midlet.h - 10,
					Graphics.TOP | Graphics.HCENTER);
		}

		/**
		 * Fire or the left soft key returns to the menu.
		 */
		public void keyPressed(int keyCode) {
			switch (getGameAction(keyCode)) {
				case FIRE:
					midlet.screen = 2;
					midlet.display.setCurrent(midlet.intro);
					break;
				default:
					if (keyCode == -6) {
						midlet.screen = 2;
						midlet.display.setCurrent(midlet.intro);
					}
					break;
			}
		}
	}

	/**
	 * The task behind the 80 ms timer: on screen 10 it steps the game, on every other screen it
	 * ticks the menu, and both calls end in a repaint of their canvas.
	 */
	static class FieldMover extends TimerTask {
		private final CaveMan midlet;

		FieldMover(CaveMan man) {
			midlet = man;
		}

		public void run() {
			if (midlet.screen == 10) {
				midlet.gameCanvas.scroll();
			} else {
				midlet.intro.scroll1();
			}
		}
	}

	/**
	 * Canvas for the loading bar, intro picture, menu and Top Score; paint also makes the screen
	 * changes that need another Displayable (text forms, the game, exit), and scroll1 turns a
	 * latched fire press into the next screen value.
	 */
	public static class Intro extends FullCanvas {
		private final CaveMan midlet;

		/**
		 * Loads the menu images and the lives icon the levels draw; a failed load leaves that
		 * field and the ones after it null.
		 */
		public Intro(CaveMan man) {
			midlet = man;
			try {
				man.load = Image.createImage("/loading.png");
				man.gintro = Image.createImage("/intro.png");
				man.menu = Image.createImage("/menu.png");
				man.icn = Image.createImage("/CaveMan.png");
			} catch (Exception e) {}
		}

		public void paint(Graphics graphics) {
			DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
			midlet.count++;
			// The loading bar grows 5 px per paint; at count 17 it is 85 px, the full frame, and
			// the intro starts.
			if (midlet.screen == 0) {
				graphics.drawImage(midlet.load, 0, 0, Graphics.TOP | Graphics.LEFT);
				graphics.setColor(0, 0, 0);
				graphics.fillRect(5, 55, midlet.count * 5, 5);
				graphics.setColor(255, 180, 0);
				graphics.drawRect(5, 55, 85, 5);
				if (midlet.count > 16) {
					midlet.screen = 1;
					midlet.count = 0;
					midlet.introShown = 0;
					midlet.intros.play(1);
				}
			} else if (midlet.screen == 1) {
				// introcnt rises by 2 per paint and resets past 10, so the marker is hidden only
				// when it is 10, one paint in six.
				midlet.introcnt++;
				graphics.drawImage(midlet.gintro, 0, 0, Graphics.TOP | Graphics.LEFT);
				midlet.introcnt++;
				if (midlet.introcnt % 5 != 0) {
					directGraphics.fillTriangle(10, 65, 5, 60, 15, 60, -65536);
				}
				if (midlet.introcnt > 10) {
					midlet.introcnt = 0;
				}
				// introShown 5 records that the intro is up, so the next fire goes to the menu.
				midlet.introShown = 5;
			} else if (midlet.screen == 2) {
				midlet.xy = 0;
				// The intro picture is released once the menu shows.
				midlet.gintro = null;
				graphics.setClip(0, 0, midlet.w, midlet.h);
				graphics.setColor(255, 255, 255);
				graphics.fillRect(0, 0, midlet.w, midlet.h);
				graphics.drawImage(midlet.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
				graphics.setClip(0, 15, midlet.w, midlet.h);
				graphics.setColor(0);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				// The first entry reads Play Again after a game over, Continue2play while a game
				// is under way and Start2play before the first game.
				if (midlet.gameend == 1) {
					if (midlet.game == 1) {
						if (midlet.menuItem == 1) {
							graphics.setColor(15927828);
						} else {
							graphics.setColor(16763904);
						}
						// Items sit 10 px apart from y 15. menuShift shifts the list up 10 or 20 so
						// items 6 and 7 stay in view.
						graphics.drawString("Continue2play", 20, 15 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
					} else {
						if (midlet.menuItem == 1) {
							graphics.setColor(15927828);
						} else {
							graphics.setColor(16763904);
						}
						graphics.drawString("Play Again", 20, 15 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
					}
				}
				if (midlet.gameend != 1) {
					if (midlet.game == 1) {
						if (midlet.menuItem == 1) {
							graphics.setColor(15927828);
						} else {
							graphics.setColor(16763904);
						}
						graphics.drawString("Continue2play", 20, 15 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
					} else {
						if (midlet.menuItem == 1) {
							graphics.setColor(15927828);
						} else {
							graphics.setColor(16763904);
						}
						graphics.drawString("Start2play", 20, 15 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
					}
				}
				if (midlet.menuItem == 2) {
					graphics.setColor(15927828);
					graphics.drawString("Game2play", 20, 25 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.setColor(16763904);
					graphics.drawString("Game2play", 20, 25 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
				}
				if (midlet.menuItem == 3) {
					graphics.setColor(15927828);
					graphics.drawString("How2play", 20, 35 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.setColor(16763904);
					graphics.drawString("How2play", 20, 35 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
				}
				if (midlet.menuItem == 4) {
					graphics.setColor(15927828);
					if (midlet.sound == 0) {
						graphics.drawString("Sound(on)", 20, 45 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
					} else {
						graphics.drawString("Sound(off)", 20, 45 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					graphics.setColor(16763904);
					if (midlet.sound == 0) {
						graphics.drawString("Sound(on)", 20, 45 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
					} else {
						graphics.drawString("Sound(off)", 20, 45 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
					}
				}
				if (midlet.menuItem == 5) {
					graphics.setColor(15927828);
					graphics.drawString("Top Score", 20, 55 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.setColor(16763904);
					graphics.drawString("Top Score", 20, 55 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
				}
				if (midlet.menuItem == 6) {
					graphics.setColor(15927828);
					graphics.drawString("About", 20, 65 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.setColor(16763904);
					graphics.drawString("About", 20, 65 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
				}
				if (midlet.menuItem == 7) {
					graphics.setColor(15927828);
					graphics.drawString("Exit", 20, 75 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.setColor(16763904);
					graphics.drawString("Exit", 20, 75 + midlet.menuShift, Graphics.TOP | Graphics.LEFT);
				}
			} else if (midlet.screen == 3) {
				// Screens 3, 4 and 6 hand over to a Form, whose BACK returns here with screen 2.
				midlet.display.setCurrent(midlet.txt);
				midlet.txt.showForm();
			} else if (midlet.screen == 4) {
				midlet.display.setCurrent(midlet.txt);
				midlet.txt.showForm();
			} else if (midlet.screen == 5) {
				// The Top Score screen reads the record store on every paint.
				graphics.setColor(255, 255, 255);
				graphics.fillRect(0, 0, midlet.w, midlet.h);
				graphics.setColor(0, 0, 0);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				graphics.drawString("Top score ", midlet.w / 2, 17, Graphics.TOP | Graphics.HCENTER);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				graphics.drawString("" + (midlet.HighScoreDisplayDB() * 10), midlet.w / 2, 29,
						Graphics.TOP | Graphics.HCENTER);
				graphics.drawImage(midlet.menu, 0, 0, Graphics.TOP | Graphics.LEFT);
			} else if (midlet.screen == 6) {
				midlet.display.setCurrent(midlet.txt);
				midlet.txt.showForm();
			} else if (midlet.screen == 7) {
				// Exit: the screen 7 set by scroll1 closes the MIDlet on the next paint.
				midlet.destroyApp(false);
				midlet.notifyDestroyed();
			} else if (midlet.screen == 10) {
				// Starting or resuming play: a finished game is reset by init first, otherwise the
				// running state is kept.
				midlet.gamePaint = 0;
				if (midlet.gameend == 1) {
					midlet.init();
					midlet.gameend = 0;
				}
				midlet.display.setCurrent(midlet.gameCanvas);
			}
		}

		/**
		 * Runs on every tick off the game screen. A latched fire press moves from the intro to the
		 * menu, from the menu to the chosen entry, and back from that entry while menuItem still
		 * matches; the sound entry flips sound instead. fire is cleared in each case except Exit.
		 */
		public void scroll1() {
			if (midlet.fire == 1 && midlet.introShown == 5) {
				midlet.screen = 2;
				midlet.introShown = 0;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 2 && midlet.menuItem == 1) {
				midlet.screen = 10;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 2 && midlet.menuItem == 2) {
				midlet.screen = 3;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 3 && midlet.menuItem == 2) {
				midlet.screen = 2;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 2 && midlet.menuItem == 3) {
				midlet.screen = 4;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 4 && midlet.menuItem == 3) {
				midlet.screen = 2;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 2 && midlet.menuItem == 4 && midlet.sound == 0) {
				midlet.sound = 1;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 2 && midlet.menuItem == 4 && midlet.sound == 1) {
				midlet.sound = 0;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 2 && midlet.menuItem == 5) {
				midlet.screen = 5;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 5 && midlet.menuItem == 5) {
				midlet.screen = 2;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 2 && midlet.menuItem == 6) {
				midlet.screen = 6;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 6 && midlet.menuItem == 6) {
				midlet.screen = 2;
				midlet.fire = 0;
			} else if (midlet.fire == 1 && midlet.screen == 2 && midlet.menuItem == 7) {
				midlet.screen = 7;
			}
			// The repaint on each tick also drives the loading bar and the intro blink.
			repaint();
		}

		/**
		 * Moves the menu highlight and latches fire; the screen changes on the next tick.
		 */
		public void keyPressed(int keyCode) {
			switch (getGameAction(keyCode)) {
				case UP:
					if (midlet.screen == 2) {
						if (midlet.selectno > 1) {
							midlet.selectno--;
							midlet.selecty -= 10;
						}
						if (midlet.selectno <= 1) {
							midlet.selectno = 1;
						}
						// Going up from 1 wraps to 7 with the list shifted up 20; the shift
						// returns to -10 at item 2 and 0 at item 1.
						midlet.menuItem--;
						if (midlet.menuItem < 1) {
							midlet.fire = 0;
							midlet.selecty = 55;
							midlet.selectno = 5;
							midlet.menuItem = 7;
							midlet.menuShift = -20;
						}
						if (midlet.menuItem == 2 && midlet.menuShift <= -20
								|| midlet.menuItem == 1 && midlet.menuShift <= -10) {
							midlet.menuShift += 10;
						}
					}
					break;
				case DOWN:
					if (midlet.screen == 2) {
						if (midlet.selectno <= 4) {
							midlet.selectno++;
							midlet.selecty += 10;
						}
						// Going down, the list shifts to -10 at item 6 and -20 at item 7; past 7
						// it wraps to 1 with no shift.
						midlet.menuItem++;
						if (midlet.menuItem > 7) {
							midlet.fire = 0;
							midlet.selecty = 15;
							midlet.selectno = 1;
							midlet.menuItem = 1;
							midlet.menuShift = 0;
						}
						if (midlet.menuItem == 6 && midlet.menuShift == 0) {
							midlet.menuShift = -10;
						}
						if (midlet.menuItem == 7 && midlet.menuShift == -10) {
							midlet.menuShift = -20;
						}
					}
					break;
				case FIRE:
					// Fire and the left soft key latch only when no press is pending.
					if (midlet.fire == 0) {
						midlet.fire = 1;
					}
					break;
				default:
					if (keyCode == -6 && midlet.fire == 0) {
						midlet.fire = 1;
					}
					break;
			}
		}
	}
}
