/*
 * Maps a numeric size type to a new SizeConfig: 1 gives the large preset, 2 the small one, and any
 * other value, including 0 or negatives, the default. Each call creates a fresh object.
 */
package unnamed;

/**
 * 按钮尺寸配置工厂类
 */
public class SizeConfigFactory {

    SizeConfigFactory() {
    }

    /**
     * @param sizeType 1—大尺寸；2—小尺寸；其他—默认尺寸
     */
    public static SizeConfig createSizeConfig(int sizeType) {

        SizeConfig sizeConfig;
        switch (sizeType) {
            case 1:
                sizeConfig = new LargeSizeConfig();
                break;

            case 2:
                sizeConfig = new SmallSizeConfig();
                break;

            default:
                sizeConfig = new DefaultSizeConfig();
                break;
        }
        return sizeConfig;
    }

}
