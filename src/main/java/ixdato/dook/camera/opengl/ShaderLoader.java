/*
 * Builds GLES20 shader programs from raw resources. loadProgram reads the vertex and fragment
 * sources, compiles each one, links them and validates the result. It returns the three GL names
 * as {vertex, fragment, program}, the order releaseProgram deletes them in. Creation, compile and
 * link failures are logged and yield 0 rather than throwing, and that 0 is passed on to the later
 * steps. Resource read errors throw as RuntimeException, and every GL call needs a thread with a
 * current GL context.
 */
package ixdato.dook.camera.opengl;

import ixdato.dook.camera.util.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderLoader {
    //？为毛要写个单例模式的类？
    private static final ShaderLoader instance = new ShaderLoader();

    public static ShaderLoader getInstance() {
        return instance;
    }
    private ShaderLoader() {

    }

    /**
     * Both resources are read in full before any GL call, so a missing resource fails before any
     * shader object is created.
     */
    public int[] loadProgram(Context context, int vertexShaderResId, int fragmentShaderResId) {
        String vertexShader = readRawResource(context, vertexShaderResId);
        String fragmentShader = readRawResource(context, fragmentShaderResId);

        int vertexShaderId = compileVertexShader(vertexShader);
        int fragmentShaderId = compileFragmentShader(fragmentShader);

        int programId = linkProgram(vertexShaderId, fragmentShaderId);
        validateProgram(programId);

        return new int[]{vertexShaderId, fragmentShaderId, programId};
    }

    /**
     * readLine strips line endings, so '\n' is appended after every line. Without it the source
     * would join into one line, and a // comment would swallow all the code after it.
     */
    private String readRawResource(Context context, int resourceId) {
        final StringBuilder body = new StringBuilder();

        // Read errors and missing resources are rethrown as RuntimeException carrying the resource
        // id.
        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;

            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
            bufferedReader.close();
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException e) {
            throw new RuntimeException("Resource not found: " + resourceId, e);
        }

        return body.toString();
    }
    //用于编译从原始文件中读入到的字符串，这里编译的应该是片段着色器
    private int compileFragmentShader(String shaderCode) {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, shaderCode);
    }
    //编译顶点着色器？
    private int compileVertexShader(String shaderCode) {
        return compileShader(GLES20.GL_VERTEX_SHADER, shaderCode);
    }

    /**
     * Returns the shader name, or 0 when creation or compilation fails; a shader that fails to
     * compile is deleted before 0 is returned.
     */
    private int compileShader(int shaderType, String shaderCode) {
        //创建好一个着色器对象，如果失败返回 0
        final int shaderId = GLES20.glCreateShader(shaderType);

        if (shaderId == 0) {
            Logger.error( "Could not create new shader.");
            return 0;
        }
        GLES20.glShaderSource(shaderId, shaderCode);
        //编译个毛线？之后在用glGetShaderiv检查编译状态？
        GLES20.glCompileShader(shaderId);

        final int[] compileStatus = new int[1];
        //检查编译状态(int[] 保存返回值）
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        //利用返回值检查是否成功编译，不成功则删除这个着色器对象，放回0
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shaderId);
            Logger.error( "Compilation of shader failed.");
            return 0;
        } else {
            Logger.error( "Compilation of shader success.");
        }
        //最后返回着色器对象ID
        return shaderId;
    }

    /**
     * Attaches both shaders and links them. If linking fails, the program is deleted and 0 is
     * returned, while the shaders stay alive for the caller to release.
     */
    private int linkProgram(int vertexShaderId, int fragmentShaderId) {
        //创建一个Program对象
        final int programObjectId = GLES20.glCreateProgram();

        if (programObjectId == 0) {
            Logger.error( "Could not create new program");
            return 0;
        }
        //附加上Shader
        GLES20.glAttachShader(programObjectId, vertexShaderId);
        GLES20.glAttachShader(programObjectId, fragmentShaderId);
        //链接好Program对象，然后在检查链接状态
        GLES20.glLinkProgram(programObjectId);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programObjectId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        //检查链接是否成功，不成功则删除Program对象，返回0.
        if (linkStatus[0] == 0) {
            // If it failed, delete the program object.
            GLES20.glDeleteProgram(programObjectId);
            Logger.error( "Linking of program failed.");
            return 0;
        }

        return programObjectId;
    }

    /**
     * Checks the program against the current GL state, logs the info log on failure and returns
     * the result; loadProgram uses the result only for that log.
     */
    public boolean validateProgram(int programObjectId) {
        //初始化比较Program是否有效
        GLES20.glValidateProgram(programObjectId);

        final int[] validateStatus = new int[1];
        GLES20.glGetProgramiv(programObjectId, GLES20.GL_VALIDATE_STATUS, validateStatus, 0);
        if (validateStatus[0] != 0) {
            Logger.error( "Results of validating program: success");
        } else {
            Logger.error( "Results of validating program: failed " + "\nLog:" + GLES20.glGetProgramInfoLog(programObjectId));
        }

        return validateStatus[0] != 0;
    }

    
    //删除该着色器程序的，两个着色器，和一个Program对象
    public void releaseProgram(int[] programIds) {
        // Expects the array from loadProgram: index 0 is the vertex shader, 1 the fragment shader
        // and 2 the program. GL ignores a 0 name in each of these deletes.
        GLES20.glDeleteShader(programIds[0]);
        GLES20.glDeleteShader(programIds[1]);
        GLES20.glDeleteProgram(programIds[2]);
    }
}
