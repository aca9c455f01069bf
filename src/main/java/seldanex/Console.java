/*
 * Prints any given value on its own line to standard output.
 */
package seldanex;

public class Console {
    public static void print(Object txt) {
        System.out.println(txt);
    }

    public static void print(String txt) {
        System.out.println(txt);
    }
}
