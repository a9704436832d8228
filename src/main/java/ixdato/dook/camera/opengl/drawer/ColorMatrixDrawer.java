/*
 * Draws the external OES texture over the full clip square through a colour-matrix fragment
 * shader. The constructor builds the vertex buffer and makes the loaded program current;
 * setColorMatrix and setIntensity only store uniform values, and each draw looks up locations,
 * binds vertices and texture unit 0, uploads the uniforms and draws six vertices. Subclasses only
 * choose a matrix and intensity in their constructors.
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
 * <h1>颜色矩阵</h1>
 *
 */
public class ColorMatrixDrawer extends BaseDrawer {

    public static final String POSITION_ATTRIBUTE = "aPosition";

    public static final String TEXTURE_MATRIX_UNIFORM = "uTextureMatrix";

    public static final String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";

    public static final String TEXTURE_COORD_ATTRIBUTE = "aTextureCoordinate";

    public static final String COLOR_MATRIX_UNIFORM = "uColorMatrix";

    public static final String COLOR_OFFSET_UNIFORM = "uColorOffset";

    public static final String INTENSITY_UNIFORM = "uIntensity";

    /**
     * Each vertex is x, y, u, v; the triangles (1,1)(-1,-1)(1,-1) and (1,1)(-1,1)(-1,-1) cover the
     * clip square, with u = (x+1)/2 and v = (y+1)/2.
     */
    private static final float[] vertexData = {
            1f,  1f, 1f,1f,
            -1f, -1f, 0f,0f,
            1f,  -1f, 1f,0f,

            1f,  1f, 1f,1f,
            -1f,  1f, 0f,1f,
            -1f, -1f, 0f,0f,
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
    private int uColorMatrixLocation;
    private int uColorOffsetLocation;
    private int uIntensityLocation;

    private int mOESTextureId;

    /**
     * Column-major gains and the 0-1 offsets sent to the shader; both stay all zeros, and
     * mIntensity 0, until setColorMatrix and setIntensity run.
     */
    private float[] mMatrix = new float[16];
    private float[] mOffset = new float[4];
    private float mIntensity;

    /**
     * 构造函数
     */
    public ColorMatrixDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        mVertexBuffer = BufferUtil.toFloatBuffer(vertexData);
        this.mOESTextureId = OESTextureId;
        mShaderIds = ShaderLoader.getInstance()
                .loadProgram(context,
                        R.raw.base_vertex_shader,
                        R.raw.color_matrix_fragment_shader);
        mShaderProgram = mShaderIds[2];
        // Made current only here; glUniform calls in draw act on whatever program is current, so
        // no other program may become current between construction and draw.
        GLES20.glUseProgram(mShaderProgram);
    }

    /**
     * Converts a 4x5 ColorMatrix (row-major, offsets on the 0-255 scale) to {column-major mat4 of
     * the gains, vec4 of the offsets divided by 255}.
     */
    static float[][] toGlUniforms(float[] colorMatrix) {
        float[] matrix = new float[16];
        float[] offset = new float[4];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // Transposed because draw uploads with transpose false, which GL reads as
                // column-major; e.g. colorMatrix[1], row 0 column 1, lands in matrix[4].
                matrix[col * 4 + row] = colorMatrix[row * 5 + col];
            }
            // The fifth column is the offset; e.g. 255 in ColorInvertDrawer becomes 1. Reading up
            // to index 19 needs an input of at least 20 floats.
            offset[row] = colorMatrix[row * 5 + 4] / 255f;
        }
        return new float[][]{matrix, offset};
    }

    /**
     * Subclasses call this after super returns, when their own field initializers have run, so the
     * array they pass is already filled.
     */
    public void setColorMatrix(float[] colorMatrix) {
        float[][] uniforms = toGlUniforms(colorMatrix);
        mMatrix = uniforms[0];
        mOffset = uniforms[1];
    }

    /**
     * 1 gives the full effect, 0 the untouched frame.
     */
    public void setIntensity(float intensity) {
        mIntensity = intensity;
    }

    @Override
    public void release() {
        ShaderLoader.getInstance().releaseProgram(mShaderIds);
    }

    @Override
    public void draw(final float[] matrix) {
        aPositionLocation = GLES20.glGetAttribLocation(mShaderProgram, POSITION_ATTRIBUTE);
        aTextureCoordLocation = GLES20.glGetAttribLocation(mShaderProgram, TEXTURE_COORD_ATTRIBUTE);

        // A name the shader does not declare yields -1, and uniform uploads to -1 are ignored by
        // GL.
        uTextureMatrixLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_MATRIX_UNIFORM);
        uTextureSamplerLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_SAMPLER_UNIFORM);
        uColorMatrixLocation = GLES20.glGetUniformLocation(mShaderProgram, COLOR_MATRIX_UNIFORM);
        uColorOffsetLocation = GLES20.glGetUniformLocation(mShaderProgram, COLOR_OFFSET_UNIFORM);
        uIntensityLocation = GLES20.glGetUniformLocation(mShaderProgram, INTENSITY_UNIFORM);

        // 准备顶点
        if (mVertexBuffer != null) {
            // 顶点坐标
            mVertexBuffer.position(0);
            GLES20.glEnableVertexAttribArray(aPositionLocation);
            // A 16-byte stride is one four-float vertex; the pointer starts at the buffer's
            // current position, hence position(0) for x, y and position(2) for u, v.
            GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 4* 4, mVertexBuffer);
            // 纹理坐标
            mVertexBuffer.position(2);
            GLES20.glEnableVertexAttribArray(aTextureCoordLocation);
            GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 4*4, mVertexBuffer);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0); // 激活纹理0
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,mOESTextureId);

        GLES20.glUniform1i(uTextureSamplerLocation, 0); // 指定0号纹理
        GLES20.glUniformMatrix4fv(uTextureMatrixLocation, 1, false, matrix, 0); // 传递
        GLES20.glUniformMatrix4fv(uColorMatrixLocation, 1, false, mMatrix, 0);
        GLES20.glUniform4fv(uColorOffsetLocation, 1, mOffset, 0);
        GLES20.glUniform1f(uIntensityLocation, mIntensity);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);  // 绘制
        // Drawing ends with the default framebuffer bound, whatever was bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0); // 解绑定
    }

}
