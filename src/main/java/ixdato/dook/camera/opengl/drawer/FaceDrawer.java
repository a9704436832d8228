/*
 * Draws the external OES texture as a full-screen quad through a face fragment shader driven by
 * beauty, tone, brightness and texel-offset uniforms. The constructor builds the vertex buffer,
 * then loads and activates the program. draw looks up every location, binds the vertices and the
 * texture, re-sends all stored levels and draws six vertices. Each setter stores its level in a
 * field and writes its uniform at once, through the locations that the latest draw looked up.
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
 * <h1>美颜滤镜</h1>
 *
 */
public class FaceDrawer extends BaseDrawer {

    public static final String POSITION_ATTRIBUTE = "aPosition";

    public static final String TEXTURE_MATRIX_UNIFORM = "uTextureMatrix";

    public static final String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";

    public static final String TEXTURE_COORD_ATTRIBUTE = "aTextureCoordinate";

    public static final String TEXTURE_PARAMS_UNIFORM="params";

    public static final String TEXTURE_BRIGHTNESS_UNIFORM="brightness";

    public static final String TEXTURE_SINGLE_STEP_OFFSET_UNIFORM = "singleStepOffset";

    public static final String TEXTURE_TEXEL_WIDTH_OFFSET_UNIFORM = "texelWidthOffset";

    public static final String TEXTURE_TEXEL_HEIGHT_OFFSET_UNIFORM = "texelHeightOffset";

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

    /**
     * Interleaved at 16 bytes per vertex: x and y in clip space, then s and t, with s = (x+1)/2
     * and t = (y+1)/2, so (-1, 1) maps to (0, 1).
     */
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
    private int paramsLocation;
    private int brightnessLocation;
    private int singleStepOffsetLocation;
    private int texelWidthLocation;
    private int texelHeightLocation;
    private int mOESTextureId;

    /**
     * Stored so that draw can re-send them each frame; the defaults give params (0.82, 0.91, 0.1,
     * 0.1), brightness 0 and texel offsets of 0.002.
     */
    private float toneLevel = 0f;
    private float beautyLevel = .3f;
    private float brightLevel = 0.5f;
    private float texelWidthOffset=2;
    private float texelHeightOffset=2;
    /**
     * 构造函数
     */
    public FaceDrawer(int OESTextureId, Context context) {
        super(OESTextureId, context);
        mVertexBuffer = BufferUtil.toFloatBuffer(vertexData);
        this.mOESTextureId = OESTextureId;
        mShaderIds = ShaderLoader.getInstance()
                .loadProgram(context,
                        R.raw.base_vertex_shader,
                        R.raw.face_fragment_shader);
        // Element 2 of the loader's result is used as the program handle for all later lookups.
        mShaderProgram = mShaderIds[2];
        // draw issues no glUseProgram of its own, so its uniform writes go to whichever program is
        // current at that time.
        GLES20.glUseProgram(mShaderProgram);

    }

    @Override
    public void release() {
        ShaderLoader.getInstance().releaseProgram(mShaderIds);
    }

    @Override
    public void draw(final float[] matrix) {
        // Queried on every frame; a name the shader lacks yields -1.
        aPositionLocation = GLES20.glGetAttribLocation(mShaderProgram, POSITION_ATTRIBUTE);
        aTextureCoordLocation = GLES20.glGetAttribLocation(mShaderProgram, TEXTURE_COORD_ATTRIBUTE);

        uTextureMatrixLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_MATRIX_UNIFORM);
        uTextureSamplerLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_SAMPLER_UNIFORM);
        paramsLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_PARAMS_UNIFORM);
        brightnessLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_BRIGHTNESS_UNIFORM);
        singleStepOffsetLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_SINGLE_STEP_OFFSET_UNIFORM);
        texelWidthLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_TEXEL_WIDTH_OFFSET_UNIFORM);
        texelHeightLocation = GLES20.glGetUniformLocation(mShaderProgram, TEXTURE_TEXEL_HEIGHT_OFFSET_UNIFORM);

        // 准备顶点
        if (mVertexBuffer != null) {
            // 顶点坐标
            mVertexBuffer.position(0);
            GLES20.glEnableVertexAttribArray(aPositionLocation);
            // Two floats per vertex with a 16-byte stride, starting at the buffer's current
            // position, which is 0 here.
            GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 4* 4, mVertexBuffer);
            // 纹理坐标
            mVertexBuffer.position(2);
            // Position 2 skips x and y, so the same stride feeds s and t.
            GLES20.glEnableVertexAttribArray(aTextureCoordLocation);
            GLES20.glVertexAttribPointer(aTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 4*4, mVertexBuffer);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0); // 激活纹理0
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,mOESTextureId);

        // Re-applies the stored levels after the locations above have been refreshed.
        setParams(beautyLevel,toneLevel);
        setBrightLevel(brightLevel);
        setTexelOffset(texelWidthOffset);

        GLES20.glUniform1i(uTextureSamplerLocation, 0); // 指定0号纹理
        // matrix needs 16 floats from index 0, read column-major because transpose is false.
        GLES20.glUniformMatrix4fv(uTextureMatrixLocation, 1, false, matrix, 0); // 传递
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);  // 绘制
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0); // 解绑定
    }

    /**
     * Keeps the raw value for the next draw and sends one thousandth of it to both texel uniforms:
     * 2 becomes 0.002.
     */
    public void setTexelOffset(float offset) {
        texelWidthOffset=offset;
        texelHeightOffset=offset;
        offset=offset/1000;
        setFloat(texelWidthLocation,offset);
        setFloat(texelHeightLocation,offset);
    }

    /**
     * Keeps the current beauty level and re-packs the params vector.
     */
    public void setToneLevel(float level) {
        this.toneLevel = level;
        setParams(beautyLevel,toneLevel);
    }

    /**
     * Keeps the current tone level and re-packs the params vector.
     */
    public void setBeautyLevel(float level) {
        this.beautyLevel = level;
        setParams(beautyLevel,toneLevel);
    }

    public void setBrightLevel(float level) {
        this.brightLevel = level;
        // Centred on 0.5 and scaled by 0.6, so levels 0, 0.5 and 1 give -0.3, 0 and 0.3.
        float diff = (brightLevel - 0.5f);
        diff = diff * 0.6f;
        setFloat(brightnessLocation,diff);
    }

    /**
     * Packs both levels into one vec4: beauty 1 gives 0.4 and 0.7 in the first two slots, and tone
     * 1 gives 0.4 in the last two.
     */
    public void setParams(float beauty, float tone) {
        this.beautyLevel = beauty;
        this.toneLevel = tone;
        float[] v=new float[4];
        float mixedBeauty = 1.0f - (0.6f * beautyLevel);
        float distanceNormalizationFactor = 1.0f - (0.3f * beautyLevel);
        v[0]=mixedBeauty;
        v[1]=distanceNormalizationFactor;
        v[2]=v[3]=toneLevel * 0.3f + 0.1f;
        setFloatVec4(paramsLocation,v);
    }


    private void setTexelSize(float w, float h) {
        float[] arr=new float[]{2.0f / w, 2.0f / h};
        setFloatVec2(singleStepOffsetLocation,arr);
    }

    @SuppressWarnings("WeakerAccess")
    protected void setFloat(int location, float floatValue) {
        // Writes to the current program; GL ignores location -1.
        GLES20.glUniform1f(location, floatValue);
    }

    @SuppressWarnings("WeakerAccess")
    protected void setFloatVec2(int location, float[] arrayValue) {
        GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
    }

    @SuppressWarnings("unused")
    protected void setFloatVec3(int location, float[] arrayValue) {
        GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
    }

    @SuppressWarnings("WeakerAccess")
    protected void setFloatVec4(int location, float[] arrayValue) {
        GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
    }

}
