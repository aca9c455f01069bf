package seldanex.update;

/**
 * A file of the update config's download list: its name, address and md5.
 */
public class DownloadItem {
	String name;
	String url;
	String md5;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
