// Stand-in for the EZVIZ cloud-camera SDK's rectangle of the visible video area, handed to zoom callbacks.
package com.videogo.widget;

public class CustomRect {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public CustomRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
