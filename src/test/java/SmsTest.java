import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

/** Pause menu tab 1 row 4 (购买功勋): 150000 merit for an SMS, on SmsExchangeCanvas's soft keys. */
public class SmsTest {
	private GameDriver g;

	/** The shop's cached scene when the SMS screen opened. */
	private Object cache;

	@After
	public void tearDown() {
		org.microemu.cldc.sms.Connection.accept = false;
		if (g != null) {
			g.stop();
		}
	}

	/** New game on the shop, then pause menu → 行为 (tab 1) → 购买功勋 (row 4) → the SMS prompt. */
	private SmsExchangeCanvas openSms() throws Exception {
		g = GameDriver.newGame();
		g.press(GameDriver.SOFT_LEFT); // 菜单
		for (int i = 0; i < 5 && gameshop.menuTab != 1; i++) {
			g.press(GameDriver.RIGHT);
		}
		g.press(GameDriver.UP); // row 0 wraps to row 4
		assertEquals(4, gameshop.menuItem);
		g.press(GameDriver.FIRE);
		g.waitUntil(() -> g.current() instanceof SmsExchangeCanvas, 5000);
		SmsExchangeCanvas sms = (SmsExchangeCanvas) g.current();
		cache = gameshop.sceneCache;
		assertTrue(message(sms).startsWith("发送短信可换取游戏中功勋150000元"));
		return sms;
	}

	private static String message(SmsExchangeCanvas sms) throws Exception {
		Field f = SmsExchangeCanvas.class.getDeclaredField("message");
		f.setAccessible(true);
		return (String) f.get(sms);
	}

	/**
	 * Back on the shop, unpaused, painted over the black SMS screen, with its scene rebuilt
	 * (showNotify sets fullRedraw).
	 */
	private void assertBackOnShop() {
		g.waitUntil(() -> g.current() instanceof gameshop.GameCanvas, 5000);
		assertEquals(0, gameshop.screen);
		assertEquals(0, gameshop.paused);
		BufferedImage shot = g.screenshot();
		int black = 0;
		for (int y = 0; y < 204; y++) {
			for (int x = 0; x < 176; x++) {
				black += (shot.getRGB(x, y) & 0xffffff) == 0 ? 1 : 0;
			}
		}
		assertTrue("black pixels left of the SMS screen: " + black, black < 176 * 204 / 20);
		assertNotSame(cache, gameshop.sceneCache);
	}

	@Test
	public void sendWithoutSmsProtocolFailsAndCancelReturnsToShop() throws Exception {
		SmsExchangeCanvas sms = openSms();
		int merit = gameshop.playerStats[5];
		g.press(GameDriver.SOFT_RIGHT); // 确认 (Command.OK)
		g.waitUntil(() -> sms.state == SmsExchangeCanvas.STATE_RETRY, 5000);
		assertTrue(message(sms), message(sms).startsWith("短信没有发送成功，扣除失败 发送短信出错"));
		g.press(GameDriver.SOFT_LEFT); // 返回 (Command.BACK): back to the prompt
		assertEquals(SmsExchangeCanvas.STATE_PROMPT, sms.state);
		g.press(GameDriver.SOFT_LEFT); // 退出
		assertEquals(merit, gameshop.playerStats[5]);
		assertBackOnShop();
	}

	@Test
	public void paidSendAddsMeritAndReturnsToShop() throws Exception {
		org.microemu.cldc.sms.Connection.accept = true;
		SmsExchangeCanvas sms = openSms();
		int merit = gameshop.playerStats[5];
		g.press(GameDriver.SOFT_RIGHT); // 确认
		g.waitUntil(() -> sms.state == SmsExchangeCanvas.STATE_SUCCESS, 5000);
		assertEquals("[sms://10022|YX PACK,30,10022,11]", org.microemu.cldc.sms.Connection.sent.toString());
		assertEquals(merit, gameshop.playerStats[5]);
		g.press(GameDriver.SOFT_RIGHT); // 确定
		assertEquals(merit + 150000, gameshop.playerStats[5]);
		assertBackOnShop();
	}
}
