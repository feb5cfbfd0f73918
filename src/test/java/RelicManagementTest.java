import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** The relic list on the shop: add a kind, order, auto-restock, move up, details, discard. */
public class RelicManagementTest {
	private static final int UP = GameDriver.UP, DOWN = GameDriver.DOWN, LEFT = GameDriver.LEFT,
			RIGHT = GameDriver.RIGHT, FIRE = GameDriver.FIRE, BACK = GameDriver.SOFT_RIGHT;
	private GameDriver g;

	@After
	public void stop() {
		if (g != null) {
			g.stop();
		}
	}

	/** New game named "a" at the given star level, on the shop at 0:00 of week 2 (no walkers, no news). */
	private void newGame(int star) {
		g = GameDriver.title();
		g.press(FIRE, BACK, FIRE);
		gameshop.playerStats[2] = 2;
		gameshop.playerStats[3] = 0;
		gameshop.playerStats[6] = star;
		if (gameshop.screen == 2) {
			g.press(BACK);
		}
		g.waitUntil(() -> gameshop.screen == 0 && gameshop.paused == 0, 5000);
	}

	/** Opens the relic list on the shop, moves down to row, opens its action menu and goes down rows. */
	private void relicMenu(int row, int menuRow) {
		if (gameshop.listMode == 0) {
			g.press(RIGHT);
		}
		for (int i = 0; i < 8 && gameshop.selectedRow != row; i++) {
			g.press(DOWN);
		}
		g.press(FIRE);
		assertEquals(12, gameshop.screen);
		for (int i = 0; i < menuRow; i++) {
			g.press(DOWN);
		}
	}

	private static int unitCost(int relic) {
		return gameshop.itemData[13][relic] - gameshop.itemData[22][relic] * gameshop.itemData[18][relic];
	}

	private static int[] list() {
		return Arrays.copyOf(gameshop.itemList, gameshop.playerStats[24]);
	}

	@Test
	public void addsANewRelicKindFromTheLastRow() {
		newGame(2);
		g.press(RIGHT, UP, FIRE); // list, up wraps to the last row (添加), pick screen
		assertEquals(13, gameshop.screen);
		// offered: star level <= 2, not yet in the list, no prerequisite
		assertArrayEquals(new int[] {4, 5, 6, 12}, Arrays.copyOf(gameshop.pageIds, gameshop.pageCount));
		g.press(RIGHT, FIRE);
		assertEquals(15, gameshop.screen);
		assertEquals(8, gameshop.messageId);
		assertArrayEquals(new int[] {0, 1, 2, 3, 5, 99}, list());
		assertEquals(1, gameshop.itemData[9][5]);
		g.press(FIRE); // the message leads to the new relic's auto-restock settings
		assertEquals(20, gameshop.screen);
		g.press(DOWN, DOWN, DOWN, FIRE); // 确定 with the defaults
		assertEquals(9, gameshop.messageId);
		assertArrayEquals(new int[] {0, 1, 30, 20}, new int[] {gameshop.itemData[1][5], gameshop.itemData[6][5],
				gameshop.itemData[7][5], gameshop.itemData[8][5]});
	}

	@Test
	public void addingIsRefusedAtTheKindLimitAndWhenNothingIsLeft() {
		newGame(2);
		g.press(RIGHT, UP); // the 添加 row
		g.press(FIRE, FIRE, BACK, DOWN); // 5 kinds
		g.press(FIRE, FIRE, BACK, DOWN); // 6 kinds: the limit at star 2
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 99}, list());
		g.press(FIRE);
		assertEquals(15, gameshop.screen);
		assertEquals(26, gameshop.messageId);
		g.press(FIRE);
		assertEquals(0, gameshop.screen);
		gameshop.playerStats[6] = 3; // limit 8, but every kind allowed at star 3 is taken
		for (int r : new int[] {6, 10, 11, 12}) {
			gameshop.itemData[9][r] = 1;
		}
		g.press(FIRE);
		assertEquals(15, gameshop.screen);
		assertEquals(7, gameshop.messageId);
		assertEquals(7, gameshop.playerStats[24]);
	}

	@Test
	public void ordersARelicThatArrivesOnTheSecondMorning() {
		newGame(1);
		relicMenu(0, 2); // 手动添加
		g.press(FIRE);
		assertEquals(10, gameshop.screen);
		g.press(DOWN); // 30 less one ten
		int merit = gameshop.playerStats[5];
		g.press(FIRE);
		assertEquals(1, gameshop.messageId); // 已经预制圣物
		assertEquals(merit - 20 * unitCost(0), gameshop.playerStats[5]);
		assertEquals(2, gameshop.itemData[3][0]);
		gameshop.playerStats[3] = 5;
		g.press(FIRE);
		g.waitUntil(() -> gameshop.itemData[3][0] == 1, 5000);
		assertEquals(15, gameshop.itemData[1][0]);
		gameshop.itemData[1][1] = 30; // shelves now hold 75 of 85: 10 of the 20 fit
		gameshop.playerStats[3] = 5; // on to the next morning
		g.waitUntil(() -> gameshop.itemData[3][0] == 0, 5000);
		assertEquals(25, gameshop.itemData[1][0]);
		assertEquals(merit - 10 * unitCost(0), gameshop.playerStats[5]); // the 10 left over are refunded
	}

	@Test
	public void orderIsRefusedWithoutMeritOrRoomAndCanBeCancelled() {
		newGame(1);
		gameshop.playerStats[5] = 30 * unitCost(0) - 1;
		relicMenu(0, 2);
		g.press(FIRE, FIRE);
		assertEquals(3, gameshop.messageId); // 功勋不足
		assertEquals(0, gameshop.itemData[3][0]);
		assertEquals(30 * unitCost(0) - 1, gameshop.playerStats[5]);
		g.press(FIRE);
		assertEquals(10, gameshop.screen);
		gameshop.playerStats[5] = 500000;
		g.press(FIRE, FIRE); // order 30, back to the shop
		relicMenu(0, 2); // now 取消预制
		g.press(FIRE);
		assertEquals(6, gameshop.messageId);
		g.press(FIRE); // default answer 否
		assertEquals(2, gameshop.itemData[3][0]);
		relicMenu(0, 2);
		g.press(FIRE, LEFT, FIRE); // 是
		assertEquals(0, gameshop.itemData[3][0]);
		assertEquals(500000, gameshop.playerStats[5]);
		gameshop.itemData[1][1] = 999;
		relicMenu(1, 2);
		g.press(FIRE);
		assertEquals(14, gameshop.messageId);
		g.press(FIRE);
		gameshop.itemData[5][2] = 2; // orders stopped for this relic
		relicMenu(2, 2);
		g.press(FIRE);
		assertEquals(20, gameshop.messageId);
	}

	@Test
	public void autoRestockSettingsOrderAt23() {
		newGame(1);
		relicMenu(0, 1); // 设定添加
		g.press(FIRE);
		assertEquals(20, gameshop.screen);
		g.press(DOWN, FIRE, UP, FIRE); // threshold 10 -> 20 (tens digit)
		g.press(DOWN, FIRE, UP, FIRE); // amount 20 -> 30
		g.press(DOWN, FIRE); // 确定
		assertEquals(9, gameshop.messageId);
		assertEquals(20, gameshop.itemData[7][0]);
		assertEquals(30, gameshop.itemData[8][0]);
		g.press(FIRE);
		int merit = gameshop.playerStats[5];
		gameshop.playerStats[3] = 22;
		g.waitUntil(() -> gameshop.itemData[3][0] == 2, 5000); // stock 15 <= 20
		assertEquals(30, gameshop.itemData[4][0]);
		assertEquals(merit - 30 * unitCost(0), gameshop.playerStats[5]);
		assertEquals(0, gameshop.itemData[3][1] + gameshop.itemData[3][2] + gameshop.itemData[3][3]); // 15 > 10
	}

	@Test
	public void autoRestockSkipsRelicsTurnedOffPendingOrBlockedAndShrinksToTheMerit() {
		newGame(1);
		relicMenu(0, 1);
		g.press(FIRE, LEFT, DOWN, FIRE); // 不做, 确定
		assertEquals(10, gameshop.messageId);
		assertEquals(0, gameshop.itemData[6][0]);
		g.press(FIRE);
		for (int r = 0; r < 4; r++) {
			gameshop.itemData[1][r] = 0;
		}
		gameshop.itemData[3][1] = 1; // pending
		gameshop.itemData[4][1] = 7;
		gameshop.itemData[5][2] = 1; // orders stopped
		gameshop.playerStats[5] = 5 * unitCost(3) + 1; // relic 3: 5 of its 20
		gameshop.playerStats[3] = 22;
		g.waitUntil(() -> gameshop.itemData[3][3] == 2, 5000);
		assertEquals(5, gameshop.itemData[4][3]);
		assertEquals(1, gameshop.playerStats[5]);
		assertArrayEquals(new int[] {0, 1, 7, 0}, new int[] {gameshop.itemData[3][0], gameshop.itemData[3][1],
				gameshop.itemData[4][1], gameshop.itemData[3][2]});
	}

	@Test
	public void movesARelicUpAndShowsItsDetails() {
		newGame(1);
		relicMenu(1, 0); // 向上移动
		g.press(FIRE);
		assertEquals(0, gameshop.screen);
		assertArrayEquals(new int[] {1, 0, 2, 3, 99}, list());
		assertEquals(0, gameshop.selectedRow); // the selection follows the relic
		g.press(FIRE, FIRE); // the first row does not move
		assertArrayEquals(new int[] {1, 0, 2, 3, 99}, list());
		relicMenu(1, 3); // 圣物信息
		g.press(FIRE);
		assertEquals(9, gameshop.screen);
		gameshop.playerStats[30] = 1; // cleared by a paint that ran to its end
		g.waitUntil(() -> gameshop.playerStats[30] == 0, 2000);
		g.press(BACK);
		assertEquals(12, gameshop.screen);
	}

	@Test
	public void discardsARelicAndRefundsItsPendingOrder() {
		newGame(1);
		gameshop.itemData[3][1] = 1;
		gameshop.itemData[4][1] = 10;
		relicMenu(1, 4); // 废弃圣物
		g.press(FIRE);
		assertEquals(2, gameshop.messageId);
		g.press(FIRE);
		assertArrayEquals(new int[] {0, 2, 3, 99}, list());
		assertEquals(0, gameshop.itemData[9][1]);
		int merit = gameshop.playerStats[5];
		gameshop.playerStats[3] = 5;
		g.waitUntil(() -> gameshop.itemData[3][1] == 0, 5000);
		assertEquals(merit + 10 * unitCost(1), gameshop.playerStats[5]);
	}

	@Test
	public void discardIsRefusedDuringOpeningHoursOrWhenDeclined() {
		newGame(1);
		relicMenu(0, 4);
		g.press(FIRE, RIGHT, FIRE); // 否
		assertArrayEquals(new int[] {0, 1, 2, 3, 99}, list());
		gameshop.playerStats[3] = 9;
		relicMenu(0, 4);
		g.press(FIRE);
		assertEquals(15, gameshop.messageId);
		g.press(FIRE);
		assertArrayEquals(new int[] {0, 1, 2, 3, 99}, list());
	}
}
