package seldanex.mail;

import javax.mail.Message;

/** One inbox mail as the mail sync cache keeps it: its uid, number and subject, and whether its sync data was applied. */
public class MailHeadInfo {
	long uid;
	int messageNumber;
	String subject;
	String from;
	String account;
	boolean fsSync;
	boolean merged;
	boolean exist = true;
	Message message;

	public long getUid() { return uid; }
	public void setUid(long uid) { this.uid = uid; }
	public int getMessageNumber() { return messageNumber; }
	public void setMessageNumber(int number) { this.messageNumber = number; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public void setFrom(String from) { this.from = from; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	/** The subject names the mail in the log. */
	public String getName() { return subject; }
	public boolean isFsSync() { return fsSync; }
	public void setFsSync(boolean fsSync) { this.fsSync = fsSync; }
	public boolean isMerged() { return merged; }
	/** Set once the mail's sync data has been applied. */
	public void setFlag(boolean merged) { this.merged = merged; }
	public boolean isExist() { return exist; }
	public void setExist(boolean exist) { this.exist = exist; }
	public Message getMessage() { return message; }
	public void setMessage(Message message) { this.message = message; }
}
