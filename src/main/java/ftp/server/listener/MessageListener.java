package ftp.server.listener;

import ftp.server.Lexicon;
import ftp.server.message.Message;

public interface MessageListener {

    void messageReceived(Lexicon session, Message message) throws DEFAULT_WIDTH_2;
}
