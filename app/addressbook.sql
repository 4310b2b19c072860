-- Databáze DefaultAddressBook pro ukázku test.TestDB (derby.system.home = ~/.addressbook)
CONNECT 'jdbc:derby:DefaultAddressBook;create=true;user=dbuser;password=dbuserpwd';
CREATE TABLE APP.ADDRESS (FIRSTNAME VARCHAR(50), LASTNAME VARCHAR(50));
INSERT INTO APP.ADDRESS VALUES ('Jan', 'Prijmeni'), ('Petr', 'Prijmeni 1'), ('Pavel', 'Prijmeni 2'), ('Karel', 'Novak');
DISCONNECT;
EXIT;
