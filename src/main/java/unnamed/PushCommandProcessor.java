/*
 * Two operations on a parsed push message, checking and processing, each returning an int.
 */
package unnamed;

import com.obvivex.emmsdk.base.model.PushModel;

/**
 * 推送指令处理接口
 */
public interface PushCommandProcessor {
	
	int checkCommand(PushModel pushModel);
	
	int processCommand(PushModel pushModel);

}
