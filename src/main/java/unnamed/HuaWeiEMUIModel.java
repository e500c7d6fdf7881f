package unnamed;

/** The Huawei (EMUI) section of a fence (its content is passed on as received). */
public final class HuaWeiEMUIModel {
}
