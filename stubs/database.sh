#!/usr/bin/env bash
# Stand-in for the Oracle server that MailDB writes to: MariaDB (Debian's mariadb-server) on
# localhost:3306 in sql_mode=ORACLE, with the database and user of application.properties, the schema
# src/main/resources/mail.sql and TO_DATE from stubs/to_date.sql. Run as root; running it again does no harm.
set -eu
cd "$(dirname "$0")/.."
impostazione() { sed -n "s/^$1=//p" src/main/resources/application.properties; }
nomeDB=$(impostazione nomeDB)
nomeUtente=$(impostazione nomeUtente)
pwdUtente=$(impostazione pwdUtente)

if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
printf '[mariadbd]\nsql_mode = ORACLE\n' > /etc/mysql/mariadb.conf.d/90-oracle.cnf
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
# A server that was already running takes the mode for its new connections.
mariadb -e "SET GLOBAL sql_mode = 'ORACLE'"

mariadb -e "CREATE DATABASE IF NOT EXISTS \`$nomeDB\`;
    CREATE USER IF NOT EXISTS '$nomeUtente'@'localhost' IDENTIFIED BY '$pwdUtente';
    GRANT ALL ON \`$nomeDB\`.* TO '$nomeUtente'@'localhost';"
if [ -z "$(mariadb -N "$nomeDB" -e "SHOW TABLES LIKE 'WEB_MAIL'")" ]; then
    mariadb "$nomeDB" < src/main/resources/mail.sql
fi
mariadb "$nomeDB" < stubs/to_date.sql
echo "MariaDB pronto: database $nomeDB, utente $nomeUtente"
