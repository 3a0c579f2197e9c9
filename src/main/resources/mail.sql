-- Schema of the mail log written by MailDB.inserisciMail (Oracle syntax).
CREATE SEQUENCE mail_seq;

CREATE TABLE WEB_MAIL (
    mai_id           NUMBER PRIMARY KEY,
    mai_destinatario VARCHAR2(255),
    mai_mittente     VARCHAR2(255),
    mai_soggetto     VARCHAR2(255),
    mai_testo        CLOB,
    mai_sent         VARCHAR2(2),
    mai_time         DATE,
    mai_sentTime     DATE
);
