/*
 * Tests QQConnect against the local GraphServer, started once before all tests, covering refusal
 * of empty constructor values, the authorize URL query, the code, refresh and open-id chain with
 * the data it stores, and null results on failure.
 */
package im.dart.boot.connect.login.qq;

import im.dart.boot.connect.login.qq.data.TokenResponse;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import qq.GraphServer;

import static org.junit.jupiter.api.Assertions.*;

class QQConnectTest {

    /**
     * JUnit's default lifecycle makes a new test instance per method, so stored data never carries
     * between tests.
     */
    final QQConnect connect = new QQConnect("101", "secret", "https://example.com/cb?a=1");

    @BeforeAll
    static void startGraph() throws Exception {
        // main returns after start(), leaving the server running on its own thread for every test.
        GraphServer.main(null);
    }

    @Test
    void emptyValueIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> new QQConnect("101", "", "https://example.com/cb"));
        assertThrows(IllegalArgumentException.class, () -> new QQConnect(null, "secret", "https://example.com/cb"));
    }

    @Test
    void authorizeUrl() {
        // A null display gives PC, and the whole redirect URI is percent-encoded, so "?" becomes
        // %3F and "=" becomes %3D.
        assertTrue(connect.buildAuthorizeUrl("xyz", null).endsWith("display=PC&client_id=101&redirect_uri=https%3A%2F%2Fexample.com%2Fcb%3Fa%3D1&state=xyz"));
        // Lower-case "pc" is expected to give mobile, so the display match is case-sensitive.
        assertTrue(connect.buildAuthorizeUrl("xyz", "pc").contains("display=mobile&"));
    }

    @Test
    void codeRefreshAndOpenId() throws Exception {
        TokenResponse token = connect.fetchTokenByCode("alice");
        assertSame(token, connect.getData().getTokenResponse());
        String refreshed = connect.getAccessTokenByRefreshToken(token.getRefresh_token());
        // The stub issues a fresh UUID on every grant, so the refreshed token must differ.
        assertNotEquals(token.getAccess_token(), refreshed);
        String openId = connect.getOpenIdByAccessToken(refreshed);
        assertNotNull(openId);
        assertEquals(openId, connect.getData().getOpenId());
        assertEquals("101", connect.getData().getAppId());
    }

    @Test
    void failuresGiveNull() throws Exception {
        connect.fetchTokenByCode("alice");
        // The empty code must give null and also clear the token response stored by the fetch
        // above.
        assertNull(connect.fetchAccessTokenByCode(""));
        assertNull(connect.getData().getTokenResponse());
        // The stub answers 200 for this token with client_id 202, so the asserted null rests on
        // QQConnect refusing a client_id other than 101.
        String other = new QQConnect("202", "key", "https://example.com/cb").fetchAccessTokenByCode("bob");
        assertNull(connect.getOpenIdByAccessToken(other));
        assertNull(connect.getData().getOpenId());
    }
}
