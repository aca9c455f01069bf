/*
 * Tracks the open MainWindow objects by window id and which one counts as active. createWindow
 * registers a window in the map and makes it active, while bringToFront keeps a most-recent-last
 * stack that peekTopWindow reads to reset the active window. removeWindow drops a window from both
 * the map and the stack. Bulk operations walk a copy of the map.
 */
package seldanex;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

public class WindowRegistry {
    //Windows by id
    HashMap<Integer,MainWindow> windowsById=new HashMap<>();
    /**
     * Set by createWindow and bringToFront, and replaced in peekTopWindow by the stack top.
     */
    MainWindow activeWindow;
    //A heuristic stack used to locate current active window.
    ArrayList<MainWindow> windowStack=new ArrayList<>();

    void
    openMainWindow(){
        MainWindow mainWindow= createWindow();
        mainWindow.show();
        // The static initialize call comes only after the new window has been shown.
        MainWindow.initialize();
    }

    public int getWindowCount(){
        return windowsById.size();
    }

    public void
    removeWindow(MainWindow mainWindow){
        synchronized (windowsById){
            // The boxed id must match the key that createWindow stored.
            windowsById.remove(Integer.valueOf(mainWindow.getWindowId()));
            //Also, remove from stack
            windowStack.remove(mainWindow);
        }
    }

    public MainWindow createWindow(){
        return createWindow(true);
    }

    public MainWindow
    createWindow(boolean visible){
        MainWindow mainWindow=new MainWindow();
        mainWindow.setVisible(visible);
        synchronized (windowsById) {
            windowsById.put(mainWindow.getWindowId(), mainWindow);
        }
        // The window is not pushed onto the stack, so it stays active only until peekTopWindow
        // finds a non-empty stack.
        activeWindow=mainWindow;
        return mainWindow;
    }

    HashMap<Integer,MainWindow>
    copyWindowMap(){
        // A shallow clone gives a new map holding the same window objects; the cast is unchecked
        // because clone returns Object.
        return (HashMap<Integer,MainWindow>) windowsById.clone();
    }

    public void
    forEachWindow(ResultCallback callback){
        //Iterate over a copy so callbacks may remove windows
        var table = copyWindowMap();
        for (var id:table.keySet()){
            MainWindow window=table.get(id);
            callback.onResult(window);
        }
    }

    public void disposeAllLater(String name){
        forEachWindow(new ResultCallback() {
            @Override
            public void onResult(MainWindow mainWindow) {
                // Each dispose is deferred to the Swing event thread rather than run in this loop.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        mainWindow.dispose();
                    }
                });
            }
        });
    }

    public void disposeAll(){
        forEachWindow(new ResultCallback() {
            @Override
            public void onResult(MainWindow mainWindow) {
                mainWindow.dispose();
            }
        });
    }

    /**
     * Repaints every main window, e.g. after the terminal background changed.
     */
    public void repaintAll(){
        SwingUtilities.invokeLater(() -> forEachWindow(mainWindow -> mainWindow.repaint()));
    }

    public MainWindow getActiveWindow() {
        return this.activeWindow;
    }

    public MainWindow peekTopWindow(){
        // With stack [A,B] and a newer window C active, this returns B, not C.
        if (windowStack.size()>0) {
                //Use top of stack, else keep current
                activeWindow=windowStack.get(windowStack.size()-1);
        }
        return activeWindow;
    }

    /**
     * Remove-then-add leaves the window exactly once at the top, e.g. [A,B,C] becomes [B,C,A].
     */
    public void bringToFront(MainWindow window) {
        //Remove this from list
        windowStack.remove(window);
        //And place at top
        windowStack.add(window);
        activeWindow=window;
    }
}
