/*
 * Draws an external OES texture as a full-screen quad through the base vertex shader and the
 * sketch fragment shader. The constructor loads the program and makes it current. Each draw call
 * binds the vertex data, texture unit 0 and the given matrix, then draws two triangles. Release
 * gives the shader ids back to ShaderLoader. All GLES20 calls need a GL context current on the
 * calling thread.
 */
package ixdato.dook.camera.opengl.drawer;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import ixdato.dook.camera.R;
import ixdato.dook.camera.opengl.BufferUtil;
import ixdato.dook.camera.opengl.BaseDrawer;
import ixdato.dook.camera.opengl.ShaderLoader;

import java.nio.FloatBuffer;

/**
 * <h1>素描</h1>
 *
 */
public class SketchDrawer extends BaseDrawer {

    public static final String POSITION_ATTRIBUTE = "aPosition";

    public static final String TEXTURE_MATRIX_UNIFORM = "uTextureMatrix";

    public static final String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";

    public static final String TEXTURE_COORD_ATTRIBUTE = "aTextureCoordinate";

    // 0 1 2
    // 2 3 0
    private static final float[] vertexData = {
            1f,  1f, 1f,1f,
            -1f,  1f, 0f,1f,
            -1f, -1f, 0f,0f,

            1f,  1f, 1f,1f,
            -1f, -1f, 0f,0f,
            1f,  -1f, 1f,0f,
    };

    private FloatBuffer mVertexBuffer = null;

    /**
     * 程序id
     */
    private int mShaderProgram;

    /**
     * 资源id
     */
    private final int[] mShaderIds;

    private int aPositionLocation;
    private int uTextureMatrixLocation;
    private int uTextureSamplerLocation;
    private int aTextureCoordLocation;

    private int mOESTextureId;

    /**
     * 构造函数
     */
    public SketchDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        // Each vertex holds four floats: position x,y followed by texture s,t.
        mVertexBuffer = BufferUtil.toFloatBuffer(vertexData);
        this.mOESTextureId = OESTextureId;
        // The returned array is kept whole so release can hand back every id; its element 2 is the
        // program.
        mShaderIds = ShaderLoader.getInstance()
                .loadProgram(context,
                        R.raw.base_vertex_shader,
                        R.raw.sketch_fragment_shader);
        mShaderProgram = mShaderIds[2];
        GLES20.glUseProgram(mShaderProgram);
    }

    @Override
    public void release() {
        ShaderLoader.getInstance().releaseProgram(mShaderIds);
    }

    @Override
    public void draw(final float[] matrix) {
        aPositionLocation = GLES20.glGetAttribLocation(mShaderProgram, POSITION_ATTRIBUTE);
        aTextureCoordLocation = GLES20.glGetAttribLocation(mShaderProgram, TEXTURE_COORD_ATTRIBUTE);

        uTextureMatrixLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_MATRIX_UNIFORM);
        uTextureSamplerLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_SAMPLER_UNIFORM);

        // 准备顶点
        if (mVertexBuffer != null) {
            // 顶点坐标
            mVertexBuffer.position(0);
            GLES20.glEnableVertexAttribArray(aPositionLocation);
            // The 16-byte stride skips one whole vertex. From position 0 the attribute reads
            // floats 0-1, for example (1,-1) for vertex 5.
            GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 4* 4, mVertexBuffer);
            // 纹理坐标
            mVertexBuffer.position(2);
            GLES20.glEnableVertexAttribArray(aTextureCoordLocation);
            GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 4*4, mVertexBuffer);
        }

         GLES20.glActiveTexture(GLES20.GL_TEXTURE0); // 激活纹理0
        // The id must name a texture that can be bound to the external OES target, which the
        // fragment shader samples through unit 0.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,mOESTextureId);
        GLES20.glUniform1i(uTextureSamplerLocation, 0); // 指定0号纹理
        GLES20.glUniformMatrix4fv(uTextureMatrixLocation, 1, false, matrix, 0); // 传递

        // Draws six vertices from index 0, which is two triangles that together cover the
        // viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);  // 绘制
        // Resets to the default framebuffer, so a framebuffer the caller bound before draw is no
        // longer bound afterwards.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0); // 解绑定
    }

}
