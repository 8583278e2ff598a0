package host;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU, which these machines lack: a GL10 that records each call as its name and
 * arguments, and answers glGenTextures with new names. It draws nothing.
 */
public class RecordingGL {
	public final List<String> calls = new ArrayList<String>();
	public final GL10 gl;
	int textures;

	public RecordingGL() {
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			if (method.getName().equals("glGenTextures")) {
				for (int i = 0; i < (Integer) args[0]; i++) {
					((int[]) args[1])[(Integer) args[2] + i] = ++textures;
				}
			}
			calls.add(method.getName() + Arrays.deepToString(args));
			// Every int-returning call answers 0 and every other call null, so glGetString gives
			// null where a real GL10 gives text.
			return method.getReturnType() == int.class ? 0 : null;
		});
	}

	/** How many calls begin with this text. */
	public int count(String start) {
		int n = 0;
		for (String call : calls) {
			n += call.startsWith(start) ? 1 : 0;
		}
		return n;
	}
}
