/*
 * Shows a resume-authorization request card in a chat row and lets the user answer it. bindViews
 * finds the text, the two buttons, the divider and the status views. bindContent then reads the
 * request from the message's attached third-party object and a result code from a message
 * extension. updateAuthStatus turns that code into either the answer buttons or a final status
 * line, and each button sends an allow or deny review request. Subclasses pick the layouts and
 * extend setup and binding through setupCustomViews and onBindCustomContent, which bindViews and
 * bindContent call last.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.ResumeAuthDo;
import com.alibaba.android.dingtalkim.models.idl.ResumeAuthModel;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public abstract class ResumeAuthItemBase extends ChatMessageItem {
    /**
     * Last result code read from the message: 0 and 1 are final answers and -1 means no answer is
     * known. updateAuthStatus treats any other value like -1.
     */
    protected int authStatus = -1;
    protected TextView textView;
    protected TextView leftButton;
    protected TextView rightButton;
    protected View lineView;
    protected TextView statusView;
    /**
     * Id of the last bound message; the click handlers read entity.messageId() themselves.
     */
    protected long messageId;

    public ResumeAuthItemBase(boolean isFrom) {
        super(isFrom);
    }

    @Override
    protected void bindContent(final Activity context, final Message entity, int position) {
        // Only a DingtalkMessage with content carries the third-party object; for any other entity
        // only the subclass hook at the end runs.
        if (entity != null && entity.messageContent() != null && entity instanceof DingtalkMessage) {
            messageId = entity.messageId();
            Object thirdPartyObject = ((DingtalkMessage)entity).mThirdPartyDo;
            if (thirdPartyObject instanceof ResumeAuthDo) {
                final ResumeAuthDo resumeAuthDo = (ResumeAuthDo) thirdPartyObject;
                textView.setText(resumeAuthDo.text == null ? "" : resumeAuthDo.text);

                // The stored answer arrives as a string extension and is parsed with -1 as the
                // default, so a missing value leaves the buttons offered.
                final String resultString = entity.extension("im_campus_resume_result");
                int authStatus = ConvertUtils.parseIntOrDefault(resultString, -1);
                this.authStatus = authStatus;
                updateAuthStatus(authStatus);
                // Listeners are attached only while the request is unanswered. For example, a
                // result of "1" hides both buttons and sets no new listener on them.
                if (authStatus != 0 && authStatus != 1) {
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The left button builds a deny request: allow is false, and msgId
                            // ties the request to this message.
                            ResumeAuthModel resumeAuthModel = ResumeAuthModel.buildFromDO(resumeAuthDo);
                            if (resumeAuthModel != null) {
                                resumeAuthModel.msgId = entity.messageId();
                                resumeAuthModel.allow = false;
                            }

                            // Runs the review call with a callback created for this activity. The
                            // reply is cast to Boolean, and a failure is logged with its error
                            // code and message.
                            ResumeAuthApiImpl.getInstance().authReviewMyResume(resumeAuthModel, ArtifactLocator.newCallback(new DataListener2() {
                                @Override
                                public void onDataReceived(Object result) {
                                    handleResult((Boolean) result);
                                }

                                public void handleResult(Boolean imCampusChangeEmailResult) {

                                }

                                @Override
                                public void onProgress(Object data, int progress) {
                                }

                                @Override
                                public void onException(String errcode, String errmsg) {
                                    TraceLogger2.logError("im", "", TextHelper.concat("authReviewMyResume err ", " ", errcode, " ", errmsg));
                                }
                            }, DataListener2.class, context));
                        }
                    });
                    rightButton.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // Same flow as the left button, except that allow is true to grant
                            // access.
                            ResumeAuthModel resumeAuthModel = ResumeAuthModel.buildFromDO(resumeAuthDo);
                            if (resumeAuthModel != null) {
                                resumeAuthModel.msgId = entity.messageId();
                                resumeAuthModel.allow = true;
                            }

                            ResumeAuthApiImpl.getInstance().authReviewMyResume(resumeAuthModel, ArtifactLocator.newCallback(new DataListener2() {
                                @Override
                                public void onDataReceived(Object result) {
                                    handleResult((Boolean) result);
                                }

                                public void handleResult(Boolean imCampusChangeEmailResult) {

                                }

                                @Override
                                public void onProgress(Object data, int progress) {
                                }

                                @Override
                                public void onException(String errcode, String errmsg) {
                                    TraceLogger2.logError("im", "", TextHelper.concat("authReviewMyResume err ", " ", errcode, " ", errmsg));
                                }
                            }, DataListener2.class, context));
                        }
                    });
                }

                // Returning true consumes the long press, so it goes no further.
                contentView.setOnLongClickListener(new View.OnLongClickListener(){
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            } else {
                // A message without a resume-auth object resets every view and clears both
                // listeners. This keeps an earlier binding of these views from staying visible or
                // clickable.
                this.authStatus = -1;
                textView.setText("");
                leftButton.setOnClickListener(null);
                rightButton.setOnClickListener(null);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
            }
        }

        // Runs after the shared binding so a subclass can adjust or add to it.
        onBindCustomContent(context, entity, entity.messageContent());
    }

    @Override
    protected void bindViews(Activity context, View container) {
        // Finds the shared views in the inflated container; bindContent and updateAuthStatus use
        // all five of them.
        textView = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_resume_auth_text);
        leftButton = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_resume_auth_left);
        rightButton = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_resume_auth_right);
        lineView = container.findViewById(ResourceIds.ViewIds.chatting_resume_auth_line);
        statusView = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_resume_auth_status);
        // Called last, so subclasses see the shared views already found.
        setupCustomViews(container);
    }

    /**
     * The title and content descriptions both read the card's text view.
     */
    @Override
    public String getTitleDescription() {
        return getTextOf(textView);
    }
    @Override
    public String getContentDescription() {
        return getTextOf(textView);
    }

    /**
     * Maps the result code to the visible controls. A code of 0 or 1 hides the buttons and divider
     * and shows the matching status text. Any other code shows the buttons and divider and hides
     * the status line.
     */
    private void updateAuthStatus(int status) {
        if (status == 0) {
            // 拒绝
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(ResourceIds.StringIds.dt_im_message_card_resume_auth_status_not_allowed);
        } else if (status == 1) {
            // 同意
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(ResourceIds.StringIds.dt_im_message_card_resume_auth_status_allowed);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook run at the end of bindViews with the same container.
     */
    protected abstract void setupCustomViews(View container);

    /**
     * Hook run at the end of bindContent with the message and its content.
     */
    protected abstract void onBindCustomContent(Activity context, Message entity, MessageContent content);
}
