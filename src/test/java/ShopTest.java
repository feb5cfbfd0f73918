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
			s += gameshop.itemData[1][gameshop.itemList[k]];
		}
		return s;
	}

	@Test
	public void customersBuyRelicsWhileTheClockRuns() {
		shop();
		setClock(1, 4, 2, 9, 3); // a sale by the game's rule, not by the entry roll's luck
		int merit = ps[5];
		gameshop.noticeTexts[2] = null;
		g.waitUntil(() -> ps[3] == 10, 6000);
		g.waitUntil(() -> gameshop.noticeTexts[2] != null, 40000); // the sale notice
		// the pause menu stops the clock and the walkers
		g.press(GameDriver.FIRE);
		assertEquals(1, gameshop.paused);
		sleep(300);
		int earned = 0;
		int sold = -1;
		for (int r = 0; r < 4; r++) {
			earned += (15 - gameshop.itemData[1][r]) * gameshop.itemData[12][r];
			if (gameshop.noticeTexts[2].contains(gameshop.itemDescriptions[r])) {
				sold = r;
			}
		}
		assertEquals(merit + earned, ps[5]);
		assertEquals(60 - stock(), ps[8]);
		// the notice names the relic of the last sale (several customers may have paid)
		assertTrue(gameshop.noticeTexts[2], sold >= 0 && gameshop.itemData[1][sold] < 15);
		assertTrue(gameshop.itemData[10][sold] > 0); // monthly sales
		int[] before = { ps[3], ps[4], ps[5], gameshop.customerData[0][0], gameshop.customerData[0][1] };
		sleep(1000);
		assertArrayEquals(before, new int[] { ps[3], ps[4], ps[5], gameshop.customerData[0][0], gameshop.customerData[0][1] });
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.paused);
		g.waitUntil(() -> ps[4] != before[1] || ps[3] != before[0], 2000);
		assertPainted();
	}

	@Test
	public void dayMonthAndEraRollOver() {
		shop();
		// day
		gameshop.chartData[0][0] = 7;
		gameshop.eraEarnings[0] = 100;
		setClock(1, 5, 2, 23);
		g.waitUntil(() -> ps[3] == 0, 3000);
		assertArrayEquals(new int[] { 1, 5, 3 }, new int[] { ps[0], ps[1], ps[2] });
		assertEquals(0, gameshop.chartData[0][0]);
		assertEquals(7, gameshop.chartData[0][1]);
		assertEquals(0, gameshop.eraEarnings[0]);
		assertEquals(100, gameshop.eraEarnings[1]);

		// month: upkeep of every built facility is paid
		int upkeep = 0;
		for (int e = 0; e < 14; e++) {
			if (gameshop.slotFacility[e] >= 0) {
				upkeep += gameshop.facilityData[1][gameshop.slotFacility[e]];
			}
		}
		assertTrue(upkeep > 0);
		int merit = ps[5];
		gameshop.chartData[1][0] = 8;
		gameshop.itemData[10][0] = 5;
		setClock(1, 5, 4, 23);
		g.waitUntil(() -> ps[3] == 0, 3000);
		assertArrayEquals(new int[] { 1, 6, 1 }, new int[] { ps[0], ps[1], ps[2] });
		assertEquals(merit - upkeep, ps[5]);
		assertEquals(-upkeep, gameshop.settlementTotals[10]);
		assertEquals(8, gameshop.chartData[1][1]);
		assertEquals(0, gameshop.itemData[10][0]);

		// era (month 12 pays its upkeep first)
		gameshop.chartData[2][0] = 9;
		setClock(1, 12, 4, 23);
		g.waitUntil(() -> ps[3] == 0, 3000);
		assertArrayEquals(new int[] { 2, 1, 1 }, new int[] { ps[0], ps[1], ps[2] });
		assertEquals(9, gameshop.chartData[2][1]);
		assertEquals(0, gameshop.chartData[2][0]);
		assertEquals((merit - 2 * upkeep) / 10000, gameshop.assetHistory[1]);
		assertEquals(0, gameshop.screen);
	}

	@Test
	public void openingNewsPagesThenShop() {
		shop();
		setClock(1, 4, 1, 11);
		g.waitUntil(() -> gameshop.screen == 15, 6000);
		assertEquals(16, gameshop.messageId);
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
		assertTrue(gameshop.pageCount >= 1);
		assertPainted();
		g.press(GameDriver.LEFT);
		assertEquals(gameshop.pageCount - 1, gameshop.cursor);
		g.press(GameDriver.RIGHT);
		assertEquals(0, gameshop.cursor);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);
		assertEquals(0, gameshop.paused);
		g.waitUntil(() -> ps[4] != tick, 2000);
		assertEquals(0, gameshop.eventCodes[0]); // shown once
	}

	@Test
	public void relicListTabsScrollAndClose() {
		shop();
		setClock(1, 4, 2, 22); // night: no customers
		// eight relics and the 99 row: more than the six visible rows
		for (int i = 0; i < 8; i++) {
			gameshop.itemList[i] = i;
			gameshop.itemData[9][i] = 1;
		}
		gameshop.itemList[8] = 99;
		ps[24] = 9;

		g.press(GameDriver.RIGHT);
		assertEquals(1, gameshop.listMode);
		assertPainted();
		g.press(GameDriver.RIGHT);
		assertEquals(2, gameshop.listMode);
		assertPainted();
		g.press(GameDriver.RIGHT);
		assertEquals(0, gameshop.listMode);
		g.press(GameDriver.LEFT);
		assertEquals(2, gameshop.listMode);
		g.press(GameDriver.LEFT);
		assertEquals(1, gameshop.listMode);
		g.press(GameDriver.LEFT);
		assertEquals(0, gameshop.listMode);

		g.press(GameDriver.RIGHT);
		g.press(GameDriver.UP); // wraps to the 99 row at the bottom of a shifted window
		assertEquals(3, gameshop.listTop);
		assertEquals(5, gameshop.selectedRow);
		assertEquals(99, gameshop.itemList[gameshop.listTop + gameshop.selectedRow]);
		assertPainted();
		g.press(GameDriver.DOWN); // past the end wraps to the top
		assertEquals(0, gameshop.listTop);
		assertEquals(0, gameshop.selectedRow);
		for (int i = 0; i < 6; i++) {
			g.press(GameDriver.DOWN);
		}
		assertEquals(1, gameshop.listTop); // the window scrolls
		assertEquals(5, gameshop.selectedRow);
		g.press(GameDriver.UP);
		assertEquals(4, gameshop.selectedRow);
		assertEquals(0, gameshop.screen);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.listMode);
		assertEquals(0, gameshop.screen);
		assertEquals(0, gameshop.paused);
		assertPainted();
	}

	@Test
	public void infoPagesAndChartRow() {
		shop();
		g.press(KEY_7);
		assertEquals(18, gameshop.screen);
		assertEquals(0, gameshop.reportPage);
		sleep(300);
		int tick = ps[4];
		int hour = ps[3];
		for (int page = 1; page <= 5; page++) {
			assertPainted();
			g.press(GameDriver.FIRE); // the chart row changes on page 2 only
			assertEquals(gameshop.reportPage == 2 ? 1 : 0, gameshop.chartType);
			if (gameshop.reportPage == 2) {
				g.press(GameDriver.FIRE);
				g.press(GameDriver.FIRE);
				assertEquals(0, gameshop.chartType);
			}
			g.press(GameDriver.RIGHT);
			assertEquals(page % 5, gameshop.reportPage);
		}
		g.press(GameDriver.LEFT);
		assertEquals(4, gameshop.reportPage);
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
