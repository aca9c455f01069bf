package seldanex.key;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.UUID;

/**
 * A private key kept in the settings: its bytes, its passphrase as PasswordCipher keeps it, the
 * time it was imported (time) and last saved (time2). A connection stores its id.
 */
public class SecretKeyItem {
	String id = UUID.randomUUID().toString();
	String name;
	byte[] keyData;
	String password;
	long time;
	long time2;
	boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getKeyData() {
		return keyData;
	}

	public void setKeyData(byte[] keyData) {
		this.keyData = keyData;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime2() {
		return time2;
	}

	public void setTime2(long time2) {
		this.time2 = time2;
	}

	@JSONField(serialize = false, deserialize = false)
	public boolean isSelected() {
		return selected;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The name the key is shown by.
	 */
	@JSONField(serialize = false, deserialize = false)
	public String getPath() {
		return name;
	}

	/**
	 * The id that a connection stores as its key path.
	 */
	@JSONField(serialize = false, deserialize = false)
	public String getFilePath() {
		return id;
	}
}
