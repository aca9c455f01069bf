package seldanex.session;

import com.jcraft.jsch.Session;

public class SessionEvent {

    Session session;
    int type;
    /**
     * These codes overlap BaseEvent's values 100 to 103, so a bare int does not tell which
     * class it belongs to.
     */
    public static int  openListeners = 50;
    public static int closeListeners = 100;
    public static  int saveAction = 101;
    public static  int cancelAction = 102;
    int ralteFen = 103;


    /**
     * The session is stored as passed, with no null check.
     */
    public SessionEvent(Session session, int type) {
        this.session = session;
        this.type = type;
    }


    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
