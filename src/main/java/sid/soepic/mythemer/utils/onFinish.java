/*
 * Implementations are passed to the constructors of FinishTask subclasses; onFinishTask carries
 * neither a result nor an error.
 */
package sid.soepic.mythemer.utils;

/**
 * Callback of the background tasks, called on the UI thread when a task ends.
 */
public interface onFinish {
    void onFinishTask();
}
