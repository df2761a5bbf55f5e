/*
 * Pins two SystemConstants helpers: the URL prefix built from a scheme, and the cookie domain
 * derived from a host name.
 */
package com.velnobex.baiji.usc.constants;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SystemConstantsTest {

    @Test
    void prefixFollowsTheSchema() {
        assertEquals("http://", SystemConstants.getPrefixUrl("http"));
        assertEquals("https://", SystemConstants.getPrefixUrl("https"));
    }

    @Test
    void cookieDomainIsThePlatformOrTheParentDomain() {
        // A host under the platform domain maps to it, another host drops its first label, and
        // localhost maps to an empty string.
        assertEquals("platform.example", SystemConstants.getPlatformToplvlDomain("shop.platform.example"));
        assertEquals("shop.example", SystemConstants.getPlatformToplvlDomain("www.shop.example"));
        assertEquals("", SystemConstants.getPlatformToplvlDomain("localhost"));
    }
}
