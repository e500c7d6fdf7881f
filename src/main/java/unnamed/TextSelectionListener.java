package unnamed;

import android.support.annotation.NonNull;
import android.widget.TextView;

/**
 * 文本被选择状态监听器
 */
public interface TextSelectionListener {
    /**
     * 文本被选择状态显示
     */
    void onSelectionShown(@NonNull TextView textView);

    /**
     * 文本被选择，附带选择信息
     */
    void onSelectionInfoShown(@NonNull TextView textView, @NonNull SelectionInfo selectionInfo);

    /**
     * 文本被选择状态隐藏
     */
    void onSelectionHidden(@NonNull TextView textView);

    /**
     * 文本选择信息隐藏，附带选择信息
     */
    void onSelectionInfoHidden(@NonNull TextView textView, @NonNull SelectionInfo selectionInfo);
}
