/*
 * Holds a version string and a download URL, both empty until set, plus the constructor's
 * callback; it keeps the inherited toJsonobject, so its body is an empty JSON object.
 */
package com.dranevel.photoshop.connect;

public class DownAppJosnResponse extends JsonHeadRequest{
	private IJosnResponse m_handler;
	public DownAppJosnResponse(IJosnResponse handler) {
		m_handler = handler;
	}
	private String version = "";
	private String downurl = "";

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public String getDownurl() {
		return downurl;
	}

	public IJosnResponse getJsonResponse() {
		return m_handler;
	}

}
