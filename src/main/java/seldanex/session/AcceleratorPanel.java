package seldanex.session;

/**
 * Adds its own event codes 1 to 8, which overlap none of the parent's 100 to 108 codes.
 */
public class AcceleratorPanel extends CommandListPanel {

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
    int originCmd;
    boolean focused;
    int childIndex;

    /**
     * Leaves message and obveNia null and focused false until set.
     */
    public AcceleratorPanel(String dirPath, int originCmd, int childIndex) {
        this.originCmd = originCmd;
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
    public int getCharSize() {
        return originCmd;
    }

    @Override
    public void setCharSize(int originCmd) {
        this.originCmd = originCmd;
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
