/*
 * Connects the keyboard toolbar layout to the editor's key-value data. Incoming editor data is
 * filtered for each descriptor by its supported keys and stored on it, and the open panel of the
 * selected descriptor is refreshed on the main thread. User actions arrive through onApply,
 * onValueChanged and onReset and are dispatched to the KvDispatchListener; toggles and panel
 * values are also applied locally, so the toolbar reflects them without waiting for the editor.
 * Panels are created lazily and cached per descriptor.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.DTControlContainerLayout;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ToolbarController implements KvDataListener, ValueCallback2<AbstractToolDescriptor>, KeyValueListener, SubPanelShowDelegate {

    private DTControlContainerLayout toolbarLayout;
    /**
     * Holds one panel per main-type descriptor, created on first selection and kept for reuse.
     */
    private ConcurrentHashMap<AbstractToolDescriptor, ToolbarHost> panelCache;
    private ToolDescriptorSource source;
    /**
     * The last descriptor chosen that is not a command; only its cached panel is refreshed when
     * data changes.
     */
    private AbstractToolDescriptor selectedDescriptor;
    private KvDispatchListener dispatchListener;

    /**
     * Registers itself as the layout's item-select listener, so taps on toolbar items come back
     * through onApply.
     */
    public ToolbarController(DTControlContainerLayout keyboardToolbarLayout) throws InvalidParameterException {
        if (keyboardToolbarLayout == null) throw new InvalidParameterException("DTControlContainerLayout could not be NULL!!");
        this.toolbarLayout = keyboardToolbarLayout;
        this.toolbarLayout.setOnTooBarItemSelectListener(this);
        this.panelCache = new ConcurrentHashMap<>();
    }

    /**
     * The descriptor list is pushed to the layout only when a source is given; a null source
     * clears the field but leaves the layout's items in place.
     */
    public void setSource(ToolDescriptorSource source) {
        this.source = source;
        if (this.source != null) {
            toolbarLayout.setToolDescriptorItems(this.source.getDescriptors());
        }
    }

    public void setDispatchListener(KvDispatchListener data) {
        this.dispatchListener = data;
    }

    /**
     * Called with a value picked in a panel. With no dispatch listener or an empty key nothing
     * happens; otherwise the single pair is dispatched and then applied to the descriptors
     * locally.
     */
    @Override
    public void onValueChanged(String key, Object value) {
        if(dispatchListener != null){
            if (!TextUtils.isEmpty(key)) {
                HashMap<String, Object> data = new HashMap<>();
                data.put(key, value);
                dispatchListener.onDispatch(data);
                applyKvData(data);
            }
        }
    }

    @Override
    public void onData(HashMap<String, Object> data) {
        // Every descriptor with an icon receives its filtered slice of the data, even an empty
        // one; descriptors without an icon are skipped.
        if(source != null && data != null){
            List<AbstractToolDescriptor> descriptors = source.getDescriptors();
            if(descriptors != null) {
                for (final AbstractToolDescriptor desc : descriptors) {
                    if (desc != null) {
                        if(desc.getIcon() != null ){
                            desc.addData(filterKeys(data, desc.getSupportedKeys()));
                            // Only the selected non-command descriptor's panel is refreshed, and
                            // only if that panel was already created.
                            if (desc.getToolbarType() != AbstractToolDescriptor.ToolbarType.TypeCommand && selectedDescriptor != null && selectedDescriptor == desc) {
                                final ToolbarHost panel = panelCache.get(selectedDescriptor);
                                if (panel != null) {
                                    MainHandler2.getHandler().post(new Runnable() { @Override
                                    public void run() {
                                        // The context check runs inside the posted task, at the
                                        // moment of the update rather than when the task was
                                        // posted.
                                        if(panel != null && ToastUtils5.isContextValid(((View)panel).getContext())){
                                            panel.addToolDescriptor(desc);
                                        }
                                    }
                                    });
                                }
                            }
                        }
                    }
                }
                // The send button is refreshed on the main thread after every data pass.
                if(toolbarLayout != null){
                    MainHandler2.getHandler().post(new Runnable() { @Override
                    public void run() { toolbarLayout.refreshSendButton(); }
                    });
                }
            }
        }
    }

    /**
     * Same pass as onData, except that descriptors whose filtered slice is empty are left
     * untouched, so a one-key change such as {bold=true} reaches only descriptors that support
     * bold.
     */
    private void applyKvData(final HashMap<String, Object> data) {
        if(source != null && data != null){
            List<AbstractToolDescriptor> descriptors =  source.getDescriptors();
            if(descriptors != null){
                for(final AbstractToolDescriptor desc : descriptors){
                    if(desc != null && desc.getIcon() != null ){
                        HashMap<String, Object> kv = filterKeys(data, desc.getSupportedKeys());
                        if(kv != null && kv.size() > 0) {
                            desc.addData(kv);
                            if (desc.getToolbarType() != AbstractToolDescriptor.ToolbarType.TypeCommand && selectedDescriptor != null && selectedDescriptor == desc) {
                                if (selectedDescriptor != null) {
                                    final ToolbarHost panel = panelCache.get(selectedDescriptor);
                                    if (panel != null) {
                                        MainHandler2.getHandler().post(new Runnable() { @Override
                                        public void run() {
                                            if(panel != null && ToastUtils5.isContextValid(((View)panel).getContext())){
                                                panel.addToolDescriptor(desc);
                                            }
                                        }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
                if(toolbarLayout != null){
                    MainHandler2.getHandler().post(new Runnable() { @Override
                        public void run() { toolbarLayout.refreshSendButton(); }
                    });
                }
            }
        }
    }

    /**
     * Handles a toolbar tap. Command buttons need a dispatch listener and a CommandToolDescriptor,
     * and they dispatch their extras without becoming selected. Any other type becomes
     * selectedDescriptor, provided toolbarLayout is not null.
     */
    @Override
    public void onApply(AbstractToolDescriptor toolDescriptor, boolean isSelected) {
        if(toolDescriptor != null && toolDescriptor.getToolbarType() != null){
            if(toolDescriptor.getToolbarType() == AbstractToolDescriptor.ToolbarType.TypeCommand){
                if(dispatchListener != null && toolDescriptor instanceof CommandToolDescriptor) {
                    // Mention and image commands bring the keyboard back before the command is
                    // dispatched.
                    if((toolDescriptor instanceof AtToolDescriptor)
                            || (toolDescriptor instanceof InsertImageToolDescriptor)){
                        toolbarLayout.showKeyboard();
                    }
                    dispatchListener.onDispatch(((CommandToolDescriptor)toolDescriptor).getExtras());
                }
            }else if(toolbarLayout != null){
                selectedDescriptor = toolDescriptor;
                if(toolDescriptor.getToolbarType() == AbstractToolDescriptor.ToolbarType.TypeMain){
                    if(isSelected){
                        ToolbarHost panel = panelCache.get(toolDescriptor);
                        // A panel is created only once per descriptor; if the factory returns
                        // null, nothing is cached and the next selection tries again.
                        if (panel == null) {
                            panel = ToolPanelFactory.createPanel(toolDescriptor, toolbarLayout.getContext());
                            if (panel != null) {
                                panel.addListener(this);
                                panel.setSubPanelShowDelegate(this);
                                panelCache.put(toolDescriptor, panel);
                            }
                        }
                        if(panel != null) {
                            panel.addToolDescriptor(toolDescriptor);
                        }
                        // A null panel is passed to the layout as well.
                        toolbarLayout.setCurrentPropertyPanel((View) panel);
                    }else{
                        toolbarLayout.toggleKeyboard();
                    }
                }else if(toolDescriptor.getToolbarType() == AbstractToolDescriptor.ToolbarType.TypeToggleButton){
                    if(dispatchListener != null){
                        // The cast relies on toggle-type descriptors extending
                        // ToggleToolDescriptor; the local apply runs before dispatch, so toolbar
                        // state is updated first.
                        ToggleToolDescriptor ts = (ToggleToolDescriptor) toolDescriptor;
                        HashMap<String, Object> data = ts.getToggleCommand(isSelected);
                        applyKvData(data);
                        dispatchListener.onDispatch(data);
                    }
                }
            }
        }
    }

    /**
     * Dispatches a {send=true} command; with no dispatch listener the call does nothing.
     */
    @Override
    public void onReset() {
        if(dispatchListener != null){
            HashMap<String, Object> data = new HashMap<>();
            data.put("send", true);
            dispatchListener.onDispatch(data);
        }
    }

    /**
     * Copies only the non-null values of the given keys; null data or null keys give an empty map,
     * never null. For example, data {bold=1, list="tlist-0"} and keys [bold] give {bold=1}.
     */
    private HashMap<String, Object> filterKeys(HashMap<String, Object> data, String[] keys) {
        HashMap<String, Object> kv = new HashMap<>();
        if(data != null && keys != null){
            for(int i=0; i<keys.length; i++){
                String key = keys[i];
                Object o = data.get(key);
                if(o != null){
                    kv.put(key, o);
                }
            }
        }
        return kv;
    }

    /**
     * Forwards a panel's request to show a titled sub panel to the layout.
     */
    @Override
    public void onShowSubPanel(View panel, String title) {
        if(toolbarLayout != null){
            toolbarLayout.showSubPanel(panel, title);
        }
    }
}
