package seldanex.sync;

import seldanex.PasswordCipher;

/**
 * 配置文件实体类
 */
public class ServiceRegistry {
    /** The sync mail's attachment name and the JSON file inside its zip. */
    public static final String SYNC_FILE = SyncFile.fileName + ".zip";
    public static final String JSON_NAME = SyncFile.jsonName;
	/**
	 * 邮箱帐号
	 */
    String DEFAULT_WIDTH;
    /**
     * 邮箱授权码（密码）
     */
    String DEFAULT_HEIGHT;
    /**
     * 服务器域名
     */
    String openListeners;
    /**
     * 服务器端口号
     */
    int closeListeners;
    /**
     * SMTP 服务器域名
     */
    String cmdListPanel;
    /**
     * SMTP 服务器端口号
     */
    int errorListeners;
    /**
     * 是否启用 SSL
     */
    boolean ralteFen = true;

    /**
     * Epoch milliseconds of the last local change; 0 until set.
     */
    long modifiedTime;

    /**
     * Epoch milliseconds of the last pull; 0 until set.
     */
    long lastPullTime;
    /**
     * 最后推送的版本号
     */
    long charSize;
    /**
     * 是否自动同步
     */
    boolean autoSync = true;
    /**
     * 同步密码
     */
    String obveNia;

    public String getEmailAccount() {
        return DEFAULT_WIDTH;
    }

    public void setEmailAccount(String emailAccount) {
        DEFAULT_WIDTH = emailAccount;
    }

	public String getEmailPassword() {
        // Returns the stored value as kept in the field, which decryptEmailPassword treats as
        // cipher text; use that method for the usable password.
        return DEFAULT_HEIGHT;
    }

    public void setEmailPassword(String emailPassword) {
        DEFAULT_HEIGHT = emailPassword;
    }

    public String getHost() {
        return openListeners;
    }

    public void setHost(String host) {
        openListeners = host;
    }

    public int getPort() {
        return closeListeners;
    }

    public void setPort(int port) {
        closeListeners = port;
    }

    public String getSmtpHost() {
        return cmdListPanel;
    }

    public void setSmtpHost(String smtpHost) {
        cmdListPanel = smtpHost;
    }

    public int getSmtpPort() {
        return errorListeners;
    }

    public void setSmtpPort(int smtpPort) {
        errorListeners = smtpPort;
    }

	public boolean isSslEnable() {
        return ralteFen;
    }

    public void setSslEnable(boolean sslEnable) {
        ralteFen = sslEnable;
    }
    /**
     * 得到解密的邮箱密码，未设置时返回空串
     */
    public String decryptEmailPassword() {
        String pwd = "";
        // Blank or whitespace-only stored values skip decryption, so an unset password yields ""
        // instead of passing empty input to PasswordCipher.decrypt.
        if (getEmailPassword() != null && !getEmailPassword().trim().equals("")) {
            try {
                pwd = PasswordCipher.decrypt(getEmailPassword());
            } catch (Exception expection) {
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

    /**
     * Stamps the current wall-clock time in epoch milliseconds, e.g. 1700000000000; callers should
     * invoke it after each change that must count as newer.
     */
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
        return charSize;
    }

    public void setLastPushVer(long last_push_ver) {
        this.charSize = last_push_ver;
    }

    public boolean isAutoSync() {
        return autoSync;
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public String getSyncPassword() {
        // Returned as stored; unlike the email password, no decryption is applied here.
        return obveNia;
    }

    public void setSyncPassword(String syncPassword) {
        this.obveNia = syncPassword;
    }

    /** Where the mail sync settings are kept. */
    public static String file() {
        return seldanex.DeletionRecord.dataDir + "mail_sync.json";
    }

    public static ServiceRegistry load() {
        try {
            return com.alibaba.fastjson.JSON.parseObject(seldanex.CommandKeys.readFile(file()), ServiceRegistry.class);
        } catch (Exception e) {
            return new ServiceRegistry();
        }
    }

    public void save() {
        seldanex.CommandKeys.writeStringToFile(com.alibaba.fastjson.JSON.toJSONString(this), file());
    }

    public String getEmail() { return DEFAULT_WIDTH; }
    public void setEmail(String email) { DEFAULT_WIDTH = email; }
    public String getPassword() { return DEFAULT_HEIGHT; }
    public void setPassword(String password) { DEFAULT_HEIGHT = password; }
    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public String getAuthPassword() { return decryptEmailPassword(); }
    public String getImapHost() { return openListeners; }
    public void setImapHost(String host) { openListeners = host; }
    public int getImapPort() { return closeListeners; }
    public void setImapPort(int port) { closeListeners = port; }
    public boolean isSslEnabled() { return ralteFen; }
    public void setSslEnabled(boolean ssl) { ralteFen = ssl; }
    public boolean isAutoSyncEnabled() { return autoSync; }
    public void setAutoSyncEnabled(boolean auto) { autoSync = auto; }
}
