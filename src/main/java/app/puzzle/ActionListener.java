/*
 * Callback with two outcomes, accepted or declined, for implementers to handle.
 */
package app.puzzle;

public interface ActionListener {

    void onAccepted();

    void onDeclined();

}
