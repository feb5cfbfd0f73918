import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ShopTest {
	private static final int KEY_7 = 55;
	private GameDriver g;
	private static int[] ps = gameshop.playerStats;

	@After
	public void tearDown() {
		if (g != null) {
			g.stop();
		}
	}

	/** New game through the keys (name "a") up to the running shop */
	private void shop() {
		g = GameDriver.newGame();
	}

	/** Sets the calendar with the shop paused (the pause menu), then resumes through the keys. */
	private void setClock(int era, int month, int week, int hour) {
		setClock(era, month, week, hour, 0);
	}

	/**
	 * As above, and while paused adds bonus customers (playerStats[27]) the way the opening news
	 * does: between 9:00 and 20:00 they enter without the entry roll.
	 */
	private void setClock(int era, int month, int week, int hour, int bonusCustomers) {
		g.press(GameDriver.FIRE);
		assertEquals(1, gameshop.paused);
		ps[0] = era;
		ps[1] = month;
		ps[2] = week;
		ps[3] = hour;
		ps[4] = 0;
		ps[27] += bonusCustomers;
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.paused);
	}

	/** The frame after the current state finishes without an exception (paint clears ps[30] last). */
	private void assertPainted() {
		ps[30] = 1;
		g.waitUntil(() -> ps[30] == 0, 2000);
	}

	private static int stock() {
		int s = 0;
		for (int k = 0; k < ps[24] - 1; k++) {
			s += gameshop.itemData[1][gameshop.cardOrder[k]];
		}
		return s;
	}

	@Test
	public void customersBuyRelicsWhileTheClockRuns() {
		shop();
		setClock(1, 4, 2, 9, 3); // a sale by the game's rule, not by the entry roll's luck
		int merit = ps[5];
		gameshop.hints[2] = null;
		g.waitUntil(() -> ps[3] == 10, 6000);
		g.waitUntil(() -> gameshop.hints[2] != null, 40000); // the sale notice
		// the pause menu stops the clock and the walkers
		g.press(GameDriver.FIRE);
		assertEquals(1, gameshop.paused);
		sleep(300);
		int earned = 0;
		int sold = -1;
		for (int r = 0; r < 4; r++) {
			earned += (15 - gameshop.itemData[1][r]) * gameshop.itemData[12][r];
			if (gameshop.hints[2].contains(gameshop.itemDescriptions[r])) {
				sold = r;
			}
		}
		assertEquals(merit + earned, ps[5]);
		assertEquals(60 - stock(), ps[8]);
		// the notice names the relic of the last sale (several customers may have paid)
		assertTrue(gameshop.hints[2], sold >= 0 && gameshop.itemData[1][sold] < 15);
		assertTrue(gameshop.itemData[10][sold] > 0); // monthly sales
		int[] before = { ps[3], ps[4], ps[5], gameshop.animationFrames[0][0], gameshop.animationFrames[0][1] };
		sleep(1000);
		assertArrayEquals(before, new int[] { ps[3], ps[4], ps[5], gameshop.animationFrames[0][0], gameshop.animationFrames[0][1] });
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.paused);
		g.waitUntil(() -> ps[4] != before[1] || ps[3] != before[0], 2000);
		assertPainted();
	}

	@Test
	public void dayMonthAndEraRollOver() {
		shop();
		// day
		gameshop.barrierTable[0][0] = 7;
		gameshop.bowTimers[0] = 100;
		setClock(1, 5, 2, 23);
		g.waitUntil(() -> ps[3] == 0, 3000);
		assertArrayEquals(new int[] { 1, 5, 3 }, new int[] { ps[0], ps[1], ps[2] });
		assertEquals(0, gameshop.barrierTable[0][0]);
		assertEquals(7, gameshop.barrierTable[0][1]);
		assertEquals(0, gameshop.bowTimers[0]);
		assertEquals(100, gameshop.bowTimers[1]);

		// month: upkeep of every built facility is paid
		int upkeep = 0;
		for (int e = 0; e < 14; e++) {
			if (gameshop.blinkTimers[e] >= 0) {
				upkeep += gameshop.grid[1][gameshop.blinkTimers[e]];
			}
		}
		assertTrue(upkeep > 0);
		int merit = ps[5];
		gameshop.barrierTable[1][0] = 8;
		gameshop.itemData[10][0] = 5;
		setClock(1, 5, 4, 23);
		g.waitUntil(() -> ps[3] == 0, 3000);
		assertArrayEquals(new int[] { 1, 6, 1 }, new int[] { ps[0], ps[1], ps[2] });
		assertEquals(merit - upkeep, ps[5]);
		assertEquals(-upkeep, gameshop.armorLevels[10]);
		assertEquals(8, gameshop.barrierTable[1][1]);
		assertEquals(0, gameshop.itemData[10][0]);

		// era (month 12 pays its upkeep first)
		gameshop.barrierTable[2][0] = 9;
		setClock(1, 12, 4, 23);
		g.waitUntil(() -> ps[3] == 0, 3000);
		assertArrayEquals(new int[] { 2, 1, 1 }, new int[] { ps[0], ps[1], ps[2] });
		assertEquals(9, gameshop.barrierTable[2][1]);
		assertEquals(0, gameshop.barrierTable[2][0]);
		assertEquals((merit - 2 * upkeep) / 10000, gameshop.assetHistory[1]);
		assertEquals(0, gameshop.screen);
	}

	@Test
	public void openingNewsPagesThenShop() {
		shop();
		setClock(1, 4, 1, 11);
		g.waitUntil(() -> gameshop.screen == 15, 6000);
		assertEquals(16, gameshop.subState);
		assertEquals(24, gameshop.nextScreen);
		assertEquals(12, ps[3]);
		assertEquals(3, ps[27]);
		assertPainted();
		int tick = ps[4];
		sleep(800);
		assertEquals(tick, ps[4]); // the clock waits while the message is up
		assertEquals(12, ps[3]);

		g.press(GameDriver.FIRE);
		assertEquals(24, gameshop.screen);
		assertEquals(0, gameshop.cursor);
		assertTrue(gameshop.audioState >= 1);
		assertPainted();
		g.press(GameDriver.LEFT);
		assertEquals(gameshop.audioState - 1, gameshop.cursor);
		g.press(GameDriver.RIGHT);
		assertEquals(0, gameshop.cursor);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);
		assertEquals(0, gameshop.paused);
		g.waitUntil(() -> ps[4] != tick, 2000);
		assertEquals(0, gameshop.dataTable[0]); // shown once
	}

	@Test
	public void relicListTabsScrollAndClose() {
		shop();
		setClock(1, 4, 2, 22); // night: no customers
		// eight relics and the 99 row: more than the six visible rows
		for (int i = 0; i < 8; i++) {
			gameshop.cardOrder[i] = i;
			gameshop.itemData[9][i] = 1;
		}
		gameshop.cardOrder[8] = 99;
		ps[24] = 9;

		g.press(GameDriver.RIGHT);
		assertEquals(1, gameshop.dialogType);
		assertPainted();
		g.press(GameDriver.RIGHT);
		assertEquals(2, gameshop.dialogType);
		assertPainted();
		g.press(GameDriver.RIGHT);
		assertEquals(0, gameshop.dialogType);
		g.press(GameDriver.LEFT);
		assertEquals(2, gameshop.dialogType);
		g.press(GameDriver.LEFT);
		assertEquals(1, gameshop.dialogType);
		g.press(GameDriver.LEFT);
		assertEquals(0, gameshop.dialogType);

		g.press(GameDriver.RIGHT);
		g.press(GameDriver.UP); // wraps to the 99 row at the bottom of a shifted window
		assertEquals(3, gameshop.cardOffset);
		assertEquals(5, gameshop.selectedRow);
		assertEquals(99, gameshop.cardOrder[gameshop.cardOffset + gameshop.selectedRow]);
		assertPainted();
		g.press(GameDriver.DOWN); // past the end wraps to the top
		assertEquals(0, gameshop.cardOffset);
		assertEquals(0, gameshop.selectedRow);
		for (int i = 0; i < 6; i++) {
			g.press(GameDriver.DOWN);
		}
		assertEquals(1, gameshop.cardOffset); // the window scrolls
		assertEquals(5, gameshop.selectedRow);
		g.press(GameDriver.UP);
		assertEquals(4, gameshop.selectedRow);
		assertEquals(0, gameshop.screen);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.dialogType);
		assertEquals(0, gameshop.screen);
		assertEquals(0, gameshop.paused);
		assertPainted();
	}

	@Test
	public void infoPagesAndChartRow() {
		shop();
		g.press(KEY_7);
		assertEquals(18, gameshop.screen);
		assertEquals(0, gameshop.ammoCount);
		sleep(300);
		int tick = ps[4];
		int hour = ps[3];
		for (int page = 1; page <= 5; page++) {
			assertPainted();
			g.press(GameDriver.FIRE); // the chart row changes on page 2 only
			assertEquals(gameshop.ammoCount == 2 ? 1 : 0, gameshop.attackCooldown);
			if (gameshop.ammoCount == 2) {
				g.press(GameDriver.FIRE);
				g.press(GameDriver.FIRE);
				assertEquals(0, gameshop.attackCooldown);
			}
			g.press(GameDriver.RIGHT);
			assertEquals(page % 5, gameshop.ammoCount);
		}
		g.press(GameDriver.LEFT);
		assertEquals(4, gameshop.ammoCount);
		assertEquals(18, gameshop.screen);
		assertArrayEquals(new int[] { hour, tick }, new int[] { ps[3], ps[4] }); // clock stopped
		g.press(GameDriver.DOWN);
		assertEquals(0, gameshop.screen);
		g.press(KEY_7);
		g.press(KEY_7);
		assertEquals(0, gameshop.screen);
		g.press(KEY_7);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);
		assertEquals(0, gameshop.paused);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
