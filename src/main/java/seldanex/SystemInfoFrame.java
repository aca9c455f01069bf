/*
 * Shows a small standalone window. main builds one SystemInfoFrame, whose constructor installs the
 * WebLaF look and feel, lays out a text field and a label with MigLayout, and displays the frame.
 */
package seldanex;

import com.alee.laf.WebLookAndFeel;
import com.alee.laf.label.WebLabel;
import com.alee.managers.proxy.ProxyManager;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class SystemInfoFrame {

    public static void main(String[] args) {
        new SystemInfoFrame();
    }

    public SystemInfoFrame() {

        ProxyManager.setAutoDetectionEnabled(false);

        WebLookAndFeel.install(); // 全局皮肤
        // Windows keep native decorations instead of WebLaF-drawn ones.
        WebLookAndFeel.setDecorateAllWindows(false);

        JFrame jf = new JFrame();
        JPanel content = (JPanel) jf.getContentPane();
        content.setLayout(new MigLayout());
        // Closing this frame exits the whole JVM.
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JTextField text = new JTextField("grge egrt ");

        // "wrap" ends the MigLayout row, so the label lands on the next row.
        content.add(text, "wrap");

        JLabel jLabel = new WebLabel("系统信息-压缩                                         ") {
        };
        Font f = new Font("Microsoft YaHei UI", Font.PLAIN, 12);

        jLabel.setFont(f);
        content.add(jLabel);

        jf.setSize(400, 400);
        // Coordinates are absolute screen pixels, not relative to any parent.
        jf.setLocation(1700, 600);
        jf.setVisible(true);
    }
}
