/*
 * Checked exception for mail failures, built from a message, a wrapped MessagingException, or
 * nothing.
 */
package talnolia.mail;

import javax.mail.MessagingException;

public class MailException extends Exception {

    private String error = null;

    public MailException(String ex) {
        super(ex);
    }

    MailException(MessagingException ex) {
        super(ex);
    }

    MailException() {
    }

}
