/*
 * Shows a chat-history row whose content is a business name card. When the base class binds
 * content, the inflated content view is emptied and a new card view is added. The card data is
 * then taken from the bound DingtalkMessage's third-party object. If the message has no content or
 * that object is not a BizNameCardDo, the card is given null instead, so it does not keep stale
 * data.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.base.model.BizNameCardDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.views.bizcard.BizNameCardView;
import com.alibaba.android.dingtalkim.views.bizcard.BizNameCardViewImpl;

/**
 * 商务名片
 */
public class BizNameCardItem extends ChatDetailItem {
    private BizNameCardDo bizCard;
    private BizNameCardView cardView;
    protected Activity activity4;

    public BizNameCardItem(Activity activity) {
        super(activity);
        this.activity4 = activity;
    }

    /**
     * return layout id,or 0 is null
     *
     * @return layout id
     */
    @Override
    protected int getLayoutId() {
        return AppResources88.LayoutIds.view_chat_detail_item_biz_namecard;
    }

    @Override
    protected void bindContent(View view, boolean enterFromSearch) {
        if (null == this.contentView) {
            return;
        }
        this.attachCardView(this.contentView);
        this.fillCard();
    }

    /**
     * Clearing first means a reused row holds one card view, not a growing stack. If the content
     * view is not a ViewGroup, nothing is attached and cardView keeps its earlier value.
     */
    protected void attachCardView(View contentView) {
        if (!(this.contentView instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) this.contentView).removeAllViews();
        cardView = new BizNameCardViewImpl(this.activity4);
        ((ViewGroup) this.contentView).addView(cardView);
    }

    private void fillCard() {
        if (null == model) {
            return;
        }
        // These two early returns leave the card untouched; only the checks inside the loop below
        // lead to the null fallback.
        if (!(model.message instanceof DingtalkMessage)) {
            return;
        }
        DingtalkMessage dingtalkMessage = (DingtalkMessage) this.model.message;
        boolean filled = false;
        // The do-while(false) lets each failed check break out to the one fallback below, which
        // calls setDataToView(null).
        do {
            if (this.model.message.messageContent() == null) {
                break;
            }
            Object obj = dingtalkMessage.mThirdPartyDo;
            if (!(obj instanceof BizNameCardDo)) {
                break;
            }
            this.bizCard = (BizNameCardDo) obj;
            this.cardView.setDataToView(bizCard);
            filled = true;
        } while (false);

        if (!filled) {
            this.cardView.setDataToView(null);
        }
    }
}
