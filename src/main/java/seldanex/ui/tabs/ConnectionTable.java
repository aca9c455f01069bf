package seldanex.ui.tabs;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import seldanex.Theme;
import seldanex.MainWindow;

public class ConnectionTable extends JPanel {
    /**
     * Fixed so that instances serialized earlier still deserialize. Changing it makes those
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5176496054246081319L;

    ConnectionTable DEFAULT_WIDTH;
    HostScanner DEFAULT_HEIGHT;

    /**
     * These two are static, so one value is shared by every ConnectionTable.
     */
    static AcceleratorPanel openListeners;
    static ConnectionEditDialog closeListeners;

    JScrollPane cmdListPanel;
    BaseTabPanel errorListeners = null;
    ArrayList<ReadOnlyIterator> ralteFen = new ArrayList<>();
    int currentIndex;

    ReadOnlyIterator testButton;
    JPanel charSize;

    ArrayList<ServiceRegistry> garroRa = new ArrayList<>();

    int obveNia = 2;
    int originCmd = 2;
    FlowLayout layout;

    Theme theme;
    Thread worker;

    boolean paused = false;
    boolean hidden = false;
    boolean resized = false;
    boolean visibleFlag = true;
    boolean enabledFlag = true;
    boolean focusFlag = true;
    boolean stickyFlag = false;
    int pendingCount = 27;
    boolean activeFlag = true;

    JComponent leftComponent;
    JComponent rightComponent;

    HashMap<Integer, ReadOnlyIterator> indexedCommands = new HashMap<Integer, ReadOnlyIterator>();

    static Lexicon lexiconCache;

    int windowIndex = -1;
    MainWindow mainWindow;

    boolean dirtyFlag = false;
    seldanex.ui.common.SelectableItem selectedItem;
    boolean extraFlagA = false;
    boolean extraFlagB = false;
    boolean extraFlagC = true;

    /**
     * Delegates with false, so the field initializers above run only once, before that
     * constructor's body.
     */
    public ConnectionTable() {
        this(false);
    }

}
