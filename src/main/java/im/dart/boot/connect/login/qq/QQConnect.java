/*
 * Wraps the graph.qq.com OAuth 2.0 endpoints. buildAuthorizeUrl produces the authorize link, and
 * fetchTokenByCode or fetchTokenByRefreshToken exchange a code or refresh token for a token.
 * fetchOpenIdByAccessToken then resolves the user's openid. Every request goes through the generic
 * get helper with a parameter map from newHashMap. Results are also written into one shared
 * QQConnectData object, which getData exposes and which holds whatever the latest token and openid
 * calls on this instance produced.
 */
package im.dart.boot.connect.login.qq;

import im.dart.boot.common.constant.Charsets;
import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.utils.Checker;
import im.dart.boot.common.utils.WebClient;
import im.dart.boot.connect.login.qq.data.OpenIdResponse;
import im.dart.boot.connect.login.qq.data.QQConnectData;
import im.dart.boot.connect.login.qq.data.TokenResponse;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public final class QQConnect {

    private Logger log = Logger.getLogger(getClass().getName());

    private final String appId;
    private final String appKey;
    private final String callbackUrl;
    /**
     * Starts with only the app id set; each later token fetch, and each accepted openid lookup,
     * overwrites its part.
     */
    private final QQConnectData data = new QQConnectData();

    /**
     * Construction fails with the PARAMETER_IS_EMPTY exception when any of the three settings is
     * empty.
     */
    public QQConnect(String appId, String appKey, String callbackUrl) {
        if (Checker.hasEmpty(appId, appKey, callbackUrl)) {
            throw DartCode.PARAMETER_IS_EMPTY.exception();
        }
        this.appId = appId;
        this.appKey = appKey;
        this.callbackUrl = callbackUrl;
        data.setAppId(appId);
    }

    public QQConnectData getData() {
        return data;
    }

    /**
     * Returns null both when the lookup fails and when the response names a different client id.
     */
    public String getOpenIdByAccessToken(String accessToken) throws Exception {
        OpenIdResponse openId = fetchOpenIdByAccessToken(accessToken);
        if (Checker.isEmpty(openId)) {
            return null;
        }
        return openId.getOpenid();
    }

    public String fetchAccessTokenByCode(String code) throws Exception {
        TokenResponse token = fetchTokenByCode(code);
        if (Checker.isEmpty(token)) {
            return null;
        }
        return token.getAccess_token();
    }

    public String getAccessTokenByRefreshToken(String refreshToken) throws Exception {
        TokenResponse token = fetchTokenByRefreshToken(refreshToken);
        if (Checker.isEmpty(token)) {
            return null;
        }
        return token.getAccess_token();
    }

    /**
     * Every request starts with fmt=json so the endpoints answer in JSON, which get then binds to
     * the requested response class.
     */
    private Map<String, String> newHashMap() {
        Map<String, String> params = new HashMap<>();
        params.put("fmt", "json");
        return params;
    }

    public <T> T get(String url, Map<String, String> params, Class<T> responseClass) throws Exception {
        WebClient.HttpResponse res = WebClient.get(url, params);
        // A response that Checker.isSuccess rejects yields null rather than an exception, so
        // callers treat null as failure.
        if (!Checker.isSuccess(res)) {
            return null;
        }
        return res.bodyJsonToObject(responseClass);
    }

    public OpenIdResponse fetchOpenIdByAccessToken(String accessToken) throws Exception {
        Map<String, String> params = newHashMap();
        params.put("access_token", accessToken);
        OpenIdResponse openId = get("https://graph.qq.com/oauth2.0/me", params, OpenIdResponse.class);
        if (Checker.isEmpty(openId)) {
            return null;
        }
        // The openid is accepted only if the reported client_id equals this app id; a token issued
        // to another app gives null and leaves data unchanged.
        if (this.appId.equals(openId.getClient_id())) {
            data.setOpenId(openId.getOpenid());
            return openId;
        }
        return null;
    }

    public TokenResponse fetchTokenByCode(String code) throws Exception {
        Map<String, String> params = newHashMap();
        params.put("grant_type", "authorization_code");//固定值：authorization_code
        params.put("client_id", this.appId);
        params.put("client_secret", this.appKey);
        params.put("redirect_uri", this.callbackUrl);
        params.put("code", code);
        TokenResponse response = get("https://graph.qq.com/oauth2.0/token", params, TokenResponse.class);
        // Stored even when the response is null, so a failed exchange replaces the previously kept
        // token response with null.
        data.setTokenResponse(response);
        return response;
    }

    public TokenResponse fetchTokenByRefreshToken(String refreshToken) throws Exception {
        Map<String, String> params = newHashMap();
        params.put("grant_type", "refresh_token");//固定值：refresh_token
        params.put("client_id", this.appId);
        params.put("client_secret", this.appKey);
        params.put("refresh_token", refreshToken);
        TokenResponse response = get("https://graph.qq.com/oauth2.0/token", params, TokenResponse.class);
        data.setTokenResponse(response);
        return response;
    }

    public String buildAuthorizeUrl(String state, String display) {
        // An empty display falls back to PC, and any value other than exactly "PC" becomes mobile,
        // so both "pc" and "tablet" yield display=mobile.
        if (Checker.isEmpty(display)) {
            display = "PC";
        }
        if (!"PC".equals(display)) {
            display = "mobile";
        }
        // Only the callback is URL-encoded; state and appId are inserted into the query unchanged.
        String callback = URLEncoder.encode(callbackUrl, Charsets.UTF_8);
        return String.format("https://graph.qq.com/oauth2.0/authorize?response_type=code&scope=get_user_info&display=%s&client_id=%s&redirect_uri=%s&state=%s", display, appId, callback, state);
    }

}
