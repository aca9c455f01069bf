/*
 * Prints whether a fixed network directory exists, followed by the absolute path of each entry in
 * it.
 */
package seldanex;

import java.io.File;

public class WorkspaceScanner {

    public static void main(String[] args) {
        String folderPath = "\\\\192.168.2.1\\diska\\workspace\\" + ".metadata\\.plugins";
        File folder = new File(folderPath);
        Console.print(folder.exists() + "");
        File[] fs = folder.listFiles();
        // listFiles gives null if the path isn't a readable directory, and then no entries print.
        if (fs != null) {
            for (File f : fs) {
                Console.print(f.getAbsolutePath());
            }
        }
    }


}
