/*
 * Holds the mail sync settings: the mail account, its stored password, IMAP and SMTP endpoints,
 * SSL and auto-sync flags, sync bookkeeping values and a separate sync password. The settings
 * persist as JSON through fastjson in a fixed file under the app data directory. load reads that
 * file and falls back to defaults when reading or parsing fails, and save writes the current
 * object back. Several accessor pairs use different names for the same fields, so either name
 * reads or changes one shared value.
 */
package seldanex.sync;

import seldanex.PasswordCipher;

/**
 * 配置文件实体类
 */
public class MailSyncConfig {
    /** The sync mail's attachment name and the JSON file inside its zip. */
    public static final String SYNC_FILE = SyncFile.fileName + ".zip";
    public static final String JSON_NAME = SyncFile.jsonName;
	/**
	 * 邮箱帐号
	 */
    String email;
    /**
     * 邮箱授权码（密码）
     */
    String password;
    /**
     * 服务器域名
     */
    String imapHost;
    /**
     * 服务器端口号
     */
    int imapPort;
    /**
     * SMTP 服务器域名
     */
    String smtpHost;
    /**
     * SMTP 服务器端口号
     */
    int smtpPort;
    /**
     * 是否启用 SSL
     */
    boolean ssl = true;

    /**
     * Milliseconds since the epoch when set by updateModifiedTime.
     */
    long modifiedTime;

    long lastPullTime;
    /**
     * 最后推送的版本号
     */
    long lastPushVer;
    /**
     * 是否自动同步
     */
    boolean autoSync = true;
    /**
     * 同步密码
     */
    String syncPassword;

    /**
     * This pair and getEmail/setEmail both read and write the email field.
     */
    public String getEmailAccount() {
        return email;
    }

    public void setEmailAccount(String emailAccount) {
        email = emailAccount;
    }

	public String getEmailPassword() {
        return password;
    }

    public void setEmailPassword(String emailPassword) {
        password = emailPassword;
    }

    public String getHost() {
        return imapHost;
    }

    public void setHost(String host) {
        imapHost = host;
    }

    public int getPort() {
        return imapPort;
    }

    public void setPort(int port) {
        imapPort = port;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public void setSmtpHost(String host) {
        smtpHost = host;
    }

    public int getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(int port) {
        smtpPort = port;
    }

	public boolean isSslEnable() {
        return ssl;
    }

    public void setSslEnable(boolean sslEnable) {
        ssl = sslEnable;
    }
    /**
     * 得到解密的邮箱密码，未设置时返回空串
     */
    public String decryptEmailPassword() {
        // Starts as the empty string, so an unset password and a failed decryption both return "".
        String pwd = "";
        // A null password or one made only of whitespace skips decryption entirely.
        if (getEmailPassword() != null && !getEmailPassword().trim().equals("")) {
            try {
                pwd = PasswordCipher.decrypt(getEmailPassword());
            } catch (Exception expection) {
                // The failure is only printed, so a caller cannot tell a decryption error from a
                // missing password.
                expection.printStackTrace();
            }
        }
        return pwd;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modified_time) {
        this.modifiedTime = modified_time;
    }

    public void updateModifiedTime() {
        setModifiedTime(System.currentTimeMillis());
    }

    public long getLastPullTime() {
        return lastPullTime;
    }

    public void setLastPullTime(long last_pull_time) {
        this.lastPullTime = last_pull_time;
    }

    public long getLastPushVer() {
        return lastPushVer;
    }

    public void setLastPushVer(long last_push_ver) {
        this.lastPushVer = last_push_ver;
    }

    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public String getSyncPassword() {
        return syncPassword;
    }

    public void setSyncPassword(String syncPassword) {
        this.syncPassword = syncPassword;
    }

    /** Where the mail sync settings are kept. */
    public static String file() {
        // No separator is added here, so dataDir is expected to end with one.
        return seldanex.AppDirs.dataDir + "mail_sync.json";
    }

    public static MailSyncConfig load() {
        try {
            // A missing file or malformed JSON lands in the catch and yields defaults: ssl and
            // autoSync true, ports and times 0, strings null.
            return com.alibaba.fastjson.JSON.parseObject(seldanex.AppUtil.readFile(file()), MailSyncConfig.class);
        } catch (Exception e) {
            return new MailSyncConfig();
        }
    }

    public void save() {
        // The whole file is overwritten with the current state on each call.
        seldanex.AppUtil.writeStringToFile(com.alibaba.fastjson.JSON.toJSONString(this), file());
    }

    public String getEmail() { return email; }
    public void setEmail(String address) { email = address; }
    public String getPassword() { return password; }
    public void setPassword(String text) { password = text; }
    /**
     * Left out of serialization so the decrypted password is never written into the settings file.
     */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public String getAuthPassword() { return decryptEmailPassword(); }
    public String getImapHost() { return imapHost; }
    public void setImapHost(String host) { imapHost = host; }
    public int getImapPort() { return imapPort; }
    public void setImapPort(int port) { imapPort = port; }
    /**
     * Alias of isSslEnable/setSslEnable over the same ssl field.
     */
    public boolean isSslEnabled() { return ssl; }
    public void setSslEnabled(boolean enabled) { ssl = enabled; }
    /**
     * Alias of isAutoSync/setAutoSync over the same autoSync field.
     */
    public boolean isAutoSyncEnabled() { return autoSync; }
    public void setAutoSyncEnabled(boolean auto) { autoSync = auto; }
}
