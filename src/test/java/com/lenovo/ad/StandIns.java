/*
 * Gives every test the same setup. start() points db.uri at an in-memory H2 database built from
 * schema.sql and starts the directory of stubs.ActiveDirectory. env builds bind settings for a
 * base DN, and output captures what a program prints.
 */
package com.lenovo.ad;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.lenovo.ad.base.Env;

import stubs.ActiveDirectory;

/**
 * Starts the stand-ins that the tests run on: the directory of stubs/ and an H2 database.
 */
public class StandIns {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named database alive after its last connection closes, so rows
     * written through one connection are seen by the next.
     */
    public static final String DB_URI =
            "jdbc:h2:mem:lgmuser;MODE=DB2;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

    public static void start() throws Exception {
        System.setProperty("db.uri", DB_URI);
        ActiveDirectory.start();
    }

    public static Env env(String base) {
        Env env = new Env();
        env.factory = "com.sun.jndi.ldap.LdapCtxFactory";
        env.url = "ldap://127.0.0.1:389/" + base;
        env.adminUID = "ldapuser@corp.example";
        env.adminPWD = "<PASSWORD>";
        return env;
    }

    public interface Program {
        void run() throws Exception;
    }

    /** What the program prints on System.out. */
    public static String output(Program program) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            program.run();
        } finally {
            // System.out is restored even when the program throws, so later tests print normally.
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }
}
