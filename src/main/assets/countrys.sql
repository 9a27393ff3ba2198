CREATE TABLE country (id INTEGER PRIMARY KEY, country TEXT, capital TEXT, image TEXT);
INSERT INTO country VALUES (1, 'France', 'Paris', 'france');
INSERT INTO country VALUES (2, 'Japan', 'Tokyo', 'japan');
INSERT INTO country VALUES (3, 'Brazil', 'Brasilia', 'brazil');
INSERT INTO country VALUES (4, 'Egypt', 'Cairo', 'egypt');
INSERT INTO country VALUES (5, 'Canada', 'Ottawa', 'canada');
INSERT INTO country VALUES (6, 'Italy', 'Rome', 'italy');
