/*
 * Stand-in for the password vault SDK's request (not served by any package registry): holds
 * what CyberArkUtil sets.
 */
package javapasswordsdk;

public class PSDKPasswordRequest {
	private String credFilePath;
	private String safe;
	private String folder;
	private String object;

	public void setCredFilePath(String credFilePath) {
		this.credFilePath = credFilePath;
	}

	public void setSafe(String safe) {
		this.safe = safe;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String toString() {
		return "safe=" + safe + ",folder=" + folder + ",object=" + object + ",credFilePath=" + credFilePath;
	}
}
