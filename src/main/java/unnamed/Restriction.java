package unnamed;

/**
 * 策略 json 中的 restriction 字段.
 */
public final class Restriction {
    /**
     * restriction 字段的值.
     */
    private String restriction;

    /**
     * 获取 restriction 字段.
     *
     * @return String restriction 字段的值
     */
    public final String getRestriction() {
        // Null when the parsed policy had no restriction field or held JSON null there.
        return restriction;
    }

    /**
     * 设置 restriction 字段.
     *
     * @param restriction restriction 字段的值
     */
    public final void setRestriction(String restriction) {
        this.restriction = restriction;
    }
}
