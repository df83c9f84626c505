/*
 * Lombok bean holding the app id, latest token reply and open id that QQConnect reports.
 */
package im.dart.boot.connect.login.qq.data;

import lombok.Data;

@Data
public class QQConnectData {
    private String appId;
    private TokenResponse tokenResponse;
    private String openId;
}
