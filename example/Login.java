/*
 * Walks a QQConnect, built from args 0 to 2, through its calls in order: prints the authorize URL,
 * trades the code in args[3] for a token, refreshes it, looks up the open id with the refreshed
 * token, then prints the collected data.
 */
import im.dart.boot.connect.login.qq.QQConnect;
import im.dart.boot.connect.login.qq.data.TokenResponse;

public class Login {
    public static void main(String[] args) throws Exception {
        QQConnect connect = new QQConnect(args[0], args[1], args[2]);
        System.out.println(connect.buildAuthorizeUrl("state1", "PC"));
        TokenResponse token = connect.fetchTokenByCode(args[3]);
        System.out.println(token.getAccess_token());
        String refreshed = connect.getAccessTokenByRefreshToken(token.getRefresh_token());
        System.out.println(refreshed);
        System.out.println(connect.getOpenIdByAccessToken(refreshed));
        System.out.println(connect.getData());
    }
}
