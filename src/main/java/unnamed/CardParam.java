/*
 * Mutable holder for one card action's parameters. Its toString prints the field values only in
 * debug mode.
 */
package unnamed;

/**
 * 卡片调用参数
 */
public class CardParam {
    public long cardInstanceId;
    public String actionData;
    public String actionId;
    public long actionType;
    public String beginActionText;
    public String successActionText;
    public String localData;
    
    @Override
    public String toString() {
        // Outside debug mode the default Object string (class name and hash) is returned, so the
        // action data and texts never reach the output.
        if (CardLogger.isDebugMode()) {
            StringBuilder sb = new StringBuilder();
            sb.append("CardParam{");
            sb.append("cardInstanceId=").append(cardInstanceId);
            sb.append(", actionData='").append(actionData).append('\'');
            sb.append(", actionId='").append(actionId).append('\'');
            sb.append(", actionType=").append(actionType);
            sb.append(", beginActionText='").append(beginActionText).append('\'');
            sb.append(", successActionText='").append(successActionText).append('\'');
            sb.append(", localData='").append(localData).append('\'');
            sb.append('}');
            return sb.toString();
        }
        return super.toString();
    }
}
