/*
 * A callback that receives progress changes as a float value.
 */
package ru.melvenor.app;

public interface ProgressListener {
    void onProgressChanged(float progress);
}
