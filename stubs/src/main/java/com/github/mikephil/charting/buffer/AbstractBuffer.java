// Stand-in for MPAndroidChart's AbstractBuffer, written from the app's callers.
package com.github.mikephil.charting.buffer;

public abstract class AbstractBuffer<T> {
    protected int index;
    public final float[] buffer;
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public AbstractBuffer(int size) {
        buffer = new float[size];
    }

    public void reset() {
        index = 0;
    }

    public int size() {
        return buffer.length;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public abstract void feed(T data);
}
