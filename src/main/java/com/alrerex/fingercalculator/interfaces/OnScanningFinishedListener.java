package com.alrerex.fingercalculator.interfaces;

/**
 * Told by MyScanningView when a scan has run to its end. The id is the one given to SetID.
 */
public interface OnScanningFinishedListener {
    void onScanningFinished(int id);
}
