/*
 * Gson target for the open-id reply; field names match its JSON keys, and Lombok @Data adds
 * accessors.
 */
package im.dart.boot.connect.login.qq.data;

import lombok.Data;

@Data
public class OpenIdResponse {
    private String client_id;
    private String openid;
}
