/*
 * Maps a theme type to a new ButtonTheme: 1 is green, 2 orange, 3 red and 4 neutral. Any other
 * value, such as 0 or 5, yields the blue DefaultTheme, so the result is never null.
 */
package unnamed;

/**
 * 创建主题工厂类
 *
 */
public class ThemeFactory {

    ThemeFactory() {
    }

    /**
     * 根据主题传回相关主题对象
     *
     * @param themeType 主题常量
     *
     * @return 主题对象
     */
    public static ButtonTheme create(int themeType) {
        BaseButtonTheme result = null;

        switch (themeType) {
            case 1:
                result = new GreenTheme();
                break;
            case 2:
                result = new OrangeTheme();
                break;
            case 3:
                result = new RedTheme();
                break;
            case 4:
                result = new NeutralTheme();
                break;
            default:
                result = new DefaultTheme();
                break;
        }

        return result;
    }
}
