/*
 * Subtype of MailException with only the implicit no-argument constructor, so it carries no
 * message.
 */
package talnolia.mail;

public class MailSendFailedException extends MailException{

}
