/*
 * Runs "cat /etc/passwd" and fills a uid-to-name and a gid-to-name table, publishing both to
 * Monitor. The gid table stores the line's user name, so when several users share a gid the last
 * line read keeps it. Both tables live across parses, so repeated parses add to them rather than
 * start over.
 */
package seldanex.ui.monitorpanel.linux;

import java.util.HashMap;

import seldanex.AppUtil;
import seldanex.ui.Monitor;
import seldanex.ui.monitorpanel.panel.CommandParser;

public class PasswdParser extends CommandParser
{
	HashMap<Integer, String> userTable ;
	HashMap<Integer, String> groupTable ;
	
	public PasswdParser()
	{
		super();
		setCommand("cat /etc/passwd");
		userTable = new HashMap<Integer, String>();
		groupTable = new HashMap<Integer, String>();	
	}
	
	@Override
	public void parse()
	{
		try
		{
		
			String []rows = AppUtil.splitLines(result);
			
			for (int i = 0; i < rows.length; i++) {
				
				String rowstr = rows[i].trim();
				
				// passwd line layout: name:password:uid:gid:...
				String []colums = rowstr.split(":");
				
				String userName = colums[0];
				// A blank line splits into a single field, so reading the uid column throws here
				// and ends the loop through the catch below.
				int uid = Integer.parseInt(colums[2]);
				int gid = Integer.parseInt(colums[3]);
				
				userTable.put(uid , userName);
				
				groupTable.put(gid , userName);
				
				Monitor.setUserTable(userTable) ;
				Monitor.setGroupTable(groupTable) ;
				
			}
		}
		catch(Exception e)
		{
			// a malformed line stops parsing; entries read so far are kept
		}
		
	}
	
	public HashMap<Integer, String> getUserTable()
	{
		return userTable;
	}
	
	public void setUserTable(HashMap<Integer, String> userTable)
	{
		this.userTable = userTable;
	}
	
	public HashMap<Integer, String> getGroupTable()
	{
		return groupTable;
	}
	
	public void setGroupTable(HashMap<Integer, String> userGroupTable)
	{
		groupTable = userGroupTable;
	}
	

}
