package ftp.server.listener;

import ftp.server.Lexicon;

public interface ErrorListener {

    void exceptionCaught(Lexicon session, Exception exception);
}
