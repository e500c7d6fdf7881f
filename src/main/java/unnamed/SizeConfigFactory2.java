/*
 * Picks the padding pair for a size type: 0 gives SmallSizeConfig2, and every other value, such as
 * 1 or -1, gives DefaultSizeConfig2. A new object comes back on each call, never null.
 */
package unnamed;

/**
 * 创建sizeConfig 工厂类
 *
 */
public class SizeConfigFactory2 {

    SizeConfigFactory2() {
    }

    /**
     * 根据规格类型，获取规格实现对象
     *
     * @param sizeType 规格类型，0 为小尺寸，其他为默认尺寸
     *
     * @return 规格实现类
     */
    public static PixelPadding create(int sizeType) {
        PixelPadding result = null;

        switch (sizeType) {
            case 0:
                result = new SmallSizeConfig2();
                break;
            default:
                result = new DefaultSizeConfig2();
                break;
        }

        return result;
    }
}
