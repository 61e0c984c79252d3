/*
 * A plain data holder for one catalogue request. It does no checks or defaulting, so every field
 * is null until set and is returned exactly as given.
 */
package p3;

/**
 * One catalogue request of the material store: the app and group (function) names sent to the
 * server, and the file the answer is cached in.
 */
public class ResRequest {

	private String appName;
	private String groupName;
	private String cacheFileName;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCacheFileName() {
		return cacheFileName;
	}

	public void setCacheFileName(String cacheFileName) {
		this.cacheFileName = cacheFileName;
	}
}
