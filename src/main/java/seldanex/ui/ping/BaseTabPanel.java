/*
 * Declares an empty public class with no fields or methods.
 */
package seldanex.ui.ping;

/**
 * Only the implicit public no-argument constructor exists, so instances hold no state.
 */
public class BaseTabPanel {
}
