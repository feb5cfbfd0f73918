import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Test;

/** Save, continue and treasury: records GSRecord0 (the game) and GSRecord1 (flag, best, relic levels). */
public class SaveLoadTest {
	/** From the title row under the cursor (new game, or continue without a save): name "a", then the shop. */
	private static void nameAndPlay(GameDriver g) {
		g.press(GameDriver.FIRE);
		assertTrue("name keyboard", gameshop.inputDialogOpen);
		g.press(GameDriver.SOFT_RIGHT);
		g.press(GameDriver.FIRE);
		if (gameshop.screen == 2) {
			g.press(GameDriver.SOFT_RIGHT); // help pages of a first game
		}
		g.waitUntil(() -> gameshop.screen == 0 && gameshop.paused == 0, 3000);
	}

	/** Pause menu, 系统 tab, row 0 保存: 正在保存 → 保存完毕, which is left here with FIRE. */
	private static void save(GameDriver g) {
		assertEquals(1, gameshop.paused);
		assertEquals(0, gameshop.menuTab);
		assertEquals(0, gameshop.menuItem);
		g.press(GameDriver.FIRE);
		assertEquals(15, gameshop.screen);
		assertEquals(5, gameshop.messageId); // 保存完毕
	}

	/**
	 * Every field the two records hold. Left out, as the night clock changes them after the load:
	 * the tick counter playerStats[4] and walker slots 0..5 (slots 6 and 7 are unused at star level 1).
	 */
	private static String recordFields() {
		int[] stats = Arrays.copyOf(gameshop.playerStats, 28);
		stats[4] = 0;
		StringBuilder s = new StringBuilder(gameshop.playerName + "|" + gameshop.speedMode + Arrays.toString(stats));
		for (int[] row : gameshop.customerData) {
			s.append(row[6]).append(',').append(row[7]).append(';');
		}
		for (Object a : new Object[] {gameshop.eraEarnings, gameshop.chartData, gameshop.assetHistory, gameshop.settlementTotals,
				gameshop.checkoutQueue, Arrays.copyOf(gameshop.itemList, gameshop.playerStats[24]), gameshop.eventCodes,
				gameshop.eventParams, gameshop.itemData, Arrays.copyOf(gameshop.powerHoldings, 4), gameshop.powerPrices,
				gameshop.eventCooldowns, gameshop.slotFacility, gameshop.missionData[2]}) {
			s.append(Arrays.deepToString(new Object[] {a}));
		}
		return s.append(gameshop.saveExists).append(gameshop.yOffset).append(gameshop.emphasisLevel)
				.append(gameshop.bestTotal).append(gameshop.bestName).toString();
	}

	@Test
	public void saveThenContinueAfterRestartRestoresTheGame() {
		GameDriver g = GameDriver.title();
		try {
			nameAndPlay(g);
			g.press(GameDriver.FIRE); // 菜单: pause menu, time stands still
			// a game under way, on a night (no customers) so the clock hardly moves after the load
			int[] ps = gameshop.playerStats;
			ps[0] = 3; ps[1] = 7; ps[2] = 2; ps[3] = 2; ps[5] = 1234567; ps[9] = 321; ps[23] = 0;
			gameshop.itemList[4] = 4; gameshop.itemList[5] = 99; ps[24] = 6;
			gameshop.itemData[9][4] = 1; gameshop.itemData[1][4] = 5; gameshop.itemData[1][0] = 42; // stock
			gameshop.itemData[3][1] = 2; gameshop.itemData[4][1] = 10; // pending order
			gameshop.itemData[18][2] = 3; // relic level (record 1)
			gameshop.slotFacility[3] = 6; // a facility
			gameshop.powerHoldings[0][1] = 7; gameshop.powerPrices[1][0] = 1500; // holdings
			gameshop.missionData[2][3] = 1; gameshop.assetHistory[3] = 55; gameshop.chartData[1][2] = 999;
			gameshop.eventCooldowns[4] = 3; gameshop.eraEarnings[1] = 77; gameshop.settlementTotals[2] = 9;
			for (int[] row : gameshop.customerData) {
				Arrays.fill(row, 0);
			}
			gameshop.customerData[14][7] = 5; gameshop.customerData[13][6] = 2;
			gameshop.emphasisLevel = 1;
			save(g);
			String saved = recordFields();
			g.press(GameDriver.FIRE);
			assertEquals("back to the shop", 0, gameshop.screen);
			assertEquals(0, gameshop.paused);

			// scribble over what neither start-up nor continue resets, so it must come from the records
			gameshop.playerName = "zz";
			gameshop.speedMode = 0;
			gameshop.itemData[18][2] = 0;
			gameshop.saveExists = 0;
			gameshop.emphasisLevel = 0;
			gameshop.bestTotal = 0;
			gameshop.bestName = "";
			g = g.restart().awaitTitle();
			assertEquals("start-up reads record 1", 1, gameshop.saveExists);
			g.press(GameDriver.DOWN);
			g.press(GameDriver.FIRE); // 读取进度
			assertFalse(gameshop.inputDialogOpen);
			assertEquals(0, gameshop.screen);
			assertEquals(0, gameshop.paused);
			assertEquals(saved, recordFields());
		} finally {
			g.stop();
		}
	}

	@Test
	public void treasuryShowsTheSavedTempleAndCanBeLeft() {
		GameDriver g = GameDriver.title();
		try {
			nameAndPlay(g);
			g.press(GameDriver.FIRE);
			gameshop.playerStats[5] = 7654321;
			save(g);
			g.press(GameDriver.FIRE);
			g.press(GameDriver.FIRE); // pause menu again
			g.press(GameDriver.DOWN);
			g.press(GameDriver.FIRE); // 回主菜单
			g.awaitTitle();
			gameshop.playerName = "zz";
			for (int i = 0; i < 4; i++) {
				g.press(GameDriver.DOWN);
			}
			g.press(GameDriver.FIRE); // 金库一览
			g.flush();
			assertEquals(3, gameshop.screen);
			assertEquals(2, gameshop.titlePage);
			assertEquals("a", gameshop.playerName);
			assertEquals("7654321", gameshop.meritText);
			g.press(GameDriver.SOFT_RIGHT);
			assertEquals("left to the title", 17, gameshop.screen);
		} finally {
			g.stop();
		}
	}

	@Test
	public void firstStartWithoutRecordsLeavesAPlayableTitle() {
		gameshop.saveExists = 0; // as in a fresh JVM (other methods of this class may have saved)
		GameDriver g = GameDriver.title();
		try {
			assertEquals(0, gameshop.saveExists);
			for (int i = 0; i < 4; i++) {
				g.press(GameDriver.DOWN);
			}
			g.press(GameDriver.FIRE); // 金库一览 with nothing saved: opens, and can be left
			assertEquals(3, gameshop.screen);
			g.press(GameDriver.SOFT_RIGHT);
			assertEquals(17, gameshop.screen);
			for (int i = 0; i < 3; i++) {
				g.press(GameDriver.UP);
			}
			nameAndPlay(g); // 读取进度 without a save starts a new game
			assertEquals(1, gameshop.playerStats[0]);
			assertEquals("a", gameshop.playerName);
			int hour = gameshop.playerStats[3];
			g.waitUntil(() -> gameshop.playerStats[3] != hour, 5000);
			// both reads found no record 1 and closed their stores again, so a save can delete them
			RecordStore.deleteRecordStore("GSRecord1");
			RecordStore.deleteRecordStore("GSRecord0");
		} catch (RecordStoreException e) {
			fail("a store left open by a failed read: " + e);
		} finally {
			g.stop();
		}
	}
}
