// Device stand-in, test side: an EGL context without a GPU, in place of Android's native one,
// which Robolectric can't load. It has no GL of its own.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long context) {
	}

	public GL getGL() {
		return null;
	}
}
