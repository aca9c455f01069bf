/*
 * Holds two public instance fields with starting width and height values.
 */
package udp;

public class Defaults {
    public int DEFAULT_WIDTH = 1000;
    public float DEFAULT_HEIGHT = 0;
}
