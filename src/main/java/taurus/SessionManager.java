/*
 * Keeps one session per process. Its state holds a random session id and the server time at which
 * the session began. renewSession swaps in a fresh state, so later getSessionId calls return the
 * new id.
 */
package taurus;

public class SessionManager {

    private SessionState state;

    private SessionManager() {
        state = new SessionState();
    }

    public static SessionManager getInstance() {
        return InstanceHolder.instance;
    }

    /** The account signed in for this session; its id is null when signed out. */
    public com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo getUserInfo() {
        // A new object is built on each call from the current login user id.
        return new com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo(
                LoginManager.getInstance().getUserId());
    }

    public String getSessionId() {
        return state.sessionId;
    }

    public void renewSession() {
        // The whole object is replaced rather than its fields, so a reader gets either the old id
        // or the new one.
        state = new SessionState();
    }

    final static class SessionState {
        private String sessionId;
        private long startTime;

        public SessionState() {
            this.sessionId = generateSessionId();
            this.startTime = StatConfig.getServerTime();
        }

        private String generateSessionId() {
            return TextUtil.randomId();
        }
    }

    final static class InstanceHolder {
        private static final SessionManager instance = new SessionManager();

        private InstanceHolder() {
        }
    }

}
