package com.talririo.jfgapp.interfases;

/**
 * Values the native layer asks the app for while it runs; answered at once on the asking thread.
 */
public interface DataBaseCallBack {

    /**
     * Returns one value for each key, in the same order.
     */
    String[] OnQueryVar(int[] keys);
}
