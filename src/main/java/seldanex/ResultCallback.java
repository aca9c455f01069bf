/*
 * Declares one callback, onResult, that is handed a MainWindow value.
 */
package seldanex;

public interface ResultCallback {
    public void onResult(MainWindow result);
}
