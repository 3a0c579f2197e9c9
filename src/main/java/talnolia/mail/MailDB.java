/*
 * Stores mail records in the WEB_MAIL table through JDBC. Each inserisciMail call opens its own
 * connection with connetti, runs one prepared insert inside an explicit transaction, and closes
 * the connection in a finally block through disconnetti, so no connection is held between calls.
 * connetti connects directly to a local MySQL URL when the database name, user and password are
 * all non-empty; otherwise it uses a JNDI data source. Timestamps go into the insert as SQL
 * function text built by convertiDataPerOracle.
 */
package talnolia.mail;

import talnolia.util.Util;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class MailDB {

    private String nomeDB;
    private String nomeUtente;
    private String pwdUtente;
    /**
     * Set to the empty string in the constructor and returned by getErrore; no method in this
     * class assigns it again.
     */
    private String errore;
    /**
     * Replaced on every connetti call and closed by disconnetti.
     */
    private Connection db;
    /**
     * Becomes true only on the DriverManager path; the JNDI path leaves it unchanged.
     */
    private boolean connesso;

    public MailDB() {
        this("", "", "");
    }

    public MailDB(String nomeDB) {
        this(nomeDB, "", "");
    }

    /**
     * A null argument makes connetti throw NullPointerException at its first equals check, because
     * the non-empty tests call equals on the fields.
     */
    public MailDB(String nomeDB, String nomeUtente, String pwdUtente) {
        this.nomeDB = nomeDB;
        this.nomeUtente = nomeUtente;
        this.pwdUtente = pwdUtente;
        this.connesso = false;
        this.errore = "";
    }

    /**
     * Returns true on success; on failure it logs and rethrows the original exception so that the
     * caller can wrap it.
     */
    private boolean connetti() throws SQLException, ClassNotFoundException, NamingException {

        if (!nomeDB.equals("") && !nomeUtente.equals("") && !pwdUtente.equals("")) {
            try {
                connesso = false;
                // Loads the driver class by name and throws ClassNotFoundException if it is not on
                // the classpath.
                Class.forName("com.mysql.jdbc.Driver");
                if (!nomeDB.equals("")) {
                    if (getNomeUtente().equals("")) {
                        db = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + getNomeDB());
                    } else {
                        if (getPwdUtente().equals("")) {
                            db = DriverManager.getConnection("jdbc:mysql://localhost/" + getNomeDB() + "?user=" + getNomeUtente());
                        } else {
                            db = DriverManager.getConnection("jdbc:mysql://localhost/" + getNomeDB() + "?user=" + getNomeUtente() + "&password=" + getPwdUtente());
                        }
                    }
                    // Reached only after getConnection returns without throwing.
                    connesso = true;
                    System.out.println("Connesso al database: " + "mysql://localhost/" + getNomeDB());
                } else {
                    System.out.println("Manca il nome del database!!");
                    System.out.println("Scrivere il nome del database da utilizzare all'interno del file \"config.xml\"");
                    System.exit(0);
                }
                return true;
            } catch (SQLException ex) {
                Logger.getLogger(MailDB.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(MailDB.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            }
        } else {
            // Without complete credentials, use the container's JNDI data source
            try {
                Context initCtx = new InitialContext();
                Context envCtx = (Context) initCtx.lookup("java:comp/env");
                // Needs the container to bind jdbc/mail under java:comp/env; otherwise lookup
                // throws NamingException.
                DataSource ds = (DataSource) envCtx.lookup("jdbc/mail");
                db = ds.getConnection();
                return true;
            } catch (SQLException ex) {
                Logger.getLogger(MailDB.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            } catch (NamingException ex) {
                Logger.getLogger(MailDB.class.getName()).log(Level.SEVERE, null, ex);
                throw ex;
            }
        }
    }

    /**
     * The Statement stays open because closing it would also close the returned ResultSet, so the
     * caller owns both; db must already be connected.
     */
    private ResultSet eseguiQuery(String query) throws MailException {
        try {
            Statement stmt = db.createStatement();
            return stmt.executeQuery(query);
        } catch (Exception ex) {
            Logger.getLogger(MailDB.class.getName()).log(Level.SEVERE, null, ex);
            throw new MailException(ex.getMessage());
        }
    }

    /**
     * On failure the cause is logged, and only its message is carried in the MailException.
     */
    private boolean eseguiAggiornamento(String query) throws MailException {
        try {
            Statement stmt = db.createStatement();
            stmt.executeUpdate(query);
            stmt.close();
            return true;
        } catch (Exception ex) {
            Logger.getLogger(MailDB.class.getName()).log(Level.SEVERE, null, ex);
            
            throw new MailException(ex.getMessage());
        }
    }

    /**
     * Exceptions are logged and swallowed, including a NullPointerException when db was never set,
     * so a failure here never replaces an exception from the caller's try block.
     */
    public void disconnetti() {
        try {
            db.close();
            this.connesso = false;
        } catch (Exception e) {
            Logger.getLogger(MailDB.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    public boolean isConnesso() {
        return connesso;
    }

    public String getErrore() {
        return errore;
    }

    public boolean inserisciMail(Mail mail) throws MailException {
        // One timestamp serves as both mai_time and, for sent mail, mai_sentTime, so the two match
        // exactly.
        Date now = new Date(System.currentTimeMillis());

        String time = convertiDataPerOracle(now);
        String sentTime;
        String sent;
        if(mail.isSent()){
            sentTime = convertiDataPerOracle(now);
            sent = "SI";
        }else{
            // Inlined unquoted, so the column receives SQL NULL rather than a string.
            sentTime = "NULL";
            sent = "NO";
        }

        String query = "INSERT INTO WEB_MAIL (mai_id,mai_destinatario, mai_mittente, mai_soggetto, mai_testo, mai_sent) "
            + "VALUES (mail_seq.nextval,?,?,?,?,'" + sent + "')";

        // Placeholders 1–3 are recipient, sender and subject, and placeholder 4 is the body in the
        // last column; mai_id comes from the mail_seq sequence.
        query = "INSERT INTO WEB_MAIL (mai_id,mai_destinatario, mai_mittente, mai_soggetto, mai_sent,mai_time, mai_sentTime, mai_testo) "
            + "VALUES (mail_seq.nextval,?,?,?,'" + sent + "' , " + time + " , " + sentTime + " ,?)";


        try {
            // Its boolean result is ignored; a failure throws and is handled by the catch below.
            connetti();
            // With auto-commit off, the insert becomes permanent only at the commit call.
            db.setAutoCommit(false);
            PreparedStatement ps = db.prepareStatement(query);
            ps.setString(1, mail.getDestinatario());
            ps.setString(2, mail.getMittente());
            ps.setString(3, mail.getSoggetto());
            ps.setString(4, mail.getTesto());

            ps.executeUpdate();
            db.commit();

        } catch (Exception ex) {
            Logger.getLogger(MailDB.class.getName()).log(Level.SEVERE, null, ex);
            // Only the message is kept; the full cause was logged on the line above.
            throw new MailException(ex.getMessage());
        } finally {
            disconnetti();
        }
        // Reached only when no exception occurred, so failures always surface as MailException.
        return true;
    }

    /**
     * The date is written in the TO_Date format pattern, whatever the default locale: on a Mac
     * day-first with a 24-hour clock, and elsewhere month-first with AM/PM. For example,
     * on a non-Mac platform this yields TO_Date('12/13/26 08.26.50 AM', 'MM/DD/YY HH.MI.SS AM').
     */
    private String convertiDataPerOracle(java.util.Date date) {
        String dataConvertita;
 
        if (Util.isMac()) {
            dataConvertita = "TO_Date('" + new SimpleDateFormat("dd/MM/yy HH.mm.ss", Locale.US).format(date) + "', 'DD/MM/YY HH24.MI.SS')";
        } else {
            // Locale.US makes the "a" field print AM or PM, which the AM marker in the TO_Date
            // mask expects.
            dataConvertita = "TO_Date('" + new SimpleDateFormat("MM/dd/yy hh.mm.ss a", Locale.US).format(date) + "', 'MM/DD/YY HH.MI.SS AM')";
        }
       
        return dataConvertita;
    }

    /**
     * @return the nomeDB
     */
    public String getNomeDB() {
        return nomeDB;
    }

    /**
     * @param nomeDB the nomeDB to set
     */
    public void setNomeDB(String nomeDB) {
        // Every insert reconnects, so new credentials take effect on the next inserisciMail call.
        this.nomeDB = nomeDB;
    }

    /**
     * @return the nomeUtente
     */
    public String getNomeUtente() {
        return nomeUtente;
    }

    /**
     * @param nomeUtente the nomeUtente to set
     */
    public void setNomeUtente(String nomeUtente) {
        this.nomeUtente = nomeUtente;
    }

    /**
     * @return the pwdUtente
     */
    public String getPwdUtente() {
        return pwdUtente;
    }

    /**
     * @param pwdUtente the pwdUtente to set
     */
    public void setPwdUtente(String pwdUtente) {
        this.pwdUtente = pwdUtente;
    }
}
