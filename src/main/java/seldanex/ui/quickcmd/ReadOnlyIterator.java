package seldanex.ui.quickcmd;

import com.alee.laf.scroll.WebScrollPane;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import seldanex.EventHandler;
import seldanex.ui.services.AppPanel;
import seldanex.ui.services.CommandSink;
import seldanex.ui.services.ServiceHandler;
import seldanex.ui.services.ServiceRegistry;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

// Fields of a quick-command panel: its split layout, text area and sub-panels.
public class ReadOnlyIterator extends JPanel implements EventHandler,ServiceRegistry{
	/**
	 * JPanel is Serializable, so this fixed ID keeps saved instances readable across builds;
	 * changing it makes earlier serialized panels fail to load.
	 */
	private static final long serialVersionUID = -3246109907597691146L;

	/**
	 * Fields are package-private, so other classes in this package can reach them; renaming or
	 * retyping one can break them.
	 */
	ServiceHandler base;

	CommandSink inner;

	CommandPanel primaryPanel;

	AppPanel appPanel;

	JSplitPane commandEditor;

	JPanel eastPanel;

	WebScrollPane statusScroll;

	RSyntaxTextArea commandNotes;

	StatusPanel commandRunner;

	JPanel operationPanel;

	PanelDivider divider;

	CommandListPanel primaryInputPanel;

	JCheckBoxMenuItem metadata;
}
