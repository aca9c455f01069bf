package seldanex.sync;

/**
 * One entry of the deletion log: the deleted item's id and name, its delete time and its type code.
 */
public class DeletedItem {

    /**
     * Type codes 1 to 7; these are mutable statics, so reassigning one changes it for every later
     * use.
     */
    public static int TYPE_CONNECTION = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_QUICK_COMMAND = 3;
    public static int TYPE_QUICK_COMMAND_GROUP = 4;
    public static int TYPE_5 = 5;
    public static int TYPE_6 = 6;
    public static int TYPE_SECRET_KEY = 7;


    String id;
    String name;
    long deleteTime;
    /**
     * Starts at TYPE_CONNECTION, but the only constructor always overwrites it.
     */
    int type = TYPE_CONNECTION;

    DeletedItem(String id, String name, long deleteTime, int type) {
        this.id = id;

        this.name = name;
        this.deleteTime = deleteTime;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
