package seldanex.ui.filecache;

import java.util.ArrayList;

/**
 * Scans the text once at construction, so later changes to openListeners are not reflected in the
 * stored positions.
 */
public class HostScanner {
    ArrayList<Integer> DEFAULT_WIDTH = new ArrayList<>();
    ArrayList<Integer> DEFAULT_HEIGHT = new ArrayList<>();
    String openListeners;

    public static void demo(String[] args) {
        System.out.println(new HostScanner("aaaa\\1fvdfvfre").isEscaped(8));
    }
    public HostScanner(String text){
        this.openListeners = text;
        findEscapes();
    }
    // records the position of every backslash and of the character it escapes
    void findEscapes(){
        boolean found = false;
        for(int i = 0;i<openListeners.length();i++){
            // Adds i again, since markEscape already added it. A trailing backslash records
            // length(), one past the end.
            if(found){
                DEFAULT_WIDTH.add(i);
                found = false;
            }else{
                char c = openListeners.charAt(i);
                if(c=='\\'){
                    found = true;
                    markEscape(i);
                }else{
                    found = false;
                }
            }
        }
    }
    public void markEscape(int index){
        DEFAULT_WIDTH.add(index);
        DEFAULT_WIDTH.add(index+1);
        DEFAULT_HEIGHT.add(index);
    }
    /**
     * Linear scan; duplicates in DEFAULT_WIDTH do not change the result.
     */
    public boolean isEscaped(int index){
        boolean b = false;
        for (int n : DEFAULT_WIDTH) {
            if(index == n){
                b = true;
                break;
            }
        }
        return b;
    }
    /**
     * True only at backslash positions, never at the escaped character.
     */
    public boolean isEscapeStart(int index){
        boolean b = false;
        for (int n : DEFAULT_HEIGHT) {
            if(index == n){
                b = true;
                break;
            }
        }
        return b;
    }
}
