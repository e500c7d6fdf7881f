package emo.wp.model.copier;

/**
 * The type of WPDocument's area copier decorator (WPDocument.getAreaCopierDecorator; the field is
 * set by no code and dropped in dispose). The copiers themselves are CopyUtility.Copier
 * (CopyUtility.getCopier by area); no caller asks anything of this type, so it has no members.
 */
public class AreaCopierDecorator {
}
