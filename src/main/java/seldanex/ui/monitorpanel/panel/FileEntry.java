/*
 * One entry of a file listing: path, name, the ls -l style permission string and, for links, the
 * target. The constructor derives the type and the isDir and isLink flags from the permission
 * string's first character. isLinkDir is never derived and changes only through setLinkDir.
 */
package seldanex.ui.monitorpanel.panel;

public class FileEntry {
    String name;
    String path;
    String attr;  //权限

    public static int TYPE_FILE = 1; // 文件
    public static int TYPE_DIR = 2; // 文件夹
    public static int TYPE_LINK = 3; // 链接
    public static int TYPE_SOCKET = 4; // socket
    public static int TYPE_CHAR = 5; // 字符设备
    public static int TYPE_BLOCK = 6; // 块设备

    int type = 0;

    boolean isDir = false;
    boolean isLink = false;
    boolean isLinkDir = false;

    String linkDst;

    /**
     * Shorthand for an entry with no link target.
     */
    FileEntry(String path, String name, String attr) {
        this(path, name, attr, null);
    }

    public FileEntry(String path, String name, String attr, String linkDst) {
        this.path = path;
        this.name = name;
        this.attr = attr;

        int index = path.lastIndexOf("/");
        if ( index > -1) {
            name = path.substring(index);
        }

        // The first character is read as in ls -l: d directory, l link, - regular file, s socket,
        // c character device, b block device. Any other character, such as p, keeps type 0 with no
        // flag set. path and attr must not be null.
        if (attr.startsWith("d")) {
            // 文件夹
            this.type = TYPE_DIR;
            this.isDir = true;
        } else if (attr.startsWith("l")) {
            // 链接
            this.type = TYPE_LINK;
            this.isLink = true;
            // Only links keep linkDst; for every other type it stays null even when one is passed.
            this.linkDst = linkDst;
        } else if (attr.startsWith("-")) {
            // 文件
            this.type = TYPE_FILE;
        } else if (attr.startsWith("s")) {
            // socket
            this.type = TYPE_SOCKET;
        } else if (attr.startsWith("c")) {
            // 字符设备
            this.type = TYPE_CHAR;
        } else if (attr.startsWith("b")) {
            // 块设备
            this.type = TYPE_BLOCK;
        }
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public boolean isDir() {
        return isDir;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinkDst() {
        return linkDst;
    }

    public boolean isLinkDir() {
        return isLinkDir;
    }

    public void setLinkDir(boolean linkDir) {
        this.isLinkDir = linkDir;
    }

}
