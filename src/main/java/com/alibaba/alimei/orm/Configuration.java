/*
 * Describes one database for the ORM. Its name and version are fixed at construction; the entity
 * classes to map, the migrations and the cipher settings are added afterwards. The fields are
 * package-private so that the ORM classes read them directly.
 */
package com.alibaba.alimei.orm;

import com.alibaba.alimei.orm.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * One database: its file name, version, entity tables and migrations.
 */
public class Configuration {

    final String dbName;
    final int version;
    final List<Class<?>> tableEntries = new ArrayList<Class<?>>();
    final List<Migration> migrations = new ArrayList<Migration>();
    boolean cipher;
    CipherGenerator cipherGenerator;

    public Configuration(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    public void addTableEntry(Class<?> entry) {
        // Adding the same class twice keeps one entry, because the list is checked first.
        // Migrations, by contrast, are appended as given, duplicates included.
        if (!tableEntries.contains(entry)) {
            tableEntries.add(entry);
        }
    }

    public void addMigration(Migration migration) {
        migrations.add(migration);
    }

    public void setCipher(boolean cipher) {
        this.cipher = cipher;
    }

    public void setCipherGenerator(CipherGenerator generator) {
        this.cipherGenerator = generator;
    }
}
