package seldanex.ui.terminal;

import java.util.ArrayList;

/**
 * Scans the text once at construction, so later changes to text are not reflected in the
 * stored positions.
 */
public class EscapeScanner {
    ArrayList<Integer> escapedPositions = new ArrayList<>();
    ArrayList<Integer> escapeStarts = new ArrayList<>();
    String text;

    public static void demo(String[] args) {
        System.out.println(new EscapeScanner("aaaa\\1fvdfvfre").isEscaped(8));
    }
    public EscapeScanner(String text){
        this.text = text;
        findEscapes();
    }
    // records the position of every backslash and of the character it escapes
    void findEscapes(){
        boolean found = false;
        for(int i = 0;i<text.length();i++){
            // Adds i again, since markEscape already added it. A trailing backslash records
            // length(), one past the end.
            if(found){
                escapedPositions.add(i);
                found = false;
            }else{
                char c = text.charAt(i);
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
        escapedPositions.add(index);
        escapedPositions.add(index+1);
        escapeStarts.add(index);
    }
    /**
     * Linear scan; duplicates in escapedPositions do not change the result.
     */
    public boolean isEscaped(int index){
        boolean b = false;
        for (int n : escapedPositions) {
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
        for (int n : escapeStarts) {
            if(index == n){
                b = true;
                break;
            }
        }
        return b;
    }
}
