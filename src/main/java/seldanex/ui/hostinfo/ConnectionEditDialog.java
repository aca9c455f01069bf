package seldanex.ui.hostinfo;

import javax.swing.JComponent;

/**
 * Swing component with a package-private constructor, so only classes in this package can create
 * it.
 */
public class ConnectionEditDialog
    extends JComponent {


  /** Class serial identifier constant. */
  private static final long serialVersionUID = 8519257522449658955L;

  /** Create a new connection edit dialog. */
  ConnectionEditDialog() {}
}
