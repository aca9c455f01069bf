/*
 * Carries an integer type code and a text message, both changeable through getters and setters;
 * the static ints give codes 100 to 108, with 106 unused.
 */
package seldanex.session;

public class BaseEvent {

    public static int DEFAULT_WIDTH = 100;
    public static int DEFAULT_HEIGHT = 101;
    public static int openListeners = 102;
    public static int closeListeners = 103;
    public static int cmdListPanel = 104;
    public static int errorListeners = 105;
    public static int ralteFen = 107;
    public static int commandPanelType = 108;

    String message;
    int type;


    /**
     * Leaves message null and type zero.
     */
    public BaseEvent() {
    }


    /**
     * Leaves message null; getType returns this code unless a subclass overrides it.
     */
    public BaseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
