package talnolia.mail;

import talnolia.util.Util;

/**
 * Example: records one mail, given as destinatario mittente soggetto testo SI|NO, over the direct
 * connection configured in application.properties.
 */
public class Esempio {

    public static void main(String[] args) throws MailException {
        if (args.length != 5) {
            System.out.println("Uso: Esempio <destinatario> <mittente> <soggetto> <testo> <SI|NO>");
            return;
        }
        Mail mail = new Mail();
        mail.setDestinatario(args[0]);
        mail.setMittente(args[1]);
        mail.setSoggetto(args[2]);
        mail.setTesto(args[3]);
        // Any last word other than SI, in any letter case, records the mail as not sent.
        mail.setSent(args[4].equalsIgnoreCase("SI"));

        // The connection settings come from the same property keys that MailDBTest reads.
        MailDB mailDB = new MailDB(Util.getProperty("nomeDB"), Util.getProperty("nomeUtente"), Util.getProperty("pwdUtente"));
        System.out.println("inserisciMail: " + mailDB.inserisciMail(mail));
    }
}
