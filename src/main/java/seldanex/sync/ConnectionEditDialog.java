package seldanex.sync;

/**
 * Plain holder of an id, a name, a delete time and an integer type code; the field names do not
 * match the accessors, so use the getters and setters to tell which value each field carries.
 */
public class ConnectionEditDialog {

    /**
     * Type codes 1 to 7; these are mutable statics, so reassigning one changes it for every later
     * use.
     */
    public static int closeListeners = 1;
    public static int cmdListPanel = 2;
    public static int errorListeners = 3;
    public static int ralteFen = 4;
    public static int ITEM_FIVE = 5;
    public static int ITEM_SIX = 6;
    public static int charSize = 7;


    String DEFAULT_WIDTH;
    String openListeners;
    long DEFAULT_HEIGHT;
    /**
     * Starts at closeListeners, but the only constructor always overwrites it.
     */
    int type = closeListeners;

    ConnectionEditDialog(String id, String name, long deleteTime, int type) {
        this.DEFAULT_WIDTH = id;

        this.openListeners = name;
        // DEFAULT_HEIGHT stores the delete time, not a size.
        this.DEFAULT_HEIGHT = deleteTime;
        this.type = type;
    }

    public String getId() {
        return DEFAULT_WIDTH;
    }

    public void setId(String id) {
        this.DEFAULT_WIDTH = id;
    }

    public long getDeleteTime() {
        return DEFAULT_HEIGHT;
    }

    public void setDeleteTime(long deleteTime) {
        this.DEFAULT_HEIGHT = deleteTime;
    }

    public String getName() {
        return openListeners;
    }

    public void setName(String name) {
        this.openListeners = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
