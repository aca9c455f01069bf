/*
 * Extends BaseEvent with a directory path, a child index, an obveNia string and its own eventType
 * field, which getType and setType read and write in place of the inherited type; the static ints
 * give codes 1 to 8, apart from BaseEvent's 100 range.
 */
package seldanex.session;

public class DirEvent extends BaseEvent {

    public static int popupEnable = 1;
    public static int commandEnd = 2;
    public static int selectEnable = 3;
    public static int focusLost = 4;
    public static int focusGained = 5;
    public static int stopUpdate = 6;
    public static int startUpdate = 7;
    public static int lastUpdate = 8;

    String dirPath;
    String obveNia;
    /**
     * The implicit super() call leaves the inherited type field at zero, and the overrides below
     * never touch it.
     */
    int eventType;
    boolean focused;
    int childIndex;

    /**
     * Leaves message and obveNia null and focused false until set.
     */
    public DirEvent(String dirPath, int eventType, int childIndex) {
        this.eventType = eventType;
        this.dirPath = dirPath;
        this.childIndex = childIndex;
    }


    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    @Override
    public int getType() {
        return eventType;
    }

    @Override
    public void setType(int eventType) {
        this.eventType = eventType;
    }

    public String getObveNia() {
        return obveNia;
    }

    public void setObveNia(String obveNia) {
        this.obveNia = obveNia;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }
}
