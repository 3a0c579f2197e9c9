/*
 * Tests MailDB against a live database by recording mails and then reading each row back through a
 * separate JDBC connection. creaMail builds a mail with a distinct subject, inserisciMail stores
 * it through MailDB, and verificaRiga finds that row by subject and checks each field and
 * timestamp. The three tests cover explicit credentials (also under an Italian default locale), a
 * wrong password that must raise MailException, and the no-argument constructor.
 */
package talnolia.mail;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Locale;

import org.junit.Test;

import talnolia.util.Util;

/**
 * Runs against the MariaDB that stubs/database.sh starts, and reads the rows back by its own query.
 */
public class MailDBTest {

    private final String nomeDB = Util.getProperty("nomeDB");
    private final String nomeUtente = Util.getProperty("nomeUtente");
    private final String pwdUtente = Util.getProperty("pwdUtente");

    /**
     * Puts System.nanoTime into the subject, so each call gets a distinct subject and verificaRiga
     * can find exactly that mail's row.
     */
    private Mail creaMail(boolean sent) {
        Mail mail = new Mail();
        mail.setDestinatario("mario@esempio.it");
        mail.setMittente("info@talnolia.it");
        mail.setSoggetto("Prova " + System.nanoTime());
        mail.setTesto("Testo di prova");
        mail.setSent(sent);
        return mail;
    }

    /**
     * Checks the row recorded for the mail and returns its mai_id.
     */
    private long verificaRiga(Mail mail, String sent) throws Exception {
        String query = "SELECT mai_id, mai_destinatario, mai_mittente, mai_testo, mai_sent, mai_time, mai_sentTime "
            + "FROM WEB_MAIL WHERE mai_soggetto = ?";
        // Opens its own connection with the same credentials, so the check does not rely on
        // MailDB's connection.
        try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost/" + nomeDB, nomeUtente, pwdUtente);
             PreparedStatement ps = db.prepareStatement(query)) {
            ps.setString(1, mail.getSoggetto());
            ResultSet rs = ps.executeQuery();
            assertTrue("mail non registrata", rs.next());
            assertEquals(mail.getDestinatario(), rs.getString("mai_destinatario"));
            assertEquals(mail.getMittente(), rs.getString("mai_mittente"));
            assertEquals(mail.getTesto(), rs.getString("mai_testo"));
            // The mai_sent column holds the text SI or NO rather than a boolean.
            assertEquals(sent, rs.getString("mai_sent"));
            for (String colonna : new String[] {"mai_time", "mai_sentTime"}) {
                Timestamp time = rs.getTimestamp(colonna);
                if (colonna.equals("mai_sentTime") && sent.equals("NO")) {
                    assertNull("mail non inviata con mai_sentTime", time);
                    continue;
                }
                assertNotNull(colonna, time);
                // Both times must lie within one minute of the test clock; for example, a row
                // stamped 30 s before now passes and one stamped 90 s before fails.
                assertTrue(colonna + " = " + time, Math.abs(System.currentTimeMillis() - time.getTime()) < 60000);
            }
            long id = rs.getLong("mai_id");
            // A second row with the same subject fails the test here.
            assertFalse("una sola riga attesa", rs.next());
            return id;
        }
    }

    @Test
    public void inserisciMailDiretta() throws Exception {
        MailDB mailDB = new MailDB(nomeDB, nomeUtente, pwdUtente);
        Mail inviata = creaMail(true);
        Mail nonInviata = creaMail(false);

        assertTrue(mailDB.inserisciMail(inviata));
        // After each insert, MailDB is expected to have closed its connection.
        assertFalse(mailDB.isConnesso());
        assertTrue(mailDB.inserisciMail(nonInviata));
        assertFalse(mailDB.isConnesso());

        // The mail inserted second must have the larger mai_id, which also checks both rows.
        assertTrue(verificaRiga(nonInviata, "NO") > verificaRiga(inviata, "SI"));

        // A default locale that writes dates day-first must not change the recorded times.
        Locale locale = Locale.getDefault();
        Mail inviataIt = creaMail(true);
        try {
            Locale.setDefault(Locale.ITALY);
            assertTrue(mailDB.inserisciMail(inviataIt));
        } finally {
            // Restores the locale even when the insert throws, so later tests run with the
            // original default.
            Locale.setDefault(locale);
        }
        verificaRiga(inviataIt, "SI");
    }

    @Test
    public void inserisciMailPasswordErrata() {
        // The extra x makes the password wrong, and the server's refusal must reach the caller as
        // a MailException whose message keeps the Access denied text.
        MailDB mailDB = new MailDB(nomeDB, nomeUtente, pwdUtente + "x");
        try {
            mailDB.inserisciMail(creaMail(true));
            fail("MailException attesa");
        } catch (MailException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains("Access denied"));
        }
    }

    @Test
    public void inserisciMailJndi() throws Exception {
        MailDB mailDB = new MailDB();
        Mail mail = creaMail(false);

        assertTrue(mailDB.inserisciMail(mail));
        verificaRiga(mail, "NO");
    }
}
