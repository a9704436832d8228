#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTextureCoord;
uniform samplerExternalOES uTextureSampler;
const vec2 cellSize = vec2(0.02, 0.02);
void main() {
    vec2 cell = (floor(vTextureCoord / cellSize) + 0.5) * cellSize;
    gl_FragColor = texture2D(uTextureSampler, cell);
}
