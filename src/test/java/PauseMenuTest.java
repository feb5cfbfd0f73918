import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** The pause menu: campaigns, star upgrade, advice and tables, sound, help, about, back to the title. */
public class PauseMenuTest {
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

	/** Opens the pause menu on the shop, walks to tab and row, and confirms. */
	private void menu(int tab, int row) {
		openMenu();
		choose(tab, row);
	}

	private void openMenu() {
		assertEquals(0, gameshop.screen);
		g.press(GameDriver.FIRE);
		assertEquals(1, gameshop.paused);
	}

	private void choose(int tab, int row) {
		while (gameshop.menuTab != tab) {
			g.press(GameDriver.RIGHT);
		}
		while (gameshop.menuItem != row) {
			g.press(GameDriver.DOWN);
		}
		g.press(GameDriver.FIRE);
		assertEquals(0, gameshop.paused);
	}

	/** Lets the clock pass midnight into week 2, when campaigns are charged. */
	private void passMidnightIntoWeek2() {
		gameshop.playerStats[4] = 0;
		gameshop.playerStats[3] = 23;
		gameshop.playerStats[2] = 1;
		g.waitUntil(() -> gameshop.playerStats[2] == 2, 5000);
	}

	@Test
	public void campaignsSwitchOnAndOffAndAreCharged() {
		newGame();
		menu(1, 2); // 宣传活动
		assertEquals(19, gameshop.screen);
		assertEquals(2, gameshop.pageCount); // star 1 lists only campaigns of level 1
		assertEquals(0, gameshop.pageIds[0]);
		assertEquals(1, gameshop.pageIds[1]);
		g.press(GameDriver.UP);
		assertEquals(1, gameshop.missionData[2][0]);
		g.press(GameDriver.RIGHT, GameDriver.DOWN);
		assertEquals(1, gameshop.missionData[2][1]);
		g.press(GameDriver.UP);
		assertEquals(0, gameshop.missionData[2][1]);
		g.press(GameDriver.FIRE);
		assertEquals(0, gameshop.screen);

		gameshop.playerStats[5] = 500000;
		passMidnightIntoWeek2();
		assertEquals(-gameshop.missionData[0][0] * 10000, gameshop.settlementTotals[9]);
		assertEquals(32, gameshop.playerStats[11]);

		gameshop.playerStats[5] = gameshop.missionData[0][0] * 10000 - 1; // merit short: not charged
		passMidnightIntoWeek2();
		assertEquals(-gameshop.missionData[0][0] * 10000, gameshop.settlementTotals[9]);
		assertEquals(20, gameshop.playerStats[11]);
	}

	@Test
	public void starUpgradeConditionsRefusalsAndProgress() {
		newGame();
		menu(1, 3); // 升级
		assertEquals(25, gameshop.screen);
		g.press(GameDriver.FIRE); // 查看条件
		assertEquals(33, gameshop.screen);
		assertTrue(gameshop.textTable[59].startsWith(gameshop.wrappedLines[0]));
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(25, gameshop.screen);
		g.press(GameDriver.DOWN, GameDriver.FIRE); // 进行升级 without the conditions
		assertEquals(15, gameshop.screen);
		assertEquals(29, gameshop.messageId);
		g.press(GameDriver.FIRE);
		assertEquals(0, gameshop.screen);

		for (int i = 0; i < 4; i++) {
			gameshop.itemData[1][gameshop.itemList[i]] = 40; // star-2 conditions: stock >= 120, merit >= 800000
		}
		gameshop.playerStats[5] = 800000;
		gameshop.playerStats[4] = 0;
		gameshop.playerStats[3] = 19; // checked at 20:00
		g.waitUntil(() -> gameshop.screen == 15 && gameshop.messageId == 30, 6000);
		assertEquals(1, gameshop.playerStats[7]);
		g.press(GameDriver.FIRE);

		int cost = gameshop.upgradeCosts[0] * 100000;
		gameshop.playerStats[5] = cost - 1; // merit short
		menu(1, 3);
		g.press(GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(3, gameshop.messageId);
		assertEquals(1, gameshop.playerStats[6]);
		assertEquals(cost - 1, gameshop.playerStats[5]);
		g.press(GameDriver.FIRE);

		gameshop.playerStats[5] = cost + 7;
		menu(1, 3);
		g.press(GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(15, gameshop.screen);
		assertEquals(27, gameshop.messageId); // 正在申请 with growing dots
		assertEquals(2, gameshop.playerStats[6]);
		assertEquals(7, gameshop.playerStats[5]);
		assertEquals(0, gameshop.playerStats[7]);
		g.press(GameDriver.FIRE); // too early: stays
		assertEquals(15, gameshop.screen);
		g.waitUntil(() -> gameshop.progressDots >= 11, 5000);
		g.press(GameDriver.FIRE);
		assertEquals(26, gameshop.screen); // congratulations
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);

		gameshop.playerStats[6] = 5; // top star: no upgrade screen
		menu(1, 3);
		assertEquals(15, gameshop.screen);
		assertEquals(18, gameshop.messageId);
	}

	@Test
	public void adviceMeritTableTopRelicsAndSettlement() {
		newGame();
		openMenu(); // the clock stops while the menu is open
		for (int i = 0; i < 4; i++) {
			gameshop.itemData[1][gameshop.itemList[i]] = 0; // empty altars
		}
		choose(2, 0); // 影响
		assertEquals(8, gameshop.screen);
		String advice = String.join("", Arrays.copyOf(gameshop.wrappedLines, gameshop.lastLine + 1));
		assertTrue(advice, advice.equals(gameshop.textTable[351] + "\u3002") || advice.equals(gameshop.textTable[352] + "\u3002"));
		for (int i = 0; i < 4; i++) {
			gameshop.itemData[1][gameshop.itemList[i]] = 15; // stocked again before the clock runs
		}
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);

		gameshop.settlementTotals[0] = 1234;
		menu(2, 1); // 战绩表
		assertEquals(28, gameshop.screen);
		g.press(GameDriver.DOWN, GameDriver.DOWN, GameDriver.DOWN, GameDriver.DOWN);
		assertEquals(3, gameshop.cursorY); // pages stop at the last
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);
		assertEquals(1234, gameshop.settlementTotals[0]); // the merit table keeps the totals

		gameshop.itemData[0][8] = 50; // a level-2 relic in demand ranks first
		gameshop.itemData[0][13] = 90; // a level-4 relic is beyond the next star
		menu(2, 2); // 战役信息
		assertEquals(31, gameshop.screen);
		g.flush();
		assertEquals(8, gameshop.itemData[17][0]);
		for (int n = 0; n < 5; n++) {
			int r = gameshop.itemData[17][n];
			assertTrue(gameshop.itemData[16][r] <= 2);
			if (n > 0) {
				int q = gameshop.itemData[17][n - 1];
				assertTrue(gameshop.itemData[15][q] + gameshop.itemData[0][q] >= gameshop.itemData[15][r] + gameshop.itemData[0][r]);
			}
		}
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);

		gameshop.playerStats[1] = 3; // March, week 4, 22:00: the period settlement comes at 23:00
		gameshop.playerStats[2] = 4;
		gameshop.playerStats[4] = 0;
		gameshop.playerStats[3] = 22;
		g.waitUntil(() -> gameshop.screen == 15 && gameshop.messageId == 19, 5000);
		g.press(GameDriver.FIRE);
		assertEquals(29, gameshop.screen);
		g.press(GameDriver.DOWN);
		assertEquals(1, gameshop.cursorY);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);
		assertEquals(0, gameshop.settlementTotals[0]); // leaving the settlement clears the totals
	}

	@Test
	public void soundHelpAboutAndBackToTitleWithoutSaving() throws Exception {
		newGame();
		boolean sound = gameshop.soundOn;
		menu(3, 0);
		assertEquals(!sound, gameshop.soundOn);
		menu(3, 0);
		assertEquals(sound, gameshop.soundOn);

		menu(4, 0); // 玩法
		assertEquals(2, gameshop.screen);
		assertEquals(10, gameshop.pageCount);
		g.press(GameDriver.LEFT);
		assertEquals(9, gameshop.cursor);
		g.press(GameDriver.RIGHT, GameDriver.RIGHT);
		assertEquals(1, gameshop.cursor);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);

		menu(4, 1); // 关于
		assertEquals(100, gameshop.screen);
		g.press(GameDriver.SOFT_RIGHT);
		assertEquals(0, gameshop.screen);
		assertEquals(0, gameshop.paused);

		menu(0, 1); // 回主菜单
		assertEquals(17, gameshop.screen);
		g.waitUntil(() -> !gameshop.resetPending, 3000);
		assertEquals(0, gameshop.saveExists);
		List<String> stores = Arrays.asList(RecordStore.listRecordStores());
		assertTrue(stores.contains("GSRecord1")); // opened at start-up
		assertFalse(stores.contains("GSRecord0")); // the game was not saved
		g.press(GameDriver.DOWN);
		assertEquals(1, gameshop.cursorY); // the title takes keys again
	}
}
