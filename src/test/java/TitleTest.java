/*
 * Drives the title screen through GameDriver key presses and checks the game's static state: the
 * six title rows wrap, the help menu and its pages, the sound toggle, and the exit screen. Each
 * test starts a fresh title with title(), and tearDown stops the driver. same() compares
 * screenshots to show that a key press changed what was drawn.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

public class TitleTest {
	private GameDriver g;

	@After
	public void tearDown() {
		if (g != null) {
			g.stop();
		}
	}

	/** Starts the MIDlet on the live title. */
	private void title() {
		g = GameDriver.title();
	}

	/**
	 * Presses DOWN until cursorY matches. Because the rows wrap, any row from 0 to 5 is reached,
	 * but a row outside that range would loop forever.
	 */
	private void rowTo(int row) {
		while (gameshop.cursorY != row) {
			g.press(GameDriver.DOWN);
		}
	}

	@Test
	public void titleRowsWrap() {
		title();
		assertEquals(0, gameshop.cursorY);
		g.press(GameDriver.UP);
		// UP on row 0 wraps to row 5, the last row.
		assertEquals(5, gameshop.cursorY);
		g.press(GameDriver.DOWN);
		assertEquals(0, gameshop.cursorY);
		g.press(GameDriver.DOWN);
		assertEquals(1, gameshop.cursorY);
	}

	@Test
	public void helpMenuPagesAndBack() {
		title();
		rowTo(2);
		g.press(GameDriver.FIRE);
		assertEquals(3, gameshop.screen);
		assertEquals(4, gameshop.titlePage);
		assertEquals(0, gameshop.helpMenuChoice);
		// helpMenuChoice flips between 0 and 1 whichever way the cursor moves, so the help menu
		// has two choices.
		g.press(GameDriver.UP);
		assertEquals(1, gameshop.helpMenuChoice);
		g.press(GameDriver.UP);
		assertEquals(0, gameshop.helpMenuChoice);
		g.press(GameDriver.DOWN);
		assertEquals(1, gameshop.helpMenuChoice);
		g.press(GameDriver.DOWN);
		assertEquals(0, gameshop.helpMenuChoice);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(17, gameshop.screen);

		// 玩法: ten pages, LEFT/RIGHT wrap
		g.press(GameDriver.FIRE);
		// The first FIRE reopens the help menu from row 2, and the second picks choice 0 (玩法),
		// which is titlePage 1.
		g.press(GameDriver.FIRE);
		assertEquals(3, gameshop.screen);
		assertEquals(1, gameshop.titlePage);
		assertEquals(0, gameshop.helpPage);
		g.press(GameDriver.LEFT);
		// LEFT on page 0 wraps to page 9.
		assertEquals(9, gameshop.helpPage);
		g.press(GameDriver.RIGHT);
		g.press(GameDriver.RIGHT);
		assertEquals(1, gameshop.helpPage);
		BufferedImage page1 = g.screenshot();
		g.press(GameDriver.RIGHT);
		assertFalse("page 2 is drawn", same(page1, g.screenshot()));
		g.press(GameDriver.FIRE); // no OK key on the pages
		assertEquals(2, gameshop.helpPage);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(17, gameshop.screen);
		assertEquals(0, gameshop.titlePage);

		// 关于
		g.press(GameDriver.FIRE);
		// DOWN selects choice 1 (关于), which is drawn as titlePage 0.
		g.press(GameDriver.DOWN);
		g.press(GameDriver.FIRE);
		assertEquals(3, gameshop.screen);
		assertEquals(0, gameshop.titlePage);
		g.press(GameDriver.FIRE);
		assertEquals(3, gameshop.screen);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(17, gameshop.screen);
		// Leaving a help screen keeps the title cursor on row 2.
		assertEquals(2, gameshop.cursorY);
	}

	@Test
	public void soundToggles() {
		title();
		rowTo(3);
		boolean before = gameshop.soundOn;
		BufferedImage on = g.screenshot();
		g.press(GameDriver.FIRE);
		assertEquals(!before, gameshop.soundOn);
		assertEquals(17, gameshop.screen);
		assertFalse("label shows the new state", same(on, g.screenshot()));
		g.press(GameDriver.FIRE);
		assertEquals(before, gameshop.soundOn);
	}

	@Test
	public void exitScreenBackAndQuit() {
		title();
		g.press(GameDriver.UP);
		assertEquals(5, gameshop.cursorY);
		g.press(GameDriver.FIRE);
		// Screen 300 is the exit prompt: SOFT_RIGHT backs out to the title, and FIRE quits.
		assertEquals(300, gameshop.screen);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(17, gameshop.screen);
		assertFalse(g.destroyed());
		g.press(GameDriver.FIRE);
		assertEquals(300, gameshop.screen);
		g.press(GameDriver.FIRE);
		g.waitUntil(g::destroyed, 5000);
	}

	/** Compares the canvas part of two screenshots, leaving out the bobbing title arrows. */
	private static boolean same(BufferedImage a, BufferedImage b) {
		for (int y = 0; y < 220; y++) {
			for (int x = 0; x < 176; x++) {
				// Skips x 70..94, y 160..209 of the 176×220 area compared.
				if (y >= 160 && y < 210 && x >= 70 && x < 95) {
					continue;
				}
				if (a.getRGB(x, y) != b.getRGB(x, y)) {
					return false;
				}
			}
		}
		return true;
	}
}
