package seldanex.ui.panel.recent;

import java.util.ArrayList;

import seldanex.App;
import seldanex.SessionEntry;

/**
 * Keeps SessionEntry items ordered most recently used first, matched by their text; each entry's
 * index mirrors its list position after moveToFront.
 */
public class RecentItemList {


 ArrayList<SessionEntry> commands = new ArrayList<>();// mit zeitstempel
 RemovalListener ftpPanel;


 public boolean contains(String str)
 {
  boolean b =false;

  // The list holds SessionEntry objects, so a String argument is compared against entries and
  // matches the one whose text it is.
  b = findByText(str) != null;

  return b;
 }

 public int size() {
  return commands.size();
 }

 public synchronized SessionEntry find(SessionEntry command)
 {
  SessionEntry cmd = null;

  for (SessionEntry c: commands) {
   // Throws NullPointerException if the entry's text is null.
   if (c.getText().equals(command.getText())) {
    cmd = c;
    break;
   }
  }

  return cmd;
 }


 public synchronized SessionEntry findByText(String text)
 {
  SessionEntry cmd = null;

  for (SessionEntry c: commands) {

   // A null text never matches, so null is returned.
   if (text!=null)
   {
    if (text.equals(c.getText())) {
     cmd = c;
     break;
    }
   }
  }

  return cmd;
 }


 // Stamps the entry, moves it to the head of the list and renumbers all entries
 public synchronized void moveToFront(SessionEntry command)
 {
  if (command !=null)
  {
   command.setActiveTime(System.currentTimeMillis());

   SessionEntry c = findByText(command.getText());

   // Drops the stored entry with the same text so the list holds no text twice.
   if (c != null) {
    commands.remove(c);
   }
   commands.add(0, command);

  }
  // Renumbering also runs when command is null.
  int index = 0;

  for (SessionEntry c: commands) {
   c.setIndex(index);
   ++index;
  }



  // No command input may exist yet, e.g. before the first terminal opens.
  if (App.getInstance().getCommandPanel() != null) {
   App.getInstance().getCommandPanel().refresh();
  }
 }




 public void remove(SessionEntry command)
 {
  // If no entry has the same text, find returns null and the list is left unchanged.
  commands.remove(find(command));

  if (ftpPanel!=null) {

   ftpPanel.entryRemoved(command);
  }
  // No command input may exist yet, e.g. before the first terminal opens.
  if (App.getInstance().getCommandPanel() != null) {
   App.getInstance().getCommandPanel().refresh();
  }
 }

 public ArrayList<SessionEntry> getCommands() {
  return commands;
 }

 public void setCommands(ArrayList<SessionEntry> list) {
  this.commands = list;
 }

 public RemovalListener getFtpPanel() {
  return ftpPanel;
 }

 public void setFtpPanel(RemovalListener listener) {
  this.ftpPanel = listener;
 }
}
