/*
 * Pulls sync mails from the IMAP inbox and applies the zipped attachment each one carries. The
 * public sync(MailCache) starts the run: it calls connect to log in and open INBOX. It then picks
 * mails whose subject starts with "fs_sync_" and whose uid is not cached as merged, records each
 * one in the cache, and passes it to sync(cache, info). That call walks the MIME tree down to the
 * attachment part. The part is downloaded, unzipped, and its JSON sections are handed to the
 * deletion log, quick commands, connections and histories. The state field gates connect, and the
 * finally block closes the folder and store and resets state to idle.
 */
package seldanex.sync.imap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeUtility;

import seldanex.App;
import seldanex.Console;
import seldanex.event.SyncEvent;
import seldanex.mail.MailHeadInfo;
import seldanex.ConnectConfig;
import seldanex.sync.MailSyncConfig;
import seldanex.sync.SyncFile;
import seldanex.sync.mail.MailCache;
import seldanex.sync.ui.SyncPanel;
import seldanex.AppUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class MailReader {
	MailHeadInfo info; 
	Session session;
	MailSyncConfig config = App.getInstance().getSyncConfig();
	SyncPanel panel = App.getInstance().getMailSyncFrame().getSyncPanel();
	IMAPStore store;
	
	/**
	 * 可连接
	 */
	static int STATE_IDLE = 1;
	/**
	 * connect proceeds only from STATE_IDLE, holds STATE_CONNECTED while logging in and ends at
	 * STATE_DONE, so a second connect after a login returns without doing anything.
	 */
	static int STATE_CONNECTED =2;
	static int STATE_DONE =3;
	
	int state = STATE_IDLE;
	IMAPFolder folder =null;	
	
	public void close() {
	}
	
	public void disconnectStore() {
		if(store!=null) {
			try {
				store.close();
			} catch (MessagingException e) {
				e.printStackTrace();
			}			
		}
	}
	
	/**
	 * 获取邮件数据
	 */
	public void sync(MailCache cache,MailHeadInfo info) {
		this.info = info;
		// These are fetched again on each call, so the config and panel that App holds now are
		// used rather than those from construction.
		config = App.getInstance().getSyncConfig();
		panel = App.getInstance().getMailSyncFrame().getSyncPanel();
		panel.log("获取同步邮件... "+info.getAccount()+" "+info.getName());
        try {
			// Any failure is logged and swallowed, so the caller's loop moves on to the next mail.
			// This mail's info stays unflagged in the cache and will be tried again on the next
			// run.
			sync(cache,info.getMessage());
		} catch (Exception e) {
			panel.log("获取同步邮件失败 "+info.getAccount()+" "+info.getName()+"\n"+e);
			e.printStackTrace();
		}
	}
	
	 private void sync(MailCache cache,Message msg)
            throws Exception {
        msg.getFrom();
        String subject=msg.getSubject();
        Object o = msg.getContent();
        // A Multipart is walked, a single Part is inspected, and any other content, such as a
        // plain text string, is ignored.
        if (o instanceof Multipart) {
        	Multipart multipart = (Multipart) o;
            sync(cache,multipart);
        }
        else if (o instanceof Part) {
            Part part = (Part) o;
            sync(cache,part);
        }
        else {
            String contenttype = msg.getContentType();
        }
    }
	    
	    private void sync(MailCache cache,Multipart multipart)
	            throws Exception {
	    	Console.print("Multipart邮件共有"+multipart.getCount()+"部分组成");
	        // Nested multiparts recurse depth-first, so the sync attachment is found at any depth
	        // of the MIME tree.
	        for (int i = 0, n = multipart.getCount(); i < n; i++) {
	            Part part = multipart.getBodyPart(i);
	            if (part.getContent() instanceof Multipart) {
	            	Console.print("部分"+i+"的ContentType: "+part.getContentType()+", to reMultipart() ");
	            	Multipart p = (Multipart) part.getContent();
	            	sync(cache,p);
	            } else {
	            	Console.print("部分"+i+"的ContentType: "+part.getContentType()+", to rePart() ");
	            	sync(cache,part);
				}
	        }
	    }
	    
	    private  void sync(MailCache cache,Part part)
	            throws Exception {
	        String tempFilePath=null;
	        // Only parts with both a disposition and a file name count. The name is MIME-decoded
	        // before it is compared, and any other attachment is dropped without a log line.
	        if (part.getDisposition() != null && part.getFileName() != null) {
	            String strFileName = MimeUtility.decodeText(part.getFileName());
	            if(strFileName.equals(MailSyncConfig.SYNC_FILE)) {
	            	panel.log("发现同步附件: "+strFileName);
		            InputStream input = part.getInputStream();
		            // The random five-character suffix keeps repeated downloads from writing to
		            // the same temp file.
		            String outPath = AppUtil.tempDir+File.separator+MailSyncConfig.SYNC_FILE+AppUtil.randomText(5);
		            File outFile = new File(outPath);
		            FileOutputStream foStream = new FileOutputStream(outFile);
		            IOUtils.copy(input, foStream);
		            IOUtils.closeQuietly(input);
		            IOUtils.closeQuietly(foStream);
		            // A missing or empty download skips the apply step entirely, leaving the mail
		            // unflagged.
		            if(outFile.exists()&&outFile.length()>0) {
		            	String unDir = AppUtil.tempDir+File.separator+MailSyncConfig.SYNC_FILE+AppUtil.randomText(5)+File.separator;
		            	AppUtil.unzip(outPath, unDir);
		            	String jsonPath = unDir+MailSyncConfig.JSON_NAME;
		            	String jsonString = AppUtil.readFile(jsonPath);
		            	JSONObject jsonObject = JSONObject.parseObject(jsonString);
		        	 	// The sections are applied in this order: deletions, quick commands,
		        	 	// connections, command history, file history.
		        	 	JSONObject deletionsJson = jsonObject.getJSONObject("deletions");
		            	App.getInstance().getDeletionLog().load(deletionsJson);
		            	JSONArray cmdListJson = jsonObject.getJSONArray("quick_commands");
		            	seldanex.ui.quickcmd.QuickCmdSync.syncQuickCommands(cmdListJson);
		        	 	JSONObject connectJson = jsonObject.getJSONObject("connections");
		        	 	App.getInstance().getConfigManager().applyConnections(connectJson);
		            	seldanex.sync.HistorySync.syncCmdHistory(jsonObject.getJSONArray("cmd_history"));
		            	seldanex.sync.HistorySync.syncFileHistory(jsonObject.getJSONArray("file_history"));
		        	 	// This SYNC_FINISHED fires for each applied attachment, and
		        	 	// sync(MailCache) fires another one when the whole run ends.
		        	 	SyncEvent event = new SyncEvent(SyncEvent.SYNC_FINISHED);
		        	 	App.getInstance().fireSyncEvent(event);
		            	// The temp file and the unzip directory are removed only after every step
		            	// above has succeeded.
		            	outFile.delete();
		            	FileUtils.deleteDirectory(new File(unDir));
		            	// MailCache reads its "merged" key back through setFlag, so saving here
		            	// makes later runs skip this uid.
		            	info.setFlag(true);
		            	cache.save();
		            	App.getInstance().refreshList();
		            } else {
		            	Console.print("附件下载失败 "+outFile.exists()+" "+outFile.length());
		            }

	            }
	        } else {
	        	Console.print("忽略ContentType: "+part.getContentType()+"  Content："+part.getContent());
	        }
	    }
	    
	    
    public void refresh() {
	}
    
    public void connect() throws Exception {
    		if(state==STATE_IDLE) {
    			state =STATE_CONNECTED;
    		} else {
    			return;
    		}
	   		 MailSyncConfig syncConfig = App.getInstance().getSyncConfig();
	   		 SyncPanel syncPanel = App.getInstance().getMailSyncFrame().getSyncPanel();
	   		 	// These are the JVM-wide system properties, so the IMAP settings apply to the
	   		 	// whole process, not just this reader.
	   		 	Properties props=System.getProperties();
		        props.setProperty("mail.imap.host", syncConfig.getHost());
		        props.setProperty("mail.imap.port",syncConfig.getPort()+"");
		        props.setProperty("mail.imap.timeout", "10000");
		        props.setProperty("mail.store.protocol", "imap");
		        props.setProperty("mail.debug", "true");
		        props.setProperty("mail.imap.ssl.enable", "true");
		        props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		        session =Session.getInstance(props);
		        syncPanel.log("正在连接IMAP服务器...");
		        String username=syncConfig.getEmailAccount();
		        String password=syncConfig.getAuthPassword();	        
		        try {
			        store=(IMAPStore) session.getStore("imap");
			        store.connect(username, password);
			        // INBOX is only looked up here; sync(MailCache) opens it.
			        folder = (IMAPFolder) store.getFolder("INBOX");
			        syncPanel.log("登录IMAP服务器成功");
			        state =STATE_DONE;
				} catch (Exception e) {
					// The reset to idle lets a later connect retry. The exception is rethrown so
					// the caller sees the failure too.
					state =STATE_IDLE;
					syncPanel.log("连接IMAP服务器失败(检查邮件配置或网络)\n"+e);
					throw e;
				} 
	}
    
    public void disconnectFolder() {
    	if(folder!=null&&folder.isOpen()) {
    		try {
				folder.close(true);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
    	}
    }
    
	/**
	 * Reads the inbox: each sync mail not yet in the cache as applied has its attachment applied;
	 * the cache is saved after each, so a mail is applied once.
	 */
	public void sync(MailCache cache) throws Exception {
		App.getInstance().fireSyncEvent(new SyncEvent(SyncEvent.SYNC_STARTED));
		try {
			connect();
			// The folder is opened read-only, so reading messages changes nothing in the mailbox.
			folder.open(javax.mail.Folder.READ_ONLY);
			for (Message msg : folder.getMessages()) {
				// The cache is keyed by UID, which stays the same across sessions, unlike the
				// message number.
				long uid = folder.getUID(msg);
				String subject = msg.getSubject();
				// For example, subject "fs_sync_x" with uid 57 cached as merged is skipped. If uid
				// 57 is cached but unmerged, putInfo replaces that entry and the mail is applied
				// again.
				if (subject == null || !subject.startsWith("fs_sync_")
						|| (cache.containsUid(uid) && cache.getInfo(uid).isMerged())) {
					continue;
				}
				MailHeadInfo info = new MailHeadInfo();
				info.setUid(uid);
				info.setMessageNumber(msg.getMessageNumber());
				info.setSubject(subject);
				info.setAccount(config.getEmail());
				info.setFsSync(true);
				info.setMessage(msg);
				cache.putInfo(info);
				sync(cache, info);
			}
		} finally {
			// a failed connect leaves no folder, and the sync is over all the same
			if (folder != null && folder.isOpen()) {
				folder.close(false);
			}
			disconnectStore();
			state = STATE_IDLE;
			App.getInstance().fireSyncEvent(new SyncEvent(SyncEvent.SYNC_FINISHED));
		}
    }
    
    /**
     * The whole reader is buffered first, then every line is checked. A "From: " or "Subject: "
     * prefix matches in any case, a later match overwrites an earlier one, and a missing header
     * leaves an empty string. For example, "SUBJECT:  Hi " gives "Hi".
     */
    public final MailHeadInfo parseHeader(BufferedReader reader,int id) throws IOException {
    	String from = "";
    	String subject = "";
    	StringBuffer result = new StringBuffer();
    	MailHeadInfo info  = new MailHeadInfo();
        String line;
        while ((line = reader.readLine()) != null) {
        	result.append(line+"\n");
        }
        for(String ln:AppUtil.splitLines(result.toString())) {
        	Console.print("line2: "+ln);
        	String lower = ln.toLowerCase(Locale.ENGLISH);
        	if(lower.startsWith("from: ")) {
        		from =  ln.substring("from: ".length()).trim();
        	} else if(lower.startsWith("subject: ")) {
        		subject = ln.substring("subject: ".length()).trim();
        	}
        }
        info.setFrom(from);
        info.setSubject(subject);
        return info;
    }
    
    /**
     * This scan works like parseHeader's, without the console output.
     */
    public final MailHeadInfo parseBody(BufferedReader reader,int id) throws IOException {
    	String from = "";
    	String subject = "";
    	StringBuffer result = new StringBuffer();
    	MailHeadInfo info  = new MailHeadInfo();
        String line;
        while ((line = reader.readLine()) != null) {        	
        	result.append(line+"\n");
        }
        for(String ln:AppUtil.splitLines(result.toString())) {
        	String lower = ln.toLowerCase(Locale.ENGLISH);
        	if(lower.startsWith("from: ")) {
        		from =  ln.substring("from: ".length()).trim();
        	} else if(lower.startsWith("subject: ")) {
        		subject = ln.substring("subject: ".length()).trim();
        	}
        }
        info.setFrom(from);
        info.setSubject(subject);
        
        return info;
    }
    
    
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	  
}
