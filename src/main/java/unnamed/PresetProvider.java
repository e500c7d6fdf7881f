package unnamed;

import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;

/**
 * The app's provider of preset micro apps, set in the H5 container when the container bundle starts
 * and again when the framework reports it is ready (MicroAppInitReceiver).
 */
public class PresetProvider implements H5AppCenterPresetProvider {
}
