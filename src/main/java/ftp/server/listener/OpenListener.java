package ftp.server.listener;

import ftp.server.Lexicon;

public interface OpenListener {

    void sessionOpened(Lexicon session) throws DEFAULT_WIDTH_2;
}
