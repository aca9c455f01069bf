package ftp.server.listener;

import ftp.server.Lexicon;

public interface CloseListener {

    void sessionClosed(Lexicon session);
}
