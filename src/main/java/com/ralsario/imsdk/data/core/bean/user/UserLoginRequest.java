/*
 * Plain holder for a login request: user id, client version string and token string. It is filled
 * either by the three-argument constructor, or by the no-argument constructor followed by the
 * setters.
 */
package com.ralsario.imsdk.data.core.bean.user;

public class UserLoginRequest {

	private long uid;
	
	private String clientVersion;
	
	private String tokenObj;
	
	/**
	 * Leaves uid at 0 and both strings null until the setters run.
	 */
	public UserLoginRequest(){}
	
	public UserLoginRequest(long uid,String clientVersion,String tokenObj){
		this.uid = uid;
		this.clientVersion = clientVersion;
		this.tokenObj = tokenObj;
	}
	
	public String getClientVersion() {
		return clientVersion;
	}

	public String getTokenObj() {
		return tokenObj;
	}

	public long getUid() {
		return uid;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setTokenObj(String tokenObj) {
		this.tokenObj = tokenObj;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}


	@Override
	public String toString() {
		// Writes tokenObj verbatim into the text, so logging this object logs the token.
		return "UserLoginRequest [uid=" + uid + ", clientVersion="
				+ clientVersion + ", tokenObj=" + tokenObj + "]";
	}

}
