package unnamed;

/**
 * Groups the bridge listener and view contracts. The view is handed its listener as a presenter.
 */
public class ChatBridgeContracts {
	
	public interface ChatBridgeListener extends BasePresenter3 {
		
		void showError(String code, String message);

		/** The bridge starts again (the view asks after a finished join). */
		void onBridgeReset();
		
	}
	
	public interface ChatBridgeView extends BaseView<BasePresenter3> {
		
		void onBridgeReset();

		void onBridgeMessage(String type, String data);
		
	}
	
}
