/*
 * Describes one toolbar tool: its icon, its toolbar type and an optional key/value map that grows
 * through addData. Subclasses supply the host controller class, the supported keys and the icon.
 * Two descriptors count as equal when their icons carry the same icon font id text, so lookups and
 * list checks on descriptors match by icon rather than by instance.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.model;

import android.text.TextUtils;

import java.util.HashMap;

import unnamed.ToolbarHost;

public abstract class AbstractToolDescriptor {

    /**
     * Read directly by equals and hashCode, not through getIcon(), so a subclass that only
     * overrides getIcon() without setting this field takes part in equality through the null
     * branches.
     */
    protected ToolbarIcon icon;

    private ToolbarType toolbarType;

    protected HashMap<String, Object> data;

    /**
     * Default display type for every tool; DTControlContainerLayout enables the send button for
     * any value other than -1.
     */
    public int getDisplayType() {
        return 1;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    /**
     * Null or empty input is ignored, and the map is created lazily, so getData() returns null
     * until the first non-empty merge; keys already present are overwritten by the new values.
     */
    public void addData(HashMap<String, Object> data) {
        if (null == data || data.size() == 0) {
            return;
        }
        if (null == this.data) {
            this.data = new HashMap<>();
        }

        this.data.putAll(data);
    }


    public abstract Class<? extends ToolbarHost> getControllerClass();

    public abstract String[] getSupportedKeys();

    public abstract ToolbarIcon getIcon();

    public enum ToolbarType
    {
        TypeMain,
        TypePopup,
        TypeCommand,

        TypeToggleButton
    }

    public void setToolbarType(ToolbarType type){
        toolbarType = type;
    }

    public ToolbarType getToolbarType(){
        return  toolbarType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }
        if (obj instanceof AbstractToolDescriptor) {
            AbstractToolDescriptor target = (AbstractToolDescriptor) obj;
			// Both icons and both font ids must be non-null and their toString() texts must match;
			// otherwise the result is false, so two distinct descriptors without icons are never
			// equal.
			if(icon != null && icon.getIconFontId() != null && target.icon != null && target.icon.getIconFontId() != null && TextUtils.equals(icon.getIconFontId().toString(), target.icon.getIconFontId().toString()))
			{
				return true;
			}
        }
        return false;
    }
    
	@Override
    public int hashCode() {
		if(icon != null && icon.getIconFontId() != null)
		{
			// Combines the font id hash, the constant 17 * 31 = 527 and the icon's own hash;
			// without an icon or font id every descriptor hashes to 17.
			return icon.getIconFontId().hashCode() + 17 * 31 + icon.hashCode();
		}
		return 17;
    }
}
