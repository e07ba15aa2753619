package com.alrerex.fingercalculator.interfaces;

/**
 * Told once the view's first layout has given it a size.
 */
public interface OnTreeViewObserverListener {
    void OnTreeViewObserverFinished();
}
