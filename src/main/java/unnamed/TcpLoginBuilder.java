/*
 * Collects the IM SDK login parameters through chained setters that each return the builder. The
 * package-private fields are read within the package; unset ones stay 0 or null, including the
 * login callback.
 */
package unnamed;

/**
 * IM SDK login parameters.
 */
public class TcpLoginBuilder {
    long uid;
    String token;
    String headUrl;
    String nickName;
    String userName;
    ImListeners.LoginCallback loginCallback;

    public TcpLoginBuilder setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public TcpLoginBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public TcpLoginBuilder setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public TcpLoginBuilder setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public TcpLoginBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public TcpLoginBuilder setLoginCallback(ImListeners.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        return this;
    }
}
