import static org.junit.Assert.*;

import org.junit.Test;

/** Game end after 10 eras: closing pages (screen 32), final save, best total, back to the title. */
public class GameEndTest {
	/** Title row 0 (新游戏), a name of n letters, into the running shop. */
	private static void newGame(GameDriver g, int n) {
		assertEquals(0, gameshop.cursorY);
		g.press(GameDriver.FIRE);
		for (int i = 0; i < n; i++) {
			g.press(GameDriver.SOFT_RIGHT);
		}
		g.press(GameDriver.FIRE);
		if (gameshop.screen == 2) {
			g.press(GameDriver.SOFT_RIGHT); // help pages of a first game
		}
		g.waitUntil(() -> gameshop.screen == 0 && gameshop.paused == 0, 3000);
	}

	/**
	 * Sets the last night of era 10 (while paused), lets the game's clock end the era and pages to the
	 * end. Returns the game's total (merit plus holdings) shown on the closing pages.
	 */
	private static int endEraTen(GameDriver g, int merit) {
		g.press(GameDriver.FIRE); // pause
		gameshop.playerStats[0] = 10;
		gameshop.playerStats[1] = 12;
		gameshop.playerStats[2] = 4;
		gameshop.playerStats[3] = 23;
		gameshop.playerStats[5] = merit;
		g.press(GameDriver.SOFT_RIGHT); // resume
		g.waitUntil(() -> gameshop.screen == 32, 10000);
		assertEquals(11, gameshop.playerStats[0]);
		int total = total();
		int pages = gameshop.pageCount; // text pages 纪元结束了…, then the picture page at cursor == pages
		assertTrue(pages >= 1);
		for (int p = 0; p <= pages; p++) {
			assertEquals(32, gameshop.screen);
			assertEquals(p, gameshop.cursor);
			g.press(GameDriver.FIRE); // 继续, then 结束 on the picture page
		}
		assertEquals("back to the title", 17, gameshop.screen);
		return total;
	}

	private static int total() {
		int t = gameshop.playerStats[5];
		for (int u = 0; u < gameshop.powerCount; u++) {
			t += gameshop.powerPrices[u][0] * gameshop.powerHoldings[0][u];
		}
		return t;
	}

	@Test
	public void eraTenEndsWithClosingPagesFinalSaveAndTitle() {
		GameDriver g = GameDriver.title();
		try {
			newGame(g, 1);
			gameshop.bestTotal = 1; // an earlier, lower best
			gameshop.bestName = "old";
			gameshop.powerHoldings[0][2] = 10; // holdings count in the total
			int best = endEraTen(g, 3000000);
			assertEquals(1, gameshop.playerStats[0]); // the title made a fresh game
			assertEquals(best, gameshop.bestTotal);
			assertEquals("a", gameshop.bestName);
			g.press(GameDriver.DOWN);
			assertEquals("title takes keys", 1, gameshop.cursorY);
			g.press(GameDriver.UP);

			// a second game with a lower total leaves the best alone
			newGame(g, 2);
			assertTrue(endEraTen(g, 1000) < best);
			assertEquals(best, gameshop.bestTotal);
			assertEquals("a", gameshop.bestName);

			// the final save: record 1 (best, flag) read at start-up, record 0 (the ended game) on continue
			gameshop.bestTotal = 0;
			gameshop.bestName = "";
			gameshop.saveExists = 0;
			gameshop.playerName = "zz";
			g = g.restart().awaitTitle();
			assertEquals(best, gameshop.bestTotal);
			assertEquals("a", gameshop.bestName);
			g.press(GameDriver.DOWN);
			g.press(GameDriver.FIRE); // 读取进度
			assertEquals("aa", gameshop.playerName);
			assertEquals(11, gameshop.playerStats[0]);
		} finally {
			g.stop();
		}
	}
}
