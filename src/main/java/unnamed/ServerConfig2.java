/*
 * Mutable holder for server address, port, user, tenant and activation code; toString prints all
 * five, the activation code included.
 */
package unnamed;

public class ServerConfig2 {
    public String serverAddress;//服务器地址
    public String serverPort;//端口
    public String userName;//用户名
    public String tenantId;//租户ID
    public String activationCode;//设备激活码

    @Override
    public String toString() {
        return "serverAddress："+serverAddress+" ,serverPort："+serverPort+" ,tenantId："+tenantId+" ,userName："+userName+" ,activationCode："+activationCode;
    }
}
