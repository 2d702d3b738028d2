package standin;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stands in for the GPU behind android.opengl.GLSurfaceView, which the host does not have. Once
 * the view is attached to a window, a thread of its own (as the GL thread would) calls the
 * renderer's onSurfaceCreated, onSurfaceChanged and onDrawFrame once, with a GL that answers
 * glGetString from the host: vendor and renderer name the Java runtime and CPU that draw, version
 * and shading language follow the client version the view asked for. Every other GL call does
 * nothing.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLRenderSurfaceView extends ShadowGLSurfaceView {

	@RealObject
	private GLSurfaceView realView;

	private int clientVersion = 1;

	@Implementation
	protected void setEGLContextClientVersion(int version) {
		clientVersion = version;
	}

	/**
	 * The callbacks run once the view is attached to a window: View.post holds them until then.
	 */
	@Implementation
	protected void setRenderer(final GLSurfaceView.Renderer renderer) {
		realView.post(new Runnable() {
			@Override
			public void run() {
				final GL10 gl = newGl();
				final int width = realView.getWidth();
				final int height = realView.getHeight();
				new Thread("GLThread") {
					@Override
					public void run() {
						renderer.onSurfaceCreated(gl, null);
						renderer.onSurfaceChanged(gl, width, height);
						renderer.onDrawFrame(gl);
					}
				}.start();
			}
		});
	}

	private GL10 newGl() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				if ("glGetString".equals(method.getName())) {
					return glString((Integer) args[0]);
				}
				Class<?> type = method.getReturnType();
				if (type == boolean.class) {
					return false;
				}
				if (type == int.class) {
					return 0;
				}
				return null;
			}
		});
	}

	private String glString(int name) {
		switch (name) {
		case GL10.GL_VENDOR:
			return System.getProperty("java.vendor");
		case GL10.GL_RENDERER:
			return "Software (" + System.getProperty("os.arch") + ")";
		case GL10.GL_VERSION:
			return "OpenGL ES " + clientVersion + ".0";
		case GLES20.GL_SHADING_LANGUAGE_VERSION:
			return clientVersion >= 2 ? "OpenGL ES GLSL ES " + (clientVersion == 2 ? "1.00" : clientVersion + ".00") : null;
		case GL10.GL_EXTENSIONS:
			return "";
		default:
			return null;
		}
	}
}
