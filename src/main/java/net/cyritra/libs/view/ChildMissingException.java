/*
 * Checked exception raised when the scroll view has no child to fill.
 */
package net.cyritra.libs.view;

public class ChildMissingException extends Exception {
    public ChildMissingException() {
    }

    public ChildMissingException(String message) {
        super(message);
    }
}
