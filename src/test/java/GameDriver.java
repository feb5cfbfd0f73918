import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper, not a test: runs the MIDlet {@code gameshop} in this JVM the way
 * {@code org.microemu.app.Headless --appclassloader system --rms memory gameshop} does (default
 * device, 176x220 screen, 176x176 canvas unless full screen), so tests can read its static fields.
 * Static fields are NOT reset by stop()/start() in one JVM, and threads the MIDlet started keep
 * running after stop() unless its destroyApp ends them; surefire forks one JVM per test class.
 *
 * <p>Threads: startApp runs on the caller's thread inside start(). Display.setCurrent, paints and
 * key events are queued and run later on MicroEmulator's "event-thread"; press() and flush() wait
 * for that queue. A soft key bound to a Command (canvas not in full screen mode) calls
 * commandAction directly on the caller's thread, as the emulator does on the AWT thread.
 */
public class GameDriver {
	/** Key codes of MicroEmulator's default device. */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
			SOFT_LEFT = -6, SOFT_RIGHT = -7;

	public static final String MIDLET = "gameshop";

	/** One emulator per JVM, as one Headless process would have. */
	private static Common emulator;

	public final MIDlet midlet;

	private GameDriver(MIDlet midlet) {
		this.midlet = midlet;
	}

	/** Starts the MIDlet with an empty in-memory record store; returns once startApp has run. */
	public static GameDriver start() {
		return launch(true);
	}

	/** Starts the MIDlet and waits for the live title (screen 17). */
	public static GameDriver title() {
		return start().awaitTitle();
	}

	/** Waits until the game canvas shows the live title (screen 17). */
	public GameDriver awaitTitle() {
		waitUntil(() -> current() instanceof gameshop.GameCanvas && gameshop.titlePhase == 3
				&& gameshop.screen == 17, 15000);
		return this;
	}

	/** New game named "a" from the title through the name keyboard and help pages to the running shop. */
	public static GameDriver newGame() {
		GameDriver g = title();
		g.press(FIRE);
		g.press(SOFT_RIGHT);
		g.press(FIRE);
		if (gameshop.screen == 2) {
			g.press(SOFT_RIGHT);
		}
		g.waitUntil(() -> gameshop.screen == 0 && gameshop.paused == 0, 5000);
		return g;
	}

	/** Stops this MIDlet and starts a new one that sees the same in-memory record store. */
	public GameDriver restart() {
		stop();
		return launch(false);
	}

	private static synchronized GameDriver launch(boolean freshRecordStore) {
		if (emulator == null) {
			System.setProperty("java.awt.headless", "true");
			// Headless builds the no-UI EmulatorContext (NoUiDisplayComponent, J2SE input/fonts).
			emulator = (Common) read(new Headless(), "emulator");
			emulator.setRecordStoreManager(new MemoryRecordStoreManager());
			emulator.initParams(new ArrayList<>(Arrays.asList("--appclassloader", "system", MIDLET)),
					new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
					J2SEDevice.class);
		} else if (freshRecordStore) {
			emulator.setRecordStoreManager(new MemoryRecordStoreManager());
		}
		// A phone loads the class afresh for each start; here its statics outlive a MIDlet, so the
		// catalogue counters and the installed soft-key set are cleared as a new VM would have them.
		gameshop.productCount = gameshop.powerCount = gameshop.facilityTypeCount = 0;
		gameshop.titlePhase = gameshop.commandSet = 0;
		emulator.initMIDlet(true); // constructs the MIDlet and runs startApp on this thread
		MIDlet m = MIDletBridge.getCurrentMIDlet();
		if (m == null || !m.getClass().getName().equals(MIDLET)) {
			throw new IllegalStateException("MIDlet " + MIDLET + " did not start (see log above)");
		}
		GameDriver driver = new GameDriver(m);
		driver.flush();
		return driver;
	}

	/** Destroys the MIDlet (destroyApp(true)) unless it already called notifyDestroyed. */
	public void stop() {
		MIDletContext context = MIDletBridge.getMIDletContext(midlet);
		if (context == null) {
			return;
		}
		try {
			context.getMIDletAccess().destroyApp(true);
		} catch (Exception e) {
			throw new IllegalStateException("destroyApp failed", e);
		}
	}

	/** True once the MIDlet has called notifyDestroyed or was stopped. */
	public boolean destroyed() {
		return MIDletBridge.getMIDletContext(midlet) == null;
	}

	private DisplayAccess display() {
		MIDletContext context = MIDletBridge.getMIDletContext(midlet);
		return context == null ? null : context.getMIDletAccess().getDisplayAccess();
	}

	/** The Displayable on screen; null before the first setCurrent has been processed. */
	public Displayable current() {
		DisplayAccess display = display();
		return display == null ? null : display.getCurrent();
	}

	/** Presses and releases each device key in turn, as the emulator's keyboard handling does. */
	public void press(int... keyCodes) {
		for (int keyCode : keyCodes) {
			pressKey(keyCode);
		}
	}

	private void pressKey(int keyCode) {
		Device device = DeviceFactory.getDevice();
		J2SEButton button = null;
		for (Object b : device.getButtons()) {
			if (((J2SEButton) b).getKeyCode() == keyCode) {
				button = (J2SEButton) b;
			}
		}
		if (button == null) {
			throw new IllegalArgumentException("no device button with key code " + keyCode);
		}
		J2SEInputMethod input = (J2SEInputMethod) device.getInputMethod();
		input.buttonPressed(button, '\0');
		flush();
		input.buttonReleased(button, '\0');
		if (device.hasRepeatEvents()) {
			sleep(100); // keyReleased is sent by a 50 ms timer on devices with repeat events
		}
		flush();
	}

	/**
	 * Waits until the event thread has run what is queued now and what that queued in turn
	 * (setCurrent, then the paint it asks for; a key, then the repaint it asks for).
	 */
	public void flush() {
		for (int round = 0; round < 2; round++) {
			DisplayAccess display = display();
			if (display == null) {
				return;
			}
			CountDownLatch done = new CountDownLatch(1);
			display.getDisplay().callSerially(done::countDown);
			// the MIDlet may destroy itself meanwhile, which cancels the queue
			waitUntil(() -> done.getCount() == 0 || destroyed(), 5000);
		}
	}

	/** Polls cond every 10 ms; fails after ms milliseconds. */
	public void waitUntil(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + ms + " ms");
			}
			sleep(10);
		}
	}

	/** Copy of the whole device screen (176x220) as last painted, soft-key bar included. */
	public BufferedImage screenshot() {
		flush();
		J2SEMutableImage screen = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		if (screen == null) {
			return null;
		}
		BufferedImage copy = new BufferedImage(screen.getWidth(), screen.getHeight(), BufferedImage.TYPE_INT_RGB);
		copy.getGraphics().drawImage(screen.getImage(), 0, 0, null);
		return copy;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static Object read(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
