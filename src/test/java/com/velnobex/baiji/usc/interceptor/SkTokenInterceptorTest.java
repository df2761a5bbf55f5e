/*
 * Checks two parts of SkTokenInterceptor: that its main method prints an authcode line, and that
 * validateTimestamp accepts a yyyy-MM-dd HH:mm:ss time only within five minutes of now, either
 * side, and rejects text that does not parse.
 */
package com.velnobex.baiji.usc.interceptor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class SkTokenInterceptorTest {

    @Test
    void mainPrintsTheAuthcode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Captures standard output in a buffer; the finally block restores it so later tests print
        // normally.
        System.setOut(new PrintStream(out, true));
        try {
            SkTokenInterceptor.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // md5("" + "YOUR_AUTHTOKEN" + "YOUR_SKEY" + "YOUR_ACCESSKEY")
        assertTrue(out.toString().contains("authcode>>>0c2d88777e35fde8572788597a838015"), out.toString());
    }

    @Test
    void timestampMustBeWithinFiveMinutes() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SkTokenInterceptor interceptor = new SkTokenInterceptor();
        long now = System.currentTimeMillis();
        assertTrue(interceptor.validateTimestamp(sdf.format(new Date(now - 4 * 60_000))));
        // 340,000 ms is 5 min 40 s, just past the limit in the past and, below, in the future; 4
        // minutes ago lies inside it.
        assertFalse(interceptor.validateTimestamp(sdf.format(new Date(now - 340_000))));
        assertFalse(interceptor.validateTimestamp(sdf.format(new Date(now + 340_000))));
        assertFalse(interceptor.validateTimestamp("not a date"));
    }
}
