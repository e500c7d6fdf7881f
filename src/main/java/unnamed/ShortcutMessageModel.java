package unnamed;

import java.io.Serializable;

/**
 * A message as the shortcut and topic pages hand it to their scripts, made by the Tango module's
 * TangoInterface.convertToDtMessageModel. No field of it is read on this side.
 */
public class ShortcutMessageModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
