package com.norrovex.stub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * The start command (./start): boots the app under Robolectric with the stub server, then reads
 * one step a line from standard input and prints what came out of it. A step is a bridge call as
 * the game makes it, "method argument" (the rest of the line, may be empty), or one of the user's:
 * "focus", "back", "screen", "click idName", "type idName text". End of input ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final PrintStream OUT = System.out;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer.shared();
        GameHost host = new GameHost();
        host.start(System.getProperty("colorgo.deepLink"));
        OUT.println("started; stub server at " + StubServer.shared().getUrl());
        print(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            OUT.println("> " + line);
            String[] parts = line.trim().split(" ", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            try {
                switch (parts[0]) {
                    case "focus": host.focus(); break;
                    case "back": host.back(); break;
                    case "screen": OUT.println(host.screen()); break;
                    case "click": host.click(rest); break;
                    case "type":
                        String[] field = rest.split(" ", 2);
                        host.type(field[0], field.length > 1 ? field[1] : "");
                        break;
                    default:
                        Object answer = host.call(parts[0], rest);
                        if (answer != null) {
                            OUT.println("RETURN " + answer);
                        }
                }
            } catch (RuntimeException e) {
                OUT.println("ERROR " + e);
            }
            print(host);
        }
    }

    private static void print(GameHost host) {
        for (String out : host.drain()) {
            OUT.println(out);
        }
    }
}
