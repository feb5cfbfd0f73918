import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Empire powers: screen 21 (list), 22 (buy), 23 (sell), their refusals and the dividend. */
public class EmpirePowerTest {
	private static final int KEY_1 = '1';
	private GameDriver g;

	@After
	public void tearDown() {
		if (g != null) {
			g.stop();
		}
	}

	/** New game through the title and the name keyboard; the calendar is moved past the opening news. */
	private void newGame() {
		g = GameDriver.newGame();
		gameshop.playerStats[2] = 2;
	}

	/** Opens screen 21 with key '1' and shows power p. */
	private void openPower(int p) {
		g.press(KEY_1);
		assertEquals(21, gameshop.screen);
		while (gameshop.pageIds[gameshop.powerIndex] != p) {
			g.press(GameDriver.RIGHT);
		}
	}

	private int buyPrice(int p) {
		return gameshop.powerPrices[p][0] * 105 / 100;
	}

	@Test
	public void buyAndSellPowerFromTheShop() {
		newGame();
		g.press(KEY_1);
		assertEquals(21, gameshop.screen);
		assertEquals(6, gameshop.pageCount);
		g.press(GameDriver.LEFT); // wraps to the last power
		assertEquals(5, gameshop.powerIndex);
		g.press(GameDriver.RIGHT, GameDriver.RIGHT);
		assertEquals(1, gameshop.powerIndex);

		g.press(GameDriver.FIRE); // 增进 (buy)
		assertEquals(22, gameshop.screen);
		assertEquals(1, gameshop.selectedPower);
		assertEquals(50, gameshop.amount);
		g.press(GameDriver.UP); // cursor on the tens digit
		assertEquals(60, gameshop.amount);
		int merit = gameshop.playerStats[5];
		int cost = buyPrice(1) * 60;
		g.press(GameDriver.FIRE);
		assertEquals(15, gameshop.screen);
		assertEquals(22, gameshop.messageId);
		assertEquals(60, gameshop.powerHoldings[0][1]);
		assertEquals(cost, gameshop.powerHoldings[1][1]);
		assertEquals(merit - cost, gameshop.playerStats[5]);
		g.press(GameDriver.FIRE);
		assertEquals(0, gameshop.screen);

		g.press(GameDriver.FIRE, GameDriver.RIGHT, GameDriver.DOWN, GameDriver.FIRE); // pause menu 行为 > 政权变更
		assertEquals(21, gameshop.screen);
		assertEquals(1, gameshop.pageIds[gameshop.powerIndex]);
		g.press(GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE); // 情报 (info)
		assertEquals(15, gameshop.screen);
		assertEquals(32, gameshop.messageId);
		g.press(GameDriver.FIRE);
		assertEquals(21, gameshop.screen);

		g.press(GameDriver.UP, GameDriver.FIRE); // 交换 (sell)
		assertEquals(23, gameshop.screen);
		assertEquals(50, gameshop.amount);
		merit = gameshop.playerStats[5];
		int credit = gameshop.powerPrices[1][0] * 88 / 100 * 50;
		g.press(GameDriver.FIRE);
		assertEquals(23, gameshop.messageId);
		assertEquals(10, gameshop.powerHoldings[0][1]);
		assertEquals(merit + credit, gameshop.playerStats[5]);
		g.press(GameDriver.FIRE);
		assertEquals(0, gameshop.screen);
	}

	@Test
	public void refusalsAndAmountLimits() {
		newGame();
		openPower(0);
		g.press(GameDriver.DOWN, GameDriver.FIRE); // sell with none held
		assertEquals(15, gameshop.screen);
		assertEquals(24, gameshop.messageId);
		g.press(GameDriver.FIRE);
		assertEquals(21, gameshop.screen);
		g.press(GameDriver.DOWN, GameDriver.FIRE); // info with none held
		assertEquals(24, gameshop.messageId);
		g.press(GameDriver.FIRE);

		gameshop.powerHoldings[0][0] = 3000; // at the maximum: no buying
		g.press(GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(15, gameshop.screen);
		assertEquals(25, gameshop.messageId);
		g.press(GameDriver.FIRE);
		assertEquals(21, gameshop.screen);

		gameshop.powerHoldings[0][0] = 2990; // the amount keeps the holding at or below 3000
		g.press(GameDriver.FIRE);
		assertEquals(22, gameshop.screen);
		assertEquals(10, gameshop.amount);
		g.press(GameDriver.UP);
		assertEquals(10, gameshop.amount);
		g.press(GameDriver.DOWN);
		assertEquals(1, gameshop.amount); // never below 1

		gameshop.playerStats[5] = buyPrice(0) - 1; // merit short
		g.press(GameDriver.FIRE);
		assertEquals(15, gameshop.screen);
		assertEquals(3, gameshop.messageId);
		assertEquals(2990, gameshop.powerHoldings[0][0]);
		assertEquals(buyPrice(0) - 1, gameshop.playerStats[5]);
		g.press(GameDriver.FIRE);
		assertEquals(22, gameshop.screen);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(21, gameshop.screen);

		gameshop.powerHoldings[0][0] = 20; // selling is limited to the holding; selling all keeps paid at 1
		gameshop.powerHoldings[1][0] = 20 * buyPrice(0);
		g.press(GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(23, gameshop.screen);
		assertEquals(20, gameshop.amount);
		g.press(GameDriver.UP);
		assertEquals(20, gameshop.amount);
		g.press(GameDriver.FIRE);
		assertEquals(0, gameshop.powerHoldings[0][0]);
		assertEquals(1, gameshop.powerHoldings[1][0]);
	}

	@Test
	public void dividendPagesPayMerit() {
		newGame();
		gameshop.powerHoldings[0][2] = 100;
		gameshop.powerHoldings[0][4] = 40;
		gameshop.playerStats[1] = 6; // June, week 3, 17:00: the dividend comes at 18:00
		gameshop.playerStats[2] = 3;
		gameshop.playerStats[4] = 0;
		gameshop.playerStats[3] = 17;
		g.waitUntil(() -> gameshop.screen == 15 && gameshop.messageId == 17, 8000);
		for (int p : new int[] {2, 4}) {
			int price = gameshop.powerPrices[p][0];
			int rate = gameshop.powerHoldings[4][p];
			assertTrue(rate >= price * 30 / 1000 && rate <= price * 44 / 1000);
		}
		g.press(GameDriver.FIRE);
		assertEquals(27, gameshop.screen);
		assertEquals(2, gameshop.pageCount); // one page per power held
		assertEquals(2, gameshop.pageIds[0]);
		assertEquals(4, gameshop.pageIds[1]);
		g.press(GameDriver.RIGHT);
		assertEquals(1, gameshop.cursor);
		g.press(GameDriver.SOFT_RIGHT); // the pages' soft key 返回 leads on to the payout

		assertEquals(15, gameshop.screen);
		assertEquals(28, gameshop.messageId);
		int merit = gameshop.playerStats[5];
		int paid = 100 * gameshop.powerHoldings[4][2] + 40 * gameshop.powerHoldings[4][4];
		g.press(GameDriver.FIRE);
		assertEquals(0, gameshop.screen);
		assertEquals(merit + paid, gameshop.playerStats[5]);
		assertEquals(paid, gameshop.settlementTotals[8]);
	}
}
