/*
 * Emotion picker popup for one message. Its constructor fills the header with the top six emotion
 * menus and the body with every emotion menu, and registers the popup as its own item listener. A
 * tap dismisses the popup, then passes the item to the handler that MenuHandlerFactory maps to it.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkim.views.menu.MenuPopupWindow;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

public class InteractionMenuPopup extends MenuPopupWindow implements OnMenuItemClickListener{
    private Message message;
    private Context context;

    public InteractionMenuPopup(@NonNull Context context, Message message) {
        super(context);
        this.context = context;
        this.message = message;
        getHostActivity();
    }

    private void getHostActivity() {
        setItemListener(this);
        List<MenuItem2> containerList = ChatMenuEmotions.getTopEmotionMenus(6);
        setHeaderData(containerList);

        List<MenuItem2> menuItems = ChatMenuEmotions.getAllEmotionMenus();
        setMenuItems(menuItems);

        setStableLayout(true);
    }

    @Override
    public void onClick(MenuItem2 menuItem) {
        dismiss();
        // With no message, or no handler mapped to the item, the tap only closes the popup.
        if (message != null) {
            ChatMenuHandler handler = MenuHandlerFactory.getInstance().getHandler(menuItem);
            if (handler != null) {
                handler.handle(context , message.conversation() , message , 0L , null , menuItem);
            }
        }
    }
}
