/*
 * Plain value object tying a mail action type to the local mail ID, subject and account it applies
 * to, all held in public mutable fields.
 */
package unnamed;

public class MailActionInfo {
    public int actionType;   // 邮件动作
    public long localMailId; // 本地私有邮件ID
    public String subject; // 邮件标题
    public String accountName; // 帐号

    public MailActionInfo(int actionType, long localMailId, String subject, String accountName) {
        this.actionType = actionType;
        this.localMailId = localMailId;
        this.subject = subject;
        this.accountName = accountName;
    }
}
