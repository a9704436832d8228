#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTextureCoord;
uniform samplerExternalOES uTextureSampler;
const vec2 texel = vec2(1.0 / 720.0, 1.0 / 1280.0);
const vec3 luma = vec3(0.299, 0.587, 0.114);
float gray(vec2 coord) {
    return dot(texture2D(uTextureSampler, coord).rgb, luma);
}
void main() {
    float dx = gray(vTextureCoord + vec2(texel.x, 0.0)) - gray(vTextureCoord - vec2(texel.x, 0.0));
    float dy = gray(vTextureCoord + vec2(0.0, texel.y)) - gray(vTextureCoord - vec2(0.0, texel.y));
    float edge = clamp(length(vec2(dx, dy)) * 5.0, 0.0, 1.0);
    gl_FragColor = vec4(vec3(1.0 - edge), 1.0);
}
