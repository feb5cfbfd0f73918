import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Altars from the pause menu (行为 tab, 变更圣坛): build on an empty slot, remove one. */
public class FacilityTest {
	private static final int RIGHT = GameDriver.RIGHT, FIRE = GameDriver.FIRE, BACK = GameDriver.SOFT_RIGHT;
	private GameDriver g;

	@After
	public void stop() {
		if (g != null) {
			g.stop();
		}
	}

	/**
	 * New game named "a", on the altar screen 6 at 0:00 of week 2 (no walkers, no news). Slots 0, 1 hold
	 * type 0 (25 each), slot 2 type 1 (35): capacity 85; four relics of 15.
	 */
	private void altarScreen(int hour) {
		g = GameDriver.title();
		g.press(FIRE, BACK, FIRE);
		gameshop.playerStats[2] = 2;
		gameshop.playerStats[3] = hour;
		if (gameshop.screen == 2) {
			g.press(BACK);
		}
		g.waitUntil(() -> gameshop.screen == 0 && gameshop.paused == 0, 5000);
		gameshop.selectedSlot = 0; // the slot cursor is kept from an earlier visit
		g.press(FIRE, RIGHT, FIRE); // pause menu, 行为 tab, 变更圣坛
		assertEquals(6, gameshop.screen);
		assertEquals(85, gameshop.shelfCapacity);
	}

	private static int[] stock() {
		return new int[] {gameshop.itemData[1][0], gameshop.itemData[1][1], gameshop.itemData[1][2], gameshop.itemData[1][3]};
	}

	@Test
	public void buildsAnAltarOnAnEmptySlot() {
		altarScreen(0);
		g.press(RIGHT, RIGHT, RIGHT); // slots 0 -> 1 -> 2 -> 13
		assertEquals(13, gameshop.selectedSlot);
		assertEquals(-1, gameshop.slotFacility[13]);
		g.press(FIRE);
		assertEquals(11, gameshop.screen);
		assertArrayEquals(new int[] {0, 1}, Arrays.copyOf(gameshop.pageIds, gameshop.pageCount)); // star 1 types
		int merit = gameshop.playerStats[5];
		g.press(RIGHT, FIRE);
		assertEquals(6, gameshop.screen);
		assertEquals(1, gameshop.slotFacility[13]);
		assertEquals(merit - gameshop.facilityData[0][1], gameshop.playerStats[5]);
		assertEquals(85 + 35, gameshop.shelfCapacity);
	}

	@Test
	public void buildingIsRefusedWithoutMerit() {
		altarScreen(0);
		g.press(RIGHT, RIGHT, RIGHT, FIRE);
		gameshop.playerStats[5] = gameshop.facilityData[0][0] - 1;
		g.press(FIRE);
		assertEquals(15, gameshop.screen);
		assertEquals(3, gameshop.messageId); // 功勋不足
		g.press(FIRE);
		assertEquals(6, gameshop.screen);
		assertEquals(-1, gameshop.slotFacility[13]);
		assertEquals(gameshop.facilityData[0][0] - 1, gameshop.playerStats[5]);
	}

	@Test
	public void removesAnAltarAtNight() {
		altarScreen(0);
		g.press(FIRE); // slot 0 is taken: its info screen
		assertEquals(7, gameshop.screen);
		g.press(FIRE);
		assertEquals(11, gameshop.messageId); // 真的把此圣坛撤除吗
		g.press(FIRE);
		assertEquals(-1, gameshop.slotFacility[0]);
		assertEquals(60, gameshop.shelfCapacity);
		assertArrayEquals(new int[] {15, 15, 15, 15}, stock());
	}

	@Test
	public void removalIsRefusedWhileOpenAndWarnsWhenStockWouldOverflow() {
		altarScreen(12);
		g.press(FIRE, FIRE);
		assertEquals(13, gameshop.messageId); // 战争中 不能撤除
		g.press(FIRE);
		assertEquals(6, gameshop.screen);
		assertEquals(0, gameshop.slotFacility[0]);
		gameshop.playerStats[3] = 0;
		g.press(RIGHT, RIGHT, FIRE, FIRE); // slot 2, type 1: capacity would fall to 50 under a stock of 60
		assertEquals(12, gameshop.messageId);
		g.press(RIGHT, FIRE); // 否
		assertEquals(1, gameshop.slotFacility[2]);
		g.press(FIRE, FIRE, FIRE); // 是: the excess is shared out, the last relic takes the rest
		assertEquals(-1, gameshop.slotFacility[2]);
		assertEquals(50, gameshop.shelfCapacity);
		assertArrayEquals(new int[] {13, 13, 13, 11}, stock());
	}
}
