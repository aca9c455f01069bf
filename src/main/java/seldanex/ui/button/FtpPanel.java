package seldanex.ui.button;
import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import javax.swing.JPanel;
import seldanex.Console;
import seldanex.connection.ConnectionEditDialog;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.button.components.ConnectionTable;
import net.miginfocom.swing.MigLayout;

public class FtpPanel extends TerminalTabPanel implements ConnectionEditDialog {
    private static final long serialVersionUID = 4296488730391443682L;
    seldanex.connection.Session sessionTab;
    seldanex.connection.Session sessionRef;

    JPanel openListeners;
    ConfigManager closeListeners;

    seldanex.ui.FileTable cmdListPanel;
    seldanex.ui.button.components.FileBrowser fileTable;
    seldanex.ui.button.components.SidePanel sidePanel;
    ArrayList<String> currentIndex = new ArrayList<String>();
    String testButton;
    seldanex.ServerConfig serverConfig;

    ConnectionTable garroRa;

    String obveNia = null;
    JediTermWidget originCmd;

    boolean popupEnable = true;
    boolean stopped = false;
    FtpWorker ralteFen;
    seldanex.ui.connection.ConnectionView commandEnd;
    seldanex.ui.view.widgets.ToolButton commandButton;
    TitleLabel appTitle;
    /**
     * Produces one 17-digit run, from the four-digit year through three millisecond digits.
     */
    static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
    SelectionToggle selectEnable;

    public FtpPanel() {
        initLayout();
    }

    void initLayout() {
        // No outer insets and five zero-gap columns; rows have zero gaps except 2 pixels between
        // the second and third.
        this.setLayout(new MigLayout("inset 0 0 0 0", "[]0[]0[]0[]0[]", "[]0[]2[]0[]0[]"));
        this.setOpaque(false);
        this.setBackground(Color.yellow);
        initComponents();
    }

    /**
     * Closes whichever sessions exist and skips null ones; the fields keep their references, so a
     * second call closes the same sessions again.
     */
    public void clearListeners() {
        if (sessionTab != null)
            sessionTab.close();
        if (sessionRef != null)
            sessionRef.close();
    }

    /**
     * Sets the flag before closing anything; ralteFen must already be assigned, or this
     * throws a NullPointerException.
     */
    public void stopUpdate() {
        stopped = true;
        clearListeners();
        ralteFen.stop();
        Console.print("关闭ftpaaa ");
    }
}
