-- Stand-in for Oracle's built-in TO_DATE(text, format), which MariaDB lacks (loaded by stubs/database.sh).
-- Turns the Oracle format into a STR_TO_DATE one (DD MM YY YYYY HH HH24 MI SS AM PM) and, as Oracle
-- does, takes any run of spaces and punctuation in text and format alike as one separator.
DELIMITER $$
CREATE OR REPLACE FUNCTION TO_DATE(testo VARCHAR2, formato VARCHAR2) RETURN DATE AS
    separatori VARCHAR2(30) := '[[:space:][:punct:]]+';
    formatoMariaDB VARCHAR2(100) := REGEXP_REPLACE(UPPER(formato), separatori, ' ');
BEGIN
    formatoMariaDB := REPLACE(REPLACE(REPLACE(formatoMariaDB, 'HH24', '%H'), 'HH', '%h'), 'MI', '%i');
    formatoMariaDB := REPLACE(REPLACE(REPLACE(formatoMariaDB, 'SS', '%s'), 'MM', '%m'), 'DD', '%d');
    formatoMariaDB := REPLACE(REPLACE(formatoMariaDB, 'YYYY', '%Y'), 'YY', '%y');
    formatoMariaDB := REPLACE(REPLACE(formatoMariaDB, 'AM', '%p'), 'PM', '%p');
    RETURN STR_TO_DATE(REGEXP_REPLACE(testo, separatori, ' '), formatoMariaDB);
END;
$$
