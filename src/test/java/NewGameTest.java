import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class NewGameTest {
	private GameDriver g;

	@After
	public void tearDown() {
		if (g != null) {
			g.stop();
		}
	}

	/** Starts a new game up to the name keyboard. */
	private gameshop.GameCanvas keyboard() {
		g = GameDriver.title();
		g.press(GameDriver.FIRE);
		assertTrue(gameshop.inputDialogOpen);
		return (gameshop.GameCanvas) g.current();
	}

	private void type(int n) {
		for (int i = 0; i < n; i++) {
			g.press(GameDriver.SOFT_RIGHT);
		}
	}

	@Test
	public void newGameNameHelpThenShop() {
		gameshop.GameCanvas c = keyboard();
		assertEquals(1, gameshop.playerStats[0]);
		assertEquals(4, gameshop.playerStats[1]);

		g.press(GameDriver.FIRE); // empty name is refused
		assertTrue(c.showError);
		assertTrue(gameshop.inputDialogOpen);
		assertEquals(17, gameshop.screen);

		g.press(GameDriver.UP); // caret stays inside the grid
		g.press(GameDriver.LEFT);
		type(1);
		g.press(GameDriver.RIGHT);
		type(1);
		g.press(GameDriver.DOWN);
		type(1);
		assertEquals("abi", ((gameshop) g.midlet).nameBuffer.toString());

		g.press(GameDriver.FIRE);
		assertFalse(gameshop.inputDialogOpen);
		assertFalse(c.showError);
		assertEquals("abi", gameshop.playerName);
		assertEquals(2, gameshop.screen); // help pages on a first game
		assertEquals(0, gameshop.cursor);
		g.press(GameDriver.LEFT);
		assertEquals(gameshop.pageCount - 1, gameshop.cursor);
		g.press(GameDriver.RIGHT);
		assertEquals(0, gameshop.cursor);

		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);
		assertEquals(0, gameshop.paused);
		int hour = gameshop.playerStats[3];
		g.waitUntil(() -> gameshop.playerStats[3] != hour, 6000);
	}

	@Test
	public void nameLimitsAndDelete() {
		gameshop.GameCanvas c = keyboard();
		gameshop game = (gameshop) g.midlet;
		// last row: the letters y z . then the delete key
		for (int i = 0; i < 3; i++) {
			g.press(GameDriver.DOWN);
		}
		type(1);
		assertEquals("v", game.nameBuffer.toString());
		for (int i = 0; i < 6; i++) {
			g.press(GameDriver.RIGHT);
		}
		assertEquals(125, c.caretX); // the delete cell ends the last row
		type(1);
		assertEquals("", game.nameBuffer.toString());
		type(1); // delete on an empty name does nothing
		assertEquals("", game.nameBuffer.toString());

		g.press(GameDriver.UP);
		type(9);
		assertEquals("tttttttt", game.nameBuffer.toString()); // a 9th letter is not appended
		g.press(GameDriver.DOWN);
		type(1);
		assertEquals("ttttttt", game.nameBuffer.toString()); // delete works at the cap

		gameshop.bestTotal = 1; // a best total exists: no help pages
		g.press(GameDriver.FIRE);
		assertFalse(c.showError);
		assertEquals("ttttttt", gameshop.playerName);
		assertEquals(0, gameshop.screen);
		assertEquals(0, gameshop.paused);
	}
}
