package seldanex.update;

public class Lexicon {

    public static void main(String[] args) {
        FtpPanel.run();


    }

    

}
