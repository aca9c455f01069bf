/*
 * Command-line entry point whose only step is calling Updater.run.
 */
package seldanex.update;

public class UpdateCheck {

    public static void main(String[] args) {
        Updater.run();


    }

    

}
