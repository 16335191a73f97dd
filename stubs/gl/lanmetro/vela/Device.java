// Device stand-in, test side, and the README's start command. It opens Start as the launcher
// does, taps Empezar twice into AndroidLauncher, and gives the frames that GLSurfaceView's
// thread gives on a device, which never runs here for want of a surface.
package lanmetro.vela;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class Device {

	static final int WIDTH = 480, HEIGHT = 800;

	// The renderer's GL10 is only asked for its version strings.
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getReturnType() == String.class ? "OpenGL ES 2.0" : null);

	/** The button of inicio.xml at this place under the enableMicro box. */
	static View button(Start start, int place) {
		return ((ViewGroup) start.findViewById(R.id.enableMicro).getParent()).getChildAt(place);
	}

	/** Opens Start, taps Empezar twice and runs the AndroidLauncher it starts up to its first frame. */
	static AndroidLauncher open() {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		button(start, 1).performClick();
		button(start, 1).performClick();
		ActivityController<AndroidLauncher> controller =
				Robolectric.buildActivity(AndroidLauncher.class, shadowOf(start).getNextStartedActivity()).create().start();
		AndroidLauncher launcher = controller.get();
		shadowOf((SensorManager) launcher.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.postCreate(null).resume().visible();
		AndroidGraphics graphics = (AndroidGraphics) launcher.getGraphics();
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
		frame(launcher);
		return launcher;
	}

	static void frame(AndroidLauncher launcher) {
		((AndroidGraphics) launcher.getGraphics()).onDrawFrame(GL);
	}

	@Test
	public void start() throws InterruptedException {
		AndroidLauncher launcher = open();
		MyVela vela = (MyVela) launcher.getApplicationListener();
		for (int i = 1; i <= 60; i++) {
			frame(launcher);
			Thread.sleep(16);
			if (i % 10 == 0) {
				System.out.println("frame " + i + ": " + vela.pe.getEmitters().first().getActiveCount() + " flame particles");
			}
		}
	}
}
