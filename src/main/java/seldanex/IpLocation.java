package seldanex;

public class IpLocation {
	String country, city, province, isp ,locationInfo;

	public String getLocationInfo() {
		String info = "";
		// A null city on its own is appended as the text null.
		if (getCountry() != null) {
			String part = "";
			// When province and city are equal, or there is no province, the city is used alone.
			if (getProvince() != null && !getProvince().equals(getCity())) {
				part = getProvince() + getCity();
			} else {
				part = getCity();
			}
			info += getCountry() + part;
			if (getIsp() != null) {
				info += getIsp();
			}
		}
		// Removes these fragments wherever they occur in the joined text, country included.
		info = info.replaceAll("中国", ""); 
		info = info.replaceAll("ipip.net", "");
		info = info.replaceAll("ipip", "");
		return info;
	}

	public void setLocationInfo(String locationInfo) {
		this.locationInfo = locationInfo;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getIsp() {
		return isp;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}
}
