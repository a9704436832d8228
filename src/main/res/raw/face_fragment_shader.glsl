#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTextureCoord;
uniform samplerExternalOES uTextureSampler;
uniform vec4 params;
uniform float brightness;
uniform vec2 singleStepOffset;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
void main() {
    vec4 color = texture2D(uTextureSampler, vTextureCoord);
    vec2 texel = vec2(texelWidthOffset, texelHeightOffset) * 2.0;
    vec3 sum = vec3(0.0);
    float total = 0.0;
    for (int i = -1; i <= 1; i++) {
        for (int j = -1; j <= 1; j++) {
            vec3 neighbour = texture2D(uTextureSampler, vTextureCoord + vec2(float(i), float(j)) * texel).rgb;
            float weight = max(0.0, 1.0 - distance(neighbour, color.rgb) * 4.0 * params.y);
            sum += neighbour * weight;
            total += weight;
        }
    }
    vec3 smoothed = mix(sum / total, color.rgb, params.x);
    gl_FragColor = vec4(clamp(smoothed + brightness, 0.0, 1.0), color.a);
}
