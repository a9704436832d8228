#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTextureCoord;
uniform samplerExternalOES uTextureSampler;
const vec2 center = vec2(0.5, 0.5);
const float radius = 0.5;
const float angle = 2.0;
void main() {
    vec2 offset = vTextureCoord - center;
    float dist = length(offset);
    if (dist < radius) {
        float percent = (radius - dist) / radius;
        float theta = percent * percent * angle;
        float s = sin(theta);
        float c = cos(theta);
        offset = vec2(offset.x * c - offset.y * s, offset.x * s + offset.y * c);
    }
    gl_FragColor = texture2D(uTextureSampler, center + offset);
}
