package seldanex;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

import seldanex.portforward.PortForwardConfig;

/**
 * A saved connection, kept as one JSON file under the conn folder. The file's path and its folder
 * are not written into the file: they come from where the file lies.
 */
public class ServerConfig {
	/** Kinds of node in the connection tree. */
	public static final int TYPE_SERVER = 1;
	public static final int TYPE_FOLDER = 2;
	/** Kinds of connection. */
	public static final int TYPE_TERMINAL = 1;
	public static final int TYPE_SCREEN = 2;
	public static final int AUTH_PASSWORD = 1;
	public static final int AUTH_KEY = 2;
	public static final int AUTH_INTERACTIVE = 3;
	/** Status of a config whose file could not be read. */
	public static final int STATUS_INVALID = 1;

	String configId;
	String name;
	String host;
	int port = 22;
	String remark;
	String userName;
	String password;
	String keyPath;
	int authType = AUTH_PASSWORD;
	boolean smartAccel;
	boolean execChannel;
	int type = TYPE_TERMINAL;
	long accessTime;
	long modifyTime;
	String filePath;
	String parentId;
	int status;
	String proxyId;
	ArrayList<PortForwardConfig> portForwards = new ArrayList<PortForwardConfig>();
	String monitorInterface;

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getKeyPath() {
		return keyPath;
	}

	public void setKeyPath(String keyPath) {
		this.keyPath = keyPath;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public boolean isSmartAccel() {
		return smartAccel;
	}

	public void setSmartAccel(boolean smartAccel) {
		this.smartAccel = smartAccel;
	}

	public boolean isExecChannel() {
		return execChannel;
	}

	public void setExecChannel(boolean execChannel) {
		this.execChannel = execChannel;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getAccessTime() {
		return accessTime;
	}

	public void setAccessTime(long accessTime) {
		this.accessTime = accessTime;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * The id of the proxy the connection goes through; null or empty for none.
	 */
	public String getProxyId() {
		return proxyId;
	}

	public void setProxyId(String proxyId) {
		this.proxyId = proxyId;
	}

	/**
	 * The SSH tunnels set up on each session of the connection.
	 */
	public ArrayList<PortForwardConfig> getPortForwards() {
		return portForwards;
	}

	public void setPortForwards(ArrayList<PortForwardConfig> portForwards) {
		this.portForwards = portForwards;
	}

	@JSONField(serialize = false, deserialize = false)
	public String getFilePath() {
		return filePath;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@JSONField(serialize = false, deserialize = false)
	public String getParentId() {
		return parentId;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@JSONField(serialize = false, deserialize = false)
	public int getStatus() {
		return status;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setStatus(int status) {
		this.status = status;
	}

	/** The network interface the monitor shows for this connection. */
	public String getMonitorInterface() {
		return monitorInterface;
	}

	public void setMonitorInterface(String monitorInterface) {
		this.monitorInterface = monitorInterface;
	}

	public void save() throws Exception {
		App.getInstance().getConfigManager().saveServerConfig(this);
	}
}
