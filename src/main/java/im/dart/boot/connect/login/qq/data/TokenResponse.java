/*
 * Gson target for the token reply, with snake_case fields matching the JSON keys and expires_in
 * kept as a String.
 */
package im.dart.boot.connect.login.qq.data;

import lombok.Data;

@Data
public class TokenResponse {
    private String access_token;
    private String expires_in;
    private String refresh_token;
}
