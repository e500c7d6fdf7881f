/*
 * Holds one default emotion's name, English name, id and show type.
 */
package unnamed;

public class DefaultEmotionUiModel {

    public String name;
    public String nameEn;
    public String emotionId;
    public Integer showType;

}
