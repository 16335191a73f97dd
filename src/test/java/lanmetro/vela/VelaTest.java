/*
 * Runs the candle end to end: Device.open passes through Start into AndroidLauncher, and frames
 * are given by hand. The flame's state is checked through what MyVela prints, "apago" when it goes
 * out and "enciendo" when it relights, which frames captures from System.out. A blow, a touch or a
 * direct Settings.estadoVela(true) only raises the "apagar" preference; the next frame is expected
 * to act on it and clear it. Tilt is checked through the emitters' angle values.
 */
package lanmetro.vela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.MathUtils;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class VelaTest {

	// The wick is the world origin, at the centre of the screen; this touch is 32 px right of and above it.
	private static final int WICK_X = Device.WIDTH / 2 + 32, WICK_Y = Device.HEIGHT / 2 - 32;

	/** Gives n frames and returns what they print. */
	private static String frames(AndroidLauncher launcher, int n) {
		// The real System.out is restored in finally, so a frame that throws does not leave later
		// tests printing into a lost buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			for (int i = 0; i < n; i++) {
				Device.frame(launcher);
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * The event goes through the GL view, so libGDX's own input handling receives it just as it
	 * would a real touch.
	 */
	private static void touch(AndroidLauncher launcher, int action, int x, int y) {
		((AndroidGraphics) launcher.getGraphics()).getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Mode 0 is MODE_PRIVATE; this is the file that holds the "apagar" flag.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
	}

	/**
	 * Returns a launcher whose flame is already out, since one frame after estadoVela(true) must
	 * print "apago".
	 */
	private static AndroidLauncher putOut() {
		AndroidLauncher launcher = Device.open();
		Settings.estadoVela(true);
		assertTrue(frames(launcher, 1).contains("apago"));
		return launcher;
	}

	@Test
	public void theCandleStartsLit() {
		AndroidLauncher launcher = Device.open();
		// Five frames give the continuous emitter time to spawn particles before activity is
		// checked.
		frames(launcher, 5);
		MyVela vela = (MyVela) launcher.getApplicationListener();
		for (ParticleEffect effect : new ParticleEffect[] {vela.pe, vela.humo, vela.fondo, vela.llamita}) {
			assertEquals(1, effect.getEmitters().first().getSprites().size);
		}
		ParticleEmitter flame = vela.pe.getEmitters().first();
		assertTrue(flame.isContinuous());
		assertTrue(flame.getActiveCount() > 0);
		assertTrue(vela.batch.totalRenderCalls > 0);
	}

	@Test
	public void aBlowPutsTheFlameOutOnlyWithTheBoxCheckedAndThePermission() throws InterruptedException {
		// getAndSet(false) makes one set of the flag produce exactly one loud buffer of 30000s,
		// above SOPLIDO's 20000; every other read is 100s, which is quiet.
		final AtomicBoolean blow = new AtomicBoolean();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] samples, int offset, int size, boolean blocking) {
				Arrays.fill(samples, offset, offset + size, (short) (blow.getAndSet(false) ? 30000 : 100));
				return size;
			}
		});
		// The box is checked by default, but the permission is not yet granted, so this launcher
		// only asks for RECORD_AUDIO and does not listen.
		AndroidLauncher denied = Device.open();
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		new Settings(RuntimeEnvironment.getApplication()).setEnableApagarMicro(false);
		AndroidLauncher unchecked = Device.open();
		blow.set(true);
		Thread.sleep(50);
		// After 50 ms the flag is still set, which shows no thread consumed a buffer while the box
		// was unchecked.
		assertTrue("nothing reads the microphone", blow.get());
		assertFalse(frames(unchecked, 1).contains("apago"));

		// Cleared so the new listener does not hear that earlier blow the moment it starts.
		blow.set(false);
		new Settings(RuntimeEnvironment.getApplication()).setEnableApagarMicro(true);
		AndroidLauncher launcher = Device.open();
		Thread.sleep(50);
		assertFalse("quiet sound does nothing", frames(launcher, 1).contains("apago"));
		blow.set(true);
		// Polls for up to 100 × 20 ms, about 2 s, for the listening thread to write "apagar".
		for (int i = 0; i < 100 && !prefs().getBoolean("apagar", false); i++) {
			Thread.sleep(20);
		}
		assertTrue(frames(launcher, 1).contains("apago"));
		// The frame that printed "apago" must also have cleared the flag.
		assertFalse(prefs().getBoolean("apagar", true));
		// Stops and joins the listening thread so the recorder does not keep reading into later
		// tests.
		launcher.onPause();
	}

	@Test
	public void aTouchHeldOnTheWickRelightsIt() {
		AndroidLauncher launcher = putOut();
		// (100, 100) is far from the wick, so three frames with this touch held must not relight.
		touch(launcher, MotionEvent.ACTION_DOWN, 100, 100);
		assertFalse(frames(launcher, 3).contains("enciendo"));
		touch(launcher, MotionEvent.ACTION_UP, 100, 100);
		// This touch maps to world (32, 32) beside the wick. Relighting is expected only on the
		// second frame the touch is held, not on the first.
		touch(launcher, MotionEvent.ACTION_DOWN, WICK_X, WICK_Y);
		assertFalse(frames(launcher, 1).contains("enciendo"));
		assertTrue(frames(launcher, 1).contains("enciendo"));
	}

	@Test
	public void theSmallFlameShowsAtTheFingerOnlyWhileItIsDown() {
		AndroidLauncher launcher = putOut();
		MyVela vela = (MyVela) launcher.getApplicationListener();
		final int[] draws = {0};
		// The copy keeps the effect's emitters and counts each draw call.
		vela.llamita = new ParticleEffect(vela.llamita) {
			@Override
			public void draw(Batch batch) {
				draws[0]++;
				super.draw(batch);
			}
		};
		touch(launcher, MotionEvent.ACTION_DOWN, 300, 300);
		frames(launcher, 1);
		assertEquals(1, draws[0]);
		ParticleEmitter small = vela.llamita.getEmitters().first();
		// Screen x 300 gives world 300 − 240 = 60, then −12 gives 48. Screen y is flipped: 400 −
		// 300 = 100, then +13 gives 113. Both are checked within 1.
		assertEquals(300 - Device.WIDTH / 2 - 12, small.getX(), 1);
		assertEquals(Device.HEIGHT / 2 - 300 + 13, small.getY(), 1);
		touch(launcher, MotionEvent.ACTION_UP, 300, 300);
		frames(launcher, 2);
		// Two frames after the finger lifts add no draws.
		assertEquals(1, draws[0]);
	}

	@Test
	public void theFlamesFollowTheTilt() {
		AndroidLauncher launcher = Device.open();
		MyVela vela = (MyVela) launcher.getApplicationListener();
		// A device lying flat, with gravity along z only, must point the flames straight up at
		// 90°.
		tilt(launcher, 0, 0, 9.8f);
		assertAngles(vela, 90);
		tilt(launcher, 3, 5, 5);
		// The expected angle is atan2(4, 2) in degrees, about 63.43°, computed with the same
		// approximation libGDX uses.
		assertAngles(vela, MathUtils.atan2(4, 2) * MathUtils.radiansToDegrees);
	}

	private static void tilt(AndroidLauncher launcher, float x, float y, float z) {
		SensorManager sensors = (SensorManager) launcher.getSystemService(Context.SENSOR_SERVICE);
		// The event reaches the listeners registered with the shadow sensor manager, and the
		// following frame lets MyVela apply it.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z})
				.setTimestamp(1).build());
		frames(launcher, 1);
	}

	private static void assertAngles(MyVela vela, float angle) {
		// fondo is left out; only these three effects follow the tilt.
		for (ParticleEffect effect : new ParticleEffect[] {vela.pe, vela.humo, vela.llamita}) {
			ParticleEmitter.ScaledNumericValue value = effect.getEmitters().first().getAngle();
			// Each effect must spread 30° to either side of the angle. At 90° that gives low 90,
			// high min 120 and high max 60.
			assertEquals(angle, value.getLowMin(), 0.01f);
			assertEquals(angle + 30, value.getHighMin(), 0.01f);
			assertEquals(angle - 30, value.getHighMax(), 0.01f);
		}
	}
}
