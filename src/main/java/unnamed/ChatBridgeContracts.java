package unnamed;

/**
 * Groups the bridge listener and view contracts. The view is typed on the listener.
 */
public class ChatBridgeContracts {
	
	public interface ChatBridgeListener extends BasePresenter3 {
		
		void showError(String code, String message);
		
	}
	
	public interface ChatBridgeView extends MvpView<ChatBridgeListener> {
		
		void onBridgeReset();

		void onBridgeMessage(String type, String data);
		
	}
	
}
