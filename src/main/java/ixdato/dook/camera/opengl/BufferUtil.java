/*
 * Copies a float array into a direct buffer with four bytes per float, in native byte order,
 * rewound to position 0 so GLES20 calls read it from the start.
 */
package ixdato.dook.camera.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtil {
    public static FloatBuffer toFloatBuffer(float[] data) {
        FloatBuffer fltBuffer = ByteBuffer.allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        fltBuffer.put(data, 0, data.length).position(0);
        return fltBuffer;
    }
}
