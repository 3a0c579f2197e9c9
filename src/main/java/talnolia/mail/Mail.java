package talnolia.mail;

/**
 * The mail that MailDB records: recipient, sender, subject, text and whether it was sent.
 */
public class Mail {

    /**
     * Every field starts null and sent starts false; no setter checks or changes its argument.
     */
    private String destinatario;
    private String mittente;
    private String soggetto;
    private String testo;
    /**
     * MailDBTest expects this flag recorded as SI or NO in mai_sent, with mai_sentTime left null
     * for NO.
     */
    private boolean sent;

    /**
     * @return the destinatario
     */
    public String getDestinatario() {
        return destinatario;
    }

    /**
     * @param destinatario the destinatario to set
     */
    public void setDestinatario(String destinatario) {
        this.destinatario = destinatario;
    }

    /**
     * @return the mittente
     */
    public String getMittente() {
        return mittente;
    }

    /**
     * @param mittente the mittente to set
     */
    public void setMittente(String mittente) {
        this.mittente = mittente;
    }

    /**
     * @return the soggetto
     */
    public String getSoggetto() {
        return soggetto;
    }

    /**
     * @param soggetto the soggetto to set
     */
    public void setSoggetto(String soggetto) {
        this.soggetto = soggetto;
    }

    /**
     * @return the testo
     */
    public String getTesto() {
        return testo;
    }

    /**
     * @param testo the testo to set
     */
    public void setTesto(String testo) {
        this.testo = testo;
    }

    /**
     * @return the sent
     */
    public boolean isSent() {
        return sent;
    }

    /**
     * @param sent the sent to set
     */
    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
