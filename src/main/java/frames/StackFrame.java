/*
 * Lets a chain of frames be walked upward by calling getCallerFrame until it returns null.
 */
package frames;

/**
 * A frame that knows the frame that called it (null at the top).
 */
public interface StackFrame {
    StackFrame getCallerFrame();
}
